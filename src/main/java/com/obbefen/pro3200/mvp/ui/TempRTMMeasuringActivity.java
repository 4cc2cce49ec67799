/*
 * Progress screen for one RTM temperature measurement. It reads the device type and measurement
 * type from the intent and shows a matching "measuring" label. The presenter then calls
 * updatePrecent repeatedly; each call advances the displayed percentage one step and swaps the
 * circle image at set points. At 100% it shows the Done button and a "finished" label and stops
 * the GIF. The value delivered by onResult is returned to the caller when Done is pressed.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.presenter.TempRTMMeasuringPresenter;
import com.obbefen.pro3200.mvp.view.TempRTMMeasureingView;
import com.obbefen.pro3200.utils.CommonUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 功能：RTM温度测量界面
 * 依赖：TempRTMMeasuringPresenter、TempRTMMeasureingView
 */
public class TempRTMMeasuringActivity extends BaseActivity<TempRTMMeasureingView, TempRTMMeasuringPresenter> implements TempRTMMeasureingView, View.OnClickListener {
    private static final String TAG = "TempRTMMeasuringActivity";

    //缓冲指示ImageView
    private GifImageView gitCircle;
    //完成按钮
    private Button btnDone;
    //完成百分比
    private TextView txtPercent;
    //显示的文字
    private TextView txtTempType;
    //显示的图片
    private ImageView imgCircle;


    //结果传递
    private String tempResult;

    private int deviceType;
    private int tempMeasureType;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rtm_temp_measurement, CommonUtils.getString(R.string.layout_temp_measurement), false, false);
        setHomeBtnVisibility(View.INVISIBLE);
        setBackBtnVisibility(View.INVISIBLE);

        // Both extras are cast to Integer and unboxed, so the starting intent must supply them, or
        // a NullPointerException is thrown.
        deviceType = (Integer) getIntent().getSerializableExtra("KEY_DEVICE_TYPE");
        //获取温度测量类型
        tempMeasureType = (Integer) getIntent().getSerializableExtra("KEY_TEMP_MEASURE_TYPE");

        imgCircle = findViewById(R.id.img_loading_circle);
        gitCircle = findViewById(R.id.gif_loading);
        btnDone = findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);
        txtPercent = findViewById(R.id.txt_percent);
        txtTempType = findViewById(R.id.temp_measure_type);

        //根据测量类型设置标题文字
        switch (tempMeasureType) {
            case 1:
                txtTempType.setText(CommonUtils.getString(R.string.de_temp_measuring));
                break;
            case 2:
                txtTempType.setText(CommonUtils.getString(R.string.nde_temp_measuring));
                break;
            case 3:
                if(deviceType > 1){
                    txtTempType.setText(CommonUtils.getString(R.string.temp_point_one_measuring));
                }else {
                    txtTempType.setText(CommonUtils.getString(R.string.front_temp_measuring));
                }

                break;
            default:
                txtTempType.setText("");
                break;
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
    protected TempRTMMeasuringPresenter _onCreatePresenter() {
        return new TempRTMMeasuringPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                Intent intent = new Intent();
                // tempResult is null if onResult has not yet been called, and the extra then
                // carries null.
                intent.putExtra("KEY_TEMP_MEASURE_RESULT", tempResult);
                // The caller gets result code 1 together with the measurement string.
                setResult(1, intent);
                finish();
                break;
        }
    }

    /**
     * 更新进度百分比
     */
    @Override
    public void updatePrecent() {
        // The displayed text itself is the progress state, and each call moves it one step. For
        // example, "54%" becomes "72%" with loading_circle2. Any text outside the chain, including
        // "100%", resets it to "0%", so a call after completion restarts the count while Done
        // stays visible.
        if (TextUtils.equals(txtPercent.getText(), "0%")) {
            txtPercent.setText("18%");
        } else if (TextUtils.equals(txtPercent.getText(), "18%")) {
            txtPercent.setText("36%");
            imgCircle.setImageResource(R.drawable.loading_circle1);
        } else if (TextUtils.equals(txtPercent.getText(), "36%")) {
            txtPercent.setText("54%");
        } else if (TextUtils.equals(txtPercent.getText(), "54%")) {
            txtPercent.setText("72%");
            imgCircle.setImageResource(R.drawable.loading_circle2);
        } else if (TextUtils.equals(txtPercent.getText(), "72%")) {
            txtPercent.setText("100%");
            btnDone.setVisibility(View.VISIBLE);
            switch (tempMeasureType) {
                case 1:
                    txtTempType.setText(CommonUtils.getString(R.string.de_temp_measure_finish));
                    break;
                case 2:
                    txtTempType.setText(CommonUtils.getString(R.string.nde_temp_measure_finish));
                    break;
                case 3:
                    if(deviceType > 1){
                        txtTempType.setText(CommonUtils.getString(R.string.temp_point_one_measure_finish));
                    }else {
                        txtTempType.setText(CommonUtils.getString(R.string.front_temp_measure_finish));
                    }
                    break;
            }
            imgCircle.setImageResource(R.drawable.loading_circle3);
            ((GifDrawable) gitCircle.getDrawable()).stop();
        } else {
            txtPercent.setText("0%");
        }

    }

    @Override
    public void onResult(String tempResult) {
        // Only stores the value; it is sent back when Done is clicked.
        this.tempResult = tempResult;
    }

    /**
     * 弹出消息
     * @param msg 显示的消息
     */
    @Override
    public void toast(String msg) {
        _showToast(msg);
    }

    @Override
    public void onFinish() {
        finish();
    }

}
