/*
 * Landing screen that lets the user choose between motor and other devices, or open report
 * management, and hosts a navigation drawer for settings screens and logout. In _onCreate it reads
 * the temporary-login flag to pick the title, then wires the buttons and drawer. It then branches
 * on ConfigInfo.getAccount(): without an account only the report-management panel shows, and with
 * one only the device-selection panel shows. Button clicks and drawer items start other activities
 * through UIUtils, some with integer extras. changeAccountView later switches the screen to the
 * account layout without recreating it.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.mvp.presenter.SelectDevicePresenter;
import com.obbefen.pro3200.mvp.view.SelectDeviceView;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

/**
 * 功能：选择电机或者其他设备界面
 * 依赖：SelectDevicePresenter 、SelectDeviceView
 */
public class SelectDeviceActivity extends BaseActivity<SelectDeviceView, SelectDevicePresenter> implements SelectDeviceView, NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "SelectDeviceActivity";

    //设备选择布局
    private LinearLayout mLL_SelectDevice;
    //诊断报告管理布局
    private LinearLayout mLL_DiagnoseReport;
    //选择电机设备按钮
    private Button mBT_Motor;
    //选择其他设备按钮
    private Button mBT_OtherDevice;
    //按钮诊断报告管理
    private ImageButton mIB_DiagnoseReport;
    //文字诊断报告管理
    private TextView mTV_DiagnoseReport;



    //侧滑菜单
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private TextView mTV_CurrentAccount;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        //获取传递过来的跳转状态标志值
        boolean KEY_TEMPORARY_LOGIN = (Boolean) getIntent().getSerializableExtra("KEY_TEMPORARY_LOGIN");
        //根据标志值初始化界面
        setContentView(R.layout.activity_select_device, CommonUtils.getString(KEY_TEMPORARY_LOGIN ? R.string.app_name : R.string.layout_select_device), false, false);

        //获取对象
        mLL_SelectDevice = (LinearLayout) findViewById(R.id.select_device_ll);
        mLL_DiagnoseReport = (LinearLayout) findViewById(R.id.diagnose_report_ll);
        mBT_Motor = (Button) findViewById(R.id.motor_device);
        mBT_OtherDevice = (Button) findViewById(R.id.other_motor_device);
        mIB_DiagnoseReport = (ImageButton) findViewById(R.id.layout_main_bottom_btn);
        mTV_DiagnoseReport = (TextView) findViewById(R.id.layout_main_bottom_tv);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.layout_main_drawerlayout);
        mNavigationView = (NavigationView) findViewById(R.id.layout_main_navigationview);

        // The drawer header (index 0) holds the account text, filled in by the branch below, and
        // its click is routed to this activity's onClick.
        View headerView = mNavigationView.getHeaderView(0);
        LinearLayout headerLayout = (LinearLayout) headerView.findViewById(R.id.layout_main_navigation_header_ll);
        headerLayout.setOnClickListener(this);
        mTV_CurrentAccount = (TextView) headerView.findViewById(R.id.layout_main_navigation_header_account_tv);



        //设置设备选择按钮的点击监听者
        mBT_Motor.setOnClickListener(this);
        mBT_OtherDevice.setOnClickListener(this);
        mIB_DiagnoseReport.setOnClickListener(this);

        //增加NavigationView菜单选择监听
        mNavigationView.setNavigationItemSelectedListener(this);

        //设置抽屉菜单开关按钮
        setHomeBtnClickListener(this);

        // A null tint list makes the menu icons draw in their own colours instead of the
        // NavigationView tint.
        mNavigationView.setItemIconTintList(null);

        //设置抽屉菜单开关按钮不可见
        setHomeBtnVisibility(View.INVISIBLE);

        setBackBtnClickListener(this);

        // Without an account the device panel is made INVISIBLE, so it keeps its space. Only the
        // report-management entry is shown, with its own icon and label.
        if(ConfigInfo.getAccount() == null){
            mTV_CurrentAccount.setText(R.string.layout_main_none_account_login_tv);
            mLL_SelectDevice.setVisibility(View.INVISIBLE);
            mLL_DiagnoseReport.setVisibility(View.VISIBLE);
            //设置按钮显示的图片
            mIB_DiagnoseReport.setImageResource(R.drawable.selector_temporary_home_diagnose_report);
            mTV_DiagnoseReport.setText(CommonUtils.getString(R.string.report_managerment));
        }else {
            // Appends to whatever text the header view already has from the layout.
            // changeAccountView instead sets its label string first and then appends.
            mTV_CurrentAccount.append(" " + ConfigInfo.getAccount().getUser());
            mLL_SelectDevice.setVisibility(View.VISIBLE);
            mLL_DiagnoseReport.setVisibility(View.INVISIBLE);
        }

        setBackBtnImage(R.drawable.setting);

    }

    @Override
    protected SelectDevicePresenter _onCreatePresenter() {
        return new SelectDevicePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.motor_device:
                intent = new Intent(this, InputDeviceDataActivity.class);
                // Device type 1 is sent for the motor path. The report-management launch below
                // sends device type 0 and management type 1; the receiving screens give these
                // values their meaning.
                intent.putExtra("KEY_DEVICE_TYPE", 1);
                UIUtils.startActivity(mContext, intent);
                break;
            case R.id.other_motor_device:
                intent = new Intent(this, OtherMotorDeviceActivity.class);
                UIUtils.startActivity(mContext, intent);
                break;

            case R.id.layout_main_bottom_btn:
                intent = new Intent(this, DiagnosisReportManagerActivity.class);
                intent.putExtra("KEY_REPORT_MANAGEMENT_TYPE", 1);
                intent.putExtra("KEY_DEVICE_TYPE", 0);
                UIUtils.startActivity(mContext, intent);
                break;

            //左边按钮点击事件
            case R.id.layout_header_left_btn:
                // The left header button toggles the drawer in either direction.
                if(mDrawerLayout.isDrawerOpen(mNavigationView)){
                    mDrawerLayout.closeDrawer(mNavigationView);
                }else {
                    mDrawerLayout.openDrawer(mNavigationView);
                }

                break;
            case R.id.layout_header_right_btn:
                // The right header button only closes an open drawer; it never opens one.
                if(mDrawerLayout.isDrawerOpen(mNavigationView)){
                    mDrawerLayout.closeDrawer(mNavigationView);
                }
                break;


        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.layout_main_navigation_account_manager_btn:
                intent = new Intent(this, AccountManagerActivity.class);
                UIUtils.startActivity(mContext, intent);
                break;
            case R.id.layout_main_navigation_unit_setup_btn:
                intent = new Intent(this, UnitSetupActivity.class);
                UIUtils.startActivity(mContext, intent);
                break;
            case R.id.layout_main_navigation_feedback_btn:
                intent = new Intent(this, FeedBackActivity.class);
                UIUtils.startActivity(mContext, intent);
                break;
            case R.id.layout_main_navigation_version_btn:
                intent = new Intent(this, VersionInformationActivity.class);
                UIUtils.startActivity(mContext, intent);
                break;
            case R.id.layout_main_navigation_logout_btn:
                showLogOutConfirmDialog();
                break;
            default:
                // Returning false marks the item as not handled. Each listed item returns true,
                // which lets NavigationView treat it as selected.
                return false;
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        //判断菜单键是否应该打开设置的抽屉菜单
        if(mDrawerLayout.isDrawerOpen(mNavigationView)){
            mDrawerLayout.closeDrawer(mNavigationView);
            return true;
        }else {
            switch (keycode) {
                case KeyEvent.KEYCODE_MENU:
                    mDrawerLayout.openDrawer(mNavigationView);
                    return true;
            }
        }

        return super.onKeyDown(keycode, event);
    }

    /**
     * 更新显示的用户名
     * @param account 当前账户
     */
    @Override
    public void changeAccountView(Account account) {
        // Repeats the account branch of _onCreate, so the header and panels switch to the
        // logged-in layout while the activity is running.
        mTV_CurrentAccount.setText(CommonUtils.getString(R.string.main_ui_account_show));
        mTV_CurrentAccount.append(account.getUser());
        mLL_SelectDevice.setVisibility(View.VISIBLE);
        mLL_DiagnoseReport.setVisibility(View.INVISIBLE);
    }


}
