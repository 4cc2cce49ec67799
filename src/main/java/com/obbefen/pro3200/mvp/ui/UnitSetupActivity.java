/*
 * Lets the user choose the display units for temperature, displacement (the vibration row), power
 * and acceleration, and shows each stored choice from UnitSettings in its row's TextView. Tapping
 * a row puts a plain tag on that row's TextView and opens a SelectTypesView popup whose button
 * clicks and dismissal come back to this activity's onClick and onDismiss. The option buttons
 * stage a unit string under view_tag_key1 on the marked TextView, and confirm saves the staged
 * string to UnitSettings and displays it. onDismiss clears both tags on all four rows, so the
 * plain tag marks which row the open popup belongs to.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.presenter.UnitSetupPresenter;
import com.obbefen.pro3200.mvp.view.UnitSetupView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.utils.UnitSettings;

public class UnitSetupActivity extends BaseActivity<UnitSetupView, UnitSetupPresenter>
        implements UnitSetupView, OnDismissListener {

    private ImageButton                    IB_left;
    private View                           mTempUnitLayout;
    private View                           mVibrUnitLayout;
    private View                           mPowerUnitLayout;
    private View                           mAccelerationUnitLayout;
    private TextView                       mTempUnitTV;
    private TextView                       mVibrUnitTV;
    private TextView                       mPowerUnitTV;
    private TextView                       mAccelerationUnitTV;
    /**
     * The latest popup for each row; a fresh one is built on every tap of that row and replaces
     * the previous reference.
     */
    private SelectTypesView                mSelectTypesViewTemp;
    private SelectTypesView                mSelectTypesViewVibr;
    private SelectTypesView                mSelectTypesViewPower;
    private SelectTypesView                mSelectTypesViewAcceleration;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unit_setup, CommonUtils.getString(R.string.unit_setup_title), false, false);
        IB_left = (ImageButton) findViewById(R.id.layout_header_left_btn);
        IB_left.setOnClickListener(this);
        // Only the header back button stays usable here; the home button is hidden but keeps its
        // space.
        setHomeBtnVisibility(View.INVISIBLE);

        mTempUnitLayout = findViewById(R.id.unit_setup_temp_layout);
        mVibrUnitLayout = findViewById(R.id.unit_setup_vibr_layout);
        mPowerUnitLayout = findViewById(R.id.unit_setup_power_layout);
        mAccelerationUnitLayout = findViewById(R.id.unit_setup_acceleration_layout);

        mTempUnitTV = (TextView) findViewById(R.id.temp_unit);
        mVibrUnitTV = (TextView) findViewById(R.id.vibr_unit);
        mPowerUnitTV = (TextView) findViewById(R.id.power_unit);
        mAccelerationUnitTV = (TextView) findViewById(R.id.acceleration_unit);

        // The initial texts come from the stored defaults; the vibration row shows the
        // displacement unit.
        mTempUnitTV.setText(UnitSettings.getTempDefault());
        mVibrUnitTV.setText(UnitSettings.getDisplacementDefault());
        mPowerUnitTV.setText(UnitSettings.getPowerDefault());
        mAccelerationUnitTV.setText(UnitSettings.getAccelerationDefault());

        // All four rows route to onClick, where the row id picks which popup to build.
        mTempUnitLayout.setOnClickListener(this);
        mVibrUnitLayout.setOnClickListener(this);
        mPowerUnitLayout.setOnClickListener(this);
        mAccelerationUnitLayout.setOnClickListener(this);
    }

    @Override
    protected UnitSetupPresenter _onCreatePresenter() {
        return new UnitSetupPresenter();
    }

    @Override
    public void onClick(View v) {
        // Holds the staged unit read back from the marked row when confirm is pressed.
        Object tag = null;
        switch (v.getId()) {
            // Confirm checks the plain tags in order temp, vibration, power, and saves for the
            // first marked row. If none of those is marked, the acceleration row is assumed. If
            // the user confirms without picking an option, the staged tag is null and nothing is
            // saved or shown.
            case R.id.confirm: // 确认
                if (null != mTempUnitTV.getTag()) {
                    tag = mTempUnitTV.getTag(R.id.view_tag_key1);
                    if (tag != null) {
                        UnitSettings.setTempDefault(tag.toString());
                        mTempUnitTV.setText(tag.toString());
                    }
                } else if (null != mVibrUnitTV.getTag()) {
                    tag = mVibrUnitTV.getTag(R.id.view_tag_key1);
                    if (tag != null) {
                        UnitSettings.setDisplacementDefault(tag.toString());
                        mVibrUnitTV.setText(tag.toString());
                    }
                } else if (null != mPowerUnitTV.getTag()) {
                    tag = mPowerUnitTV.getTag(R.id.view_tag_key1);
                    if (tag != null) {
                        UnitSettings.setPowerDefault(tag.toString());
                        mPowerUnitTV.setText(tag.toString());
                    }
                } else {
                    tag = mAccelerationUnitTV.getTag(R.id.view_tag_key1);
                    if (tag != null) {
                        UnitSettings.setAccelerationDefault(tag.toString());
                        mAccelerationUnitTV.setText(tag.toString());
                    }
                }
                break;
            // The first option means a different unit per row, so the marked row decides which
            // string resource is staged. Nothing is saved until confirm.
            case R.id.layout_workstationselect_types_one_btn:
                if (null != mTempUnitTV.getTag()) { // 摄氏温度选择回调
                    mTempUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.c_temp));

                } else if (null != mVibrUnitTV.getTag()) { // 位移单位选择回调
                    mVibrUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.displacement_c_unit));

                } else if (null != mPowerUnitTV.getTag()) { // 功率单位选择回调
                    mPowerUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.power_c_unit));

                } else { // 加速度单位选择回调
                    mAccelerationUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.acceleration_g_unit));
                }

                break;
            // The second option works the same way as the first, with each row's second unit
            // string.
            case R.id.layout_workstationselect_types_two_btn:
                if (null != mTempUnitTV.getTag()) { // 华氏温度选择回调
                    mTempUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.f_temp));

                } else if (null != mVibrUnitTV.getTag()) { // 位移单位选择回调
                    mVibrUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.displacement_e_unit));

                } else if (null != mPowerUnitTV.getTag()) { // 功率单位选择回调
                    mPowerUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.power_e_unit));

                } else { // 加速度单位选择回调
                    mAccelerationUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.acceleration_c_unit));
                }

                break;
            // Only the acceleration popup offers a third unit. The check ignores this button when
            // any other row is marked.
            case R.id.layout_workstationselect_types_three_btn:
                if (null != mAccelerationUnitTV.getTag()) { // 加速度单位选择回调
                    mAccelerationUnitTV.setTag(R.id.view_tag_key1, CommonUtils.getString(R.string.acceleration_e_unit));
                }
                break;
            case R.id.layout_header_left_btn:
                // Leaving by the header button returns result code 101 with an empty intent, the
                // same as the system back key.
                setResult(101, new Intent());
                UIUtils.finishActivity(this, null);
                break;
            case R.id.unit_setup_temp_layout:
                // The row is marked before the popup is built, so later option and confirm clicks
                // know which row they belong to.
                mTempUnitTV.setTag(1);
                String tempDefault = UnitSettings.getTempDefault();
                // The popup attaches to the content root, gets type code 7, and receives the
                // currently stored unit.
                mSelectTypesViewTemp = new SelectTypesView(this, android.R.id.content, 7, tempDefault);
                mSelectTypesViewTemp.setCancelable(true);
                // With these listeners, the popup's option and confirm clicks land in this onClick
                // and its dismissal lands in onDismiss.
                mSelectTypesViewTemp.setOnClickListener(this);
                mSelectTypesViewTemp.setOnDismissListener(this);
                showTypeSelectView(mSelectTypesViewTemp);
                break;
            case R.id.unit_setup_vibr_layout:
                mVibrUnitTV.setTag(1);
                String displacementDefault = UnitSettings.getDisplacementDefault();
                // The same flow as the temperature row, with type code 10 and the stored
                // displacement unit.
                mSelectTypesViewVibr = new SelectTypesView(this, android.R.id.content, 10, displacementDefault);
                mSelectTypesViewVibr.setCancelable(true);
                mSelectTypesViewVibr.setOnClickListener(this);
                mSelectTypesViewVibr.setOnDismissListener(this);
                showTypeSelectView(mSelectTypesViewVibr);
                break;
            case R.id.unit_setup_power_layout:
                mPowerUnitTV.setTag(1);
                String powerDefault = UnitSettings.getPowerDefault();
                // The same flow, with type code 11 and the stored power unit.
                mSelectTypesViewPower = new SelectTypesView(this, android.R.id.content, 11, powerDefault);
                mSelectTypesViewPower.setCancelable(true);
                mSelectTypesViewPower.setOnClickListener(this);
                mSelectTypesViewPower.setOnDismissListener(this);
                showTypeSelectView(mSelectTypesViewPower);
                break;
            case R.id.unit_setup_acceleration_layout:
                mAccelerationUnitTV.setTag(1);
                String accelerationDefault = UnitSettings.getAccelerationDefault();
                // The same flow, with type code 12 and the stored acceleration unit.
                mSelectTypesViewAcceleration = new SelectTypesView(this, android.R.id.content, 12, accelerationDefault);
                mSelectTypesViewAcceleration.setCancelable(true);
                mSelectTypesViewAcceleration.setOnClickListener(this);
                mSelectTypesViewAcceleration.setOnDismissListener(this);
                showTypeSelectView(mSelectTypesViewAcceleration);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the staged values and then the row markers on every row. A popup dismissed without
     * confirm leaves UnitSettings unchanged, and the next popup starts with no leftover state.
     */
    @Override
    public void onDismiss(Object o) {
        mTempUnitTV.setTag(R.id.view_tag_key1, null);
        mVibrUnitTV.setTag(R.id.view_tag_key1, null);
        mPowerUnitTV.setTag(R.id.view_tag_key1, null);
        mAccelerationUnitTV.setTag(R.id.view_tag_key1, null);

        mTempUnitTV.setTag(null);
        mVibrUnitTV.setTag(null);
        mPowerUnitTV.setTag(null);
        mAccelerationUnitTV.setTag(null);

    }

    /**
     * System back behaves like the header button and also returns result code 101.
     */
    @Override
    public void onBackPressed() {
        setResult(101, new Intent());
        UIUtils.finishActivity(this, null);
    }
}
