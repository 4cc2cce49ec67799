/*
 * Shows real-time vibration data as tabbed pages, plus a header title that opens a drop-down menu
 * of display modes. The presenter drives the screen through the view methods. showLoadingView and
 * showErrorView put up a prompt area. The updateDatas overloads fill a new pager adapter after
 * showContentView has inflated the content area. That area comes from a ViewStub on first use, and
 * the stub's tag marks whether inflation has happened. The title's tag holds the device type
 * passed in the launch extras, and its presence decides whether the kurtosis mode may ever be
 * shown.
 */
package com.obbefen.pro3200.mvp.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.VibrModesContentFPAdapter;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.presenter.VibrModesRTMPresenter;
import com.obbefen.pro3200.mvp.view.VibrModesRTMView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.widget.TopModesMenuDialog;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * 振动实时数据列表界面(振动图形界面)
 *
 */

public class VibrModesRTMActivity extends BaseActivity<VibrModesRTMView, VibrModesRTMPresenter> implements VibrModesRTMView {

    private static final String TAG = "VibrModesRTMActiivty";

    /**
     * 标题
     */
    private RelativeLayout mHeaderRootLayout;

    /**
     * 标题中间TextView
     */
    private TextView mHeaderTitleTV;

    /**
     * 标题右边ImageButton
     */
    private ImageButton mHeaderRightBtn;

    /**
     * 加载动画布局
     */
    private RelativeLayout mLoadingLayout;

    /**
     * 加载动画GifImageView控件
     */
    private GifImageView mGifImageView;

    /**
     * 加载提示TextView
     */
    private TextView mLoadingTextView;

    /**
     * 内容区域
     */
    private ViewStubCompat mViewStub;

    /**
     * 内容区域布局
     */
    private LinearLayout mContentLayout;

    /**
     * TablayOut布局
     */
    private PagerSlidingTabStrip mTabLayout;

    /**
     * ViewPager
     */
    private ViewPager mViewPager;

    /**
     * ViewPager适配器
     */
    private VibrModesContentFPAdapter mPagerAdapter;

    /**
     * 标题栏模式菜单Dialog
     */
    private TopModesMenuDialog mTopModesMenuDialog;

