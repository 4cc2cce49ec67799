/*
 * Lists stored report files for one device type within a chosen date range, and lets the user
 * open, delete or upload them. After the storage permissions are granted, the presenter loads the
 * files and returns them through showReports. showReports filters them by the timestamp at the
 * start of each file name into selectDiagnosisReportList and binds that list to a new adapter. Two
 * flags hold the header state: flagRight switches send mode on and off, and flagLeft tracks
 * select-all inside it. The adapter reports delete requests and the current send selection back
 * through callbacks, and the presenter answers deletes and uploads through refresh, updateUI and
 * the progress methods.
 */
package com.obbefen.pro3200.mvp.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iom.sdk.utils.LogUtil;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DiagnosisReportAdapter;
import com.obbefen.pro3200.bean.SendReportResponse;
import com.obbefen.pro3200.bean.ServerAccount;
import com.obbefen.pro3200.mvp.presenter.DiagnosisReportManagerPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisReportManagerView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.PreferUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 报告管理界面
 * 全选、删除、发送、查看功能
 */
public class DiagnosisReportManagerActivity extends BaseActivity<DiagnosisReportManagerView, DiagnosisReportManagerPresenter> implements DiagnosisReportManagerView, View.OnClickListener, AdapterView.OnItemLongClickListener, DiagnosisReportAdapter.DelCallBackDiagnosisReport, DiagnosisReportManagerPresenter.onDeleteFinishListener {

    /**
     * Request code passed to the base class permission flow through getPermissionsRequestCode.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;

    private ListView mLV_DiagnosisReport;
    private Button modifyBtn, cancleBtn, confirmBtn;
    private Button mBtn_Cancel, mBtn_Confirm;
    private TextView mTV_DelAccountInfo, mTV_Cancle, mTV_AllSelect;
    private ImageView mIV_DatePicker;
    private TextView mTV_SelectDateRange;
    /**
     * Shared calendar: it first derives the default start date, then showReports resets it to the
     * committed start day and uses it as the lower filter bound.
     */
    Calendar c;
    /**
     * Committed date range, with months zero-based as in Calendar. These fields change only when
     * the date dialog's OK passes validation.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;
    /**
     * Date range dialog, built on first use and then reused; startTime and endTime are its two
     * pickers.
     */
    AlertDialog dialog;
    DatePicker startTime, endTime;
    private DiagnosisReportAdapter diagnosisReportAdapter;
    /**
     * True while send mode is active; the right header controls toggle it, and setFlagSelect
     * passes it to the adapter.
     */
    private boolean flagRight = false;
    /**
     * Select-all state used in send mode and applied through initCheck. Leaving send mode does not
     * reset it, so the next adapter rebuild applies it again.
     */
    private boolean flagLeft = false;
    /**
     * Every report returned by the presenter; this list is handed back to the presenter when a
     * file is deleted.
     */
    private ArrayList<File> allDiagnosisReportList;
    /**
     * Reports for the current device type, or all reports when deviceType is 0; this is the source
     * that date filtering reads.
     */
    private ArrayList<File> oneTypeDiagnosisReportList;
    /**
     * Reports inside the committed date range, as shown in the list; list item positions index
     * into it.
     */
    ArrayList<File> selectDiagnosisReportList;
    /**
     * Current send selection, set only by the adapter's onSendReport callback.
     */
    ArrayList<File> mSendDiagnosisReports;
    private LinearLayout mDialog_DelConfirm;
    private LinearLayout mDialog_SendReport;
    private LinearLayout mDialog_ReportSendConfirm;
    private LinearLayout mLL_ReportSendHint;
    private LinearLayout mLL_UserName, mLL_Password, mLL_Address, mLL_Port;
    private EditText mET_UserName, mET_Password, mET_Address, mET_Port;
    private ImageButton mIB_reportRight,mIB_reportLeft;
    private FrameLayout mFL_DelConfirm_SendReport;
    private Button mBT_SendReport;
    private TextView txtUsername;
    private androidx.appcompat.app.AlertDialog mSendReportDialog;
    private androidx.appcompat.app.AlertDialog mSendReportResultDialog;
    /**
     * Created in _onCreate on the main thread, so runnables posted to it run on the UI thread.
     */
    private Handler handler = null;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        // Both intent extras must be present as Integer values, because a missing extra casts to
        // null and throws NullPointerException on unboxing. Types 1 and 2 each have their own
        // title, and any other value gets the measure report record title.
        int type = (Integer) getIntent().getSerializableExtra("KEY_REPORT_MANAGEMENT_TYPE");
        String title = type == 1 ? CommonUtils.getString(R.string.report_record):
                (type == 2 ? CommonUtils.getString(R.string.diagnosis_report_manager):CommonUtils.getString(R.string.layout_main_measure_report_record));
        setContentView(R.layout.activity_diagnosis_report_manager, title, false, false);
        handler = new Handler();

