/*
 * Saves device info entered by the user into a serialized list on disk, sends a device's PMS
 * settings as a command, and reacts to account registration events. dataStorage queues the
 * read-modify-write on a serial executor and reports progress and results through handler
 * messages. handleMessage turns those messages into a progress dialog and toasts. The presenter
 * registers with EventBus in onActivityCreate and unregisters in onActivityDestory, so onEvent
 * only receives events between those calls.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoList;
import com.obbefen.pro3200.mvp.view.InputDeviceDataView;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputDeviceDataPresenter extends BasePresenter<InputDeviceDataView> {

    private static final String TAG = "InputDeviceDataPresenter";
    private static final int SAVE_SUCCESS = 1;
    private static final int SAVE_FAIL = 2;
    private static final int EXIST_SAME_DEVICE_INFO = 3;
    private static final int SHOW_DIALOG = 4;

    @Override
    public void handleMessage(Message msg) {
        // The base handling runs first; messages are then ignored if the view is gone, and toasts
        // use the application context.
        super.handleMessage(msg);
        InputDeviceDataView view = null;
        if ((view = mRefer.get()) != null) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    view.dismissProgressDialog();
                    Toast.makeText(SMPApp.getContext(), CommonUtils.getString(R.string.layout_input_device_data_save_successfully), Toast.LENGTH_SHORT).show();
                    break;

                case SAVE_FAIL:
                    view.dismissProgressDialog();
                    Toast.makeText(SMPApp.getContext(), CommonUtils.getString(R.string.layout_input_device_data_save_failure), Toast.LENGTH_SHORT).show();
                    break;

                case EXIST_SAME_DEVICE_INFO:
                    view.dismissProgressDialog();
                    Toast.makeText(SMPApp.getContext(), CommonUtils.getString(R.string.layout_input_device_data_save_exist_same_data), Toast.LENGTH_SHORT).show();
                    break;
                case SHOW_DIALOG:
                    view.showProgressDialog();
                    break;
            }
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Registration lets the onEvent subscriber below receive registration results.
        EventBusUtil.register(this);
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
        // Unregistered before the base teardown so no event reaches a destroyed view.
        EventBusUtil.unregister(this);
        super.onActivityDestory();
    }

    /**
     * 保存设备信息
     */
    public void dataStorage(final DeviceInfo deviceInfo){
        // Does nothing if the view is already gone.
        if (mRefer.get() != null) {
            // SERIAL_EXECUTOR runs queued saves one at a time, so two quick saves cannot both read
            // the same file and overwrite each other's result.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "loadData Begin ===");
                    // Posted from the worker thread so the dialog is shown through the handler.
                    mHandler.send_EmptyMessage(SHOW_DIALOG);
                    DeviceInfoList deviceInfoList = (DeviceInfoList) CommonUtils.readObjectFromFile(Constants.DEVICEINFOS);
                    LogUtils.d(TAG,"loadData End ===");
                    // When nothing was read, saving starts from a new empty list.
                    if (deviceInfoList == null) {
                        deviceInfoList = new DeviceInfoList();
                    }
                    // indexOf relies on DeviceInfo's equals: a match is replaced in place, keeping
                    // its position, and anything else is appended to the end.
                    int ret = deviceInfoList.deviceInfos.indexOf(deviceInfo);
                    if (ret >= 0) {
                        deviceInfoList.deviceInfos.set(ret, deviceInfo);
                    } else {
                        deviceInfoList.deviceInfos.add(deviceInfo);
                    }
                    // The whole list is rewritten, and the write result decides whether
                    // SAVE_SUCCESS or SAVE_FAIL is posted.
                    if (CommonUtils.writeObjectToFile(deviceInfoList, Constants.DEVICEINFODIRECTORY, Constants.DEVICEINFOS)) {
                        // 保存成功
                        mHandler.send_EmptyMessage(SAVE_SUCCESS);
                    } else {
                        mHandler.send_EmptyMessage(SAVE_FAIL);
                    }
                }
            });

        }
    }

    /**
     * 发送设备的PMS设置
     */
    public void sendPMSSettings(@NonNull DeviceInfo deviceInfo){
        // Only device type 1 sends settings; other types return silently.
        if(deviceInfo.getDeviceType()!=1){
            return;
        }
        // Without a configured account, nothing is sent.
        Account account = ConfigInfo.getAccount();
        if (account != null) {
            Pro3200Command.PPQueryParaListCMD cmd = new Pro3200Command.PPQueryParaListCMD(account.getAddress(),111 , 0,-1);
            // Fifteen values are joined by commas in a fixed order, with no trailing comma after
            // the last one.
            StringBuilder settings = new StringBuilder(100);
            settings.append(deviceInfo.getNudFa()).append(',');
            settings.append(deviceInfo.getNudThreshold()).append(',');
            settings.append(deviceInfo.getNudVrmsThreshold()).append(',');
            settings.append(deviceInfo.getNudDiaBall()).append(',');
            settings.append(deviceInfo.getNudDiaBearing()).append(',');
            settings.append(deviceInfo.getNudNBalls()).append(',');
            settings.append(deviceInfo.getNudContactAngle()).append(',');
            settings.append(deviceInfo.getNudInnerFrequency()).append(',');
            settings.append(deviceInfo.getNudOuterFrequency()).append(',');
            settings.append(deviceInfo.getNudRollerFrequency()).append(',');
            settings.append(deviceInfo.getNudNRotors()).append(',');
            settings.append(deviceInfo.getNudFp()).append(',');
            settings.append(deviceInfo.getNudNGears()).append(',');
            settings.append(deviceInfo.getCutOffLowFreq()).append(',');
            settings.append(deviceInfo.getCutOffHighFreq());
            cmd.pms_settings = settings.toString();
            // The settings travel as the command's pms_settings field through the shared network
            // manager.
            SingleNetManager.instance().sendCommand(cmd);
        }
    }

    /**
     * MAIN_ORDERED delivers events on the main thread, one after another, in posting order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = false)
    public void onEvent(RegisterResultEvent event) {
        // Event types other than a successful registration are ignored.
        if (event.getEvent() == RegisterResultEvent.RegisterType.RegisterSuccess) {
            SimpleAccount simpleAccount = event.getAccount();
            // The local Account copies the SimpleAccount's username, password, address and alias,
            // with the last flag fixed to false.
            Account account = new Account(simpleAccount.getUsername(), simpleAccount.getPassword(), simpleAccount.getAddress(),simpleAccount.getAlias(),false);
            getView().changeAccountView(account);
        }
    }
}
