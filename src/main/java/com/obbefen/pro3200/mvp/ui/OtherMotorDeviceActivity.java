/*
 * Lists eight machine kinds as radio buttons and, on any tap, opens the device-data input screen
 * with a numeric device type code for the chosen kind. _onCreate only binds the buttons and makes
 * the activity their click listener. onClick does all the work and keeps no state between taps, so
 * each tap starts a fresh screen.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.presenter.OtherMotorDevicePresenter;
import com.obbefen.pro3200.mvp.view.OtherMotorDeviceView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

public class OtherMotorDeviceActivity extends BaseActivity<OtherMotorDeviceView, OtherMotorDevicePresenter> implements OtherMotorDeviceView {
    private static final String TAG = "OtherMotorDeviceActivity";

    /**
     * Named with a CB prefix but typed as RadioButton. The handler reacts to clicks rather than to
     * checked-state changes, so tapping an already-checked button still launches the next screen.
     */
    private RadioButton mCB_fan;
    private RadioButton mCB_waterPump;
    private RadioButton mCB_compressor;
    private RadioButton mCB_alternator;
    private RadioButton mCB_reducer;
    private RadioButton mCB_transmission_shaft;
    private RadioButton mCB_machine;
    private RadioButton mCB_other;

    @Override
    protected void _onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_other_motor_device, CommonUtils.getString(R.string.layout_select_device), false, false);

        mCB_fan = (RadioButton) findViewById(R.id.layout_device_type_fan);
        mCB_waterPump = (RadioButton) findViewById(R.id.layout_device_type_water_pump);
        mCB_compressor = (RadioButton) findViewById(R.id.layout_device_type_compressor);
        mCB_alternator = (RadioButton) findViewById(R.id.layout_device_type_alternator);
        mCB_reducer = (RadioButton) findViewById(R.id.layout_device_type_reducer);
        mCB_transmission_shaft = (RadioButton) findViewById(R.id.layout_device_type_transmission_shaft);
        mCB_machine = (RadioButton) findViewById(R.id.layout_device_type_machine);
        mCB_other = (RadioButton) findViewById(R.id.layout_device_type_other);

        mCB_fan.setOnClickListener(this);
        mCB_waterPump.setOnClickListener(this);
        mCB_compressor.setOnClickListener(this);
        mCB_alternator.setOnClickListener(this);
        mCB_reducer.setOnClickListener(this);
        mCB_transmission_shaft.setOnClickListener(this);
        mCB_machine.setOnClickListener(this);
        mCB_other.setOnClickListener(this);
    }

    @Override
    protected OtherMotorDevicePresenter _onCreatePresenter() {
        return new OtherMotorDevicePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The intent is built before the switch, so each branch only adds the type code. An ID not
        // listed falls through with no KEY_DEVICE_TYPE extra and still starts the screen.
        Intent intent = new Intent(OtherMotorDeviceActivity.this, InputDeviceDataActivity.class);
        switch (view.getId()) {
            // Codes are not in button order: fan, water pump and compressor map to 8, 9 and 10,
            // and the remaining kinds map to 2, 3, 4, 5 and 7. Neither 1 nor 6 is produced here.
            // Every code is above 1, which MainActivity's logic treats as the measurement layout
            // with report management type 3.
            case R.id.layout_device_type_fan:
                intent.putExtra("KEY_DEVICE_TYPE", 8);
                break;
            case R.id.layout_device_type_water_pump:
                intent.putExtra("KEY_DEVICE_TYPE", 9);
                break;
            case R.id.layout_device_type_compressor:
                intent.putExtra("KEY_DEVICE_TYPE", 10);
                break;
            case R.id.layout_device_type_alternator:
                intent.putExtra("KEY_DEVICE_TYPE", 2);
                break;
            case R.id.layout_device_type_reducer:
                intent.putExtra("KEY_DEVICE_TYPE", 3);
                break;
            case R.id.layout_device_type_transmission_shaft:
                intent.putExtra("KEY_DEVICE_TYPE", 4);
                break;
            case R.id.layout_device_type_machine:
                intent.putExtra("KEY_DEVICE_TYPE", 5);
                break;
            case R.id.layout_device_type_other:
                intent.putExtra("KEY_DEVICE_TYPE", 7);
                break;
        }
        // Launched through UIUtils with the base class's mContext rather than with this activity
        // directly.
        UIUtils.startActivity(mContext, intent);
    }

}