    /**
     * 创建视图
     */
    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vibr_modes_rtm, CommonUtils.getString(R.string.vibrtion_real_time_chart_speedrms_title), false, false);
        mHeaderRootLayout = findViewById(R.id.layout_header_layout);
        mHeaderTitleTV = findViewById(R.id.layout_header_center_tv);
        mHeaderTitleTV.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mHeaderRightBtn = findViewById(R.id.layout_header_right_btn);

        mLoadingLayout = findViewById(R.id.layout_vibr_modes_rtm_loading_layout);
        mGifImageView = findViewById(R.id.layout_vibr_modes_rtm_loading_gifv);
        mLoadingTextView = findViewById(R.id.layout_vibr_modes_rtm_loading_tv);

        mViewStub = findViewById(R.id.layout_vibr_modes_rtm_content_vs);

        // A non-null tag here later forces the kurtosis mode button to GONE in setModesVisibility.
        // If the extra is absent, the tag stays null and the kurtosis mode stays allowed.
        mHeaderTitleTV.setTag(getSerializableExtra("KEY_DEVICE_TYPE"));

        mHeaderTitleTV.setClickable(true);
        mHeaderTitleTV.setOnClickListener(this);
    }

    private void lazyLoadContentViews(){
        // A null tag means the stub has not been inflated yet. ViewStub.inflate may only run once,
        // so this guard prevents a second call.
        if (mViewStub.getTag() == null) {
            // 标记内容区域已加载
            mViewStub.setTag(1);
            // mContentLayout, mTabLayout and mViewPager stay null until this branch runs. Any
            // method that touches them must first go through here or check the stub tag.
            mContentLayout = (LinearLayout) mViewStub.inflate().findViewById(R.id.layout_vibr_modes_rtm_content_layout);
            // These are looked up through the activity after inflation, because the inflated views
            // are now part of its window.
            mTabLayout = findViewById(R.id.layout_vibr_modes_rtm_content_tablayout);
            mViewPager = findViewById(R.id.layout_vibr_modes_rtm_content_viewpager);
        }
    }

    /**
     * 创建Presenter
     *
     * @return
     *      presenter
     */
    @Override
    protected VibrModesRTMPresenter _onCreatePresenter() {
        return new VibrModesRTMPresenter();
    }

    /**
     * 销毁处理
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the reference is dropped, so no menu is left showing
        // while the activity is torn down.
        dismissTopModesMenu();
        mTopModesMenuDialog = null;
        super.onDestroy();
    }

    /**
     * 创建TopModesMenuDialog
     */
    private void onCreateTopModesMenuDialog() {
        // The dialog and the title's mode icon are set up only once. Every caller that needs the
        // dialog goes through here first, so mTopModesMenuDialog is non-null afterwards.
        if (mTopModesMenuDialog == null) {
            mTopModesMenuDialog = new TopModesMenuDialog(mContext);
            mTopModesMenuDialog.setOnItemClickListener(this);

            Drawable rightDrawable = CommonUtils.getDrawable(R.drawable.modes_btn_bg);
            int size = CommonUtils.getDimensionPixelSize(R.dimen.y75);
            int padding = CommonUtils.getDimensionPixelSize(R.dimen.x20);
            // A drawable set with setCompoundDrawables needs explicit bounds. Here it is a square
            // of y75 pixels on each side, placed right of the title with x20 padding.
            rightDrawable.setBounds(0, 0, size, size);
            mHeaderTitleTV.setCompoundDrawables(null, null, rightDrawable, null);
            mHeaderTitleTV.setCompoundDrawablePadding(padding);
            mHeaderTitleTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示模式Menu
     */
    protected void showTopModesMenu() {
        onCreateTopModesMenuDialog();
        if (!mTopModesMenuDialog.isShowing()) {
            mTopModesMenuDialog.showAsDropDown(mHeaderRootLayout);
        }
    }

    /**
     * 隐藏模式Menu
     */
    protected void dismissTopModesMenu() {
        if (mTopModesMenuDialog != null) {
            mTopModesMenuDialog.dismiss();
        }
    }

    /**
     * 设置按钮显示状态（用于动态显示或隐藏）
     *
     * @param layoutId
     *          按钮资源ID
     * @param visibility
     *          显示状态
     */
    public void setModesVisibility(@IdRes int layoutId, int visibility) {
        onCreateTopModesMenuDialog();
        // The check runs after the requested value is read, so even a VISIBLE request for kurtosis
        // becomes GONE when the title carries a device type. For example,
        // setModesVisibility(kurtosis, VISIBLE) with a tag set ends as GONE.
        if (mHeaderTitleTV != null && mHeaderTitleTV.getTag() != null
                && layoutId == R.id.layout_top_modes_menu_kurtosis_btn) {
            // 标题带有设备类型时始终隐藏峭度模式
            visibility = View.GONE;
        }
        mTopModesMenuDialog.setModeVisibility(layoutId, visibility);
    }

    @Override
    public void onClick(View v) {
        int layoutId = v.getId();

        switch(layoutId) {
            // This case is reached only while the right button is in refresh mode. In home mode
            // its listener is replaced by getTitlteClickListener, so this method is not called for
            // it.
            case R.id.layout_header_right_btn:
                // 刷新
                mPresenter.postRefreshEvent();
                break;
            case R.id.layout_header_center_tv:
                // 打开实时数据显示模式菜单
                showTopModesMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChecked(View view) {
        // Each time a mode is checked, all five listed mode buttons are hidden before the
        // presenter is told which mode was chosen. The presenter can then show again whichever
        // buttons apply to the new mode.
        setModesVisibility(R.id.layout_top_modes_menu_spedfft_btn, View.GONE);
        setModesVisibility(R.id.layout_top_modes_menu_accelefft_btn, View.GONE);
        setModesVisibility(R.id.layout_top_modes_menu_kurtosis_btn, View.GONE);
        setModesVisibility(R.id.layout_top_modes_menu_accele_rms_btn, View.GONE);
        setModesVisibility(R.id.layout_top_modes_menu_displacement_btn, View.GONE);
        // The clicked view's ID identifies the chosen mode to the presenter.
        mPresenter.onModeChanged(view.getId());
    }

    /**
     * 更新当前选中的组内项
     *
     * @param item
     *      选中的组内项
     */
    public void updateCurrentSelectedGroupItem(GroupItemInfo item) {
        mPresenter.updateCurrentSelectedGroupItem(item);
    }

    /**
     * 显示提示
     *
     * @param prompt
     *      提示内容
     */
    @Override
    public void toast(@NonNull String prompt) {
        _showToast(prompt);
    }

    /**
     * 更新标题名称
     *
     * @param names
     *      标题名称
     */
    @Override
    public void updateTitlesName(String names) {
        setTitlesName(names);
    }

    /**
     * 更新标题栏右边按钮为刷新
     */
    @Override
    public void updateTitleRightBtnToRefreshBtn() {
        mHeaderRightBtn.setImageResource(R.drawable.refresh);
        mHeaderRightBtn.setOnClickListener(this);
    }

    /**
     * 更新标题栏右边按钮为Home
     */
    @Override
    public void updateTitleRightBtnToHomeBtn() {
        mHeaderRightBtn.setImageResource(R.drawable.home);
        mHeaderRightBtn.setOnClickListener(getTitlteClickListener());
    }

    /**
     * 更新数据列表
     *
     * @param groupInfos
     *      实时内容列表
     *
     * @param type
     *      设备信息
     */
    @Override
    public void updateDatas(ArrayList<GroupInfo> groupInfos, DeviceInfo type) {
        // This call inflates the content area if needed, so mViewPager and mTabLayout are non-null
        // on the lines below.
        showContentView();
        // A new adapter is created on each update instead of reusing the old one.
        mPagerAdapter = new VibrModesContentFPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(groupInfos, type);
        // The tab strip is attached after the adapter has its data, so its tabs are built from the
        // new pages.
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * 更新数据列表
     *
     * @param groupInfos
     *      实时内容列表
     * @param currentPagerIndex
     *      当前pager index
     * @param currentGroupItemIndex
     *     当前选中的组内项
     * @param type
     *      设备信息
     */
    @Override
    public void updateDatas(ArrayList<GroupInfo> groupInfos, int currentPagerIndex, GroupItemInfo currentGroupItemIndex, DeviceInfo type) {
        showContentView();
        mPagerAdapter = new VibrModesContentFPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(groupInfos, currentGroupItemIndex, type);
        // The page is selected after setDatas, so the index refers to the pages just supplied.
        mViewPager.setCurrentItem(currentPagerIndex);
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * 显示加载动画内容
     *
     * @param text
     *      提示文字
     */
    @Override
    public void showLoadingView(String text) {
        // mContentLayout is touched only when the stub tag shows it was inflated. Before the first
        // showContentView it is still null.
        if (mViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            if (mPagerAdapter != null) {
                // Passing null to the adapter's setDatas clears the old pages while the loading
                // prompt is shown.
                mPagerAdapter.setDatas(null);
            }
        }

        mLoadingLayout.setVisibility(View.VISIBLE);
        mGifImageView.setVisibility(View.VISIBLE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(text);
    }

    /**
     * 显示错误页面
     *
     * @param text
     *     提示文字
     */
    @Override
    public void showErrorView(String text) {
        if (mViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            if (mPagerAdapter != null) {
                mPagerAdapter.setDatas(null);
            }
        }

        mLoadingLayout.setVisibility(View.VISIBLE);
        // This is the only difference from showLoadingView: the animation is hidden, so the error
        // text appears alone.
        mGifImageView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(text);
    }

    /**
     * 显示数据内容
     *
     */
    @Override
    public void showContentView() {
        // This is the single place that triggers the lazy inflation. Both updateDatas overloads
        // reach it through this method.
        lazyLoadContentViews();
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mGifImageView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.GONE);
        // The prompt text is cleared so stale loading or error text does not reappear when the
        // prompt area is shown again.
        mLoadingTextView.setText("");
    }
}
