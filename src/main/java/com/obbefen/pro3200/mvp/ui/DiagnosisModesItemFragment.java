/*
 * Runs a diagnosis debug screen driven by a presenter through the DiagnosisModesItemView methods.
 * The fixed part of the layout holds four header texts, an axis radio group and a collapsible
 * device-info section. The content part is inflated once from a ViewStub. It holds a kurtosis
 * gauge, a chart area, a chart toggle and one value row each for X, Y and Z. The presenter first
 * calls a resetTo… method, which inflates the content if needed and sets which parts show and
 * which unit applies. It then calls an update…Chart or update…Value method to fill them. The
 * ViewStub's plain tag marks whether the content exists. Before that, chart titles wait in keyed
 * tags on the stub.
 */
package com.obbefen.pro3200.mvp.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.chart.DashBoardAnimUtils;
import com.obbefen.pro3200.chart.LineChartUtils;
import com.obbefen.pro3200.mvp.presenter.DiagnosisModesItemPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisModesItemView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UnitSettings;
import com.obbefen.pro3200.widget.MyRadioGroup;
import com.obbefen.pro3200.widget.MyToggleButton;

import pl.droidsonroids.gif.GifImageView;

/**
 * debug模式item
 */

public class DiagnosisModesItemFragment
        extends BaseChildFragment<DiagnosisModesItemView, DiagnosisModesItemPresenter>
        implements DiagnosisModesItemView, MyToggleButton.OnRightClickListener, MyToggleButton.OnLeftClickListener, MyRadioGroup.OnCheckedChangeListener {

    private static final String TAG = "DiagnosisModesItemFragment";

    /**
     * Full-screen loading animation. Inflating the content hides it, and showLoadingLayout and
     * showLoadingLayoutOnly show it again.
     */
    private GifImageView mLoadingGifView;
    /** 待加载的内容布局ViewStub */
    private ViewStubCompat mContentViewStub;

    /** 待加载的内容布局 */
    private LinearLayout mContentLayout;

    //右边标题主诊断
    private TextView mDiagnosisTV;

    //右边标题RMS规则
    private TextView mRMSRuleTV;

    //右边标题频率
    private TextView mFreqTV;

    //右边标题调试信息
    private TextView mDebugTV;

    //x,y,z单选项
    private MyRadioGroup mCheckedRG;

    //查看更多设备信息
    private TextView mShowDeviceInfoBtn;

    //设备信息布局
    private LinearLayout mDiviceInfoLayout;

    // ---- 待加载布局 -----------

    private LinearLayout mDashBoardLLLayout;

    /** dashboard布局 */
    private RelativeLayout mDashBoardLayout;

    /** dashboard 数值 */
    private TextView mDashValueTV;

    /** dashboard 指针 */
    private ImageView mDashLineIV;

    /** dashboard 动画控制utils */
    private DashBoardAnimUtils mDashBoardAnimUtils;

    /** dashboard 名称 */
    private TextView mDashBoardNameTV;

    /** 图表标签布局 */
    private LinearLayout mChartLabelsLayout;

    /** 图表单位 */
    private TextView mChartUnitTV;

    /** 图表显示分钟单位 */
    private TextView mChartMunitesLabelTV;

    /** 图像显示频率单位倍数切换 BTN */
    private MyToggleButton mChartToggleBTN;

    /** 图表内容布局 */
    private FrameLayout mChartLayout;

    /** 图表名称 */
    private TextView mChartNameTV;

    /** 加速度显示内容布局 */
    private LinearLayout mXYZContentLayout;

    /** 加速度值单位 */
    private TextView mXYZContentUnitTV;


    //x轴内容布局
    private RelativeLayout mXContentLayout;

    //y轴内容布局
    private RelativeLayout mYContentLayout;

    //z轴内容布局
    private RelativeLayout mZContentLayout;


    //x轴值
    private TextView mXContentValueTV;

    //y轴值
    private TextView mYContentValueTV;

    //z轴值
    private TextView mZContentValueTV;

    //频率示例中的RMS名称
    private TextView mRMSNameText;

    /**
     * Binds only the views that exist in the fragment layout from the start. The content views
     * stay null until lazyLoadContentViews inflates the stub, so code that touches them must run
     * after that or check the stub tag. The radio group gets no listener here; it is first
     * attached in updateDebugRadioGroup.
     */
    @Override
    public void _onCreateView(View view, Bundle savedInstanceState) {
        mLoadingGifView = view.findViewById(R.id.layout_diag_modes_item_gifv);
        mContentViewStub = view.findViewById(R.id.layout_diag_modes_item_content_vs);
        mShowDeviceInfoBtn = view.findViewById(R.id.layout_diag_modes_item_show_device_info_btn);
        mDiviceInfoLayout = view.findViewById(R.id.layout_diag_modes_item_device_info_layout);
        mRMSRuleTV = view.findViewById(R.id.layout_diag_modes_item_rms_rule_tv);
        mFreqTV = view.findViewById(R.id.layout_diag_modes_item_freq_tv);
        mDiagnosisTV = view.findViewById(R.id.layout_diag_modes_item_diagnosis_tv);
        mDebugTV = view.findViewById(R.id.layout_diag_modes_item_debug_tv);
        mCheckedRG = view.findViewById(R.id.layout_diag_modes_item_checked_ll);
        // The click goes to onClick below, which toggles the device-info section.
        mShowDeviceInfoBtn.setOnClickListener(this);
    }

    /**
     * Inflates the content stub on the first call and binds every content view; later calls do
     * nothing. The stub's plain tag is the "inflated" flag, which showLoadingLayout and
     * updateChartBottomTitle also read. A ViewStub leaves its parent when inflated, so a second
     * inflate would fail, and this guard prevents that.
     */
    private void lazyLoadContentViews(boolean isLoading) {
        if (null == mContentViewStub.getTag()) {
            // The flag is set before inflating, so the content counts as present as soon as this
            // block has run.
            mContentViewStub.setTag(1);
            // The content replaces the loading animation, so the animation is hidden at the moment
            // of inflation.
            mLoadingGifView.setVisibility(View.GONE);
            View contentView = mContentViewStub.inflate();

            mContentLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_layout);
            mDashBoardLLLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_dashboard_ll);
            mDashBoardLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_dash_layout);
            mDashValueTV = contentView.findViewById(R.id.layout_diag_modes_item_content_dash_value_tv);
            mDashLineIV = contentView.findViewById(R.id.layout_diag_modes_item_content_dash_line_iv);
            mDashBoardNameTV = contentView.findViewById(R.id.layout_diag_modes_item_content_dash_name_tv);
            // The gauge needle animator wraps the needle image. The kurtosis chart methods use it,
            // so it exists only after inflation.
            mDashBoardAnimUtils = new DashBoardAnimUtils(mDashLineIV);
            // The gauge title may have been passed to updateChartBottomTitle before the views
            // existed. In that case it was stored on the stub under this id as key and is applied
            // now.
            if (null != mContentViewStub.getTag(R.id.layout_diag_modes_item_content_dash_name_tv)) {
                mDashBoardNameTV.setText(mContentViewStub.getTag(R.id.layout_diag_modes_item_content_dash_name_tv).toString());
            }
            mChartLabelsLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_chart_labels_layout);
            mChartUnitTV = contentView.findViewById(R.id.layout_diag_modes_item_content_chart_unit_tv);
            mChartMunitesLabelTV = contentView.findViewById(R.id.layout_diag_modes_item_content_chart_minutes_label_tv);
            mChartToggleBTN = contentView.findViewById(R.id.layout_diag_modes_item_content_chart_toggle_btn);
            mChartLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_chartlayout);
            mChartNameTV = contentView.findViewById(R.id.layout_diag_modes_item_content_chart_name_tv);
            // Same deferred-title step for the chart name, using the chart name view's id as the
            // tag key.
            if (null != mContentViewStub.getTag(R.id.layout_diag_modes_item_content_chart_name_tv)) {
                mChartNameTV.setText(mContentViewStub.getTag(R.id.layout_diag_modes_item_content_chart_name_tv).toString());
            }
            // The toggle listeners are attached only here, so onLeftClickListener and
            // onRightClickListener can fire only after the content views are bound.
            mChartToggleBTN.setOnLeftClickListener(this);
            mChartToggleBTN.setOnRightClickListener(this);
            mXYZContentUnitTV = contentView.findViewById(R.id.layout_diag_modes_item_content_rmsvalueunit_tv);
            mXYZContentLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_rmsvaluelayout);
            mXContentLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_x_contentlayout);
            mYContentLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_y_contentlayout);
            mZContentLayout = contentView.findViewById(R.id.layout_diag_modes_item_content_z_contentlayout);
            mXContentValueTV = contentView.findViewById(R.id.layout_diag_modes_item_content_xvalue_tv);
            mYContentValueTV = contentView.findViewById(R.id.layout_diag_modes_item_content_yvalue_tv);
            mZContentValueTV = contentView.findViewById(R.id.layout_diag_modes_item_content_zvalue_tv);
            mRMSNameText = contentView.findViewById(R.id.layout_diag_modes_item_content_rms_name_tv);
            // The value-row unit label is built from a string resource with the current default
            // RMS unit filled in. It is set once, at inflation.
            mXYZContentUnitTV.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_value_unit_title, UnitSettings.getRMSDefault()));

            // True only when the caller wants a loading placeholder in the empty chart area right
            // away. Kurtosis resets and the value-update helpers pass true. The vibration and FFT
            // resets pass false because they clear the chart area themselves. The placeholder is
            // added only on the first inflation.
            if (isLoading) {
                resetChartLayoutToLoading();
            }

        }
    }

    @Override
    protected DiagnosisModesItemPresenter _onCreatePresenter() {
        return new DiagnosisModesItemPresenter();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.layout_diag_modes_item;
    }


    /**
     * Toggles the device-info section and swaps the arrow icon to match. For example, if the
     * section was VISIBLE it becomes GONE and drop_down is shown; otherwise it becomes VISIBLE and
     * drop_up is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_diag_modes_item_show_device_info_btn:
                mDiviceInfoLayout.setVisibility(mDiviceInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                Drawable drawable = CommonUtils.getDrawable(mDiviceInfoLayout.getVisibility() == View.VISIBLE ?
                        R.drawable.drop_up : R.drawable.drop_down);
                // setCompoundDrawables draws the drawable at its own bounds, so the bounds must be
                // set to its size first, or it would not appear.
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mShowDeviceInfoBtn.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
                break;
        }
    }

    /**
     * The listener is attached only by updateDebugRadioGroup, so this runs only for checks the
     * user makes. It forwards the chosen id to the presenter and then runs the activity's back
     * handling. The null check drops events that arrive while there is no presenter.
     */
    @Override
    public void onCheckedChanged(MyRadioGroup group, @IdRes int checkedId) {
        if (null == mPresenter) {
            return;
        }
        mPresenter.updateDebugCheckedInfo(checkedId);
        mActivity.onBackPressed();
    }

    /**
     * The toggle asks the presenter for a different chart. A loading placeholder takes the chart's
     * place, and the old unit is hidden until a reset… method shows it again.
     */
    @Override
    public void onLeftClickListener() {
        resetChartLayoutToLoading();
        mChartUnitTV.setVisibility(View.INVISIBLE);
        mPresenter.onLeftClick();
    }

    /**
     * Mirror of onLeftClickListener for the other side of the toggle.
     */
    @Override
    public void onRightClickListener() {
        resetChartLayoutToLoading();
        mChartUnitTV.setVisibility(View.INVISIBLE);
        mPresenter.onRightClick();
    }

    /**
     * 重置图表布局
     */
    private void resetChartLayout() {
        // Empties the chart area, including any loading placeholder, and makes it and its name
        // visible. The reset… methods call it before a chart is added, so the area holds at most
        // the one new chart.
        mChartLayout.removeAllViews();
        mChartLayout.setVisibility(View.VISIBLE);
        mChartNameTV.setVisibility(View.VISIBLE);
    }

    /**
     * Every reset… and update… path goes through here. On a first call it inflates the content,
     * and on later calls it only re-hides the loading animation that showLoadingLayout may have
     * shown.
     */
    private void showContentLayout(boolean isLoading) {
        lazyLoadContentViews(isLoading);
        mLoadingGifView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Like resetChartLayout, but then adds a fresh animated placeholder centred in the chart area.
     * It is square, with both sides set from the y80 dimension. The previous placeholder is
     * dropped by removeAllViews, so repeated calls do not stack placeholders.
     */
    private void resetChartLayoutToLoading() {
        mChartLayout.removeAllViews();
        mChartLayout.setVisibility(View.VISIBLE);
        mChartNameTV.setVisibility(View.VISIBLE);

        GifImageView loadingView = new GifImageView(mActivity);
        loadingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingView.setImageResource(R.mipmap.ic_loading);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.getDimensionPixelSize(R.dimen.y80),
                CommonUtils.getDimensionPixelSize(R.dimen.y80));

        layoutParams.gravity = Gravity.CENTER;
        mChartLayout.addView(loadingView, layoutParams);
    }


    /**
     * 设置加速度数值显示布局
     */
    private void setXYZContentLayout(int visibility) {
        // Clears all three axis values and gives the unit, the row container and all three rows
        // the same visibility.
        mXContentValueTV.setText("");
        mYContentValueTV.setText("");
        mZContentValueTV.setText("");

        mXYZContentUnitTV.setVisibility(visibility);
        mXYZContentLayout.setVisibility(visibility);
        mXContentLayout.setVisibility(visibility);
        mYContentLayout.setVisibility(visibility);
        mZContentLayout.setVisibility(visibility);
    }

    /**
     * Shows only the X row. It clears the other two values but leaves X's text, so a value written
     * just before or after this call survives.
     */
    private void showXContentLayout() {
        mYContentValueTV.setText("");
        mZContentValueTV.setText("");

        mXYZContentUnitTV.setVisibility(View.VISIBLE);
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.VISIBLE);
        mYContentLayout.setVisibility(View.GONE);
        mZContentLayout.setVisibility(View.GONE);
    }

    /**
     * Same as showXContentLayout but for the Y row.
     */
    private void showYContentLayout() {
        mXContentValueTV.setText("");
        mZContentValueTV.setText("");

        mXYZContentUnitTV.setVisibility(View.VISIBLE);
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.GONE);
        mYContentLayout.setVisibility(View.VISIBLE);
        mZContentLayout.setVisibility(View.GONE);
    }

    /**
     * Same as showXContentLayout but for the Z row.
     */
    private void showZContentLayout() {
        mXContentValueTV.setText("");
        mYContentValueTV.setText("");

        mXYZContentUnitTV.setVisibility(View.VISIBLE);
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.GONE);
        mYContentLayout.setVisibility(View.GONE);
        mZContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void toast(String msg) {
        // The message goes to the hosting activity's toast helper.
        mActivity._showToast(msg);
    }

    /**
     * Before inflation only the animation is shown. After inflation it also hides the content and
     * empties the chart area, so an old chart is not left behind when the content comes back.
     */
    @Override
    public void showLoadingLayout() {
        if (null != mContentViewStub.getTag()) {
            mContentLayout.setVisibility(View.GONE);
            resetChartLayout();
        }
        mLoadingGifView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingLayoutOnly() {
        // Unlike showLoadingLayout, this leaves the content and chart as they are, so the
        // animation may show above visible content.
        mLoadingGifView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is removed while the presenter's selection is applied. Otherwise check() would
     * call onCheckedChanged, send the id back to the presenter and trigger back handling.
     * Re-adding it is also where the listener is attached for the first time.
     */
    @Override
    public void updateDebugRadioGroup(@IdRes int checkedId) {
        mCheckedRG.setOnCheckedChangeListener(null);
        mCheckedRG.check(checkedId);
        mCheckedRG.setOnCheckedChangeListener(this);
    }

    @Override
    public void updateBasicDiagnosisInfo(String diagnosis, String debugInfo, String rmsRule, String frequency) {
        // The four header texts live in the fixed layout, so they can be set before the content is
        // inflated.
        mDiagnosisTV.setText(diagnosis);
        mRMSRuleTV.setText(rmsRule);
        mFreqTV.setText(frequency);
        mDebugTV.setText(debugInfo);
    }

    /**
     * Before inflation the title views are null, so the titles are parked on the stub under their
     * view ids as keys, and lazyLoadContentViews applies them. After inflation they are written
     * straight to the views.
     */
    @Override
    public void updateChartBottomTitle(String title, String dashTitle) {
        if (null != mContentViewStub.getTag()) {
            mChartNameTV.setText(title);
            mDashBoardNameTV.setText(dashTitle);
        } else {
            mContentViewStub.setTag(R.id.layout_diag_modes_item_content_chart_name_tv, title);
            mContentViewStub.setTag(R.id.layout_diag_modes_item_content_dash_name_tv, dashTitle);
        }
    }


    //-------------------------- 振动值（X、Y、Z轴） --------------------------
    private void resetToVibrationXYZModeCommonUI() {
        // Layout shared by the three vibration modes: gauge and RMS name hidden, chart labels,
        // unit and toggle shown. It passes false so no placeholder is added, because the callers
        // clear the chart area next.
        showContentLayout(false);
        mDashBoardLLLayout.setVisibility(View.GONE);
        mDashBoardLayout.setVisibility(View.GONE);
        mDashBoardNameTV.setVisibility(View.GONE);
        mRMSNameText.setVisibility(View.GONE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        // The vibration charts use the default RMS unit.
        mChartUnitTV.setText(UnitSettings.getRMSDefault());
        mChartUnitTV.setVisibility(View.VISIBLE);
        mChartMunitesLabelTV.setVisibility(View.GONE);
        mChartToggleBTN.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetToVibrationXMode() {
        // Order matters: the shared step inflates the content, the axis row is chosen, and the
        // chart area is emptied last. The chart methods then add their chart to the empty area.
        resetToVibrationXYZModeCommonUI();
        showXContentLayout();
        resetChartLayout();
    }

    @Override
    public void resetToVibrationYMode() {
        // Y-axis variant of resetToVibrationXMode.
        resetToVibrationXYZModeCommonUI();
        showYContentLayout();
        resetChartLayout();
    }

    @Override
    public void resetToVibrationZMode() {
        // Z-axis variant of resetToVibrationXMode.
        resetToVibrationXYZModeCommonUI();
        showZContentLayout();
        resetChartLayout();
    }

    //-------------------------- 速度FFT（X、Y、Z轴） --------------------------
    private void resetToSpeedFFTXYZModeCommonUI() {
        // Same layout as the vibration modes, but the unit is the default speed-FFT unit.
        showContentLayout(false);
        mDashBoardLLLayout.setVisibility(View.GONE);
        mDashBoardLayout.setVisibility(View.GONE);
        mDashBoardNameTV.setVisibility(View.GONE);
        mRMSNameText.setVisibility(View.GONE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        mChartUnitTV.setText(UnitSettings.getSpeedFFTDefault());
        mChartUnitTV.setVisibility(View.VISIBLE);
        mChartMunitesLabelTV.setVisibility(View.GONE);
        mChartToggleBTN.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetToSpeedFFTXMode() {
        // Inflate and lay out, show the X row, then empty the chart area ready for a bar chart.
        resetToSpeedFFTXYZModeCommonUI();
        showXContentLayout();
        resetChartLayout();
    }

    @Override
    public void resetToSpeedFFTYMode() {
        // Y-axis variant of resetToSpeedFFTXMode.
        resetToSpeedFFTXYZModeCommonUI();
        showYContentLayout();
        resetChartLayout();
    }

    @Override
    public void resetToSpeedFFTZMode() {
        // Z-axis variant of resetToSpeedFFTXMode.
        resetToSpeedFFTXYZModeCommonUI();
        showZContentLayout();
        resetChartLayout();
    }

    //-------------------------- 加速度FFT（X、Y、Z轴） --------------------------
    private void resetToAcceleFFTXYZModeCommonUI() {
        // Same layout again, with the default acceleration-FFT unit.
        showContentLayout(false);
        mDashBoardLLLayout.setVisibility(View.GONE);
        mDashBoardLayout.setVisibility(View.GONE);
        mDashBoardNameTV.setVisibility(View.GONE);
        mRMSNameText.setVisibility(View.GONE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        mChartUnitTV.setText(UnitSettings.getAcceleFFTDefault());
        mChartUnitTV.setVisibility(View.VISIBLE);
        mChartMunitesLabelTV.setVisibility(View.GONE);
        mChartToggleBTN.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetToAcceleFFTXMode() {
        // Inflate and lay out, show the X row, then empty the chart area.
        resetToAcceleFFTXYZModeCommonUI();
        showXContentLayout();
        resetChartLayout();
    }

    @Override
    public void resetToAcceleFFTYMode() {
        // Y-axis variant of resetToAcceleFFTXMode.
        resetToAcceleFFTXYZModeCommonUI();
        showYContentLayout();
        resetChartLayout();
    }

    @Override
    public void resetToAcceleFFTZMode() {
        // Z-axis variant of resetToAcceleFFTXMode.
        resetToAcceleFFTXYZModeCommonUI();
        showZContentLayout();
        resetChartLayout();
    }

    //-------------------------- 峭度（X、Y、Z轴） --------------------------
    private void resetToKurtosisXYZModeCommonUI() {
        // Kurtosis layout: the gauge, its name and the RMS name are shown and the toggle is
        // hidden. The unit text is not set here, so it keeps whatever an earlier mode or a
        // UseSpeedFFT/UseAcceleFFT caller writes.
        showContentLayout(true);
        mDashBoardLLLayout.setVisibility(View.VISIBLE);
        mDashBoardLayout.setVisibility(View.VISIBLE);
        mDashBoardNameTV.setVisibility(View.VISIBLE);
        mRMSNameText.setVisibility(View.VISIBLE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        mChartUnitTV.setVisibility(View.VISIBLE);
        mChartMunitesLabelTV.setVisibility(View.GONE);
        mChartToggleBTN.setVisibility(View.GONE);
    }

    @Override
    public void resetToKurtosisXMode() {
        // Unlike the vibration and FFT resets, the chart area is not cleared here. Whatever it
        // holds, such as the first-inflation placeholder, stays next to the gauge.
        resetToKurtosisXYZModeCommonUI();
        showXContentLayout();
    }

    @Override
    public void resetToKurtosisYMode() {
        // Y-axis variant of resetToKurtosisXMode.
        resetToKurtosisXYZModeCommonUI();
        showYContentLayout();
    }

    @Override
    public void resetToKurtosisZMode() {
        // Z-axis variant of resetToKurtosisXMode.
        resetToKurtosisXYZModeCommonUI();
        showZContentLayout();
    }

    @Override
    public void resetToKurtosisXModeUseSpeedFFT() {
        // Kurtosis layout with a speed-FFT bar chart. The unit is overridden after the shared
        // step, and the chart area is emptied so the bar chart can be added.
        resetToKurtosisXMode();
        mChartUnitTV.setText(UnitSettings.getSpeedFFTDefault());
        resetChartLayout();
    }

    @Override
    public void resetToKurtosisYModeUseSpeedFFT() {
        // Y-axis variant of resetToKurtosisXModeUseSpeedFFT.
        resetToKurtosisYMode();
        mChartUnitTV.setText(UnitSettings.getSpeedFFTDefault());
        resetChartLayout();
    }

    @Override
    public void resetToKurtosisZModeUseSpeedFFT() {
        // Z-axis variant of resetToKurtosisXModeUseSpeedFFT.
        resetToKurtosisZMode();
        mChartUnitTV.setText(UnitSettings.getSpeedFFTDefault());
        resetChartLayout();
    }

    @Override
    public void resetToKurtosisXModeUseAcceleFFT() {
        // Same as the speed-FFT variant, but with the acceleration-FFT unit.
        resetToKurtosisXMode();
        mChartUnitTV.setText(UnitSettings.getAcceleFFTDefault());
        resetChartLayout();
    }

    @Override
    public void resetToKurtosisYModeUseAcceleFFT() {
        // Y-axis variant of resetToKurtosisXModeUseAcceleFFT.
        resetToKurtosisYMode();
        mChartUnitTV.setText(UnitSettings.getAcceleFFTDefault());
        resetChartLayout();
    }

    @Override
    public void resetToKurtosisZModeUseAcceleFFT() {
        // Z-axis variant of resetToKurtosisXModeUseAcceleFFT.
        resetToKurtosisZMode();
        mChartUnitTV.setText(UnitSettings.getAcceleFFTDefault());
        resetChartLayout();
    }




    //-------------------------- 振动值（X、Y、Z轴）有振动值 --------------------------
    private void updateVibrtionXYZValueCommonUI() {
        // Vibration layout for live values. It differs from the vibration reset in passing true to
        // showContentLayout and in leaving the unit text and chart area untouched, so an existing
        // chart stays under the new value.
        showContentLayout(true);
        mDashBoardLLLayout.setVisibility(View.GONE);
        mDashBoardLayout.setVisibility(View.GONE);
        mDashBoardNameTV.setVisibility(View.GONE);
        mRMSNameText.setVisibility(View.GONE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        mChartUnitTV.setVisibility(View.VISIBLE);
        mChartMunitesLabelTV.setVisibility(View.GONE);
        mChartToggleBTN.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateVibrtionXValue(String value) {
        // The row helper clears only the other rows' text, so writing the value after it is what
        // keeps it visible.
        updateVibrtionXYZValueCommonUI();
        showXContentLayout();
        mXContentValueTV.setText(value);
    }

    @Override
    public void updateVibrtionYValue(String value) {
        // Y-axis variant of updateVibrtionXValue.
        updateVibrtionXYZValueCommonUI();
        showYContentLayout();
        mYContentValueTV.setText(value);
    }

    @Override
    public void updateVibrtionZValue(String value) {
        // Z-axis variant of updateVibrtionXValue.
        updateVibrtionXYZValueCommonUI();
        showZContentLayout();
        mZContentValueTV.setText(value);
    }

    //-------------------------- 峭度（X、Y、Z轴）有峭度的值 --------------------------
    private void updateVibrtionXYZValueForKurtosisCommonUI() {
        // Same visibility as the kurtosis reset: the gauge is shown and the toggle is hidden. The
        // chart area and unit are left untouched.
        showContentLayout(true);
        mDashBoardLLLayout.setVisibility(View.VISIBLE);
        mDashBoardLayout.setVisibility(View.VISIBLE);
        mDashBoardNameTV.setVisibility(View.VISIBLE);
        mRMSNameText.setVisibility(View.VISIBLE);
        mChartLabelsLayout.setVisibility(View.VISIBLE);
        mChartUnitTV.setVisibility(View.VISIBLE);
        mChartMunitesLabelTV.setVisibility(View.GONE);
        mChartToggleBTN.setVisibility(View.GONE);
    }

    @Override
    public void updateVibrtionXValueForKurtosis(String value) {
        // Shows the X row with the gauge layout and writes the kurtosis-mode value after the row
        // is chosen.
        updateVibrtionXYZValueForKurtosisCommonUI();
        showXContentLayout();
        mXContentValueTV.setText(value);
    }

    @Override
    public void updateVibrtionYValueForKurtosis(String value) {
        // Y-axis variant of updateVibrtionXValueForKurtosis.
        updateVibrtionXYZValueForKurtosisCommonUI();
        showYContentLayout();
        mYContentValueTV.setText(value);
    }

    @Override
    public void updateVibrtionZValueForKurtosis(String value) {
        // Z-axis variant of updateVibrtionXValueForKurtosis.
        updateVibrtionXYZValueForKurtosisCommonUI();
        showZContentLayout();
        mZContentValueTV.setText(value);
    }



    /**
     * The reset empties the chart area and clears the other axes' values. Then the RMS text goes
     * in the X row and the line chart built for the activity is added. Adding the chart before the
     * reset would see it removed. Any exception from building the chart reaches the caller.
     */
    @Override
    public void updateVibrtionXModeChart(@NonNull LineChartUtils lineChartUtil, String rmsString) throws Exception {
        resetToVibrationXMode();
        mXContentValueTV.setText(rmsString);
        mChartLayout.addView(lineChartUtil.execute(mActivity));
    }

    @Override
    public void updateVibrtionYModeChart(@NonNull LineChartUtils lineChartUtil, String rmsString) throws Exception {
        // Y-axis variant of updateVibrtionXModeChart.
        resetToVibrationYMode();
        mYContentValueTV.setText(rmsString);
        mChartLayout.addView(lineChartUtil.execute(mActivity));
    }

    @Override
    public void updateVibrtionZModeChart(@NonNull LineChartUtils lineChartUtil, String rmsString) throws Exception {
        // Z-axis variant of updateVibrtionXModeChart.
        resetToVibrationZMode();
        mZContentValueTV.setText(rmsString);
        mChartLayout.addView(lineChartUtil.execute(mActivity));
    }

    @Override
    public void updateSpeedFFTXModeChart(@NonNull BarChartUtils barChartUtil) throws Exception {
        // The reset applies the speed-FFT unit and empties the chart area, so the new bar chart is
        // the only child.
        resetToSpeedFFTXMode();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateSpeedFFTYModeChart(@NonNull BarChartUtils barChartUtil) throws Exception {
        // Y-axis variant of updateSpeedFFTXModeChart.
        resetToSpeedFFTYMode();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateSpeedFFTZModeChart(@NonNull BarChartUtils barChartUtil) throws Exception {
        // Z-axis variant of updateSpeedFFTXModeChart.
        resetToSpeedFFTZMode();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateAcceleFFTXModeChart(@NonNull BarChartUtils barChartUtil) throws Exception {
        // The reset applies the acceleration-FFT unit and empties the chart area before the bar
        // chart is added.
        resetToAcceleFFTXMode();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateAcceleFFTYModeChart(@NonNull BarChartUtils barChartUtil) throws Exception {
        // Y-axis variant of updateAcceleFFTXModeChart.
        resetToAcceleFFTYMode();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateAcceleFFTZModeChart(@NonNull BarChartUtils barChartUtil) throws Exception {
        // Z-axis variant of updateAcceleFFTXModeChart.
        resetToAcceleFFTZMode();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateKurtosisXModeChart(LineChartUtils lineChartUtil, String rmsString, float kua) throws Exception {
        // Only the gauge changes here: its text becomes rmsString and the needle animates toward
        // kua. The chart area is not cleared and nothing is added to it.
        resetToKurtosisXMode();
        mDashValueTV.setText(rmsString);
        mDashBoardAnimUtils.startAnimation(kua);
    }

    @Override
    public void updateKurtosisYModeChart(LineChartUtils lineChartUtil, String rmsString, float kua) throws Exception {
        // Y-axis variant of updateKurtosisXModeChart.
        resetToKurtosisYMode();
        mDashValueTV.setText(rmsString);
        mDashBoardAnimUtils.startAnimation(kua);
    }

    @Override
    public void updateKurtosisZModeChart(LineChartUtils lineChartUtil, String rmsString, float kua) throws Exception {
        // Z-axis variant of updateKurtosisXModeChart.
        resetToKurtosisZMode();
        mDashValueTV.setText(rmsString);
        mDashBoardAnimUtils.startAnimation(kua);
    }

    @Override
    public void updateKurtosisXModeChartUseSpeedFFT(BarChartUtils barChartUtil) throws Exception {
        // The UseSpeedFFT reset sets the unit and empties the chart area, so the bar chart sits
        // beside the gauge.
        resetToKurtosisXModeUseSpeedFFT();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateKurtosisYModeChartUseSpeedFFT(BarChartUtils barChartUtil) throws Exception {
        // Y-axis variant of updateKurtosisXModeChartUseSpeedFFT.
        resetToKurtosisYModeUseSpeedFFT();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateKurtosisZModeChartUseSpeedFFT(BarChartUtils barChartUtil) throws Exception {
        // Z-axis variant of updateKurtosisXModeChartUseSpeedFFT.
        resetToKurtosisZModeUseSpeedFFT();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateKurtosisXModeChartUseAcceleFFT(BarChartUtils barChartUtil) throws Exception {
        // The same as the speed-FFT variant, but with the acceleration-FFT unit set by the reset.
        resetToKurtosisXModeUseAcceleFFT();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateKurtosisYModeChartUseAcceleFFT(BarChartUtils barChartUtil) throws Exception {
        // Y-axis variant of updateKurtosisXModeChartUseAcceleFFT.
        resetToKurtosisYModeUseAcceleFFT();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

    @Override
    public void updateKurtosisZModeChartUseAcceleFFT(BarChartUtils barChartUtil) throws Exception {
        // Z-axis variant of updateKurtosisXModeChartUseAcceleFFT.
        resetToKurtosisZModeUseAcceleFFT();
        mChartLayout.addView(barChartUtil.execute(mActivity));
    }

}