        deviceType = (Integer) getIntent().getSerializableExtra("KEY_DEVICE_TYPE");

        mIV_DatePicker = (ImageView) findViewById(R.id.date_picker);
        mTV_SelectDateRange = (TextView) findViewById(R.id.select_date_range);
        mTV_SelectDateRange.setOnClickListener(this);
        // The default range covers the last seven days inclusive. For example, if today is the
        // 10th, subtracting 6 gives a start of the 4th; Calendar.add handles month and year
        // borders.
        c = Calendar.getInstance();
        endYear = c.get(Calendar.YEAR);
        endMonth = c.get(Calendar.MONTH);
        endDay = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DATE, -6);
        startYear = c.get(Calendar.YEAR);
        startMonth = c.get(Calendar.MONTH);
        startDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so 1 is added for display.
        mTV_SelectDateRange.setText(startYear + "/" + (startMonth + 1) + "/" + startDay + "-" + endYear + "/" + (endMonth + 1) + "/" + endDay);
        mLV_DiagnosisReport = (ListView) findViewById(R.id.diagnosis_report_lv);
        mLV_DiagnosisReport.setOnItemClickListener(this);
        mIV_DatePicker.setOnClickListener(this);
        mIB_reportRight = (ImageButton) findViewById(R.id.layout_header_right_btn);
        mIB_reportRight.setOnClickListener(this);
        mIB_reportLeft = (ImageButton) findViewById(R.id.layout_header_left_btn);
        mIB_reportLeft.setOnClickListener(this);

        //全选
        mTV_AllSelect = (TextView) findViewById(R.id.layout_header_left_txt);
        mTV_AllSelect.setOnClickListener(this);
        //取消
        mTV_Cancle = (TextView) findViewById(R.id.layout_header_right_txt);
        mTV_Cancle.setOnClickListener(this);

        //发送窗口
        mLL_ReportSendHint = (LinearLayout) findViewById(R.id.report_send_hint);
        // Inline send panel: the hint and the four credential rows are shown or hidden together,
        // depending on whether credentials must be typed in.
        mBT_SendReport = (Button) findViewById(R.id.send);
        mLL_UserName = (LinearLayout) findViewById(R.id.ll_username);
        mLL_Password = (LinearLayout) findViewById(R.id.ll_password);
        mLL_Address = (LinearLayout) findViewById(R.id.ll_address);
        mLL_Port = (LinearLayout) findViewById(R.id.ll_port);
        mET_UserName = (EditText) findViewById(R.id.username);
        mET_Password = (EditText) findViewById(R.id.password);
        // Both credential fields accept only the characters of the login_only_can_input string and
        // report the password text variation as their input type.
        mET_UserName.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                String str = getString(R.string.login_only_can_input);
                return str.toCharArray();
            }

            @Override
            public int getInputType() {
                return EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        mET_Password.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                String str = getString(R.string.login_only_can_input);
                return str.toCharArray();
            }

            @Override
            public int getInputType() {
                return EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        mET_Address = (EditText) findViewById(R.id.address);
        mET_Port = (EditText) findViewById(R.id.port);
        mBT_SendReport.setOnClickListener(this);
        //对话框
        mDialog_DelConfirm = (LinearLayout) findViewById(R.id.layout_report_manager_delconfirm_dialog);
        mDialog_SendReport = (LinearLayout) findViewById(R.id.layout_report_manager_send_report_dialog);
        mDialog_ReportSendConfirm = (LinearLayout) findViewById(R.id.layout_report_send_confirm_dialog);
        txtUsername = (TextView) findViewById(R.id.layout_report_whether_send_tv);
        modifyBtn = (Button) findViewById(R.id.layout_report_manager_modify_btn);
        modifyBtn.setOnClickListener(this);
        cancleBtn = (Button) findViewById(R.id.layout_report_manager_cancle_btn);
        cancleBtn.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.layout_report_manager_confirm_btn);
        confirmBtn.setOnClickListener(this);
        //发送报告 or 删除帐号布局
        mFL_DelConfirm_SendReport = (FrameLayout) findViewById(R.id.layout_report_manager_bottom);
        //删除帐号
        mTV_DelAccountInfo = (TextView) findViewById(R.id.layout_report_manager_delaccount_tv);
        mBtn_Cancel = (Button) findViewById(R.id.layout_report_manager_canceldel_btn);
        mBtn_Confirm = (Button) findViewById(R.id.layout_report_manager_confirmdel_btn);

        mLV_DiagnosisReport.setOnItemLongClickListener(this);//长按删除
        mBtn_Cancel.setOnClickListener(this);
        mBtn_Confirm.setOnClickListener(this);
        // Loading starts only after the base class grants the permissions and calls
        // requestPermissionsSuccess. Every view above must already exist by then, because
        // showReports uses them.
        requestPermissions();
    }

    /**
     * Maps deviceType 1 to 10 to the name the presenter loads by; 0 or any other value leaves the
     * name empty. The presenter answers through showReports.
     */
    private void loadReportData() {
        String deviceName = "";
        if (deviceType == 1) {
            deviceName = "motor";
        }else if (deviceType==2) {
            deviceName = "generator";
        }else if (deviceType==3) {
            deviceName = "reducer";
        }else if (deviceType==4) {
            deviceName = "transmissionShaft";
        }else if (deviceType==5) {
            deviceName = "machinePlatform";
        }else if (deviceType==6) {
            deviceName = "elevator";
        }else if (deviceType==7) {
            deviceName = "other";
        }else if (deviceType==8) {
            deviceName = "fan";
        }else if (deviceType==9) {
            deviceName = "waterPump";
        }else if (deviceType==10) {
            deviceName = "compressor";
        }
        mPresenter.loadData(deviceName);
    }

    @Override
    public void showProgressDialog() {
        showLoadingDialog();
    }

    /**
     * Besides closing the loading dialog, this hides its progress text so the next showing starts
     * without it; updatePrecent makes the text visible again.
     */
    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
        if (mLoadingDialog != null) {
            final TextView txt = (TextView) mLoadingDialog.findViewById(R.id.progress);
            txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDataConvertDialog() {
        showLoadingDataConvertDialog();
    }

    @Override
    public void dismissDataConvertDialog() {
        dismissLoadingDataConvertDialog();
    }

    @Override
    public void updatePrecent() {
        final TextView txt = (TextView) mLoadingDialog.findViewById(R.id.progress);
        handler.post(new Runnable() {
            @Override
            public void run() {
                txt.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void toast(String string) {
        _showToast(string);
    }

    @Override
    public void updateUI(boolean sendSuccess, List<SendReportResponse.Result> errorList) {
        if (sendSuccess) {
            ViewGroup.LayoutParams params = mDialog_SendReport.getLayoutParams();
            params.height = (int) (UIUtils.getWindowHeihgt() * 0.1d);
            mDialog_SendReport.setLayoutParams(params);
            mLL_ReportSendHint.setVisibility(View.GONE);
            mLL_UserName.setVisibility(View.GONE);
            mLL_Password.setVisibility(View.GONE);
            mLL_Address.setVisibility(View.GONE);
            mLL_Port.setVisibility(View.GONE);
        } else {
            if (mSendDiagnosisReports != null && mSendDiagnosisReports.size() > 0) {
                if (errorList != null && errorList.size() > 0) {
                    showSendReportResultDialog(errorList);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected DiagnosisReportManagerPresenter _onCreatePresenter() {
        return new DiagnosisReportManagerPresenter();
    }

    //跳转到报告详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions come from the filtered list, so the report opened is the one at that index in
        // selectDiagnosisReportList; this screen always sets KEY_HIDE_PRODUCT_REPORT to true.
        Intent itent = new Intent(DiagnosisReportManagerActivity.this, DiagnosisReportActivity.class);
        itent.putExtra("KEY_DIAGNOSIS_REPORT", selectDiagnosisReportList.get(position));
        itent.putExtra("KEY_HIDE_PRODUCT_REPORT", true);
        UIUtils.startActivity(mContext, itent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_picker:
            case R.id.select_date_range:
                showDailog();
                break;
            case R.id.layout_header_left_btn://发送报告才能全选
            case R.id.layout_header_left_txt:
                // The flag flips before the mode check, so flagLeft also flips outside send mode,
                // where the screen closes instead. The label always offers the opposite of the
                // current select-all state.
                flagLeft = !flagLeft;
                if (flagRight) {
                    if (flagLeft) {//全部选中，按钮文字变为全不选
                        mTV_AllSelect.setVisibility(View.VISIBLE);
                        mTV_AllSelect.setText(CommonUtils.getString(R.string.report_send_select_none));
                        mTV_Cancle.setVisibility(View.VISIBLE);
                        mIB_reportRight.setVisibility(View.GONE);
                        mIB_reportLeft.setVisibility(View.GONE);
                        // initCheck receives the new select-all state, and notifyDataSetChanged
                        // makes the list redraw with it.
                        diagnosisReportAdapter.initCheck(true);
                        diagnosisReportAdapter.notifyDataSetChanged();
                    } else {//全不选，按钮文字变为全选
                        mTV_AllSelect.setVisibility(View.VISIBLE);
                        mTV_AllSelect.setText(CommonUtils.getString(R.string.report_send_select_all));
                        mTV_Cancle.setVisibility(View.VISIBLE);
                        mIB_reportRight.setVisibility(View.GONE);
                        mIB_reportLeft.setVisibility(View.GONE);
                        diagnosisReportAdapter.initCheck(false);
                        diagnosisReportAdapter.notifyDataSetChanged();
                    }
                } else {//如果没处于发送报告界面，关闭当前界面返回
                    scrollToFinishActivity();
                }
                break;
            case R.id.layout_header_right_btn:
            case R.id.layout_header_right_txt://如果当前有报告，则可点击发送报告。当前没报告则提示
                if (selectDiagnosisReportList != null && selectDiagnosisReportList.size() > 0) {
                    // Send mode can be toggled only while the filtered list is non-empty. With no
                    // reports in range, a toast is shown and the flag stays unchanged.
                    flagRight = !flagRight;
                    if (flagRight) {
                        mTV_AllSelect.setVisibility(View.VISIBLE);
                        mTV_Cancle.setVisibility(View.VISIBLE);
                        mIB_reportRight.setVisibility(View.GONE);
                        mIB_reportLeft.setVisibility(View.GONE);

                        String username = PreferUtils.getString("KEY_REPORT_SEND_USERNAME");
                        String password = PreferUtils.getString("KEY_REPORT_SEND_PASSWORD");
                        String url = PreferUtils.getString("KEY_REPORT_SEND_URL");
                        String port = PreferUtils.getString("KEY_REPORT_SEND_PORT");
                        mFL_DelConfirm_SendReport.setVisibility(View.VISIBLE);
                        mDialog_DelConfirm.setVisibility(View.GONE);
                        mDialog_SendReport.setVisibility(View.VISIBLE);
                        // The form is shown only when all four stored credentials are empty. If
                        // any one is stored, for example a user name with an empty port, the
                        // compact layout is used and the stored values are offered later in the
                        // confirm panel.
                        if (TextUtils.isEmpty(username)&&TextUtils.isEmpty(password)&&TextUtils.isEmpty(url)&&TextUtils.isEmpty(port)) {
                            //首次发送，如果没有配置相关信息，则需要新增配置信息
                            ViewGroup.LayoutParams params = mDialog_SendReport.getLayoutParams();
                            // The form layout takes 45% of the window height on both the panel and
                            // its frame; the compact layout takes 10% and resizes only the panel.
                            params.height = (int) (UIUtils.getWindowHeihgt() * 0.45d);
                            mDialog_SendReport.setLayoutParams(params);
                            ViewGroup.LayoutParams params2 = mFL_DelConfirm_SendReport.getLayoutParams();
                            params2.height = (int) (UIUtils.getWindowHeihgt() * 0.45d);
                            mFL_DelConfirm_SendReport.setLayoutParams(params2);

                            mLL_ReportSendHint.setVisibility(View.VISIBLE);
                            mLL_UserName.setVisibility(View.VISIBLE);
                            mLL_Password.setVisibility(View.VISIBLE);
                            mLL_Address.setVisibility(View.VISIBLE);
                            mLL_Port.setVisibility(View.VISIBLE);
                        } else {
                            //发送报告布局
                            ViewGroup.LayoutParams params = mDialog_SendReport.getLayoutParams();
                            params.height = (int) (UIUtils.getWindowHeihgt() * 0.1d);
                            mDialog_SendReport.setLayoutParams(params);

                            mLL_ReportSendHint.setVisibility(View.GONE);
                            mLL_UserName.setVisibility(View.GONE);
                            mLL_Password.setVisibility(View.GONE);
                            mLL_Address.setVisibility(View.GONE);
                            mLL_Port.setVisibility(View.GONE);
                        }
                    } else {
                        // Leaving send mode restores the header icons and hides the whole bottom
                        // frame, including any open delete panel.
                        mTV_AllSelect.setVisibility(View.GONE);
                        mTV_Cancle.setVisibility(View.GONE);
                        mIB_reportRight.setVisibility(View.VISIBLE);
                        mIB_reportLeft.setVisibility(View.VISIBLE);
                        mFL_DelConfirm_SendReport.setVisibility(View.GONE);
                        mDialog_DelConfirm.setVisibility(View.GONE);
                        mDialog_SendReport.setVisibility(View.GONE);
                    }
                    // The adapter is told of the new mode whichever way it was switched.
                    diagnosisReportAdapter.setFlagSelect(flagRight);
                } else {
                    toast(getString(R.string.no_report_send_in_current_date));
                }
                break;
            case R.id.layout_report_manager_modify_btn: {//修改凭证信息
                // Switches from the confirm panel to an empty credential form. The next press of
                // send then takes the typed values, because the form rows are visible.
                mDialog_ReportSendConfirm.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = mDialog_SendReport.getLayoutParams();
                params.height = (int) (UIUtils.getWindowHeihgt() * 0.45d);
                mDialog_SendReport.setLayoutParams(params);
                ViewGroup.LayoutParams params2 = mFL_DelConfirm_SendReport.getLayoutParams();
                params2.height = (int) (UIUtils.getWindowHeihgt() * 0.45d);
                mFL_DelConfirm_SendReport.setLayoutParams(params2);
                //凭证信息输入框
                mLL_ReportSendHint.setVisibility(View.VISIBLE);
                mLL_UserName.setVisibility(View.VISIBLE);
                mLL_Password.setVisibility(View.VISIBLE);
                mLL_Address.setVisibility(View.VISIBLE);
                mLL_Port.setVisibility(View.VISIBLE);
                mET_UserName.setText("");
                mET_Password.setText("");
                mET_Address.setText("");
                mET_Port.setText("");
                break;
            }
            case R.id.layout_report_manager_cancle_btn:
                mDialog_ReportSendConfirm.setVisibility(View.GONE);
                break;
            case R.id.layout_report_manager_confirm_btn: {//确认发送
                mDialog_ReportSendConfirm.setVisibility(View.GONE);
                //发送报告,获取凭证信息
                String userName = PreferUtils.getString("KEY_REPORT_SEND_USERNAME");
                String password = PreferUtils.getString("KEY_REPORT_SEND_PASSWORD");
                String url = PreferUtils.getString("KEY_REPORT_SEND_URL");
                String port = PreferUtils.getString("KEY_REPORT_SEND_PORT");
                if (mSendDiagnosisReports != null && mSendDiagnosisReports.size() > 0) {
                    mPresenter.send(new ServerAccount(userName, password, url, port), mSendDiagnosisReports);
                } else {
                    toast(CommonUtils.getString(R.string.select_at_least_one_report));
                }
                break;
            }
            case R.id.send: {
                // First a non-empty selection is required. If all four form rows are visible, the
                // typed values are sent. Otherwise, when nothing is stored, the typed values are
                // sent too. When credentials are stored, the confirm panel shows the stored user
                // name, and the send waits for its confirm button.
                String username = PreferUtils.getString("KEY_REPORT_SEND_USERNAME");
                String password = PreferUtils.getString("KEY_REPORT_SEND_PASSWORD");
                String url = PreferUtils.getString("KEY_REPORT_SEND_URL");
                String port = PreferUtils.getString("KEY_REPORT_SEND_PORT");
                if (mSendDiagnosisReports == null || mSendDiagnosisReports.size() <= 0) {
                    toast(CommonUtils.getString(R.string.select_at_least_one_report));
                    break;
                }
                if (mLL_UserName.getVisibility() == View.VISIBLE
                        && mLL_Password.getVisibility() == View.VISIBLE
                        && mLL_Address.getVisibility() == View.VISIBLE
                        && mLL_Port.getVisibility() == View.VISIBLE) {
                    mPresenter.send(new ServerAccount(mET_UserName.getText().toString(),
                            mET_Password.getText().toString(), mET_Address.getText().toString(),
                            mET_Port.getText().toString()), mSendDiagnosisReports);
                } else {
                    if (TextUtils.isEmpty(username)&&TextUtils.isEmpty(password)&&TextUtils.isEmpty(url)&&TextUtils.isEmpty(port)) {
                        mPresenter.send(new ServerAccount(mET_UserName.getText().toString(),
                                mET_Password.getText().toString(), mET_Address.getText().toString(),
                                mET_Port.getText().toString()), mSendDiagnosisReports);
                    } else {
                        mDialog_ReportSendConfirm.setVisibility(View.VISIBLE);
                        txtUsername.setText(getString(R.string.report_send_dialog_confirm_content, username));
                    }
                }
                break;
            }
            case R.id.layout_report_manager_canceldel_btn: {
                // Cancelling drops the pending file kept in the panel's tag.
                mDialog_DelConfirm.setVisibility(View.GONE);
                mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
                break;
            }
            case R.id.layout_report_manager_confirmdel_btn: {
                // onAccountDelete stored the file in this tag. When deviceType is 0 the two lists
                // below are the same object, so the second remove finds nothing.
                File dataFile = (File) mDialog_DelConfirm.getTag(R.id.view_tag_key1);
                oneTypeDiagnosisReportList.remove(dataFile);
                allDiagnosisReportList.remove(dataFile);
                // The presenter receives the updated full list, the file and this activity as
                // finish listener; refresh then removes the file from the shown list.
                mPresenter.deleteCurrentDeviceInfo(allDiagnosisReportList, dataFile,this);
                mDialog_DelConfirm.setVisibility(View.GONE);
                mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Shows how many sends succeeded and how many failed. For example, with 5 reports selected and
     * 2 entries in list, the message gets 3 and 2. The check button opens the result screen with
     * the failure list as a Serializable extra; the width is set to 80% of the window after show.
     */
    protected void showSendReportResultDialog(final List<SendReportResponse.Result> list) {
        mSendReportResultDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.send_report_failed_title, String.valueOf(mSendDiagnosisReports.size() - list.size()), String.valueOf(list.size())))
                .setNegativeButton(getString(R.string.report_send_result_check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(DiagnosisReportManagerActivity.this, DiagnosisReportSendResultActivity.class);
                        intent.putExtra("KEY_REPORT_SEND_FAIL_INFO", (Serializable) list);
                        UIUtils.startActivity(mContext, intent);
                    }
                })
                .setPositiveButton(getString(R.string.report_send_result_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        UIUtils.setWindowWidth(this, mSendReportResultDialog, (int) (UIUtils.getWindowWidth() * 0.8));
    }

    /**
     * Dialog form of the send confirmation. Its no button only closes it. Modify resizes the send
     * panel to 45% height, clears the four credential fields and makes them visible. Yes sends the
     * selection with the stored credentials.
     */
    protected void showSendReportConfirmDialog(String userName) {
        mSendReportDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.report_send_dialog_confirm_content, userName))
                .setNegativeButton(getString(R.string.report_send_dialog_confirm_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(getString(R.string.report_send_dialog_confirm_modify), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //发送报告对话框布局
                        ViewGroup.LayoutParams params = mDialog_SendReport.getLayoutParams();
                        params.height = (int) (UIUtils.getWindowHeihgt() * 0.45d);
                        mDialog_SendReport.setLayoutParams(params);
                        //凭证信息输入框
                        mLL_ReportSendHint.setVisibility(View.VISIBLE);
                        mET_UserName.setVisibility(View.VISIBLE);
                        mET_Password.setVisibility(View.VISIBLE);
                        mET_Address.setVisibility(View.VISIBLE);
                        mET_Port.setVisibility(View.VISIBLE);
                        //清空凭证信息
                        mET_UserName.setText("");
                        mET_Password.setText("");
                        mET_Address.setText("");
                        mET_Port.setText("");
                    }
                })
                .setPositiveButton(getString(R.string.report_send_dialog_confirm_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //发送报告,获取凭证信息
                        String userName = PreferUtils.getString("KEY_REPORT_SEND_USERNAME");
                        String password = PreferUtils.getString("KEY_REPORT_SEND_PASSWORD");
                        String url = PreferUtils.getString("KEY_REPORT_SEND_URL");
                        String port = PreferUtils.getString("KEY_REPORT_SEND_PORT");
                        mPresenter.send(new ServerAccount(userName, password, url, port), mSendDiagnosisReports);
                    }
                })
                .show();
        UIUtils.setWindowWidth(this, mSendReportDialog, (int) (UIUtils.getWindowWidth() * 0.8));
    }

    /**
     * Device type from the intent; 0 means reports of every type are shown.
     */
    private int deviceType = 0;

    /**
     * The dialog and its pickers are built on the first call only. Each later call resets the
     * pickers to the committed range, so a cancelled edit is not kept.
     */
    private void showDailog() {
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
            startTime = (DatePicker) view.findViewById(R.id.st);
            // Blocking descendant focus stops the pickers' inner text fields from taking focus.
            startTime.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            endTime = (DatePicker) view.findViewById(R.id.et);
            endTime.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            startTime.updateDate(startYear, startMonth, startDay);
            endTime.updateDate(endYear, endMonth, endDay);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(CommonUtils.getString(R.string.diagnosis_report_manager_select_time));
            builder.setView(view);
            builder.setPositiveButton(CommonUtils.getString(R.string.diagnosis_report_manager_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int startYear = startTime.getYear();
                    int startMonth = startTime.getMonth();
                    int startDay = startTime.getDayOfMonth();
                    int endYear = endTime.getYear();
                    int endMonth = endTime.getMonth();
                    int endDay = endTime.getDayOfMonth();
                    // Compares year, then month, then day. An equal start and end is allowed and
                    // selects a single day, while a reversed range only shows a toast and keeps
                    // the committed range.
                    if (startYear > endYear || (startYear == endYear && startMonth > endMonth) || (startYear == endYear && startMonth == endMonth && startDay > endDay)) {
                        _showToast(getString(R.string.date_error));
                    } else {
                        //日期选择正常，按所选日期筛选报告
                        DiagnosisReportManagerActivity.this.startYear = startTime.getYear();
                        DiagnosisReportManagerActivity.this.startMonth = startTime.getMonth();
                        DiagnosisReportManagerActivity.this.startDay = startTime.getDayOfMonth();
                        DiagnosisReportManagerActivity.this.endYear = endTime.getYear();
                        DiagnosisReportManagerActivity.this.endMonth = endTime.getMonth();
                        DiagnosisReportManagerActivity.this.endDay = endTime.getDayOfMonth();

                        String startTimeStr = DiagnosisReportManagerActivity.this.startYear + "/" + (DiagnosisReportManagerActivity.this.startMonth + 1) + "/" + DiagnosisReportManagerActivity.this.startDay;
                        String endTimeStr = DiagnosisReportManagerActivity.this.endYear + "/" + (DiagnosisReportManagerActivity.this.endMonth + 1) + "/" + DiagnosisReportManagerActivity.this.endDay;
                        mTV_SelectDateRange.setText(startTimeStr + "-" + endTimeStr);

                        // Before the presenter has delivered reports, this list is null and only
                        // the label and the committed range change; showReports later filters with
                        // them.
                        if (oneTypeDiagnosisReportList != null) {
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.YEAR, DiagnosisReportManagerActivity.this.startYear);
                            c.set(Calendar.MONTH, DiagnosisReportManagerActivity.this.startMonth);
                            c.set(Calendar.DAY_OF_MONTH, DiagnosisReportManagerActivity.this.startDay);
                            c.set(Calendar.AM_PM, Calendar.AM);
                            c.set(Calendar.HOUR, 0);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);

                            Calendar c1 = Calendar.getInstance();
                            c1.set(Calendar.YEAR, DiagnosisReportManagerActivity.this.endYear);
                            c1.set(Calendar.MONTH, DiagnosisReportManagerActivity.this.endMonth);
                            c1.set(Calendar.DAY_OF_MONTH, DiagnosisReportManagerActivity.this.endDay);
                            // HOUR runs from 0 to 11, so PM with HOUR 12 means hour 24, and the
                            // lenient calendar moves to 00:00 of the next day. The end bound
                            // therefore covers all of endDay.
                            c1.set(Calendar.AM_PM, Calendar.PM);
                            c1.set(Calendar.HOUR, 12);
                            c1.set(Calendar.MINUTE, 0);
                            c1.set(Calendar.SECOND, 0);

                            selectDiagnosisReportList = new ArrayList<File>();
                            for (int i = 0; i < oneTypeDiagnosisReportList.size(); i++) {
                                File file = oneTypeDiagnosisReportList.get(i);
                                String name = file.getName();
                                // Names are split on underscores with trailing empty parts kept,
                                // and files with fewer than four parts are skipped. The first part
                                // is seconds since the epoch; for example, 1700000000 becomes
                                // 1700000000000 ms, and Long.parseLong throws if the part is not a
                                // number.
                                String[] strs = name.split("_", -1);
                                if (strs==null ||strs.length<=3){
                                    continue;
                                }
                                Calendar c2 = Calendar.getInstance();
                                c2.setTimeInMillis(Long.parseLong(strs[0]) * 1000);
                                // Both bounds are inclusive.
                                if (c2.compareTo(c) >= 0 && c2.compareTo(c1) <= 0) {
                                    selectDiagnosisReportList.add(file);
                                }
                            }
                        }
                        // A fresh adapter replaces the old one, so the current send mode and
                        // select-all state are applied to it again. An IllegalArgumentException
                        // from these steps is printed, and the steps after it are skipped.
                        if (selectDiagnosisReportList != null) {
                            try {
                                diagnosisReportAdapter = new DiagnosisReportAdapter<File>(DiagnosisReportManagerActivity.this, selectDiagnosisReportList);
                                mLV_DiagnosisReport.setAdapter(diagnosisReportAdapter);
                                diagnosisReportAdapter.setFlagSelect(flagRight);
                                diagnosisReportAdapter.initCheck(flagLeft);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            builder.setNegativeButton(CommonUtils.getString(R.string.diagnosis_report_manager_cancle), null);
            dialog = builder.create();
            dialog.show();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            startTime.updateDate(startYear, startMonth, startDay);
            endTime.updateDate(endYear, endMonth, endDay);
            dialog.show();
        }
    }

    @Override
    public void showReports(ArrayList<File> allDiagnosisReport, ArrayList<File> oneTypeDiagnosisReports) {
        this.allDiagnosisReportList = allDiagnosisReport;
        if(deviceType==0){
            oneTypeDiagnosisReportList = allDiagnosisReport;
        }else{
            oneTypeDiagnosisReportList = oneTypeDiagnosisReports;
        }
        //如果有报告，则按照规定时间段展示报告数据，默认为7天数据
        if (oneTypeDiagnosisReportList != null) {
            // c is set to the committed start date, so a range picked in the date dialog is
            // applied here as well. The time of day is moved to midnight.
            c.set(Calendar.YEAR, startYear);
            c.set(Calendar.MONTH, startMonth);
            c.set(Calendar.DAY_OF_MONTH, startDay);
            c.set(Calendar.AM_PM, Calendar.AM);
            c.set(Calendar.HOUR, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            // PM with HOUR 12 rolls over to 00:00 of the day after endDay, so that whole day is
            // included.
            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.YEAR, endYear);
            c1.set(Calendar.MONTH, endMonth);
            c1.set(Calendar.DAY_OF_MONTH, endDay);
            c1.set(Calendar.AM_PM, Calendar.PM);
            c1.set(Calendar.HOUR, 12);
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.SECOND, 0);
            selectDiagnosisReportList = new ArrayList<File>();
            for (int i = 0; i < oneTypeDiagnosisReportList.size(); i++) {
                File file = oneTypeDiagnosisReportList.get(i);
                String name = file.getName();
                // Same name format as the dialog filter; the second part is logged as the status
                // and the fourth as the name.
                String[] strs = name.split("_",-1);
                if (strs==null ||strs.length<=3){
                    continue;
                }
                LogUtils.d("showReports","time = "+strs[0]);
                LogUtils.d("showReports","status = "+strs[1]);
                LogUtils.d("showReports","name = "+strs[3]);
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(Long.parseLong(strs[0]) * 1000);
                if (c2.compareTo(c) >= 0 && c2.compareTo(c1) <= 0) {
                    LogUtils.d("showReports","*********************");
                    selectDiagnosisReportList.add(file);
                }
            }
        }
        // The list stays null only if no report list has been filtered yet, and in that case no
        // adapter is set.
        if (selectDiagnosisReportList != null) {
            try {
                diagnosisReportAdapter = new DiagnosisReportAdapter<File>(DiagnosisReportManagerActivity.this, selectDiagnosisReportList);
                mLV_DiagnosisReport.setAdapter(diagnosisReportAdapter);
                diagnosisReportAdapter.setFlagSelect(flagRight);
                diagnosisReportAdapter.initCheck(flagLeft);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside send mode, a long press hides any delete panel, clears its pending file, toggles
        // the adapter's delete mode and consumes the event. In send mode it returns false, so the
        // press is not consumed.
        if(!flagRight){
            mDialog_DelConfirm.setVisibility(View.GONE);
            mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
            diagnosisReportAdapter.toogleDelete();
            return true;
        }
        return false;

    }

    /**
     * 处理account删除事件
     */
    @Override
    public void onAccountDelete(File fileData) {
        // Adapter callback for a delete request. Names with fewer than four underscore parts are
        // ignored. Otherwise the fourth part goes into the confirmation text, the file is kept in
        // the panel's tag for the confirm button, and the delete panel replaces the send panel.
        String name = fileData.getName();
        String[] strs = name.split("_",-1);
        if (strs==null ||strs.length<=3){
            return;
        }
        mTV_DelAccountInfo.setText(CommonUtils.getString(R.string.diagnosisreport_manager_ui_dialog_msg_text,strs[3]));
        mDialog_DelConfirm.setTag(R.id.view_tag_key1, fileData);
        mFL_DelConfirm_SendReport.setVisibility(View.VISIBLE);
        mDialog_DelConfirm.setVisibility(View.VISIBLE);
        mDialog_SendReport.setVisibility(View.GONE);
    }

    @Override
    public void onSendReport(ArrayList<File> selectedDiagnosisReports) {
        // Adapter callback holding the current selection; this reference is what every send path
        // checks and uploads.
        LogUtil.d("onSendReport", "mDiagnosisReports.size()=" + selectedDiagnosisReports.size());
        this.mSendDiagnosisReports = selectedDiagnosisReports;
    }

    @Override
    public void refresh(File deleteFileObject) {
        // Delete-finished callback: it removes the file from the shown list and asks the adapter
        // to redraw.
        selectDiagnosisReportList.remove(deleteFileObject);
        diagnosisReportAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // After the base class cleanup, the references to both send dialogs are dropped.
        super.onDestroy();
        if (mSendReportResultDialog != null) {
            mSendReportResultDialog = null;
        }
        if (mSendReportDialog != null) {
            mSendReportDialog = null;
        }
    }

    @Override
    public String[] getPermissions() {
        // Read and write storage permissions are requested before any report is loaded.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Only entry point that starts loading reports.
        loadReportData();
    }

    @Override
    public int getPermissionsRequestCode() {
        return REQUEST_PERMISSION_CODE;
    }
}
