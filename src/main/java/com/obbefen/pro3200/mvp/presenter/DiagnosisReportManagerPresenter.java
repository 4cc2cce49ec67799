/*
 * Lists stored diagnosis report files, deletes one report, and uploads chosen reports to a server,
 * doing file and network work on new threads and handing each result to handleMessage through
 * mHandler messages. Listing starts in loadData: refreshFileList first converts reports queued in
 * the pending object file into json files, then the SHOW_REPORTS branch filters them by device
 * type and sorts them newest first for the view. Uploading starts in send, which validates the
 * account and fetches a token; the MSG_AUTHEN_SUCCESS branch then saves the server address to
 * preferences before sendFiles reads it back to post the files. Fields carry state from a call to
 * its later message: the reports to upload, and the listener and file of the latest delete.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.bean.AuthenResponse;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisReportFFT;
import com.obbefen.pro3200.bean.DiagnosisReportJson;
import com.obbefen.pro3200.bean.DiagnosisReportList;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.SendReportResponse;
import com.obbefen.pro3200.bean.ServerAccount;
import com.obbefen.pro3200.mvp.view.DiagnosisReportManagerView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.GsonUtils;
import com.obbefen.pro3200.utils.HttpUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.PreferUtils;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class DiagnosisReportManagerPresenter extends BasePresenter<DiagnosisReportManagerView> {

    private static final String TAG = "DiagnosisReportManagerPresenter";

    /**
     * Message what codes shared by the worker threads and handleMessage. The values 0 to 11 are
     * all distinct, and the ones declared as byte widen to int in the switch.
     */
    private static final int SHOW_REPORTS = 0;

    private static final int SHOW_DIALOG = 1;

    private static final int DISMISS_DIALOG = 2;

    private static final int DELETE_SUCCESS = 3;

    private static final int DELETE_FAIL = 4;

    private static final byte MSG_AUTHEN_SUCCESS = 5;

    private static final byte MSG_AUTHEN_FAILED = 6;

    private static final byte MSG_CONNECT_FAILED = 7;

    private static final byte MSG_AUTHEN_TIMEOUT = 8;

    private static final byte MSG_SNED_REPORT_SUCCESS = 9;

    private static final byte MSG_SEND_REPORT_FAILED = 10;

    private static final int SHOW_DATA_CONVERT_DIALOG = 11;

    /**
     * The listener and the file from the latest deleteCurrentDeviceInfo call. The DELETE_SUCCESS
     * branch reads both fields, so a second delete started before the first finishes replaces
     * them.
     */
    private onDeleteFinishListener deleteFinishListener;

    private File diagnosisReport;

    /**
     * Reports picked for upload. send stores them and the MSG_AUTHEN_SUCCESS branch reads them, so
     * they must be set before the authentication thread starts. send assigns this even when
     * validation later rejects the form.
     */
    ArrayList<File> mSendDiagnosisReports;

    /**
     * handle message
     *
     * @param msg msg
     */
    @Override
    public void handleMessage(Message msg) {
        // The view comes from the base presenter's reference. Once that returns null, every
        // message is dropped without effect, including delete and upload results.
        DiagnosisReportManagerView ref = mRefer.get();
        if (ref == null) {
            return;
        }
        switch (msg.what) {
            // msg.obj holds the list from refreshFileList, which is null when the report directory
            // can't be listed. The requested device type travels in the message Bundle.
            case SHOW_REPORTS:
                // 诊断报告
                ref.dismissDataConvertDialog();
                ArrayList<File> reports_Temp = new ArrayList<>();
                reports_Temp = (ArrayList<File>) msg.obj;
                String tag = msg.getData().getString("KEY_DEVICE_TYPE");
                LogUtils.d(TAG, "deviceType=" + tag);

                // With a null or empty list, showReports is never called and the view keeps its
                // old content; only the convert dialog is closed.
                if (reports_Temp != null && reports_Temp.size() > 0) {
                    // 只添加需要的数据
                    ArrayList<File> array = new ArrayList<>();
                    for (int i = 0; i < reports_Temp.size(); i++) {

                        // Names follow timestamp_status_deviceType_deviceName.json as written by
                        // refreshFileList. For 1600_alarm_2_FanA.json the split gives four parts
                        // and part 2 is "2", which is compared with the requested type. Names with
                        // fewer than four parts are skipped. A device name that itself holds
                        // underscores only adds parts after index 2.
                        String name = reports_Temp.get(i).getName();
                        String[] nameStrings = name.split("_", -1);
                        if (nameStrings != null && nameStrings.length > 3) {

                            // 设备类型
                            if (nameStrings[2].equals(tag)) {
                                array.add(reports_Temp.get(i));
                            }
                        }
                    }
                    // 排序（按照时间倒序排列）
                    if (array.size() > 0) {
                        // Bubble sort with the largest leading number first; the text before the
                        // first underscore is parsed as seconds. For 1600_... followed by
                        // 1700_..., 1600 < 1700 swaps them so 1700 comes first. A name whose
                        // prefix isn't a number throws inside the try, and that pair stays where
                        // it is.
                        for (int j = 0; j < array.size() - 1; j++) {
                            for (int n = 0; n < array.size() - 1 - j; n++) {
                                try {
                                    String fileLeftName = array.get(n).getName();
                                    Long fileLeftTime = Long.parseLong(fileLeftName.substring(0, fileLeftName.indexOf("_")));
                                    String fileRightName = array.get(n + 1).getName();
                                    Long fileRightTime = Long.parseLong(fileRightName.substring(0, fileRightName.indexOf("_")));
                                    if (fileLeftTime < fileRightTime) {
                                        File temp = array.get(n);
                                        array.set(n, array.get(n + 1));
                                        array.set(n + 1, temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // 按时间倒序排列
                    for (int j = 0; j < reports_Temp.size() - 1; j++) {
                        for (int n = 0; n < reports_Temp.size() - 1 - j; n++) {
                            try {
                                String fileLeftName = reports_Temp.get(n).getName();
                                Long fileLeftTime = Long.parseLong(fileLeftName.substring(0, fileLeftName.indexOf("_")));
                                String fileRightName = reports_Temp.get(n + 1).getName();
                                Long fileRightTime = Long.parseLong(fileRightName.substring(0, fileRightName.indexOf("_")));
                                if (fileLeftTime < fileRightTime) {
                                    File temp = reports_Temp.get(n);
                                    reports_Temp.set(n, reports_Temp.get(n + 1));
                                    reports_Temp.set(n + 1, temp);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The first argument holds every listed report and the second holds only those
                    // matching the tag, both newest first.
                    ref.showReports(reports_Temp, array);

                }
                break;
            case SHOW_DIALOG:
                ref.showProgressDialog();
                break;
            case DISMISS_DIALOG:
                ref.dismissProgressDialog();
                break;
            case DELETE_SUCCESS:
                // The toast uses the application context. The listener is told only when the
                // listener and the file from the latest delete call are both non-null.
                Toast.makeText(SMPApp.getContext(), CommonUtils.getString(R.string.diagnosisreport_manager_ui_delete_success_hint), Toast.LENGTH_SHORT).show();
                if (deleteFinishListener != null && diagnosisReport != null) {
                    deleteFinishListener.refresh(diagnosisReport);
                }
                break;
            case DELETE_FAIL:
                Toast.makeText(SMPApp.getContext(), CommonUtils.getString(R.string.diagnosisreport_manager_ui_delete_fail_hint), Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTHEN_SUCCESS:
                // msg.obj is the account that send filled with a token. The address must be saved
                // before sendFiles runs, because sendFiles builds its upload URL from the saved
                // preference values, not from this object.
                ServerAccount result = (ServerAccount) msg.obj;
                LogUtils.d(TAG, "result.getUser() = " + result.getUser());
                LogUtils.d(TAG, "result.getUrl() = " + result.getUrl());
                LogUtils.d(TAG, "result.getPort() = " + result.getPort());
                saveAccountInfo(result);
                // 发送文件
                sendFiles(result.getToken(), mSendDiagnosisReports);
                break;
            case MSG_AUTHEN_FAILED:
                ref.dismissProgressDialog();
                ref.toast(CommonUtils.getString(R.string.login_ui_authen_failed_hint));
                break;
            case MSG_CONNECT_FAILED:
                ref.dismissProgressDialog();
                ref.toast(CommonUtils.getString(R.string.login_ui_connect_failed_hint));
                break;
            case MSG_AUTHEN_TIMEOUT:
                // This branch is reached on a socket timeout from both the authentication thread
                // and the upload thread.
                mHandler.removeAllMessage();
                ref.dismissProgressDialog();
                ref.toast(CommonUtils.getString(R.string.login_ui_authen_timeout_hint));
                break;
            case MSG_SNED_REPORT_SUCCESS:
                // This is the success path from sendFiles: updateUI gets true and no per-file
                // details.
                ref.dismissProgressDialog();
                ref.updateUI(true, null);
                ref.toast(CommonUtils.getString(R.string.send_report_success));
                break;
            case MSG_SEND_REPORT_FAILED:
                ref.dismissProgressDialog();
                // msg.obj is a SendReportResponse only when the server answered 200 but reported
                // no success. Non-200 replies and exceptions send no object and fall back to the
                // generic failure toast. When the server lists per-file results, they go to
                // updateUI instead of a toast.
                if (msg.obj != null) {
                    SendReportResponse response = (SendReportResponse) msg.obj;
                    List<SendReportResponse.Result> datas = response.getData();
                    if (datas != null && datas.size() > 0) {
                        ref.updateUI(false, datas);
                    } else {
                        // 上传失败
                        ref.toast(CommonUtils.getString(R.string.send_report_failed));
                    }
                } else {
                    // 上传失败
                    ref.toast(CommonUtils.getString(R.string.send_report_failed));
                }
                break;
            case SHOW_DATA_CONVERT_DIALOG:
                // loadData posts this first, and the SHOW_REPORTS branch closes the dialog again.
                ref.showDataConvertDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the server credentials and address under the KEY_REPORT_SEND_* keys, and sendFiles
     * reads the URL and port back from here. The token is not saved; it is passed straight to
     * sendFiles.
     */
    private void saveAccountInfo(ServerAccount account) {
        SharedPreferences.Editor editor = PreferUtils.getPreferences().edit();
        editor.putString("KEY_REPORT_SEND_USERNAME", account.getUser());
        editor.putString("KEY_REPORT_SEND_PASSWORD", account.getPassword());
        editor.putString("KEY_REPORT_SEND_URL", account.getUrl()).apply();
        editor.putString("KEY_REPORT_SEND_PORT", account.getPort()).apply();
    }

    /**
     * These lifecycle hooks only forward to the base presenter. Nothing in this class is reset on
     * pause or destroy, so the fields keep their last values.
     */
    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityDestory() {
        super.onActivityDestory();
    }

    /**
     * Deletes the given report file on a new thread and reports back through messages:
     * SHOW_DIALOG, then DISMISS_DIALOG, then DELETE_SUCCESS or DELETE_FAIL. The listener and file
     * are stored before the view check, but no thread starts when the view is gone. When
     * File.delete returns false, the result is DELETE_FAIL.
     */
    public void deleteCurrentDeviceInfo(final ArrayList<File> needdeleteDiagnosisReports, final File diagnosisReport, onDeleteFinishListener deleteFinishListener) {
        DiagnosisReportManagerView ref = mRefer.get();
        this.deleteFinishListener = deleteFinishListener;
        this.diagnosisReport = diagnosisReport;
        if (ref != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.send_EmptyMessage(SHOW_DIALOG);
                    if (diagnosisReport.exists()) {
                        boolean deleteSuccess = diagnosisReport.delete();
                        mHandler.send_EmptyMessage(DISMISS_DIALOG);
                        if (deleteSuccess) {
                            mHandler.send_EmptyMessage(DELETE_SUCCESS);
                        } else {
                            mHandler.send_EmptyMessage(DELETE_FAIL);
                        }
                    } else {
                        // Already gone: the row leaves the list as after a delete.
                        mHandler.send_EmptyMessage(DISMISS_DIALOG);
                        mHandler.send_EmptyMessage(DELETE_SUCCESS);
                    }
                }
            }).start();
        }
    }

    /**
     * loadData
     *
     * @param deviceType deviceType
     */
    public void loadData(final String deviceType) {
        // Conversion and listing run off the main thread because refreshFileList reads and writes
        // serialized objects and json files. The convert dialog is requested first, and the
        // SHOW_REPORTS branch closes it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.send_EmptyMessage(SHOW_DATA_CONVERT_DIALOG);

                // 如果有未转换的文档，则先进行转换

                ArrayList<File> diagnosisReports = new ArrayList<>();

                // Scans the report directory recursively. The result can be null when listing
                // fails, and that null is forwarded to the handler unchanged.
                diagnosisReports = refreshFileList(Constants.DIAGNOSISREPORT_DIR + "/");

                Message message = new Message();
                message.what = SHOW_REPORTS;

                Bundle data_Bundle = new Bundle();
                data_Bundle.putString("KEY_DEVICE_TYPE", deviceType);
                message.obj = diagnosisReports;
                message.setData(data_Bundle);

                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Called on the handler thread after DELETE_SUCCESS with the file from the latest delete,
     * including when that file was already missing.
     */
    public interface onDeleteFinishListener {
        void refresh(File diagnosisReport);
    }

    /**
     * send the reports to server
     *
     * @param account account
     */
    public void send(final ServerAccount account, ArrayList<File> diagnosisReports) {

        // Stored before the view and form checks, so this changes even when the send is rejected.
        // The MSG_AUTHEN_SUCCESS branch uploads whatever this holds at that time.
        mSendDiagnosisReports = diagnosisReports;
        final DiagnosisReportManagerView ref = mRefer.get();
        if (ref == null) {
            return;
        }

        // validateFormData shows its own toast for the first empty field, so nothing else is shown
        // here and no dialog opens.
        if (!validateFormData(account, ref)) {
            return;
        }
        ref.showProgressDialog();
        ref.updatePrecent();
        // Authentication runs on a new thread, and every outcome comes back as a message. Only
        // MSG_AUTHEN_SUCCESS carries data: the account with its token set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The user name and password are URL-encoded as UTF-8 into the query, so a
                    // name like "a b&c" is sent as "a+b%26c". The logged URI stops before the
                    // query, so the credentials don't appear in the log.
                    String authenURL = "http://" + account.getUrl() + ":" + account.getPort() + "/api/getToken?username=" + URLEncoder.encode(account.getUser(), "UTF-8") + "&password=" + URLEncoder.encode(account.getPassword(), "UTF-8");
                    LogUtils.d(TAG, "uri= " + "http://" + account.getUrl() + ":" + account.getPort() + "/api/getToken");

                    final HttpResponse response = HttpUtils.get(authenURL, -1);
                    // Only HTTP 200 together with a parsed response whose isSuccess is true counts
                    // as success. Any other status, or a false flag, gives MSG_AUTHEN_FAILED. The
                    // token is taken from the response data.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String responseString = EntityUtils.toString(response.getEntity());
                        LogUtils.d(TAG, "responseString=" + responseString);
                        AuthenResponse authenResponse = GsonUtils.fromJson(responseString, AuthenResponse.class);
                        if (authenResponse.isSuccess()) {
                            account.setToken(authenResponse.getData());
                            mHandler.send_Message(MSG_AUTHEN_SUCCESS, account);
                        } else {
                            mHandler.send_EmptyMessage(MSG_AUTHEN_FAILED);
                        }
                    } else {
                        mHandler.send_EmptyMessage(MSG_AUTHEN_FAILED);
                    }
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    // 链接超时异常
                    mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
                } catch (java.net.ConnectException e) {
                    e.printStackTrace();
                    // 链接被拒绝异常
                    mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
                } catch (java.net.SocketTimeoutException e) {
                    e.printStackTrace();
                    // 请求超时异常
                    mHandler.send_EmptyMessage(MSG_AUTHEN_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.send_EmptyMessage(MSG_AUTHEN_FAILED);
                }
            }
        }).start();
    }

    /**
     * 发送文件
     *
     * @param token token
     * @param files files
     */
    public void sendFiles(final String token, final ArrayList<File> files) {
        // Runs after authentication, from the MSG_AUTHEN_SUCCESS branch. The upload thread never
        // touches the view; it reports only through messages, and those messages also close the
        // progress dialog that send opened.
        DiagnosisReportManagerView ref = mRefer.get();
        if (ref == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Host and port come from the preferences written by saveAccountInfo. Calling
                    // this without a successful authentication first uses whatever values were
                    // saved last.
                    String authenURL = "http://" + PreferUtils.getString("KEY_REPORT_SEND_URL") + ":" + PreferUtils.getString("KEY_REPORT_SEND_PORT") + "/api/uploadReports";

                    LogUtils.d(TAG, "authenURL = " + authenURL);

                    // The multipart body holds one token text part, plus one part named files for
                    // each report in list order, all encoded as UTF-8.
                    MultipartEntity multipartEntity = new MultipartEntity(
                            HttpMultipartMode.BROWSER_COMPATIBLE, null,
                            Charset.forName("UTF-8"));
                    multipartEntity.addPart("token", new StringBody(token, Charset.forName("utf-8")));
                    for (int i = 0; i < files.size(); i++) {

                        // Each stored json report is parsed into a DiagnosisReport and written out
                        // again as a new temporary json file, and that temporary file is what gets
                        // attached. If any conversion throws, the generic catch sends
                        // MSG_SEND_REPORT_FAILED with no details.
                        DiagnosisReport dis = CommonUtils.jsonFileToDiagnosisReport(files.get(i));
                        File tempFile = CommonUtils.diagnosisReportToJsonFile(dis);
                        LogUtils.d(TAG, "tempFile=" + tempFile.getAbsolutePath());
                        multipartEntity.addPart("files", new FileBody(tempFile));
                    }

                    final HttpResponse response = HttpUtils.post(authenURL, multipartEntity, files.size());

                    // The temporary json folder is deleted on every path shown: success, server
                    // refusal, non-200 and each exception. On a 200 reply it is removed before the
                    // success flag is checked.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String responseString = EntityUtils.toString(response.getEntity());
                        LogUtils.d(TAG, "responseString=" + responseString);
                        SendReportResponse sendReportResponse = GsonUtils.fromJson(responseString, SendReportResponse.class);
                        CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR_TEMPJSON);
                        if (sendReportResponse.isSuccess()) {
                            mHandler.send_EmptyMessage(MSG_SNED_REPORT_SUCCESS);
                        } else {
                            // A refusal passes the parsed response along so that the handler can
                            // show per-file results.
                            mHandler.send_Message(MSG_SEND_REPORT_FAILED, sendReportResponse);
                        }
                    } else {
                        CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR_TEMPJSON);
                        mHandler.send_EmptyMessage(MSG_SEND_REPORT_FAILED);
                    }
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    // 链接超时异常
                    mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
                    CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR_TEMPJSON);
                } catch (java.net.ConnectException e) {
                    e.printStackTrace();
                    // 链接被拒绝异常
                    mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
                    CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR_TEMPJSON);
                } catch (java.net.SocketTimeoutException e) {
                    e.printStackTrace();
                    // 请求超时异常
                    mHandler.send_EmptyMessage(MSG_AUTHEN_TIMEOUT);
                    CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR_TEMPJSON);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.send_EmptyMessage(MSG_SEND_REPORT_FAILED);
                    CommonUtils.delFolder(Constants.DIAGNOSISREPORT_DIR_TEMPJSON);
                }
            }
        }).start();
    }

    /**
     * validate form data
     *
     * @param account account
     * @param ref     ref
     */
    private boolean validateFormData(ServerAccount account, DiagnosisReportManagerView ref) {
        // Fields are checked in the order user, password, URL, port, and only the first empty one
        // is reported. TextUtils.isEmpty treats both null and "" as empty, so a null field never
        // reaches the URL building in send.
        if (TextUtils.isEmpty(account.getUser())) {
            ref.toast(CommonUtils.getString(R.string.login_ui_validate_empty_username_hint));
            return false;
        }

        if (TextUtils.isEmpty(account.getPassword())) {
            ref.toast(CommonUtils.getString(R.string.login_ui_validate_empty_password_hint));
            return false;
        }

        if (TextUtils.isEmpty(account.getUrl())) {
            ref.toast(CommonUtils.getString(R.string.report_send_ui_validate_empty_http_address_hint));
            return false;
        }

        if (TextUtils.isEmpty(account.getPort())) {
            ref.toast(CommonUtils.getString(R.string.report_send_ui_validate_empty_port_hint));
            return false;
        }

        return true;
    }

    /**
     * Lists the json report files in the directory, converting pending reports to json files first.
     *
     * @param path path
     */
    public ArrayList<File> refreshFileList(String path) {
        // Entries are visited from the end of the listing backwards, and files found in
        // subdirectories are appended as each recursion returns. A file whose name starts with
        // diagnosisreportsnonefft is not read itself. Instead it triggers conversion of the
        // pending list stored at Constants.DIAGNOSISREPORTSNONEFFT. The json files written by that
        // conversion are added here explicitly, because they were created after the listing was
        // taken.
        ArrayList<File> fileList = new ArrayList<File>();
        File[] files = new File(path).listFiles();

        // A path that can't be listed, because it is missing or not a directory, yields null
        // instead of an empty list, so callers must check for it.
        if (files == null) {
            return null;
        }

        for (int i = files.length - 1; i >= 0; i--) {

            if (files[i].isDirectory()) {
                System.out.println("---" + files[i].getAbsolutePath());
                ArrayList<File> subFiles = refreshFileList(files[i].getAbsolutePath());
                if (subFiles != null) {
                    fileList.addAll(subFiles);
                }
                continue;
            } else if (files[i].getName().endsWith("json")) {
                fileList.add(files[i]);
            } else if (files[i].getName().startsWith("diagnosisreportsnonefft")){
                // Reads all pending reports as one serialized DiagnosisReportList. A null result
                // skips conversion entirely.
                DiagnosisReportList temp = (DiagnosisReportList) CommonUtils.readObjectFromFile(Constants.DIAGNOSISREPORTSNONEFFT);
                if(temp != null){
                    // This is the list inside temp, not a copy, so removing a converted report
                    // below also removes it from temp before temp is written back.
                    ArrayList<DiagnosisReport> diagnosisReports = temp.diagnosisReports;
                    LogUtils.d(TAG,"diagnosisReports.size()="+diagnosisReports.size());
                    // Walks backwards so that removing the current report doesn't shift the
                    // reports not yet visited.
                    for (int i2 = diagnosisReports.size() - 1; i2 >= 0; i2--) {
                        DiagnosisReport dsn = diagnosisReports.get(i2);

                        // 寻找fft保存路径
                        String fftPath = "";

                        // Looks for drfft_<measureTime>.dat beside the reports for every measure
                        // group. If several exist, the last one found during the values iteration
                        // wins. If none exists, fftPath stays empty.
                        for (MeasureGroup measureGroup : dsn.getMeasureGroupList().measureGroups.values()) {
                            File fft = new File(Constants.DIAGNOSISREPORT_DIR + "/" + "drfft_" + measureGroup.measureTime + ".dat");
                            if (fft.exists()) {
                                fftPath = fft.getAbsolutePath();
                            }
                        }
                        LogUtils.d(TAG, "fftpath=" + fftPath);
                        LogUtils.d(TAG, "loadData Begin ===");

                        // If the FFT object can't be read, or its map is empty, the report gets no
                        // FFT data, and the FFT sections below stay empty lists.
                        DiagnosisReportFFT diagnosisReportFFT = (DiagnosisReportFFT) CommonUtils.readObjectFromFile(fftPath);

                        LogUtils.d(TAG, "loadData End ===");

                        if (diagnosisReportFFT != null && diagnosisReportFFT.integerHashMap.size() > 0) {
                            // Each FFT group is attached to the measure group with the same group
                            // ID, under that group's parameter type. The value stored is the whole
                            // FFT map, not just that one group.
                            Iterator<GroupInfo> iterator = diagnosisReportFFT.integerHashMap.values().iterator();
                            while (iterator.hasNext()) {
                                GroupInfo groupInfo = iterator.next();
                                dsn.getMeasureGroupList().measureGroups.get(groupInfo.getGroupID()).integerHashMapHashMap.put(groupInfo.getParaType(), diagnosisReportFFT.integerHashMap);
                            }
                        }
                        // 2.将类转为json

                        DiagnosisReportJson diagnosisReportJson = new DiagnosisReportJson();
                        diagnosisReportJson.setDiagnosisTime(dsn.getDate() + " " + dsn.getTime());
                        diagnosisReportJson.setDeviceName(dsn.getDeviceName());
                        diagnosisReportJson.setDeviceType(dsn.getDeviceType_Json());
                        diagnosisReportJson.setDeviceTypeName(dsn.getDeviceType());
                        diagnosisReportJson.setDeviceNumber(dsn.getDeviceNumber());
                        diagnosisReportJson.setInstallationSite(dsn.getInstallSite());
                        diagnosisReportJson.setRatedPower(dsn.getPowerRating());
                        diagnosisReportJson.setRatedVoltage(dsn.getRatedVoltage());
                        diagnosisReportJson.setRatedCurrent(dsn.getRatedCurrent());
                        diagnosisReportJson.setPowerFrequency(dsn.getPowerFrequency());

                        // The last two characters of the front temperature are taken as its unit
                        // and the rest as the number, so a six-character text splits into 4 + 2. A
                        // unit equal to the o_c_temp or o_f_temp string is replaced by c_temp or
                        // f_temp, and any other unit is kept. A null or empty text leaves both
                        // parts empty.
                        String temperature_Front = dsn.getTemperatureFront();
                        String temp1_temp = "";
                        String temp1_unit = "";
                        if (!TextUtils.isEmpty(temperature_Front)) {
                            temp1_temp = temperature_Front.substring(0, temperature_Front.length() - 2);
                            temp1_unit = temperature_Front.substring(temperature_Front.length() - 2, temperature_Front.length());
                            if (temp1_unit.equals(SMPApp.getContext().getString(R.string.o_c_temp))) {
                                temp1_unit = SMPApp.getContext().getString(R.string.c_temp);
                            } else if (temp1_unit.equals(SMPApp.getContext().getString(R.string.o_f_temp))) {
                                temp1_unit = SMPApp.getContext().getString(R.string.f_temp);
                            }
                        }

                        // Device type 1 reports get fixed units, the pole count, the rated speed
                        // and a diagnosis result with all spaces removed, and their temperature
                        // goes into the shell fields. Every other type blanks these fields and
                        // puts the temperature into temp1 instead.
                        if (dsn.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {

                            diagnosisReportJson.setRatedPower_unit("KW");
                            diagnosisReportJson.setRatedVoltage_unit("V");
                            diagnosisReportJson.setRatedCurrent_unit("A");
                            diagnosisReportJson.setPowerFrequency_unit("Hz");
                            diagnosisReportJson.setRatedRevolvingSpeed_unit("RPM");
                            diagnosisReportJson.setPoles(dsn.getPolesNumber());
                            diagnosisReportJson.setRatedRevolvingSpeed(dsn.getRatedSpeed());
                            diagnosisReportJson.setTemp1("");
                            diagnosisReportJson.setTemp1_unit("");
                            diagnosisReportJson.setTempShell(temp1_temp);
                            diagnosisReportJson.setTempShell_unit(temp1_unit);
                            diagnosisReportJson.setDiagnosisResult(dsn.getResult().replaceAll(" ", ""));
                        } else {
                            diagnosisReportJson.setRatedPower_unit("");
                            diagnosisReportJson.setRatedVoltage_unit("");
                            diagnosisReportJson.setRatedCurrent_unit("");
                            diagnosisReportJson.setPowerFrequency_unit("");
                            diagnosisReportJson.setRatedRevolvingSpeed_unit("");
                            diagnosisReportJson.setPoles("");
                            diagnosisReportJson.setRatedRevolvingSpeed("");
                            diagnosisReportJson.setTemp1(temp1_temp);
                            diagnosisReportJson.setTemp1_unit(temp1_unit);
                            diagnosisReportJson.setTempShell("");
                            diagnosisReportJson.setTempShell_unit("");
                            diagnosisReportJson.setDiagnosisResult("");
                        }

                        // The last four characters of the standard value are its unit: "4.5mm/s"
                        // has length 7 and gives "4.5" and "mm/s". A non-empty value is expected
                        // to hold at least four characters.
                        String standardValue = dsn.getStandardValue();
                        String temp2_temp = "";
                        String temp2_unit = "";
                        if (!TextUtils.isEmpty(standardValue)) {
                            temp2_temp = standardValue.substring(0, standardValue.length() - 4);
                            temp2_unit = standardValue.substring(standardValue.length() - 4, standardValue.length());
                        }

                        diagnosisReportJson.setDeviceRMSStandard(temp2_temp);
                        diagnosisReportJson.setDeviceRMSStandard_unit(temp2_unit);

                        // Maps the localized temperature result to a fixed keyword. Matching
                        // temp_normal gives normal, matching temp_abnormal gives alarm, and null
                        // or any other text gives default.
                        if (dsn.tempResult == null) {
                            diagnosisReportJson.setTempStateType("default");
                        } else if (dsn.tempResult.equals(CommonUtils.getString(R.string.temp_normal))) {
                            diagnosisReportJson.setTempStateType("normal");
                        } else if (dsn.tempResult.equals(CommonUtils.getString(R.string.temp_abnormal))) {
                            diagnosisReportJson.setTempStateType("alarm");
                        } else {
                            diagnosisReportJson.setTempStateType("default");
                        }

                        // The vibration state, the temperature flag and the overall state become
                        // fixed keywords. The report is alarm whenever it has any problem text.
                        if (dsn.diagnosisResultList.isVirNormal) {
                            diagnosisReportJson.setVbAbnormalType("normal");
                        } else {
                            diagnosisReportJson.setVbAbnormalType("alarm");
                        }

                        if (dsn.isTemperatureMeasure) {
                            diagnosisReportJson.setIsOpenTemp("YES");
                        } else {
                            diagnosisReportJson.setIsOpenTemp("NO");
                        }

                        if (TextUtils.isEmpty(dsn.getProblem())) {
                            diagnosisReportJson.setReportState("normal");
                        } else {
                            diagnosisReportJson.setReportState("alarm");
                        }

                        // The problem text is matched with contains against five localized
                        // analysis strings. Each hit adds an item whose fields hold resource key
                        // names and image names, not translated text, so one report yields up to
                        // five items in this fixed order.
                        List<DiagnosisReportJson.resultItem> resultItems = new ArrayList<>();
                        String problem = dsn.getProblem();

                        // 存在轴承异响
                        if (problem.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly))) {
                            DiagnosisReportJson.resultItem resultItem = new DiagnosisReportJson.resultItem();
                            resultItem.setResultContent("layout_diagnosis_result_bearing_anomaly_content");
                            resultItem.setResultIV("Diagnose-bearing-abnormal");
                            resultItem.setResultTitle("layout_diagnosis_analysis_bearing_anomaly");
                            resultItems.add(resultItem);
                        }

                        // 存在中心错误
                        if (problem.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart))) {
                            DiagnosisReportJson.resultItem resultItem = new DiagnosisReportJson.resultItem();
                            resultItem.setResultContent("layout_diagnosis_result_wrong_heart_content");
                            resultItem.setResultIV("Diagnose-not-center");
                            resultItem.setResultTitle("layout_diagnosis_analysis_wrong_heart");
                            resultItems.add(resultItem);
                        }

                        // 存在失衡
                        if (problem.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance))) {
                            DiagnosisReportJson.resultItem resultItem = new DiagnosisReportJson.resultItem();
                            resultItem.setResultContent("layout_diagnosis_result_out_off_balance_content");
                            resultItem.setResultIV("Diagnose-unbalanced");
                            resultItem.setResultTitle("layout_diagnosis_analysis_out_off_balance");
                            resultItems.add(resultItem);
                        }

                        // 存在地脚松
                        if (problem.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet))) {
                            DiagnosisReportJson.resultItem resultItem = new DiagnosisReportJson.resultItem();
                            resultItem.setResultContent("layout_diagnosis_result_error_or_soft_feet_content");
                            resultItem.setResultIV("Diagnose-deformation-of-foundation");
                            resultItem.setResultTitle("layout_diagnosis_analysis_error_or_soft_feet");
                            resultItems.add(resultItem);
                        }

                        // 存在部件松
                        if (problem.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose))) {
                            DiagnosisReportJson.resultItem resultItem = new DiagnosisReportJson.resultItem();
                            resultItem.setResultContent("layout_diagnosis_result_parts_loose_content");
                            resultItem.setResultIV("Diagnose-parts-loose");
                            resultItem.setResultTitle("layout_diagnosis_analysis_parts_loose");
                            resultItems.add(resultItem);
                        }

                        // 将诊断结果数组保存在类中
                        diagnosisReportJson.setResultArr(resultItems);

                        //  设置可疑问题
                        List<DiagnosisReportJson.trackItem> trackItems = new ArrayList<>();
                        // Suspected issues use the same five checks on the track text, and these
                        // items carry only an image and a title.
                        String track = dsn.getTrack();

                        // 存在轴承异响
                        if (track.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_bearing_anomaly))) {
                            DiagnosisReportJson.trackItem trackItem = new DiagnosisReportJson.trackItem();
                            trackItem.setResultIV("Diagnose-bearing-abnormal");
                            trackItem.setResultTitle("layout_diagnosis_analysis_bearing_anomaly");
                            trackItems.add(trackItem);
                        }

                        // 存在中心错误
                        if (track.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_wrong_heart))) {
                            DiagnosisReportJson.trackItem trackItem = new DiagnosisReportJson.trackItem();
                            trackItem.setResultIV("Diagnose-not-center");
                            trackItem.setResultTitle("layout_diagnosis_analysis_wrong_heart");
                            trackItems.add(trackItem);
                        }

                        // 存在失衡
                        if (track.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_out_off_balance))) {
                            DiagnosisReportJson.trackItem trackItem = new DiagnosisReportJson.trackItem();
                            trackItem.setResultIV("Diagnose-unbalanced");
                            trackItem.setResultTitle("layout_diagnosis_analysis_out_off_balance");
                            trackItems.add(trackItem);
                        }

                        // 存在地脚松
                        if (track.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_error_or_soft_feet))) {
                            DiagnosisReportJson.trackItem trackItem = new DiagnosisReportJson.trackItem();
                            trackItem.setResultIV("Diagnose-deformation-of-foundation");
                            trackItem.setResultTitle("layout_diagnosis_analysis_error_or_soft_feet");
                            trackItems.add(trackItem);
                        }

                        // 存在部件松
                        if (track.contains(CommonUtils.getString(R.string.layout_diagnosis_analysis_parts_loose))) {
                            DiagnosisReportJson.trackItem trackItem = new DiagnosisReportJson.trackItem();
                            trackItem.setResultIV("Diagnose-parts-loose");
                            trackItem.setResultTitle("layout_diagnosis_analysis_parts_loose");
                            trackItems.add(trackItem);
                        }

                        diagnosisReportJson.setTracArr(trackItems);
                        // Multi-line texts are flattened with ';', so "A\nB" is stored as "A;B".
                        diagnosisReportJson.setDiagnosisProblem(dsn.getProblem().replace("\n", ";"));
                        diagnosisReportJson.setBeTraced(dsn.getTrack().replace("\n", ";"));
                        diagnosisReportJson.setMaintenanceAdvice(dsn.getSuggest().replace("\n", ";"));

                        // 设置振动信息
                        List<DiagnosisReportJson.VibrationItem> vibrationItems = new ArrayList<>();
                        LogUtils.d(TAG, "data.size()=" + dsn.getMeasureGroupList().measureGroups.size());
                        // One vibration entry is built per measure group. Groups are looked up by
                        // the index 0, 1, and so on, so the groups map is expected to use
                        // consecutive integer keys starting at 0.
                        for (int groupIndex = 0; groupIndex < dsn.getMeasureGroupList().measureGroups.size(); groupIndex++) {
                            DiagnosisReportJson.VibrationItem vibrationItem = new DiagnosisReportJson.VibrationItem();

                            // RMS
                            DiagnosisReportJson.RMS rms = new DiagnosisReportJson.RMS();
                            MeasureGroup measureGroup = dsn.getMeasureGroupList().measureGroups.get(groupIndex);
                            // RMS values come from the parameter map stored under key 2 for this
                            // group's ID. paraIndex modulo 3 picks the axis: 1 for x, 2 for y and
                            // 0 for z, so indices 4, 5, 6 fill x, y, z. A later entry for the same
                            // axis overwrites an earlier one.
                            GroupInfo info = measureGroup.integerHashMapHashMap.get(2).get(measureGroup.groupId);
                            ArrayList<GroupItemInfo> groupItemInfos = info.getParaIndex();

                            for (GroupItemInfo groupItemInfo : groupItemInfos) {
                                if (groupItemInfo.getParaIndex() % 3 == 1) {
                                    rms.setRMSx(groupItemInfo.getValue());
                                }

                                if (groupItemInfo.getParaIndex() % 3 == 2) {
                                    rms.setRMSy(groupItemInfo.getValue());
                                }

                                if (groupItemInfo.getParaIndex() % 3 == 0) {
                                    rms.setRMSz(groupItemInfo.getValue());
                                }
                            }

                            vibrationItem.setRMS(rms);

                            // KTS
                            DiagnosisReportJson.KTS kts = new DiagnosisReportJson.KTS();
                            // KTS values are taken the same way from key 27, but only for device
                            // type 1. Other device types send an empty KTS object.
                            if (dsn.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
                                ArrayList<GroupItemInfo> groupItemInfos2 = measureGroup.integerHashMapHashMap.get(27).get(measureGroup.groupId).getParaIndex();

                                for (GroupItemInfo groupItemInfo : groupItemInfos2) {
                                    if (groupItemInfo.getParaIndex() % 3 == 1) {
                                        kts.setKTSx(groupItemInfo.getValue());
                                    }

                                    if (groupItemInfo.getParaIndex() % 3 == 2) {
                                        kts.setKTSy(groupItemInfo.getValue());
                                    }

                                    if (groupItemInfo.getParaIndex() % 3 == 0) {
                                        kts.setKTSz(groupItemInfo.getValue());
                                    }
                                }
                            }

                            vibrationItem.setKTS(kts);

                            // FFT
                            DiagnosisReportJson.FFT fft2 = new DiagnosisReportJson.FFT();
                            List<DiagnosisReportJson.FFTItem> ffTx = new ArrayList<>();
                            List<DiagnosisReportJson.FFTItem> ffTy = new ArrayList<>();
                            List<DiagnosisReportJson.FFTItem> ffTz = new ArrayList<>();
                            // FFT data for this group comes from the FFT file's map, looked up by
                            // group ID. Without it the three axis lists stay empty and the FFT
                            // type is left unset.
                            GroupInfo fftGroupInfo = diagnosisReportFFT != null ? diagnosisReportFFT.integerHashMap.get(measureGroup.groupId) : null;
                            LogUtils.d(TAG, "fftGroupInfo=" + fftGroupInfo);
                            if (fftGroupInfo != null) {

                                for (GroupItemInfo groupItemInfo : fftGroupInfo.getParaIndex()) {

                                    for (int j = 0; j < groupItemInfo.getStatisticses().size(); j++) {
                                        DiagnosisReportJson.FFTItem fftItem = new DiagnosisReportJson.FFTItem();

                                        // For parameter type 30, values are multiplied by 250
                                        // unless FFT_revise is exactly "standard", so 0.02 becomes
                                        // 5.0. Other parameter types copy the value and point
                                        // unchanged.
                                        if (groupItemInfo.getParaType() == 30) {

                                            boolean isSpeedStandard = true;
                                            if (groupItemInfo.getFFT_revise() != null && "standard".equals(groupItemInfo.getFFT_revise())) {
                                                isSpeedStandard = true;
                                            } else {
                                                isSpeedStandard = false;
                                            }
                                            double speed = CommonUtils.parseDouble(groupItemInfo.getStatisticses().get(j).getValue());
                                            if (!isSpeedStandard) {
                                                speed = speed * 250;
                                            }

                                            fftItem.setPoint(groupItemInfo.getStatisticses().get(j).getPoint());
                                            fftItem.setValue(String.valueOf(speed));
                                        } else {
                                            fftItem.setPoint(groupItemInfo.getStatisticses().get(j).getPoint());
                                            fftItem.setValue(groupItemInfo.getStatisticses().get(j).getValue());
                                        }

                                        // Points are routed to x, y or z by the same paraIndex
                                        // modulo 3 rule used for RMS.
                                        if (groupItemInfo.getParaIndex() % 3 == 1) {
                                            ffTx.add(fftItem);
                                        } else if (groupItemInfo.getParaIndex() % 3 == 2) {
                                            ffTy.add(fftItem);
                                        } else if (groupItemInfo.getParaIndex() % 3 == 0) {
                                            ffTz.add(fftItem);
                                        }
                                    }
                                }

                                // The FFT type follows the group's own parameter type: 30 gives
                                // addFft, and anything else gives speedFft.
                                if (fftGroupInfo.getParaType() == 30) {

                                    fft2.setFftType("addFft");
                                } else {
                                    fft2.setFftType("speedFft");
                                }
                            }

                            fft2.setFFTx(ffTx);
                            fft2.setFFTy(ffTy);
                            fft2.setFFTz(ffTz);

                            vibrationItem.setFFT(fft2);

                            //设置测量点数据
                            if (groupIndex == 0) {

                                // The first group takes measure point one and every later group
                                // takes point two. A point text containing either
                                // measurement_point_none string is sent as empty.
                                if (dsn.getVibrationOneMeasurePoint().contains(CommonUtils.getString(R.string.measurement_point_none)) || dsn.getVibrationOneMeasurePoint().contains(CommonUtils.getString(R.string.measurement_point_none2))) {
                                    vibrationItem.setMeasurementPoint("");
                                } else {
                                    vibrationItem.setMeasurementPoint(dsn.getVibrationOneMeasurePoint());
                                }
                            } else {
                                if (dsn.getVibrationTwoMeasurePoint().contains(CommonUtils.getString(R.string.measurement_point_none)) || dsn.getVibrationTwoMeasurePoint().contains(CommonUtils.getString(R.string.measurement_point_none2))) {
                                    vibrationItem.setMeasurementPoint("");
                                } else {
                                    vibrationItem.setMeasurementPoint(dsn.getVibrationTwoMeasurePoint());
                                }
                            }

                            // 设置五大振幅
                            List<DiagnosisReportJson.FiveTopAmplitudeDataItem> fiveTopAmplitudeData = null;
                            // Without FFT data, the top-amplitude list stays null instead of
                            // empty.
                            if (fftGroupInfo != null) {
                                fiveTopAmplitudeData = new ArrayList<>();
                                ArrayList<GroupItemInfo> fftItemInfos = fftGroupInfo.getParaIndex();
                                LogUtils.d(TAG, "groupItemInfos2.size() = " + fftItemInfos.size());
                                if (fftItemInfos != null && fftItemInfos.size() > 0) {
                                    GroupItemInfo copy = null;
                                    // Searches from the end for an item whose (paraIndex - 1) % 3
                                    // is 2, which is true for paraIndex 3, 6, 9 and so on. If no
                                    // item matches, the loop ends on index 0, so the first item is
                                    // used.
                                    for (int i4 = fftItemInfos.size() - 1; i4 >= 0; i4--) {
                                        copy = fftItemInfos.get(i4);
                                        if (copy != null && (copy.getParaIndex() - 1) % 3 == 2) {
                                            break;
                                        }
                                    }
                                    //取前5个
                                    List<Pro3200Response.Statistics> result = copy.getStatisticses();
                                    // Sorts that item's statistics in place by value, largest
                                    // first, parsing each value text as a Double.
                                    Collections.sort(result, new Comparator<Pro3200Response.Statistics>() {
                                        @Override
                                        public int compare(Pro3200Response.Statistics lhs, Pro3200Response.Statistics rhs) {
                                            Double v2 = new Double(lhs.getValue());
                                            Double v1 = new Double(rhs.getValue());
                                            return v1.compareTo(v2);
                                        }
                                    });

                                    // A peak's energy share is its squared value over the sum of
                                    // all squared values. With values 4 and 3 and the rest zero,
                                    // the sum is 25, so the first peak gives 16 / 25 = 0.64. The
                                    // root is taken in float and squared again before the result
                                    // is formatted to two decimals.
                                    double amplitudeSum = 0;
                                    for (int j = 0; j < result.size(); j++) {
                                        double valueDouble = CommonUtils.parseDouble(result.get(j).getValue());
                                        amplitudeSum += valueDouble * valueDouble;
                                    }

                                    float squareRoot = (float) Math.sqrt(amplitudeSum);

                                    if (dsn.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
                                        float loadSpeedFrequencyInPDF = CommonUtils.getLoadSpeedFrequencyInPDF(dsn.getMeasureGroupList().deviceInfo);
                                        // Lists the five largest peaks, so at least five
                                        // statistics are needed. Each frequency multiple is the
                                        // peak frequency divided by the load speed frequency: 50
                                        // Hz over 25 gives 2 before formatting.
                                        for (int index = 0; index < 5; index++) {
                                            DiagnosisReportJson.FiveTopAmplitudeDataItem fiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
                                            fiveTopAmplitudeDataItem.setId(String.valueOf(index + 1));
                                            fiveTopAmplitudeDataItem.setFrequency(result.get(index).getPoint());
                                            fiveTopAmplitudeDataItem.setFrequency_unit("Hz");
                                            fiveTopAmplitudeDataItem.setFrequencyTimes(CommonUtils.frequencyTimesNumberFormart(CommonUtils.parseFloat(result.get(index).getPoint()) / loadSpeedFrequencyInPDF));
                                            fiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
                                            double maxValue = CommonUtils.parseDouble(result.get(index).getValue());
                                            fiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", (maxValue * maxValue) / squareRoot / squareRoot));
                                            fiveTopAmplitudeData.add(fiveTopAmplitudeDataItem);
                                        }
                                    } else {
                                        // Other device types list the same five peaks, without the
                                        // frequency multiple.
                                        for (int index = 0; index < 5; index++) {
                                            DiagnosisReportJson.FiveTopAmplitudeDataItem fiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
                                            fiveTopAmplitudeDataItem.setId(String.valueOf(index + 1));
                                            fiveTopAmplitudeDataItem.setFrequency(result.get(index).getPoint());
                                            fiveTopAmplitudeDataItem.setFrequency_unit("Hz");
                                            fiveTopAmplitudeDataItem.setFrequencyTimes("");
                                            fiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
                                            double maxValue = CommonUtils.parseDouble(result.get(index).getValue());
                                            fiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", (maxValue * maxValue) / squareRoot / squareRoot));
                                            fiveTopAmplitudeData.add(fiveTopAmplitudeDataItem);
                                        }
                                    }
                                }
                            }

                            vibrationItem.setFiveTopAmplitudeData(fiveTopAmplitudeData);

                            vibrationItems.add(vibrationItem);
                        }

                        diagnosisReportJson.setVibration(vibrationItems);

                        // 3.生成json文件
                        String jsonTest = GsonUtils.toJson(diagnosisReportJson);

                        // 文件名格式：时间戳_状态_设备类型_设备名称.json

                        String isNormal = TextUtils.isEmpty(dsn.getProblem()) ? "normal" : "alarm";

                        // The file name is seconds_status_deviceType_deviceName.json, the layout
                        // the SHOW_REPORTS branch splits on. A currentTimeMillis of 1600000
                        // becomes 1600. The status is normal when the problem text is empty and
                        // alarm otherwise.
                        String diagnosisReportJsonStrName = Constants.DIAGNOSISREPORT_DIR + "/" + dsn.getCurrentTimeMillis() / 1000L + "_" + isNormal + "_" +
                                dsn.getDeviceType_Json() + "_" + dsn.getDeviceName() + ".json";

                        LogUtils.d(TAG, "diagnosisReportJsonStrName=" + diagnosisReportJsonStrName);

                        // Writes the json into the report directory. If the write fails, the
                        // report stays in the pending list and is converted again on the next
                        // call.
                        boolean writeSucceed = CommonUtils.writeCharacterToFile(jsonTest, Constants.DIAGNOSISREPORT_DIR, diagnosisReportJsonStrName);

                        if (writeSucceed) {

                            // Removal is by object and also changes temp, which is then rewritten
                            // so that this report isn't converted again. The new json file is
                            // listed only if that rewrite succeeds.
                            diagnosisReports.remove(dsn);

                            // 将生成诊断报告后则直接在待转换报告中将其移除,这样下一次就不会出现未转换的报告。
                            boolean removeSucced = CommonUtils.writeObjectToFile(temp, Constants.DIAGNOSISREPORT_DIR, Constants.DIAGNOSISREPORTSNONEFFT);

                            if (removeSucced) {
                                fileList.add(new File(diagnosisReportJsonStrName));
                            }
                        }
                    }
                }

            }

        }
        // Returns the json files gathered here and from subdirectories, or an empty list when none
        // are found.
        return fileList;
    }
}
