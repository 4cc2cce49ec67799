/*
 * Progress screen for measuring one group on a device. It builds one result row per measurement
 * the group supports: the first row is always added, the rest depend on the group's flags, and the
 * kurtosis and raw-data rows also need device type 1. The presenter drives the screen through
 * DEMeasureView callbacks. updatePercent moves the progress ring and shows the Done button at 100.
 * onMeasureFinish ticks the matching row and stores the returned GroupInfo in the group's nested
 * map, keyed first by parmType and then by group ID. Done returns the updated group to the caller
 * with result code 1.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.mvp.presenter.DEMeasurePresenter;
import com.obbefen.pro3200.mvp.view.DEMeasureView;
import com.obbefen.pro3200.utils.IntentData;
import com.obbefen.pro3200.utils.LogUtils;

import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 描述：新设备的测量界面
 */
public class DEMeasureActivity extends BaseActivity<DEMeasureView,DEMeasurePresenter> implements DEMeasureView,View.OnClickListener{
	private static final String TAG = "DEMeasureActivity";
	MeasureGroup measureGroup;//当前的组
	DeviceInfo deviceInfo;//当前设备
	private TextView txtPercent;//百分比
	private LinearLayout mLL_container;//父容器
	private ImageView imgCircle;//进度圆圈
	private GifImageView gitCircle;//gif图,由一系列的图组成
	private Button btnDone;//完成按钮
	private GifImageView gifVi;//vi结果
	private GifImageView gifFFT;//fft结果
	private GifImageView gifAcceleFFT;//加速度fft结果
	private GifImageView gifKur;//峭度结果
	private GifImageView gifDisplacement;//位移结果
	/**
	 * Status icon of the raw-data row, set only when the device type is 1 and isRawDataSupport is
	 * true.
	 */
	private GifImageView gifRawData;
	/**
	 * Status icon of the row labelled with the grms string, set only when isAcceleRMSSupport is
	 * true.
	 */
	private GifImageView gifGRms;

	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		// 设置顶部导航的标题为当前测量的组名，并且获取到当前测量的组
		setContentView(R.layout.activity_de_measurement,getIntent().getStringExtra("KEY_GROUP_NAME"),false,false);
		// With home and back hidden, the Done button, once shown, is the on-screen way to leave.
		setHomeBtnVisibility(View.INVISIBLE);
		setBackBtnVisibility(View.INVISIBLE);
		mLL_container = (LinearLayout) findViewById(R.id.ll_container);//父容器包含了gif的几个控件
		imgCircle = (ImageView) findViewById(R.id.img_loading_circle);
		gitCircle = (GifImageView) findViewById(R.id.gif_loading);
		btnDone = (Button) findViewById(R.id.btn_done);
		btnDone.setOnClickListener(this);
		txtPercent = (TextView) findViewById(R.id.txt_percent);
		// The group arrives through IntentData, while the device arrives as a serializable extra.
		measureGroup = (MeasureGroup) IntentData.getExtra(getIntent(),"KEY_GROUP_INFO");//获取到当前测量的组
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("KEY_DEVICE_INFO");
		LinearLayout.LayoutParams params;//布局的参数
		if(measureGroup != null){// 判断当前组是否为空
			LogUtils.d(TAG, "groupId = "+measureGroup.groupId+",isFFTSupport = "+measureGroup.isFFTSupport+",isKurSupport = "+measureGroup.isKurSupport);
			// -1 is MATCH_PARENT for both width and height.
			params = new LinearLayout.LayoutParams(-1, -1); // 设置参数
			View itemView; // 测量结果显示的view
			// The first row keeps the label from its layout, and its icon becomes gifVi.
			itemView = View.inflate(this, R.layout.layout_every_group_measure_item, null);
			gifVi = (GifImageView) itemView.findViewById(R.id.cb_vibr_status);
			// Index -1 appends, so rows appear in the order the checks below run.
			mLL_container.addView(itemView, -1, params);
			
			if(measureGroup.isAcceleRMSSupport){                 //当前的组是否支持
				itemView = View.inflate(this, R.layout.layout_every_group_measure_item, null); // 一条显示数据的行
				gifGRms = (GifImageView) itemView.findViewById(R.id.cb_vibr_status);			   //  状态图标
				((TextView)itemView.findViewById(R.id.txt_vibr_type)).setText(R.string.layout_de_measurement_grms_measure); // 设置显示当前数值的名称
				mLL_container.addView(itemView, -1, params);  //将上面设置的内容添加到父容器中
			}
			
			if(measureGroup.isFFTSupport){
				itemView = View.inflate(this, R.layout.layout_every_group_measure_item, null); 
				gifFFT = (GifImageView) itemView.findViewById(R.id.cb_vibr_status);
				((TextView)itemView.findViewById(R.id.txt_vibr_type)).setText(R.string.layout_de_measurement_fft_measure); 
				mLL_container.addView(itemView, -1, params);
			}
			
			if(measureGroup.isAcceleFFTSupport){
				itemView = View.inflate(this, R.layout.layout_every_group_measure_item, null);
				gifAcceleFFT = (GifImageView) itemView.findViewById(R.id.cb_vibr_status);
				((TextView)itemView.findViewById(R.id.txt_vibr_type)).setText(R.string.layout_de_measurement_accele_fft_measure); 
				mLL_container.addView(itemView, -1, params);
			}
			// Device type 1 is required for the kurtosis row; otherwise gifKur stays null.
			if(deviceInfo.getDeviceType() == 1){
				if(measureGroup.isKurSupport){
					itemView = View.inflate(this, R.layout.layout_every_group_measure_item, null);
					gifKur = (GifImageView) itemView.findViewById(R.id.cb_vibr_status);
					((TextView)itemView.findViewById(R.id.txt_vibr_type)).setText(R.string.layout_de_measurement_kurtosis_measure); 
					mLL_container.addView(itemView, -1, params);
				}
			}
			if(measureGroup.isDisplacementSupport){
				itemView = View.inflate(this, R.layout.layout_every_group_measure_item, null);
				gifDisplacement = (GifImageView) itemView.findViewById(R.id.cb_vibr_status);
				((TextView)itemView.findViewById(R.id.txt_vibr_type)).setText(R.string.layout_de_measurement_displacement_measure); 
				mLL_container.addView(itemView, -1, params);
			}
			if(deviceInfo.getDeviceType() == 1){
				if(measureGroup.isRawDataSupport){
					itemView = View.inflate(this, R.layout.layout_every_group_measure_item, null);
					gifRawData = (GifImageView) itemView.findViewById(R.id.cb_vibr_status);
					((TextView)itemView.findViewById(R.id.txt_vibr_type)).setText(R.string.layout_de_measurement_raw_data_measure); 
					mLL_container.addView(itemView, -1, params);
				}
			}
		}else{
			// With no group there is nothing to measure, so the screen closes right after its
			// layout is set.
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected DEMeasurePresenter _onCreatePresenter() {
		return new DEMeasurePresenter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done:
			Intent intent = new Intent();
			IntentData.putExtra(intent, "KEY_GROUP_INFO", measureGroup);
			// The caller gets result code 1 and the group, which now carries the collected
			// GroupInfo results.
			setResult(1, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void toast(String str) {
		_showToast(str);
	}

	@Override
	public void onFinish() {
		finish();
	}

	@Override
	public void onMeasureFinish(int parmType,GroupInfo group) {
		LogUtils.d(TAG, "onMeasureFinish parmType = "+parmType);
		// Each parmType code selects one row icon, and tag 1 marks that row as done. A code with
		// no row here changes no icon, but its group is still stored below.
		if(parmType == 2){
			gifVi.setImageResource(R.drawable.yes);
			gifVi.setTag(1);
		}else if(parmType == 36){
			gifGRms.setImageResource(R.drawable.yes);
			gifGRms.setTag(1);
		}else if(parmType == 28){
			gifFFT.setImageResource(R.drawable.yes);
			gifFFT.setTag(1);
		}else if(parmType == 30){
			gifAcceleFFT.setImageResource(R.drawable.yes);
			gifAcceleFFT.setTag(1);
		}else if(parmType == 27){
			gifKur.setImageResource(R.drawable.yes);
			gifKur.setTag(1);
		}else if(parmType == 37){
			gifDisplacement.setImageResource(R.drawable.yes);
			gifDisplacement.setTag(1);
		}else if(parmType == 112){
			gifRawData.setImageResource(R.drawable.yes);
			gifRawData.setTag(1);
		}
		// Results are filed as map[parmType][groupID]; e.g. parmType 28 with group ID 5 is stored
		// at map[28][5], and a repeated ID replaces the earlier entry.
		if(measureGroup != null){
			if(group == null)
				return;
			if(measureGroup.integerHashMapHashMap == null){
				measureGroup.integerHashMapHashMap = new HashMap<Integer, HashMap<Integer,GroupInfo>>();
			}
			HashMap<Integer,GroupInfo> hashMap = measureGroup.integerHashMapHashMap.get(parmType);
			// The inner map is created lazily and put back into the outer map, which does no harm
			// when it already existed.
			if(hashMap == null){
				hashMap = new HashMap<Integer,GroupInfo>();
			}
			hashMap.put(group.getGroupID(), group);
			measureGroup.integerHashMapHashMap.put(parmType, hashMap);
		}
	}

	@Override
	public void updatePercent(int percent) {
		// Thresholds: 100 or more gives the final ring, stops the gif and shows Done; 51–99 gives
		// circle2; 26–50 gives circle1; 25 or less gives circle0, e.g. 60 gives circle2 and 25
		// gives circle0.
		if(percent >=100){
			imgCircle.setImageResource(R.drawable.loading_circle3);
			((GifDrawable) gitCircle.getDrawable()).stop();
			btnDone.setVisibility(View.VISIBLE);
		}else if(percent >50){
			imgCircle.setImageResource(R.drawable.loading_circle2);
		}else if(percent >25){
			imgCircle.setImageResource(R.drawable.loading_circle1);
		}else{
			imgCircle.setImageResource(R.drawable.loading_circle0);
		}
		// The text shows the raw value with no clamping, e.g. 120 is shown as "120%".
		txtPercent.setText(percent +"%");
	}

}
