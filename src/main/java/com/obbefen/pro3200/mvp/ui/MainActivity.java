/*
 * Shows the home screen with three image buttons whose icons and two captions depend on the device
 * type read from the launching intent, and opens a different screen for each button. _onCreate
 * reads the device info and type once into fields, and onClick later forwards those same values to
 * the next activity, so the fields must be set before any click is handled. A device type of 1
 * selects the diagnosis icons and captions; every other value, including the default 0, selects
 * the measurement set.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.mvp.presenter.MainPresenter;
import com.obbefen.pro3200.mvp.view.MainView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.UIUtils;

public class MainActivity extends BaseActivity<MainView, MainPresenter> implements MainView {
    private static final String TAG = "MainActivity";

	private DeviceInfo deviceInfo;
	/**
	 * Read with a default of 0, so an intent without the extra behaves like any type other than 1,
	 * both in the layout choice and in the report-type choice in onClick.
	 */
	private int deviceType;

    private ImageButton mIB_Top;
	private ImageButton mIB_Center;
    private ImageButton mIB_Bottom;

	private TextView mTV_Diagnose;
    private TextView mTV_ReportManager;

	@Override
	protected void _onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.activity_main, CommonUtils.getString(R.string.layout_main_feature_selection), false, false);

        mIB_Top = (ImageButton) findViewById(R.id.layout_main_top_btn);
		mIB_Center = (ImageButton) findViewById(R.id.layout_main_center_btn);
		mIB_Bottom = (ImageButton) findViewById(R.id.layout_main_bottom_btn);

        mTV_Diagnose = (TextView) findViewById(R.id.layout_main_center_tv);
        mTV_ReportManager = (TextView) findViewById(R.id.layout_main_bottom_tv);

        // The activity itself is the click listener, and all three buttons are routed through
        // onClick by view ID.
        mIB_Top.setOnClickListener(this);
		mIB_Center.setOnClickListener(this);
		mIB_Bottom.setOnClickListener(this);

		// May be null if the launching intent carries no device info; the top and center buttons
		// pass it on unchanged.
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("KEY_DEVICE_INFO");
        deviceType = getIntent().getIntExtra("KEY_DEVICE_TYPE", 0);

        if (deviceType == 1) {
            mIB_Top.setImageResource(R.drawable.selector_home_motor_diagnose);
            mIB_Center.setImageResource(R.drawable.selector_home_diagnose);
            mIB_Bottom.setImageResource(R.drawable.selector_home_diagnose_report);

            mTV_Diagnose.setText(CommonUtils.getString(R.string.layout_main_diagnose));
            mTV_ReportManager.setText(CommonUtils.getString(R.string.layout_main_diagnosis_reporting_management));
        } else {
            mIB_Top.setImageResource(R.drawable.selector_home_motor_diagnose);
            mIB_Center.setImageResource(R.drawable.selector_home_other_device_measure);
            mIB_Bottom.setImageResource(R.drawable.selector_home_other_device_diagnose_report);

            mTV_Diagnose.setText(CommonUtils.getString(R.string.layout_main_measure));
            mTV_ReportManager.setText(CommonUtils.getString(R.string.layout_main_measure_record_manager));
        }
	}

	@Override
	protected MainPresenter _onCreatePresenter() {
        return new MainPresenter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
    public void onClick(final View view) {
		switch (view.getId()) {
            case R.id.layout_main_top_btn:
                Intent i1 = new Intent(MainActivity.this, VibrRTMActivity.class);
                i1.putExtra("KEY_DEVICE_TYPE", deviceType);
                i1.putExtra("KEY_DEVICE_INFO", deviceInfo);
                UIUtils.startActivity(mContext, i1);
                break;
            case R.id.layout_main_center_btn:
				IntentData.clear();
				Intent i = new Intent(MainActivity.this, VibrationMeasurementActivity.class);
                i.putExtra("KEY_DEVICE_TYPE", deviceType);
                i.putExtra("KEY_DEVICE_INFO", deviceInfo);
                UIUtils.startActivity(mContext, i);
                break;
			case R.id.layout_main_bottom_btn:
				IntentData.clear();
				// Unlike the other two buttons, this one sends only the device type and a report
				// management type, not the device info.
				Intent intent = new Intent(MainActivity.this, DiagnosisReportManagerActivity.class);
				intent.putExtra("KEY_DEVICE_TYPE", deviceType);
                // Report management type is 3 for types above 1 and 2 otherwise: type 8 gives 3,
                // while both 1 and the default 0 give 2.
                if (deviceType > 1) {
					intent.putExtra("KEY_REPORT_MANAGEMENT_TYPE", 3);
				} else {
					intent.putExtra("KEY_REPORT_MANAGEMENT_TYPE", 2);
				}
				UIUtils.startActivity(mContext, intent);
				break;
		}
	}
}
