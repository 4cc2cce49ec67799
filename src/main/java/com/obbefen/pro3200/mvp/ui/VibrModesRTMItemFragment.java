/*
 * Shows one real-time vibration monitoring item as a fragment driven by its presenter. A loading
 * GIF is shown until content is needed; the content layout (gauge, chart container, axis labels,
 * X/Y/Z value panels) is inflated lazily from a ViewStub. Each update*Chart call first runs a
 * resetTo*Mode step, which inflates the stub if needed, sets which widgets are visible for that
 * mode and empties the chart container. The update then fills in the values and adds the freshly
 * built chart view. The stub's plain tag marks whether inflation has happened, and its keyed tags
 * hold titles given before inflation. The change*ModeVisibility callbacks forward to the host
 * activity.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.chart.DashBoardAnimUtils;
import com.obbefen.pro3200.chart.LineChartUtils;
import com.obbefen.pro3200.mvp.presenter.VibrModesRTMItemPresenter;
import com.obbefen.pro3200.mvp.view.VibrModesRTMItemView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the presenter's view interface. Every field below the first three is null until
 * lazyLoadContentViews runs, so any method that touches them must go through showContentLayout
 * first or check the stub tag.
 */
public class VibrModesRTMItemFragment extends BaseChildFragment<VibrModesRTMItemView, VibrModesRTMItemPresenter>
        implements VibrModesRTMItemView
{

    private static final String TAG = VibrModesRTMItemFragment.class.getSimpleName();

    // 加载Gif View
    private GifImageView mLoadingGifView;

    // 加载View
    private ViewStubCompat mContentViewStub;

    // Z轴异常提示View
    private TextView mTipsZExceptionTV;

    // 内容总View
    private LinearLayout mContentLayout;

    // 仪表相关View
    // 仪表所在的RelativeLayout，便于显示和隐藏仪表
    private RelativeLayout mDashBoardLayout;
    // 仪表指针View
    private ImageView mDashBoardPointerIV;
    // 仪表中央显示的峭度值的View
    private TextView mDashBoardCenterTV;
    // 仪表上半圆弧中的文字View
    private TextView mDashBoardNameTV;
    // 仪表动画工具类
    private DashBoardAnimUtils mDashBoardAnimUtils;


    // 图表相关View
    // 图表X-Y-Z三个颜色的标签所在的LinearLayout
    private LinearLayout mChartLabelsLayout;
    // 图表的单位View
    private TextView mUnitTV;
    // 图表X轴标签View
    private TextView mXLabelTV;
    // 图表Y轴标签View
    private TextView mYLabelTV;
    // 图表Z轴标签View
    private TextView mZLabelTV;
    // 图表View的父布局
    private FrameLayout mChartLayout;
    // 图表右上角显示的文字名称
    private TextView mChartNameTV;

    // RMS、FFT和X-Y-Z切换的button
    private ImageButton mXButton;
    private ImageButton mYButton;
    private ImageButton mZButton;


    // RMS、FFT和X-Y-Z的参数View
    // 显示该RMS、FFT或X-Y-Z参数的单位View
    private TextView mXYZContentUnitTV;
    // 显示该RMS、FFT或X-Y-Z参数以及对应的x-y-z的LinearLayout
    private LinearLayout mXYZContentLayout;
    // 显示RMS、FFT或X-Y-Z之一该轴的x-y-z参数以及对应的名称x-y-z的RelativeLayout
    private RelativeLayout mXContentLayout;
    private RelativeLayout mYContentLayout;
    private RelativeLayout mZContentLayout;
    // 显示RMS、FFT或X-Y-Z之一该轴的x-y-z参数View
    private TextView mXValueTV;
    private TextView mYValueTV;
    private TextView mZValueTV;
    // 显示RMS、FFT或X-Y-Z之一的x-y-z
    private TextView mXNameTV;
    private TextView mYNameTV;
    private TextView mZNameTV;

    // 根据传进来的参数设置对应的RMS、FFT或X-Y-Z的单位，默认为2
    private int paraType = 2;

    // 显示懒加载View
    private void lazyLoadContentViews()
    {
        // The stub's plain tag is the "already inflated" flag; a stub can be inflated only once,
        // because after inflation it is no longer in the view hierarchy, so this guard also makes
        // repeated calls harmless.
        if(mContentViewStub.getTag() == null)
        {
            // Any non-null value would do; showLoadingLayout and updateChartBottomTitle only test
            // getTag() != null. The flag is set before inflate, so the branch cannot run twice.
            mContentViewStub.setTag(1);
            // Hides the loading GIF as soon as real content is about to exist; showContentLayout
            // hides it again, which covers calls made after inflation.
            mLoadingGifView.setVisibility(View.GONE);
            // 加载View内容
            View mLoadingView = mContentViewStub.inflate();
            // 获取总的content LinearLayout
            mContentLayout = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_layout);
            // 获取仪表相关View
            mDashBoardLayout = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_dash_layout);
            mDashBoardPointerIV =  mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_dash_line_iv);
            mDashBoardCenterTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_dash_value_tv);
            mDashBoardNameTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_dash_name_tv);
            // The animator is bound to the pointer image once here; the kurtosis update methods
            // reuse it for every new pointer value.
            mDashBoardAnimUtils = new DashBoardAnimUtils(mDashBoardPointerIV);
            // Keyed tags use view ids as keys and do not change the plain tag, so titles cached by
            // updateChartBottomTitle before inflation are applied here, once, to the new views.
            if(mContentViewStub.getTag(R.id.layout_vibr_modes_rtm_item_content_dash_name_tv) != null)
            {
                mDashBoardNameTV.setText(mContentViewStub.getTag(R.id.layout_vibr_modes_rtm_item_content_dash_name_tv).toString());
            }
            // 获取图表相关View
            mChartLabelsLayout = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_chart_labels_layout);
            mUnitTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_chart_unit_tv);
            mXLabelTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_chart_x_lable_tv);
            mYLabelTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_chart_y_lable_tv);
            mZLabelTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_chart_z_lable_tv);
            mChartLayout = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_chartlayout);
            mChartNameTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_chart_name_tv);
            // Same cached-title hand-off for the chart unit text; if updateChartBottomTitle was
            // never called, the layout's own text stays.
            if(mContentViewStub.getTag(R.id.layout_vibr_modes_rtm_item_content_chart_unit_tv) != null)
            {
                mUnitTV.setText(mContentViewStub.getTag(R.id.layout_vibr_modes_rtm_item_content_chart_unit_tv).toString());
            }
            // Same hand-off for the chart name shown at the chart's corner.
            if(mContentViewStub.getTag(R.id.layout_vibr_modes_rtm_item_content_chart_name_tv) != null)
            {
                mChartNameTV.setText(mContentViewStub.getTag(R.id.layout_vibr_modes_rtm_item_content_chart_name_tv).toString());
            }
            // 获取RMS、FFT或X-Y-Z相关View
            mXYZContentUnitTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_rmsvalueunit_tv);
            mXYZContentLayout = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_rmsvaluelayout);
            mXContentLayout = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_x_contentlayout);
            mYContentLayout = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_y_contentlayout);
            mZContentLayout = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_z_contentlayout);
            mXValueTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_xvalue_tv);
            mYValueTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_yvalue_tv);
            mZValueTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_zvalue_tv);
            mXNameTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_xname_tv);
            mYNameTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_yname_tv);
            mZNameTV = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_zname_tv);
            // 获取RMS、FFT和X-Y-Z切换相关View
            mXButton = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_x_btn);
            mYButton = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_y_btn);
            mZButton = mLoadingView.findViewById(R.id.layout_vibr_modes_rtm_item_content_z_btn);

            // 根据paraType设置对应的参数单位
            if(paraType == 37){
                // 位移单位
                mXYZContentUnitTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_value_unit_title,
                        UnitSettings.getDisplacementDefault()));
            }else if(paraType == 36){
                // 加速度RMS单位
                mXYZContentUnitTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_value_unit_title,
                        UnitSettings.getAcceleRMSDefault()));
            }else{
                // 其他情况使用RMS单位
                mXYZContentUnitTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_value_unit_title,
                        UnitSettings.getRMSDefault()));
            }
        }
    }

    /**
     * The root layout holds only the GIF, the content stub and the Z-exception tip; everything
     * else lives inside the stub's layout.
     */
    @Override
    public int getContentViewLayoutID()
    {
        return R.layout.layout_vibr_modes_rtm_item;
    }

    /**
     * Only the three views that exist before inflation are looked up here; the rest are bound in
     * lazyLoadContentViews.
     */
    @Override
    public void _onCreateView(View rootView, Bundle savedInstanceState)
    {
        mLoadingGifView = rootView.findViewById(R.id.layout_vibr_modes_rtm_item_gifv);
        mContentViewStub = rootView.findViewById(R.id.layout_vibr_modes_rtm_item_content_vs);
        mTipsZExceptionTV = rootView.findViewById(R.id.layout_vibr_modes_rtm_item_z_exception_tips_tv);
    }

    /**
     * A new presenter per fragment instance; it calls back into this class through the view
     * interface.
     */
    @Override
    protected VibrModesRTMItemPresenter _onCreatePresenter()
    {
        return new VibrModesRTMItemPresenter();
    }

    // 重置图表
    private void resetChartLayout()
    {
        // Emptying the container is what makes each update show exactly one chart: every update
        // method calls a reset that ends here, then adds its new chart. Requires inflation, since
        // mChartLayout is null before it.
        mChartLayout.removeAllViews();
        mChartLayout.setVisibility(View.VISIBLE);
        mChartNameTV.setVisibility(View.VISIBLE);
    }

    // 设置振动XYZ图表的标签
    private void setXYZChartLabels(int visitableType)
    {
        // The three texts are rewritten each time because the kurtosis modes replace one label's
        // text with the two-minutes title; this restores the axis titles when leaving kurtosis
        // mode.
        mXLabelTV.setVisibility(visitableType);
        mYLabelTV.setVisibility(visitableType);
        mZLabelTV.setVisibility(visitableType);
        mXLabelTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_x_title));
        mYLabelTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_y_title));
        mZLabelTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_z_title));
    }

    // 设置RMS、FFT及X-Y-Z参数之一
    private void setXYZContentLayout(int visitableType)
    {
        // Blanks the three values before changing visibility, so numbers from the previous mode
        // never show; the update methods set the new text after this reset.
        mXValueTV.setText("");
        mYValueTV.setText("");
        mZValueTV.setText("");
        mXYZContentUnitTV.setVisibility(visitableType);
        mXYZContentLayout.setVisibility(visitableType);
        mXContentLayout.setVisibility(visitableType);
        mYContentLayout.setVisibility(visitableType);
        mZContentLayout.setVisibility(visitableType);
    }

    /**
     * Like setXYZContentLayout(View.VISIBLE) but keeps only the X panel; the Y and Z panels use
     * GONE, so they take no space.
     */
    private void showXContentLayout(){
        mXValueTV.setText("");
        mYValueTV.setText("");
        mZValueTV.setText("");
        mXYZContentUnitTV.setVisibility(View.VISIBLE);
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.VISIBLE);
        mYContentLayout.setVisibility(View.GONE);
        mZContentLayout.setVisibility(View.GONE);
    }

    /**
     * Same as showXContentLayout with only the Y panel left visible.
     */
    private void showYContentLayout(){
        mXValueTV.setText("");
        mYValueTV.setText("");
        mZValueTV.setText("");
        mXYZContentUnitTV.setVisibility(View.VISIBLE);
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.GONE);
        mYContentLayout.setVisibility(View.VISIBLE);
        mZContentLayout.setVisibility(View.GONE);
    }

    /**
     * Same as showXContentLayout with only the Z panel left visible.
     */
    private void showZContentLayout(){
        mXValueTV.setText("");
        mYValueTV.setText("");
        mZValueTV.setText("");
        mXYZContentUnitTV.setVisibility(View.VISIBLE);
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.GONE);
        mYContentLayout.setVisibility(View.GONE);
        mZContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The GIF is hidden only when content is already showing, which ends a showLoadingLayoutOnly
     * overlay. If content is not yet inflated or is hidden, the GIF stays, so the item keeps
     * showing it is loading.
     */
    @Override
    public void toast(String text)
    {
        mActivity._showToast(text);
        if(mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE)
        {
            mLoadingGifView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the host is VibrModesRTMActivity. The five change*ModeVisibility methods
     * differ only in which top-menu button id they pass with buttonNum.
     */
    @Override
    public void changeAcceleRMSModeVisibility(int buttonNum, GroupItemInfo groupItemInfo)
    {
        // 获取Parent Activity
        if(mActivity instanceof VibrModesRTMActivity)
        {
            VibrModesRTMActivity mVibrModesRTMActivity = (VibrModesRTMActivity)mActivity;
            // 通知Parent Activity更新当前选中项
            mVibrModesRTMActivity.updateCurrentSelectedGroupItem(groupItemInfo);
            // 设置Buttons的可见性
            mVibrModesRTMActivity.setModesVisibility(R.id.layout_top_modes_menu_accele_rms_btn, buttonNum);
        }
    }

    @Override
    public void changeDisplacementModeVisibility(int buttonNum, GroupItemInfo groupItemInfo)
    {
        // 获取Parent Activity
        if(mActivity instanceof VibrModesRTMActivity)
        {
            VibrModesRTMActivity mVibrModesRTMActivity = (VibrModesRTMActivity)mActivity;
            // 通知Parent Activity更新当前选中项
            mVibrModesRTMActivity.updateCurrentSelectedGroupItem(groupItemInfo);
            // 设置Buttons的可见性
            mVibrModesRTMActivity.setModesVisibility(R.id.layout_top_modes_menu_displacement_btn, buttonNum);
        }
    }

    @Override
    public void changeSpeedFFTModeVisibility(int buttonNum, GroupItemInfo groupItemInfo)
    {
        // 获取Parent Activity
        if(mActivity instanceof VibrModesRTMActivity)
        {
            VibrModesRTMActivity mVibrModesRTMActivity = (VibrModesRTMActivity)mActivity;
            // 通知Parent Activity更新当前选中项
            mVibrModesRTMActivity.updateCurrentSelectedGroupItem(groupItemInfo);
            // 设置Buttons的可见性
            mVibrModesRTMActivity.setModesVisibility(R.id.layout_top_modes_menu_spedfft_btn, buttonNum);
        }
    }

    @Override
    public void changeAcceleFFTModeVisibility(int buttonNum, GroupItemInfo groupItemInfo)
    {
        // 获取Parent Activity
        if(mActivity instanceof VibrModesRTMActivity)
        {
            VibrModesRTMActivity mVibrModesRTMActivity = (VibrModesRTMActivity)mActivity;
            // 通知Parent Activity更新当前选中项
            mVibrModesRTMActivity.updateCurrentSelectedGroupItem(groupItemInfo);
            // 设置Buttons的可见性
            mVibrModesRTMActivity.setModesVisibility(R.id.layout_top_modes_menu_accelefft_btn, buttonNum);
        }
    }

    @Override
    public void changeKurtosisModeVisibility(int buttonNum, GroupItemInfo groupItemInfo)
    {
        // 获取Parent Activity
        if(mActivity instanceof VibrModesRTMActivity)
        {
            VibrModesRTMActivity mVibrModesRTMActivity = (VibrModesRTMActivity)mActivity;
            // 通知Parent Activity更新当前选中项
            mVibrModesRTMActivity.updateCurrentSelectedGroupItem(groupItemInfo);
            // 设置Buttons的可见性
            mVibrModesRTMActivity.setModesVisibility(R.id.layout_top_modes_menu_kurtosis_btn, buttonNum);
        }
    }

    /**
     * Before inflation mContentLayout is null, so the guard avoids a NullPointerException; in that
     * case only the GIF is shown.
     */
    @Override
    public void showLoadingLayout()
    {
        // 内容View已加载时才隐藏内容并重置图表
        if(mContentViewStub.getTag() != null)
        {
            mContentLayout.setVisibility(View.GONE);
            // 重置图表
            resetChartLayout();
        }
        mLoadingGifView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the GIF over whatever content is visible without hiding it or clearing the chart;
     * toast() hides it again.
     */
    @Override
    public void showLoadingLayoutOnly()
    {
        mLoadingGifView.setVisibility(View.VISIBLE);
    }

    /**
     * Every resetTo*Mode method starts here, so after any reset all lazily bound fields are
     * non-null and the content is visible.
     */
    @Override
    public void showContentLayout()
    {
        // 确保加载View存在
        lazyLoadContentViews();
        mLoadingGifView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Before inflation the views do not exist, so the three strings wait in the stub's keyed tags
     * until lazyLoadContentViews applies them. Caching does not set the plain tag, so it does not
     * count as inflation.
     */
    @Override
    public void updateChartBottomTitle(String chartName, String dashName, String unit)
    {
        // 内容View未加载时先保存在ViewStub的Tag中
        if(mContentViewStub.getTag() != null)
        {
            mChartNameTV.setText(chartName);
            mDashBoardNameTV.setText(dashName);
            mUnitTV.setText(unit);
        }
        else
        {
            mContentViewStub.setTag(R.id.layout_vibr_modes_rtm_item_content_chart_name_tv, chartName);
            mContentViewStub.setTag(R.id.layout_vibr_modes_rtm_item_content_dash_name_tv, dashName);
            mContentViewStub.setTag(R.id.layout_vibr_modes_rtm_item_content_chart_unit_tv, unit);

        }
    }

    /**
     * Shared setup for the RMS and displacement modes: gauge hidden, legend and unit shown. The
     * argument is View.VISIBLE for the three-axis mode and View.GONE for the single-axis X, Y and
     * Z modes, whose own value panel is enough.
     */
    private void resetToVibrationXYZModeCommonUI(int visitableType)
    {
        // 显示懒加载的加载View
        showContentLayout();
        // 显示图表底部图例
        mDashBoardLayout.setVisibility(View.GONE);
        // The gauge's name text is hidden separately from its layout, because the kurtosis modes
        // set both to visible.
        mDashBoardNameTV.setVisibility(View.GONE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        // The unit is shown again here because kurtosis mode leaves it INVISIBLE.
        mUnitTV.setVisibility(View.VISIBLE);
        // 设置振动XYZ图表的标签的可见性
        setXYZChartLabels(visitableType);
    }

    // 振动总参数
    @Override
    public void resetToVibrationMode(boolean isXYZTipsVisible)
    {
        // 根据是否是Z轴异常来更新Z轴异常的提示的可见性
       mTipsZExceptionTV.setVisibility(isXYZTipsVisible ? View.VISIBLE : View.GONE);
        // 调用上面公共的重置图表的代码
        resetToVibrationXYZModeCommonUI(View.VISIBLE);
        // 显示X-Y-Z参数
        setXYZContentLayout(View.VISIBLE);
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 振动X参数
    @Override
    public void resetToVibrationXMode()
    {
        // 振动X轴模式，XYZ异常提示肯定不可见
        mTipsZExceptionTV.setVisibility(View.GONE);
        // 调用上面公共的重置图表的代码
        resetToVibrationXYZModeCommonUI(View.GONE);
        // 显示X参数
        showXContentLayout();
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 振动Y参数
    @Override
    public void resetToVibrationYMode()
    {
        // 振动Y轴模式，XYZ异常提示肯定不可见
        mTipsZExceptionTV.setVisibility(View.GONE);
        // 调用上面公共的重置图表的代码
        resetToVibrationXYZModeCommonUI(View.GONE);
        // 显示Y参数
        showYContentLayout();
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 振动Z参数
    @Override
    public void resetToVibrationZMode(boolean isXYZTipsVisible)
    {
        // 根据是否显示Z轴异常提示更新Z轴异常提示的可见性
        mTipsZExceptionTV.setVisibility(isXYZTipsVisible ? View.VISIBLE : View.GONE);
        // 调用上面公共的重置图表的代码
        resetToVibrationXYZModeCommonUI(View.GONE);
        // 显示Z参数
        showZContentLayout();
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 速度FFT
    @Override
    public void resetToSpeedFFTMode()
    {
        // 速度FFT模式，XYZ异常提示肯定不可见
        mTipsZExceptionTV.setVisibility(View.GONE);
        // 显示懒加载的加载View
        showContentLayout();
        // 显示图表底部图例
        mDashBoardLayout.setVisibility(View.GONE);
        // Speed FFT uses the same legend setup as the vibration modes but shows no gauge.
        mDashBoardNameTV.setVisibility(View.GONE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        mUnitTV.setVisibility(View.VISIBLE);
        // 隐藏振动XYZ图表的标签和X-Y-Z参数
        setXYZChartLabels(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the labels and value panels' space, so the chart does
        // not shift between FFT and RMS modes; the values are also blanked.
        setXYZContentLayout(View.INVISIBLE);
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 加速度FFT
    @Override
    public void resetToAcceleFFTMode()
    {
        // 加速度FFT模式，XYZ异常提示肯定不可见
        mTipsZExceptionTV.setVisibility(View.GONE);
        // 显示懒加载的加载View
        showContentLayout();
        // 显示图表底部图例
        mDashBoardLayout.setVisibility(View.GONE);
        // Acceleration FFT has exactly the same layout as speed FFT; only the chart differs.
        mDashBoardNameTV.setVisibility(View.GONE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        mUnitTV.setVisibility(View.VISIBLE);
        // 隐藏振动XYZ图表的标签和X-Y-Z参数
        setXYZChartLabels(View.INVISIBLE);
        // Same reasoning as in speed FFT: the space is kept and the stale values are cleared.
        setXYZContentLayout(View.INVISIBLE);
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 重置至峭度模式共同部分代码
    private void resetToKurtosisXYZModeCommonUI()
    {
        // KURTOSIS模式，XYZ异常是不可见的
        mTipsZExceptionTV.setVisibility(View.GONE);
        // 显示懒加载的加载View
        showContentLayout();
        // 显示峭度的仪表和图例
        mDashBoardLayout.setVisibility(View.VISIBLE);
        // Kurtosis is the only mode group that shows the gauge; its name text must be made visible
        // too, since the other modes hide it.
        mDashBoardNameTV.setVisibility(View.VISIBLE);
        // The legend row stays visible to hold the single two-minutes label, while the unit is
        // hidden without giving up its space.
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        // 隐藏图表单位
        mUnitTV.setVisibility(View.INVISIBLE);
    }

    // 峭度X参数
    @Override
    public void resetToKurtosisXMode()
    {
        // 调用上面的共通代码部分
        resetToKurtosisXYZModeCommonUI();
        // 显示X,隐藏Y、Z轴的标签
        mXLabelTV.setVisibility(View.VISIBLE);
        // Only the X label stays visible, and its text is swapped for the two-minutes title;
        // setXYZChartLabels restores the axis title when a vibration or FFT mode follows.
        mYLabelTV.setVisibility(View.GONE);
        mZLabelTV.setVisibility(View.GONE);
        mXLabelTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_twominutes_title));
        // 隐藏X-Y-Z参数
        setXYZContentLayout(View.GONE);
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 峭度Y参数
    @Override
    public void resetToKurtosisYMode()
    {
        // 调用上面的共通代码部分
        resetToKurtosisXYZModeCommonUI();
        // 显示Y轴标签隐藏X-Z轴标签
        mXLabelTV.setVisibility(View.GONE);
        // Same pattern with Y as the only visible label.
        mYLabelTV.setVisibility(View.VISIBLE);
        mZLabelTV.setVisibility(View.GONE);
        mYLabelTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_twominutes_title));
        // 隐藏X-Y-Z参数
        setXYZContentLayout(View.GONE);
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 峭度Z参数
    @Override
    public void resetToKurtosisZMode()
    {
        // 调用上面的共通代码部分
        resetToKurtosisXYZModeCommonUI();
        // 显示Z轴标签隐藏X-Y轴标签
        mXLabelTV.setVisibility(View.GONE);
        // Same pattern with Z as the only visible label.
        mYLabelTV.setVisibility(View.GONE);
        mZLabelTV.setVisibility(View.VISIBLE);
        mZLabelTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_label_twominutes_title));
        // 隐藏X-Y-Z参数
        setXYZContentLayout(View.GONE);
        // 重置图表ViewGroup
        resetChartLayout();
    }

    // 更新振动总参数View，RMS参数等和图表
    @Override
    public void updateVibrtionModeChart(@NonNull LineChartUtils chartUtils,
                                        String xContentText, String yContentText, String zContentText, int paraType, boolean isXYZTipsVisible) throws Exception
    {
        //振动总参数
        this.paraType = paraType;
        // 重置显示振动总参数
        resetToVibrationMode(isXYZTipsVisible);
        // 更新图表
        mXValueTV.setText(xContentText);
        // The values are set after the reset on purpose, because resetToVibrationMode blanks all
        // three.
        mYValueTV.setText(yContentText);
        mZValueTV.setText(zContentText);
        // The chart is added after the reset emptied the container, so it is the only child. If
        // execute throws, the exception propagates with the layout already reset and no chart
        // added.
        mChartLayout.addView(chartUtils.execute(mActivity));
    }

    // 更新振动X参数View，RMS参数等和图表
    @Override
    public void updateVibrtionXModeChart(@NonNull LineChartUtils mChartUtils, String xContentText, int paraType) throws Exception
    {
        // paraType is stored before the reset because the reset may inflate the stub, and
        // inflation reads it to choose the unit: 37 gives the displacement unit, 36 the
        // acceleration RMS unit, and anything else the RMS unit. The unit text is written only at
        // inflation, so, for example, a first call with 36 fixes the acceleration RMS unit for
        // later updates as well.
        this.paraType = paraType;
        // 重置显示振动X参数
        resetToVibrationXMode();
        // 更新图表
        mXValueTV.setText(xContentText);
        // Added after resetToVibrationXMode cleared the container, so only this chart is shown.
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新振动Y参数View，RMS参数等和图表
    @Override
    public void updateVibrtionYModeChart(@NonNull LineChartUtils mChartUtils, String yContentText, int paraType) throws Exception
    {
        // Stored before the reset for the same inflation-time unit choice as in the X variant.
        this.paraType = paraType;
        // 重置显示振动Y参数
        resetToVibrationYMode();
        // 更新图表
        mYValueTV.setText(yContentText);
        // Only the Y value was set; resetToVibrationYMode blanked the X and Z values, and their
        // panels are GONE.
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新振动Z参数View，RMS参数等和图表
    @Override
    public void updateVibrtionZModeChart(@NonNull LineChartUtils mChartUtils,
                                         String zContentText, int paraType, boolean isXYZTipsVisible) throws Exception
    {
        // Stored before the reset for the same inflation-time unit choice.
        this.paraType = paraType;
        // 重置显示振动Z参数
        resetToVibrationZMode(isXYZTipsVisible);
        // 更新图表
        mZValueTV.setText(zContentText);
        // The Z-exception tip follows isXYZTipsVisible in this mode, as in the three-axis
        // vibration mode.
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新加速度RMS参数View，RMS参数等和图表
    @Override
    public void updateAcceleRMSModeChart(LineChartUtils mChartUtils, String xContentText, String yContentText, String zContentText, int paraType, boolean isXYZTipsVisible) throws Exception
    {
        // Uses the three-axis vibration layout, but the Z-exception tip is always hidden here.
        this.paraType = paraType;
        // 重置显示振动总参数
        resetToVibrationMode(false);
        // 更新图表
        mXValueTV.setText(xContentText);
        mYValueTV.setText(yContentText);
        mZValueTV.setText(zContentText);
        // As in the other updates, this is the only child of the freshly emptied container.
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新加速度RMSX参数View，RMS参数等和图表
    @Override
    public void updateAcceleRMSXModeChart(LineChartUtils mChartUtils, String xContentText, int paraType) throws Exception
    {
        // Same flow as updateVibrtionXModeChart, with the unit chosen from this paraType only if
        // inflation happens now.
        this.paraType = paraType;
        // 重置显示振动X参数
        resetToVibrationXMode();
        // 更新图表
        mXValueTV.setText(xContentText);
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新加速度RMSY参数View，RMS参数等和图表
    @Override
    public void updateAcceleRMSYModeChart(LineChartUtils mChartUtils, String yContentText, int paraType) throws Exception
    {
        // Same flow as updateVibrtionYModeChart for acceleration RMS.
        this.paraType = paraType;
        // 重置显示振动Y参数
        resetToVibrationYMode();
        // 更新图表
        mYValueTV.setText(yContentText);
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新加速度RMSZ参数View，RMS参数等和图表
    @Override
    public void updateAcceleRMSZModeChart(LineChartUtils mChartUtils, String zContentText, int paraType, boolean isXYZTipsVisible) throws Exception
    {
        // Like updateVibrtionZModeChart, except the Z-exception tip is always hidden here.
        this.paraType = paraType;
        // 重置显示振动Z参数
        resetToVibrationZMode(false);
        // 更新图表
        mZValueTV.setText(zContentText);
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新位移总参数View，RMS参数等和图表
    @Override
    public void updateDisplacementModeChart(LineChartUtils mChartUtils, String xContentText, String yContentText, String zContentText, int paraType, boolean isXYZTipsVisible) throws Exception
    {
        // Displacement total uses the three-axis vibration layout with the Z-exception tip always
        // hidden; a paraType of 37 picks the displacement unit if inflation happens on this call.
        this.paraType = paraType;
        // 重置显示振动总参数
        resetToVibrationMode(false);
        // 更新图表
        mXValueTV.setText(xContentText);
        mYValueTV.setText(yContentText);
        mZValueTV.setText(zContentText);
        // Values were set after the reset blanked them; the chart is the single child again.
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新位移X参数View，RMS参数等和图表
    @Override
    public void updateDisplacementXModeChart(LineChartUtils mChartUtils, String xContentText, int paraType) throws Exception
    {
        // Same X-axis flow as the vibration and acceleration RMS variants.
        this.paraType = paraType;
        // 重置显示振动X参数
        resetToVibrationXMode();
        // 更新图表
        mXValueTV.setText(xContentText);
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新位移Y参数View，RMS参数等和图表
    @Override
    public void updateDisplacementYModeChart(LineChartUtils mChartUtils, String yContentText, int paraType) throws Exception
    {
        // Same Y-axis flow as the vibration and acceleration RMS variants.
        this.paraType = paraType;
        // 重置显示振动Y参数
        resetToVibrationYMode();
        // 更新图表
        mYValueTV.setText(yContentText);
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新位移Z参数View，RMS参数等和图表
    @Override
    public void updateDisplacementZModeChart(LineChartUtils mChartUtils, String zContentText, int paraType, boolean isXYZTipsVisible) throws Exception
    {
        // Same Z-axis flow, with the Z-exception tip always hidden.
        this.paraType = paraType;
        // 重置显示振动Z参数
        resetToVibrationZMode(false);
        // 更新图表
        mZValueTV.setText(zContentText);
        mChartLayout.addView(mChartUtils.execute(mActivity));
    }

    // 更新速度FFT图表
    @Override
    public void updateSpeedFFTModeChart(@NonNull BarChartUtils barChartUtils) throws Exception
    {
        // 重置显示速度FFT
        resetToSpeedFFTMode();
        // The bar chart replaces whatever chart was there, since resetToSpeedFFTMode emptied the
        // container.
        mChartLayout.addView(barChartUtils.execute(mActivity));
    }

    // 更新加速度FFT图表
    @Override
    public void updateAcceleFFTModeChart(@NonNull BarChartUtils barChartUtils) throws Exception
    {
        // 重置显示加速度FFT
        resetToAcceleFFTMode();
        // Same as the speed FFT update, with the acceleration FFT reset.
        mChartLayout.addView(barChartUtils.execute(mActivity));
    }

    // 更新峭度X参数View和图表
    @Override
    public void updateKurtosisXModeChart(@NonNull LineChartUtils mChartUtils, String dashBoardText, float pointerValue) throws Exception
    {
        // 重置显示峭度X参数
        resetToKurtosisXMode();
        // 更新图表
        mChartLayout.addView(mChartUtils.execute(mActivity));
        // 更新峭度的中央显示的文字和仪表指针
        mDashBoardCenterTV.setText(dashBoardText);
        // The gauge animator exists at this point because resetToKurtosisXMode went through
        // showContentLayout, which inflated the stub. The center text and the pointer are updated
        // after the chart is added.
        mDashBoardAnimUtils.startAnimation(pointerValue);
    }

    // 更新峭度Y参数View和图表
    @Override
    public void updateKurtosisYModeChart(@NonNull LineChartUtils mChartUtils, String dashBoardText, float pointerValue) throws Exception
    {
        // 重置显示峭度Y参数
        resetToKurtosisYMode();
        // 更新图表
        mChartLayout.addView(mChartUtils.execute(mActivity));
        // 更新峭度的中央显示的文字
        mDashBoardCenterTV.setText(dashBoardText);
        // Same gauge update as the X variant; the animator was created at inflation.
        mDashBoardAnimUtils.startAnimation(pointerValue);
    }

    // 更新峭度Z参数View和图表
    @Override
    public void updateKurtosisZModeChart(@NonNull LineChartUtils mChartUtils, String dashBoardText, float pointerValue) throws Exception
    {
        // 重置显示峭度Z参数
        resetToKurtosisZMode();
        // 更新图表
        mChartLayout.addView(mChartUtils.execute(mActivity));
        // 更新峭度的中央显示的文字
        mDashBoardCenterTV.setText(dashBoardText);
        // Same gauge update as the X variant, driven by the Z pointer value.
        mDashBoardAnimUtils.startAnimation(pointerValue);
    }
}
