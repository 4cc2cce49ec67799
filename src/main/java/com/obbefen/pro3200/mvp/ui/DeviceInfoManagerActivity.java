/*
 * Lists stored device information grouped by workstation in an expandable list, and lets the user
 * open, delete, select and share entries, or switch to the download screen. Both _onCreate and
 * onNewIntent start by requesting the storage permissions. Once they are granted,
 * requestPermissionsSuccess asks the presenter to load data for deviceType and the intent's data
 * URI, and showDeviceInfo later receives the full list plus a map of entries keyed by station. The
 * adapter calls onAccountDelete to stage a deletion in the confirm dialog's tag, and
 * onSendDeviceInfos to record the selection that the share button hands to the presenter. The
 * header buttons switch between a normal mode and a selection mode that shows all-select and
 * cancel texts.
 */
package com.obbefen.pro3200.mvp.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.iom.sdk.utils.LogUtil;
import com.obbefen.compat.fileproviderutil.FileProviderHelper;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DeviceInfoAdapterEList;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoList;
import com.obbefen.pro3200.mvp.presenter.DeviceInfoManagerPresenter;
import com.obbefen.pro3200.mvp.view.DeviceInfoManagerView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class DeviceInfoManagerActivity extends BaseActivity<DeviceInfoManagerView, DeviceInfoManagerPresenter>
        implements DeviceInfoManagerView, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener,
        DeviceInfoAdapterEList.DelCallBackDeviceInfo {
    /**
     * Request code reported through getPermissionsRequestCode for the storage permission request.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;

    // ExpandableListView 显示以工位为一级树的内容列表
    private ExpandableListView mLV_AccountList;
    /**
     * Replaced on each non-empty showDeviceInfo; the click handlers that call it need such a load
     * to have happened first.
     */
    private DeviceInfoAdapterEList mLV_Adapter;

    private TextView mTV_NoDataHint1, mTV_NoDataHint2;
    private ImageView mIV_NoData;
    private GifImageView mGIV_Loading;
    private LinearLayout mDialog_DelConfirm;
    private TextView mTV_DelAccountInfo;
    private Button mBtn_Cancel, mBtn_Confirm;
    // 左右按钮
    private ImageButton mIB_deviceInfoLeft, mIB_deviceInfoRight;
    /**
     * Full list as last given to showDeviceInfo; confirmed deletions are removed from it, and the
     * rest is passed to the presenter to store.
     */
    private DeviceInfoList allDeviceInfoList;

    /**
     * Flips on each tap of the all-select text; true means every entry is checked and the text
     * offers select-none.
     */
    private boolean flagLeft = false;
    private TextView mTV_AllSelect;
    private TextView mTV_Cancle;
    //select
    private LinearLayout mLL_shareDialog;
    private Button mBtn_share, mBtn_download;
    /**
     * Selection last reported by the adapter through onSendDeviceInfos; the share button passes it
     * on as it is.
     */
    ArrayList<DeviceInfo> mSendDeviceInfos;

    private int deviceType;

    @Override
    protected DeviceInfoManagerPresenter _onCreatePresenter() {
        return new DeviceInfoManagerPresenter();
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_manager, CommonUtils.getString(R.string.layout_device_info_manager));
        LogUtils.d("DeviceInfoManagerActivity", "_onCreate");
        // Default device type is 0 when the intent has no extra.
        deviceType = getIntent().getIntExtra("KEY_DEVICE_TYPE", 0);
        // Negative values are clamped to 0, so the presenter always gets a type of 0 or more.
        if (deviceType < 0) {
            deviceType = 0;
        }

        mLV_AccountList = (ExpandableListView) findViewById(R.id.layout_account_manager_listview);
        // The list shows this view by itself whenever its adapter is missing or has no items.
        mLV_AccountList.setEmptyView(findViewById(R.id.layout_empty_view_ll));
        mTV_NoDataHint1 = (TextView) findViewById(R.id.layout_empty_view_hint_tv);
        mTV_NoDataHint2 = (TextView) findViewById(R.id.layout_empty_view_hint_tv2);
        mIV_NoData = (ImageView) findViewById(R.id.layout_empty_view_hint_iv);
        mGIV_Loading = (GifImageView) findViewById(R.id.layout_empty_view_giv);
        mDialog_DelConfirm = (LinearLayout) findViewById(R.id.layout_account_manager_delconfirm_dialog);
        mTV_DelAccountInfo = (TextView) findViewById(R.id.layout_account_manager_delaccount_tv);
        mBtn_Cancel = (Button) findViewById(R.id.layout_account_manager_canceldel_btn);
        mBtn_Confirm = (Button) findViewById(R.id.layout_account_manager_confirmdel_btn);

        mIB_deviceInfoRight = (ImageButton) findViewById(R.id.layout_header_right_btn);
        mIB_deviceInfoRight.setOnClickListener(this);
        mIB_deviceInfoLeft = (ImageButton) findViewById(R.id.layout_header_left_btn);
        mIB_deviceInfoLeft.setOnClickListener(this);


        mTV_AllSelect = (TextView) findViewById(R.id.layout_header_left_txt);
        mTV_AllSelect.setOnClickListener(this);
        mTV_Cancle = (TextView) findViewById(R.id.layout_header_right_txt);
        mTV_Cancle.setOnClickListener(this);
        mLL_shareDialog = (LinearLayout) findViewById(R.id.layout_share_deviceInfo_dialog);
        mBtn_share = (Button) findViewById(R.id.share);

        mBtn_share.setOnClickListener(this);
        mBtn_download = (Button) findViewById(R.id.download);

        mBtn_download.setVisibility(View.VISIBLE);
        mBtn_download.setBackgroundColor(Color.TRANSPARENT);
        mBtn_download.setOnClickListener(this);
        /**
         * 分享的设备信息过来，直接给过来一个Intent对象，需要对它进行处理操作
         */
        if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            LogUtils.d("DeviceInfoManagerActivity", "_onCreate ACTION_VIEW");
            LogUtils.d("DeviceInfoManagerActivity", "_onCreate path = " + getIntent().getData().getPath());
        }
        // Loading waits for the permission result instead of running directly in _onCreate.
        requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /**
         * 分享的设备信息过来，直接给过来一个Intent对象，需要对它进行处理操作
         */
        LogUtils.d("DeviceInfoManagerActivity", "onNewIntent ACTION_VIEW");
        // setIntent makes later getIntent calls, in requestPermissionsSuccess and onChildClick,
        // see the new data URI instead of the one that first started the activity.
        setIntent(intent);
        requestPermissions();

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides any pending delete confirmation and clears its staged entry before toggling delete
        // mode, so confirm cannot act on an entry chosen before the toggle.
        mDialog_DelConfirm.setVisibility(View.GONE);
        mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
        mLV_Adapter.toogleDelete();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

        // Entries open in the editor only when the intent carries no data URI; a list opened from
        // incoming data shows a hint on tap instead.
        if (getIntent().getData() == null) {
            Intent intent = new Intent(this, InputDeviceDataActivity.class);
            // The tapped DeviceInfo travels to the editor as an intent extra.
            intent.putExtra("KEY_DEVICE_INFO", mLV_Adapter.getChild(groupPosition, childPosition));
            //设备信息管理界面跳转到设备基本信息界面
            UIUtils.finishActivity(mContext, intent);
        } else {
            _showToast(getString(R.string.deviceinfo_manager_onclick_hint));

        }


        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true consumes group clicks, so tapping a station header neither collapses nor
        // expands it.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                Intent intentDowload = new Intent(this, DeviceInfoDownloadActivity.class);
                // Passes the device type on so the download screen can return to this same list.
                intentDowload.putExtra("KEY_DEVICE_TYPE", deviceType);
                UIUtils.finishActivity(mContext, intentDowload);
                break;
            case R.id.layout_header_left_btn:
                scrollToFinishActivity();
                break;
            case R.id.layout_account_manager_canceldel_btn:
                mDialog_DelConfirm.setVisibility(View.GONE);
                mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
                break;
            case R.id.layout_account_manager_confirmdel_btn:
                // The entry staged by onAccountDelete is removed from both the full list and the
                // adapter before the presenter stores what remains.
                DeviceInfo delDeviceInfo = (DeviceInfo) mDialog_DelConfirm.getTag(R.id.view_tag_key1);

                allDeviceInfoList.deviceInfos.remove(delDeviceInfo);
                mLV_Adapter.removeDeviceInfo(delDeviceInfo);
                mLV_Adapter.notifyDataSetChanged();
                mPresenter.deleteCurrentDeviceInfo(allDeviceInfoList);

                // After the last group is deleted, the same empty hint texts and image as in
                // showDeviceInfo are restored. The share button later treats the first hint being
                // visible as an empty list.
                if (mLV_Adapter.getGroupCount() <= 0) {
                    mTV_NoDataHint1.setVisibility(View.VISIBLE);
                    mTV_NoDataHint1.setText(CommonUtils.getString(R.string.deviceinfo_manager_ui_empty_hint1));
                    mTV_NoDataHint2.setVisibility(View.VISIBLE);
                    mTV_NoDataHint2.setText(CommonUtils.getString(R.string.deviceinfo_manager_ui_empty_hint2));
                    mIV_NoData.setVisibility(View.VISIBLE);
                    mIV_NoData.setImageResource(R.drawable.device_list_empty);
                    mGIV_Loading.setVisibility(View.GONE);
                }

                mDialog_DelConfirm.setVisibility(View.GONE);
                mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
                break;
            case R.id.layout_header_left_txt:
                //全选操作
                flagLeft = !flagLeft;

                // Both branches keep the cancel text and hide the header image buttons; only the
                // check state and the label change. For example, the first tap checks every entry
                // and shows select-none, and the second unchecks them and shows select-all.
                if (flagLeft) {
                    mTV_AllSelect.setVisibility(View.VISIBLE);
                    mTV_AllSelect.setText(CommonUtils.getString(R.string.report_send_select_none));
                    mTV_Cancle.setVisibility(View.VISIBLE);
                    mIB_deviceInfoRight.setVisibility(View.GONE);
                    mIB_deviceInfoLeft.setVisibility(View.GONE);
                    mLV_Adapter.initCheck(true);
                    mLV_Adapter.notifyDataSetChanged();

                } else {
                    mTV_AllSelect.setVisibility(View.VISIBLE);
                    mTV_AllSelect.setText(CommonUtils.getString(R.string.report_send_select_all));
                    mTV_Cancle.setVisibility(View.VISIBLE);
                    mIB_deviceInfoRight.setVisibility(View.GONE);
                    mIB_deviceInfoLeft.setVisibility(View.GONE);
                    mLV_Adapter.initCheck(false);
                    mLV_Adapter.notifyDataSetChanged();
                }
                break;
            case R.id.layout_header_right_txt:
                // Leaves selection mode by hiding the share bar and header texts, restoring the
                // image buttons and turning off selection in the adapter.
                mLL_shareDialog.setVisibility(View.GONE);
                mTV_AllSelect.setVisibility(View.GONE);
                mTV_Cancle.setVisibility(View.GONE);
                mIB_deviceInfoRight.setVisibility(View.VISIBLE);
                mIB_deviceInfoLeft.setVisibility(View.VISIBLE);
                mLV_Adapter.setFlagSelect(false);

                break;
            case R.id.layout_header_right_btn:
                // A visible first hint means the list is empty, so selection mode is refused with
                // a toast.
                if (mTV_NoDataHint1.getVisibility() == View.VISIBLE) {
                    toast(CommonUtils.getString(R.string.no_deviceinfo_share));
                    break;
                }
                // Enters selection mode: shows the share bar and header texts, hides the image
                // buttons and lets the adapter show selection.
                mLL_shareDialog.setVisibility(View.VISIBLE);

                mTV_AllSelect.setVisibility(View.VISIBLE);
                mTV_Cancle.setVisibility(View.VISIBLE);
                mIB_deviceInfoRight.setVisibility(View.GONE);
                mIB_deviceInfoLeft.setVisibility(View.GONE);
                mLV_Adapter.setFlagSelect(true);

                break;
            case R.id.share:
                // Shares whatever selection the adapter last reported through onSendDeviceInfos.
                mPresenter.shareDeviceInfos(mSendDeviceInfos);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccountDelete(DeviceInfo deviceInfo) {
        // The dialog names the device, and the tag keeps the entry until confirm or cancel clears
        // it.
        mTV_DelAccountInfo.setText(CommonUtils.getString(R.string.deviceinfomanager_ui_dialog_msg_text,
                deviceInfo.getDeviceName()));
        mDialog_DelConfirm.setTag(R.id.view_tag_key1, deviceInfo);
        mDialog_DelConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendDeviceInfos(ArrayList<DeviceInfo> mSendDeviceInfos) {
        LogUtil.d("onSendDeviceInfos", "mDeviceInfos.size()=" + mSendDeviceInfos.size());
        // Holds the adapter's list until the share button is pressed.
        this.mSendDeviceInfos = mSendDeviceInfos;
    }

    @Override
    public void showDeviceInfo(DeviceInfoList allDeviceInfoList, ArrayMap<Integer, List<DeviceInfo>> deviceInfoMapByStation) {
        // Stored even when the map is empty, so a later deletion or share always acts on the
        // latest load.
        this.allDeviceInfoList = allDeviceInfoList;
        // When there is no data, the list's adapter is cleared and no listeners are set, including
        // those of the delete dialog buttons. Any earlier adapter field is kept.
        if (deviceInfoMapByStation == null || deviceInfoMapByStation.isEmpty()) {
            mLV_AccountList.setAdapter((DeviceInfoAdapterEList) null);
            mTV_NoDataHint1.setVisibility(View.VISIBLE);
            mTV_NoDataHint1.setText(CommonUtils.getString(R.string.deviceinfo_manager_ui_empty_hint1));
            mTV_NoDataHint2.setVisibility(View.VISIBLE);
            mTV_NoDataHint2.setText(CommonUtils.getString(R.string.deviceinfo_manager_ui_empty_hint2));
            mIV_NoData.setVisibility(View.VISIBLE);
            mIV_NoData.setImageResource(R.drawable.device_list_empty);
            mGIV_Loading.setVisibility(View.GONE);
            return;
        }
        mTV_NoDataHint1.setVisibility(View.GONE);
        // Each non-empty load builds a new adapter, expands its groups through expandListView and
        // registers the list and dialog-button listeners.
        mLV_Adapter = new DeviceInfoAdapterEList(this, deviceInfoMapByStation);
        mLV_AccountList.setAdapter(mLV_Adapter);
        mLV_Adapter.expandListView(mLV_AccountList);
        mLV_AccountList.setOnItemLongClickListener(this);

        mLV_AccountList.setOnGroupClickListener(this);
        mLV_AccountList.setOnChildClickListener(this);
        mBtn_Cancel.setOnClickListener(this);
        mBtn_Confirm.setOnClickListener(this);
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
    public void startShareActivity(File file) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // Shares the file through a content URI from FileProviderHelper, with a wildcard type,
        // inside a chooser titled "share".
        intent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getUriForFile(this, file));
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, "share"));
    }

    @Override
    public String[] getPermissions() {
        // Read and write external storage must both be granted before loading starts.
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // Reads the current intent when permission is granted, so after onNewIntent the new data
        // URI is loaded.
        mPresenter.loadData(deviceType, getIntent().getData());
    }

    @Override
    public int getPermissionsRequestCode() {
        return REQUEST_PERMISSION_CODE;
    }
}
