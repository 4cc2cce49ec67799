/*
 * Shows one group item's FFT statistics as a bar chart inside a fragment. On view creation it
 * reads the item and a reversed-FFT flag from the arguments, picks the bottom axis title from the
 * item's axis, and calls updateUI once. updateUI turns every statistics entry into a bar value and
 * a label, using the velocity or acceleration conversion. It then fills the shared mBarChartUtils
 * with colour, axis ranges, values and labels, and hands it to the view with a unit title.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.mvp.view.VibrFFTRTMItemView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.util.List;

public class VibrFFTRTMItemPresenter extends BaseFGPresenter<VibrFFTRTMItemView> {
    private static final String TAG = "VibrModesRTMItemPresenter";

    private GroupItemInfo mGroupItemInfo = null;
    private BarChartUtils mBarChartUtils = null;
    /**
     * Read from the arguments, false by default; updateUI uses it together with the item's
     * FFT_revise value to decide whether acceleration values are scaled.
     */
    private boolean isFFTReversed = false;
    @Override
    public void onFragmentCreateView() {
        super.onFragmentCreateView();
        VibrFFTRTMItemView view = getView();
        if (view != null) {
            mBarChartUtils = new BarChartUtils(CommonUtils.getString(R.string.vibrtion_real_time_chart_unit_hz_title));
            mGroupItemInfo =(GroupItemInfo)getArgumentSerializable("Key_GroupItemInfo");
            isFFTReversed = getArgumentBoolean("KEY_IS_FFT_Reversed",false);
            view.showLoadingLayout();
            if(mGroupItemInfo != null) {
                // Maps para index 1, 2, 3 to 0, 1, 2 and repeats every three, e.g. index 5 gives 4
                // % 3 = 1, which is Y; an index of 0 gives -1 in Java and falls to the XYZ title.
                int paraIndex = (mGroupItemInfo.getParaIndex() - 1) % 3;
                if (paraIndex == 0) {//X
                    view.updateChartBottomTitle(CommonUtils.getString(R.string.vibrtion_real_time_chart_bottom_x_title));
                } else if (paraIndex == 1) {//Y
                    view.updateChartBottomTitle(CommonUtils.getString(R.string.vibrtion_real_time_chart_bottom_y_title));
                } else if (paraIndex == 2) {//Z
                    view.updateChartBottomTitle(CommonUtils.getString(R.string.vibrtion_real_time_chart_bottom_z_title));
                } else {//XYZ
                    view.updateChartBottomTitle(CommonUtils.getString(R.string.vibrtion_real_time_chart_bottom_xyz_title));
                }
                updateUI(view, mGroupItemInfo);
            }
        }
    }
    /**
     * Builds two parallel arrays, bar values and their labels, in the same order as the item's
     * statistics list, and tracks the largest value for the y range.
     */
    private void updateUI(VibrFFTRTMItemView view, GroupItemInfo itemInfo){
        LogUtils.i(TAG, "update ui ");
        int paraType = itemInfo.getParaType();
        List<Pro3200Response.Statistics> datas = itemInfo.getStatisticses();
        double[] values = new double[datas.size()];
        String[] hz_labs = new String[datas.size()];
        int[] colors = new int[1];
        // Unlike the title choice, every remainder other than 0 or 1, including a negative one,
        // gets the Z colour here.
        int paraIndex = (itemInfo.getParaIndex() - 1) % 3;
        if (paraIndex == 0) {//X
            colors[0] = CommonUtils.getColor(R.color.x_asix_color);
        } else if (paraIndex == 1) {//Y
            colors[0] = CommonUtils.getColor(R.color.y_asix_color);
        } else {//Z
            colors[0] = CommonUtils.getColor(R.color.z_asix_color);
        }
        // True only when FFT_revise is exactly "standard"; a null or any other string gives false.
        boolean isStand = itemInfo.getFFT_revise()!=null&&"standard".equals(itemInfo.getFFT_revise())==true ? true:false;
        // scaling only applies to non-standard data that has not been reversed
        boolean needScale = isStand==false&&isFFTReversed==false;//逆变换为时域波形
        int iRawIndex = 0;
        double maxValue = 0;
        for (Pro3200Response.Statistics statistics : datas) {
            double valueTmp = 0;
            // Para type 0x1c (28) takes the velocity conversion; every other type is treated as
            // acceleration.
            if (paraType == 0x1c) {//速度
                valueTmp = UnitSettings.convertToDoubleERMS(statistics.getValue());
            } else {//加速度
                valueTmp = UnitSettings.convertToDoubleAcceleration(statistics.getValue());
                if(needScale){//Peak-Peak
                    // Multiplies by 2 * 50 * 2.5 = 250, so 0.01 becomes 2.5; this happens only on
                    // the acceleration branch and only when needScale is true.
                    valueTmp=valueTmp*2*50*2.5;
                }
            }
            hz_labs[iRawIndex] = statistics.getPoint();
            values[iRawIndex] = valueTmp;
            // maxValue starts at 0, so negative values never raise it and the y range always
            // starts from 0.
            if (maxValue < valueTmp) {
                maxValue = valueTmp;
            }
            iRawIndex++;
        }
        mBarChartUtils.setColors(colors);
        mBarChartUtils.setxMin(0);
        // The x range is one more than the bar count, e.g. 10 entries give xMax 11.
        mBarChartUtils.setxMax(hz_labs.length+1);
        mBarChartUtils.setyMin(0);
        // Adds 2% headroom above the tallest bar, e.g. a max of 5.0 gives 5.1; if every value is 0
        // the y range is 0 to 0.
        mBarChartUtils.setyMax(maxValue * 1.02);
        mBarChartUtils.setValues(null);
        mBarChartUtils.addValues(values);
        mBarChartUtils.setxLabels(hz_labs);
        // One title slot holding null, matching the single series and single colour set above.
        mBarChartUtils.setTitles(new String[1]);
        String yLeftTitle;
        if (paraType == 0x1c) {
            yLeftTitle = UnitSettings.getSpeedFFTDefault();
        } else {
            yLeftTitle = UnitSettings.getAcceleFFTDefault();
        }
        view.updateSpeedAcceleFFTModeChart(mBarChartUtils, yLeftTitle);
    }
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onFragmentDestoryView() {
        super.onFragmentDestoryView();
    }

}
