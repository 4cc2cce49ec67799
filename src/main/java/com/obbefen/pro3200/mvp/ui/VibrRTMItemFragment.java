/*
 * Shows one page of real-time readings as three axis rows (X, Y, Z), each with a value text and a
 * button, plus a unit label and a Celsius/Fahrenheit toggle. The presenter first picks a layout
 * through initViewForVibr or initViewForTemp, then pushes readings through updateViewsForVibration
 * or updateViewsForTemperature. Both update methods store each axis's GroupItemInfo as its
 * button's tag, so a tap hands that item back to the presenter. Requests that affect the host
 * screen, such as the motor picture, the axis picture or forwarding a tap, reach VibrRTMActivity
 * only when the fragment is attached to one.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.presenter.VibrRTMItemPresenter;
import com.obbefen.pro3200.mvp.view.VibrRTMItemView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.utils.UnitSettings;

public class VibrRTMItemFragment extends BaseFragment<VibrRTMItemView,VibrRTMItemPresenter> implements VibrRTMItemView {

    private static final String TAG = "VibrRTMItemFragment";

    private RelativeLayout mXAxisLayout;
    private RelativeLayout mYAxisLayout;
    private RelativeLayout mZAxisLayout;
    private TextView mXValueTV;
    private TextView mYValueTV;
    private TextView mZValueTV;
    private TextView mTV_rtmUnit;
    private TextView mXNameTV;
    private TextView mYNameTV;
    private TextView mZNameTV;
    private ImageButton mXButton;
    private ImageButton mYButton;
    private ImageButton mZButton;
    private RelativeLayout mRL_cAndF_Temp;
    private Button mBT_cTemperature;
    private Button mBT_fTemperature;
    private TextView mTipsZExceptionTV;
    @Override
    public void _onCreateView(View contentView, Bundle savedInstanceState) {

        mXAxisLayout = (RelativeLayout) contentView.findViewById(R.id.layout_vibr_rtm_item_x_layout);
        mYAxisLayout = (RelativeLayout) contentView.findViewById(R.id.layout_vibr_rtm_item_y_layout);
        mZAxisLayout = (RelativeLayout) contentView.findViewById(R.id.layout_vibr_rtm_item_z_layout);
        mXValueTV = (TextView) mXAxisLayout.findViewById(R.id.layout_vibr_rtm_item_xvalue_tv);
        mYValueTV = (TextView) mYAxisLayout.findViewById(R.id.layout_vibr_rtm_item_yvalue_tv);
        mZValueTV = (TextView) mZAxisLayout.findViewById(R.id.layout_vibr_rtm_item_zvalue_tv);
        mXNameTV = (TextView) mXAxisLayout.findViewById(R.id.layout_vibr_rtm_item_xname_tv);
        mYNameTV = (TextView) mYAxisLayout.findViewById(R.id.layout_vibr_rtm_item_yname_tv);
        mZNameTV = (TextView) mZAxisLayout.findViewById(R.id.layout_vibr_rtm_item_zname_tv);
        mXButton = (ImageButton) mXAxisLayout.findViewById(R.id.layout_vibr_rtm_item_x_btn);
        mYButton = (ImageButton) mYAxisLayout.findViewById(R.id.layout_vibr_rtm_item_y_btn);
        mZButton = (ImageButton) mZAxisLayout.findViewById(R.id.layout_vibr_rtm_item_z_btn);
        mRL_cAndF_Temp = (RelativeLayout) contentView.findViewById(R.id.centigrade_fahrenheit_temperature_rl);
        mBT_cTemperature = (Button) contentView.findViewById(R.id.centigrade_temperature);
        mBT_fTemperature = (Button) contentView.findViewById(R.id.fahrenheit_temperature);
        mTV_rtmUnit = (TextView) contentView.findViewById(R.id.layout_vibr_rtm_item_unit_tv);
        mTipsZExceptionTV = (TextView) contentView.findViewById(R.id.layout_vibr_rtm_item_z_exception_tips_tv);
        // The unit label is built from a format string filled with the default RMS unit from
        // UnitSettings.
        mTV_rtmUnit.setText(CommonUtils.getString(R.string.vibrtion_real_time_chart_value_unit_title, UnitSettings.getRMSDefault()));
        // The axis buttons start disabled because their tags are unset until updateViews runs. If
        // they could be clicked now, a null item would reach the presenter.
        mXButton.setEnabled(false);
        mYButton.setEnabled(false);
        mZButton.setEnabled(false);
        // All five clickable views go through the single onClick below, which tells them apart by
        // view id.
        mXButton.setOnClickListener(this);
        mYButton.setOnClickListener(this);
        mZButton.setOnClickListener(this);
        mBT_cTemperature.setOnClickListener(this);
        mBT_fTemperature.setOnClickListener(this);
    }






    @Override
    protected VibrRTMItemPresenter _onCreatePresenter() {
        return new VibrRTMItemPresenter();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.centigrade_temperature:
                // The chosen side is disabled so it cannot be tapped again, and the two
                // backgrounds swap. Celsius reports type 1 to the presenter and Fahrenheit reports
                // type 2.
                mBT_cTemperature.setEnabled(false);
                mBT_fTemperature.setEnabled(true);
                mBT_cTemperature.setBackgroundResource(R.drawable.toggle_left2);
                mBT_fTemperature.setBackgroundResource(R.drawable.toggle_right1);
                mPresenter.toggleTempType(1);
                break;
            case R.id.fahrenheit_temperature:
                mBT_cTemperature.setEnabled(true);
                mBT_fTemperature.setEnabled(false);
                mBT_cTemperature.setBackgroundResource(R.drawable.toggle_left1);
                mBT_fTemperature.setBackgroundResource(R.drawable.toggle_right2);
                mPresenter.toggleTempType(2);
                break;
            case R.id.layout_vibr_rtm_item_x_btn:
            case R.id.layout_vibr_rtm_item_y_btn:
            case R.id.layout_vibr_rtm_item_z_btn:
                // The tag is the GroupItemInfo that updateViews stored for that axis, so all three
                // buttons share one path.
                mPresenter.performAxisClickEvent((GroupItemInfo) v.getTag());
                break;
        }
    }

    @Override
    public void initViewForVibr() {
        // Vibration mode starts with all three rows hidden; updateViewsForVibration decides which
        // rows become visible.
        mRL_cAndF_Temp.setVisibility(View.GONE);
        mTV_rtmUnit.setVisibility(View.VISIBLE);
        mXAxisLayout.setVisibility(View.GONE);
        mYAxisLayout.setVisibility(View.GONE);
        mZAxisLayout.setVisibility(View.GONE);
        mYNameTV.setVisibility(View.VISIBLE);
    }


    @Override
    public void initViewForTemp() {
        // Temperature mode shows only the Y row with its name hidden, so a single reading appears
        // in that row.
        mRL_cAndF_Temp.setVisibility(View.GONE);
        mTV_rtmUnit.setVisibility(View.GONE);
        mXAxisLayout.setVisibility(View.GONE);
        mYAxisLayout.setVisibility(View.VISIBLE);
        mZAxisLayout.setVisibility(View.GONE);
        mYButton.setVisibility(View.VISIBLE);
        mYNameTV.setVisibility(View.GONE);
        mYValueTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchXYZAxisPictureVisibility(int visibility) {
        // The instanceof test also fails on null. With any other host activity, or when the
        // fragment is detached, the request is dropped.
        if (null != mActivity && mActivity instanceof VibrRTMActivity) {

            ((VibrRTMActivity) mActivity).setXYZAxisPictureVisibility(visibility);
        }
    }

    @Override
    public void setupVibrRTMActivityBackground(int resID) {

        if (null != mActivity && mActivity instanceof VibrRTMActivity) {

            ((VibrRTMActivity) mActivity).setVibrRTMBackground(resID);
        }
    }


    private void updateViews(GroupItemInfo xItemInfo,
                             GroupItemInfo yItemInfo,
                             GroupItemInfo zItemInfo,
                             String xContentString,
                             String yContentString,
                             String zContentString,
                             boolean isXEnable,
                             boolean isYEnable,
                             boolean isZEnable,
                             boolean isZExceptionTips) {

        // Sets only tags, texts and enabled states; row visibility is left to the calling method.
        mTipsZExceptionTV.setVisibility(isZExceptionTips ? View.VISIBLE : View.GONE);
        mXButton.setTag(xItemInfo);
        mYButton.setTag(yItemInfo);
        mZButton.setTag(zItemInfo);
        mXValueTV.setText(xContentString);
        mYValueTV.setText(yContentString);
        mZValueTV.setText(zContentString);
        mXButton.setEnabled(isXEnable);
        mYButton.setEnabled(isYEnable);
        mZButton.setEnabled(isZEnable);
    }

    @Override
    public void updateViewsForVibration(GroupItemInfo xItemInfo,
                                        GroupItemInfo yItemInfo,
                                        GroupItemInfo zItemInfo,
                                        String xContentString,
                                        String yContentString,
                                        String zContentString,
                                        boolean isXEnable,
                                        boolean isYEnable,
                                        boolean isZEnable,
                                        boolean isZExceptionTips) {

        updateViews(xItemInfo, yItemInfo, zItemInfo, xContentString, yContentString, zContentString, isXEnable, isYEnable, isZEnable, isZExceptionTips);
        // Rows are hidden only when Z alone is enabled. For example, X=false, Y=false, Z=true
        // hides the X and Y rows. X=true, Y=false, Z=false shows all three rows, and so does
        // all-false, because the Y test reduces to "not the Z-only case".
        int xIsVisibility = View.VISIBLE;
        if (!isXEnable && !isYEnable && isZEnable) {//僅Z軸使能,隱藏X軸和Y軸
            xIsVisibility = View.GONE;
        }
        mXAxisLayout.setVisibility(xIsVisibility);
        mYAxisLayout.setVisibility(isXEnable || isYEnable || !isZEnable ? View.VISIBLE : View.GONE);
        // The Z row is shown on every vibration update, whether or not Z is enabled.
        mZAxisLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateViewsForTemperature(GroupItemInfo xItemInfo,
                                          GroupItemInfo yItemInfo,
                                          GroupItemInfo zItemInfo,
                                          String xContentString,
                                          String yContentString,
                                          String zContentString,
                                          boolean isXEnable,
                                          boolean isYEnable,
                                          boolean isZEnable,
                                          boolean isZExceptionTips) {

        // Unlike the vibration variant, this one leaves row visibility as initViewForTemp set it.
        updateViews(xItemInfo, yItemInfo, zItemInfo, xContentString, yContentString, zContentString, isXEnable, isYEnable, isZEnable, isZExceptionTips);
    }

    @Override
    public void performAxisClickEvent( GroupItemInfo groupInfo,int groupIndex,int subIndex) {

        // The tap goes on to VibrRTMActivity, which passes it back to its own presenter to open
        // the detail screen.
        if (null != mActivity && mActivity instanceof VibrRTMActivity) {

            ((VibrRTMActivity) mActivity).responseForChildClickEvent(groupInfo,groupIndex,subIndex);
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.layout_vibr_rtm_item;
    }

    @Override
    public void startInteractiveSelectionActivity(@NonNull GroupItemInfo groupItemInfo) {

        // A request made while the fragment is not resumed is dropped, not queued. When it is
        // resumed, the screen opens without a transition animation.
        if (isResumed()) {
            Intent intent = new Intent(mActivity, VibrInteractiveSelectionActivity.class);
            intent.putExtra("Key_GroupItemInfo", (Parcelable) groupItemInfo);
            UIUtils.startActivityNoAimation(mActivity, intent);
        }
    }
}
