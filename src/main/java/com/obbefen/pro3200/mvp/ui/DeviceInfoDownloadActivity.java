/*
 * Collects a server account and a query from the user and hands them to
 * DeviceInfoDownloadPresenter for download. _onCreate wires the views and pre-fills the account
 * fields from the stored report-send settings. The download button reads all six fields at the
 * moment of the click. The query-type field takes no typed input: focusing it opens a
 * SelectTypesView whose buttons route back into onClick, where a pick is staged in tempSelectItem
 * and only committed to selectItem and the field text on confirm. Leaving by the header button or
 * the back key reopens DeviceInfoManagerActivity with the same device type.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.ServerAccount;
import com.obbefen.pro3200.mvp.presenter.DeviceInfoDownloadPresenter;
import com.obbefen.pro3200.mvp.view.DeviceInfoDownloadView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.PreferUtils;
import com.obbefen.pro3200.utils.UIUtils;

public class DeviceInfoDownloadActivity extends BaseActivity<DeviceInfoDownloadView, DeviceInfoDownloadPresenter>
        implements DeviceInfoDownloadView, OnDismissListener, View.OnFocusChangeListener {

    private ImageButton IB_left;
    private Button mBT_DownloadDeviceinfo;
    private EditText mET_UserName, mET_Password, mET_Address, mET_Port, mET_QueryType, mET_QueryContent;
    private ImageView mIV_QueryType;
    private SelectTypesView mSelectTypesView1;
    /**
     * Device type received from the caller, kept only so it can be handed back to
     * DeviceInfoManagerActivity when this screen is left.
     */
    private int deviceType;
    /**
     * Index of the committed query type; copied from tempSelectItem on confirm and reset to 0 each
     * time the picker is opened.
     */
    private int selectItem;
    /**
     * Index staged by the picker's type buttons (1 to 4) until confirm; cancel puts it back to 0.
     */
    private int tempSelectItem;

    @Override
    protected DeviceInfoDownloadPresenter _onCreatePresenter() {
        return new DeviceInfoDownloadPresenter();
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_download, CommonUtils.getString(R.string.layout_device_info_download));
        setHomeBtnVisibility(View.INVISIBLE);

        // Falls back to 0 when the caller sent no device type.
        deviceType = getIntent().getIntExtra("KEY_DEVICE_TYPE", 0);
        IB_left = (ImageButton) findViewById(R.id.layout_header_left_btn);
        IB_left.setOnClickListener(this);

        mBT_DownloadDeviceinfo = (Button) findViewById(R.id.download);

        mET_UserName = (EditText) findViewById(R.id.username);
        mET_Password = (EditText) findViewById(R.id.password);
        // Typed characters not found in the login_only_can_input string resource are filtered out
        // of the user name, and the listener reports the password input-type variation.
        mET_UserName.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getString(R.string.login_only_can_input).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        // Same character filter and input type as the user name field.
        mET_Password.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return getString(R.string.login_only_can_input).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

        mET_Address = (EditText) findViewById(R.id.address);
        mET_Port = (EditText) findViewById(R.id.port);
        mET_QueryType = (EditText) findViewById(R.id.type);
        // TYPE_NULL stops keyboard editing, so this field's text changes only through the picker's
        // confirm button.
        mET_QueryType.setInputType(InputType.TYPE_NULL);
        mET_QueryType.setOnFocusChangeListener(this);
        mET_QueryContent = (EditText) findViewById(R.id.content);

        mBT_DownloadDeviceinfo.setOnClickListener(this);
        // Pre-fills the account fields from the report-send settings so the user can edit them
        // before downloading.
        String userName = PreferUtils.getString("KEY_REPORT_SEND_USERNAME");
        String password = PreferUtils.getString("KEY_REPORT_SEND_PASSWORD");
        String serverAccount = PreferUtils.getString("KEY_REPORT_SEND_URL");
        String serverPort = PreferUtils.getString("KEY_REPORT_SEND_PORT");
        mET_UserName.setText(userName);
        mET_Password.setText(password);
        mET_Address.setText(serverAccount);
        mET_Port.setText(serverPort);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_header_left_btn:
                Intent intent = new Intent(this, DeviceInfoManagerActivity.class);
                intent.putExtra("KEY_DEVICE_TYPE", deviceType);
                // Sends the device type back so the manager loads the same list it showed before.
                UIUtils.finishActivity(mContext, intent);
                break;
            case R.id.download:
                //获取网络账号信息，之后传给服务器
                mPresenter.download(new ServerAccount(mET_UserName.getText().toString(), mET_Password.getText().toString(),
                        mET_Address.getText().toString(), mET_Port.getText().toString()),
                        mET_QueryType.getText().toString(), mET_QueryContent.getText().toString());
                break;

            case R.id.cancle:
                // Cancel drops the staged pick, so a later confirm with no new pick commits index
                // 0.
                tempSelectItem = 0;
                break;
            case R.id.confirm:
                // Commits the staged index and writes its label; for example, tapping the third
                // type button stages 3, and confirm then shows the device-number label.
                selectItem = tempSelectItem;
                if (selectItem == 0) {
                    mET_QueryType.setText(CommonUtils.getString(R.string.deviceinfo_download_device_name));
                } else if (selectItem == 1) {
                    mET_QueryType.setText(CommonUtils.getString(R.string.deviceinfo_download_device_name));
                } else if (selectItem == 2) {
                    mET_QueryType.setText(CommonUtils.getString(R.string.deviceinfo_download_install_site));
                } else if (selectItem == 3) {
                    mET_QueryType.setText(CommonUtils.getString(R.string.deviceinfo_download_device_number));
                } else if (selectItem == 4) {
                    mET_QueryType.setText(CommonUtils.getString(R.string.deviceinfo_download_device_type));
                }
                break;
            case R.id.layout_workstationselect_types_one_btn:
                // The type buttons only stage a choice; the field text is unchanged until confirm.
                tempSelectItem = 1;
                break;
            case R.id.layout_workstationselect_types_two_btn:
                tempSelectItem = 2;
                break;
            case R.id.layout_workstationselect_types_three_btn:
                tempSelectItem = 3;
                break;
            case R.id.layout_workstationselect_types_four_btn:
                tempSelectItem = 4;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the header back button so the system back key also returns to the manager with
        // the device type.
        Intent intent = new Intent(this, DeviceInfoManagerActivity.class);
        intent.putExtra("KEY_DEVICE_TYPE", deviceType);
        UIUtils.finishActivity(mContext, intent);
    }

    @Override
    public void showProgressDialog() {
        showLoadingDialog();
    }

    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void toast(String message) {
        _showToast(message);
    }

    @Override
    public void onDismiss(Object object) {
        // Acts only when the picker was opened from the query-type field. Clearing focus lets the
        // next tap fire onFocusChange again, and nulling the picker makes that tap build a new one
        // from the field's current text.
        if (mET_QueryType.isFocused()) {
            mET_QueryType.clearFocus();
            dismissTypeSelectView(mSelectTypesView1);
            mSelectTypesView1 = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; the picker opens only when the field gains focus.
        if (!hasFocus) {
            return;
        }
        //模式选择页面，请求获取焦点之后，弹出键盘没有意义，需要收起来键盘
        UIUtils.closeSoftInput(this);
        switch (v.getId()) {
            case R.id.type:
                //父窗口：com.obbefen.pro3200.R.id.content
                if (mSelectTypesView1 == null) {
                    // Built lazily and reused until onDismiss clears it; it attaches to
                    // android.R.id.content, starts from the current field text, and sends button
                    // clicks to onClick and dismissal to onDismiss.
                    mSelectTypesView1 = new SelectTypesView(this, android.R.id.content, 13, mET_QueryType.getText().toString());
                    mSelectTypesView1.setCancelable(true);
                    mSelectTypesView1.setOnClickListener(this);
                    mSelectTypesView1.setOnDismissListener(this);
                }
                // Clears the committed index on every opening, before the user picks again.
                selectItem = 0;
                showTypeSelectView(mSelectTypesView1);
                break;
            default:
                break;
        }
    }
}
