/*
 * Hosts one real-time temperature channel (X, Y or Z): a loading GIF shows first, and the content
 * ViewStub is inflated once, the first time content is needed, to reveal a value row, a unit
 * label, a chart frame and a Celsius/Fahrenheit toggle. The presenter drives the screen through
 * the view methods. The loading methods switch to the GIF, the resetTo…Mode methods pick the
 * visible channel row and clear the chart, and the update…ModeChart methods fill the value and add
 * a fresh chart. The stub's tag is the shared flag telling every method whether the content fields
 * have been assigned. Clicks on the two unit buttons go back to the presenter as type 1 or 2.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.chart.LineChartUtils;
import com.obbefen.pro3200.mvp.presenter.RealTimeTempRTMItemPresenter;
import com.obbefen.pro3200.mvp.view.RealTimeTempRTMItemView;
import com.obbefen.pro3200.utils.UnitSettings;

import pl.droidsonroids.gif.GifImageView;

public class RealTimeTempRTMItemFragment extends BaseChildFragment<RealTimeTempRTMItemView, RealTimeTempRTMItemPresenter> implements RealTimeTempRTMItemView {
    private static final String TAG = "RealTimeTempRTMItemFragment";

    //正在加载指示的ImageView
    private GifImageView mLoadingGifView;
    //显示内容布局的ViewStub
    private ViewStubCompat mContentViewStub;
    //显示图像布局
    private LinearLayout mContentLayout;
    //单位显示的TextView
    private TextView mUnitTV;
    //加载图表的布局
    private FrameLayout mChartLayout;
    //temp显示整个布局
    private LinearLayout mXYZContentLayout;
    //temp_x 显示布局
    private RelativeLayout mXContentLayout;
    //temp_y 显示布局
    private RelativeLayout mYContentLayout;
    //temp_z 显示布局
    private RelativeLayout mZContentLayout;
    //temp_x 显示TextView
    private TextView mXValueTV;
    //temp_y 显示TextView
    private TextView mYValueTV;
    //temp_z 显示TextView
    private TextView mZValueTV;
    //temp_x 显示Button
    private ImageButton mXButton;
    //temp_y 显示Button
    private ImageButton mYButton;
    //temp_z 显示Button
    private ImageButton mZButton;
    //摄氏度温度布局对象
    private Button mBT_cTemperature;
    //华氏度温度布局对象
    private Button mBT_fTemperature;

    @Override
    public int getContentViewLayoutID() {
        // Layout holding the loading GIF and the content ViewStub that _onCreateView looks up.
        return R.layout.layout_real_time_temp_item;
    }

    @Override
    public void _onCreateView(View view, Bundle savedInstanceState) {
        //获取控件
        mLoadingGifView = (GifImageView) view.findViewById(R.id.layout_real_time_temp_item_gifv);
        // Only these two views are found here; every content field stays null until
        // lazyLoadContentViews inflates the stub.
        mContentViewStub = (ViewStubCompat) view.findViewById(R.id.layout_real_time_temp_item_content_vs);
    }

    private void lazyLoadContentViews() {
        // The tag acts as an "already inflated" flag. A ViewStub can be inflated only once, so
        // this check makes repeated showContentLayout calls harmless. Only the tag being non-null
        // matters, not the value 1.
        if (mContentViewStub.getTag() == null) {
            //标记内容布局已加载
            mContentViewStub.setTag(1);
            mLoadingGifView.setVisibility(View.GONE);
            View contentView = mContentViewStub.inflate();

            mContentLayout = (LinearLayout) contentView.findViewById(R.id.layout_real_time_temp_item_content_layout);
            mUnitTV = (TextView) contentView.findViewById(R.id.layout_real_time_temp_item_content_chart_unit_tv);
            mChartLayout = (FrameLayout) contentView.findViewById(R.id.layout_real_time_temp_item_content_chartlayout);
            // Starts from the stored default unit text; checkedCentigrade and checkedFahrenheit
            // later replace it with a string resource.
            mUnitTV.setText(UnitSettings.getTempDefault());

            //初始化X、Y、Z的显示布局
            mXYZContentLayout = (LinearLayout) contentView.findViewById(R.id.layout_real_time_temp_item_content_valuelayout);
            mXContentLayout = (RelativeLayout) contentView.findViewById(R.id.layout_real_time_temp_item_content_x_contentlayout);
            mYContentLayout = (RelativeLayout) contentView.findViewById(R.id.layout_real_time_temp_item_content_y_contentlayout);
            mZContentLayout = (RelativeLayout) contentView.findViewById(R.id.layout_real_time_temp_item_content_z_contentlayout);

            //初始化X、Y、Z的显示TextView
            mXValueTV = (TextView) contentView.findViewById(R.id.layout_real_time_temp_item_content_xvalue_tv);
            mYValueTV = (TextView) contentView.findViewById(R.id.layout_real_time_temp_item_content_yvalue_tv);
            mZValueTV = (TextView) contentView.findViewById(R.id.layout_real_time_temp_item_content_zvalue_tv);

            //初始化X、Y、Z的显示Button
            mXButton = (ImageButton) contentView.findViewById(R.id.layout_real_time_temp_item_content_x_btn);
            mYButton = (ImageButton) contentView.findViewById(R.id.layout_real_time_temp_item_content_y_btn);
            mZButton = (ImageButton) contentView.findViewById(R.id.layout_real_time_temp_item_content_z_btn);

            //初始化摄氏度的Button
            mBT_cTemperature = (Button) contentView.findViewById(R.id.centigrade_temperature);
            //初始化华氏度的Button
            mBT_fTemperature = (Button) contentView.findViewById(R.id.fahrenheit_temperature);

            //为摄氏度温度设置点击监听者
            mBT_cTemperature.setOnClickListener(this);
            //为华氏度设置点击监听者
            mBT_fTemperature.setOnClickListener(this);


        }
    }

    @Override
    protected RealTimeTempRTMItemPresenter _onCreatePresenter() {
        return new RealTimeTempRTMItemPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the two unit-button ids are handled; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.centigrade_temperature:
                //1：摄氏度
                mPresenter.toggleTempType(1);

                break;
            case R.id.fahrenheit_temperature:
                //2：华氏度
                mPresenter.toggleTempType(2);

                break;
        }
    }

    /**
     * 重置图表布局
     */
    private void resetChartLayout() {
        // Every update path calls this before adding a chart view, so the frame never holds more
        // than the newest chart.
        mChartLayout.removeAllViews();
        mChartLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示X轴的温度布局
     */
    private void showXContentLayout(){
        // All three value texts are cleared, not just X, so a value from an earlier channel is
        // never left behind in a hidden row.
        mXValueTV.setText("");
        mYValueTV.setText("");
        mZValueTV.setText("");
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.VISIBLE);
        mYContentLayout.setVisibility(View.GONE);
        mZContentLayout.setVisibility(View.GONE);
    }

    /**
     * 显示Y轴的温度布局
     */
    private void showYContentLayout(){
        mXValueTV.setText("");
        mYValueTV.setText("");
        mZValueTV.setText("");
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.GONE);
        mYContentLayout.setVisibility(View.VISIBLE);
        mZContentLayout.setVisibility(View.GONE);
    }

    /**
     * 显示Z轴的温度布局
     */
    private void showZContentLayout(){
        mXValueTV.setText("");
        mYValueTV.setText("");
        mZValueTV.setText("");
        mXYZContentLayout.setVisibility(View.VISIBLE);
        mXContentLayout.setVisibility(View.GONE);
        mYContentLayout.setVisibility(View.GONE);
        mZContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出消息
     * @param msg 显示的消息
     */
    @Override
    public void toast(String msg) {
        mActivity._showToast(msg);
        // The GIF is hidden only when the content has been inflated and is showing. Before lazy
        // loading mContentLayout is null, so the loading indicator stays up after the toast.
        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            mLoadingGifView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载布局（显示正在加载的布局）
     */
    @Override
    public void showLoadingLayout() {
        //判断是否执行了延迟加载动作
        if (mContentViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            resetChartLayout();

        }
        mLoadingGifView.setVisibility(View.VISIBLE);
    }

    /**
     * 仅仅显示加载布局
     */
    @Override
    public void showLoadingLayoutOnly() {
        // Unlike showLoadingLayout, this leaves the content layout and chart untouched and only
        // makes the GIF visible.
        mLoadingGifView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容布局（显示温度监测布局）
     */
    @Override
    public void showContentLayout() {
        // Inflating first guarantees that every content field used below and by the callers is
        // assigned.
        lazyLoadContentViews();
        mLoadingGifView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 选中摄氏度单位
     */
    @Override
    public void checkedCentigrade() {
        // A disabled button marks the selected unit, so calling this again while Celsius is
        // already chosen changes nothing. It touches inflated views, so showContentLayout must
        // have run before it.
        if (mBT_cTemperature.isEnabled()) {
            mBT_cTemperature.setEnabled(false);
            mBT_fTemperature.setEnabled(true);
            mBT_cTemperature.setBackgroundResource(R.drawable.toggle_left2);
            mBT_fTemperature.setBackgroundResource(R.drawable.toggle_right1);
            mUnitTV.setText(R.string.temperature_unit_centigrade);
        }
    }

    /**
     * 选中华氏度单位
     */
    @Override
    public void checkedFahrenheit() {
        // Mirror of checkedCentigrade: the Fahrenheit button is disabled and the backgrounds are
        // swapped to show it as selected. A repeat call is a no-op.
        if (mBT_fTemperature.isEnabled()) {
            mBT_cTemperature.setEnabled(true);
            mBT_fTemperature.setEnabled(false);
            mBT_cTemperature.setBackgroundResource(R.drawable.toggle_left1);
            mBT_fTemperature.setBackgroundResource(R.drawable.toggle_right2);
            mUnitTV.setText(R.string.temperature_unit_fahrenheit);
        }
    }

    /**
     * 重置为XYZ模式下作用UI的公共方法
     */
    private void resetToTempXYZModeCommonUI() {
        // Going through showContentLayout ensures inflation before mUnitTV and the channel rows
        // are used.
        showContentLayout();
        mUnitTV.setVisibility(View.VISIBLE);

    }

    /**
     * 重置为TempX模式
     */
    @Override
    public void resetToTempXMode() {
        // The order matters. Inflation in the common step must come before showXContentLayout
        // touches the value views, and the chart is cleared last.
        resetToTempXYZModeCommonUI();
        showXContentLayout();
        resetChartLayout();
    }

    /**
     * 重置为TempY模式
     */
    @Override
    public void resetToTempYMode() {
        resetToTempXYZModeCommonUI();
        showYContentLayout();
        resetChartLayout();
    }

    /**
     * 重置为TempZ模式
     */
    @Override
    public void resetToTempZMode() {
        resetToTempXYZModeCommonUI();
        showZContentLayout();
        resetChartLayout();
    }

    /**
     * 更新TEMPX的图形
     */
    @Override
    public void updateTempXModeChart(@NonNull LineChartUtils lineChartUtils, String value) throws Exception{
        // Each update rebuilds the channel from scratch: the reset clears all texts and the chart,
        // the new value is set, then the chart view built by lineChartUtils.execute is added. If
        // execute throws, the value text is already set but no chart is added, and the exception
        // reaches the caller.
        resetToTempXMode();
        mXValueTV.setText(value);
        mChartLayout.addView(lineChartUtils.execute(mActivity));
    }

    /**
     * 更新TEMPY的图形
     */
    @Override
    public void updateTempYModeChart(@NonNull LineChartUtils lineChartUtils, String value) throws Exception{
        // Same sequence as the X update, but only the Y row stays visible and receives the value.
        resetToTempYMode();
        mYValueTV.setText(value);
        mChartLayout.addView(lineChartUtils.execute(mActivity));
    }

    /**
     * 更新TEMPZ的图形
     */
    @Override
    public void updateTempZModeChart(@NonNull LineChartUtils lineChartUtils, String value) throws Exception{
        // Same sequence as the X update, but only the Z row stays visible and receives the value.
        resetToTempZMode();
        mZValueTV.setText(value);
        mChartLayout.addView(lineChartUtils.execute(mActivity));
    }


}
