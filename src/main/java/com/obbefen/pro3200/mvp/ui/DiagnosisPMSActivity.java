/*
 * Shows the progress of a PMS diagnosis as a percentage, a staged loading ring and an animated
 * GIF, while the list adapter refreshes its rows on each update. The home and back buttons are
 * hidden. When an update reports 100 percent or more, the results are kept, the GIF stops and the
 * completion button appears. Pressing that button opens DiagnosisPMSResultActivity and hands it
 * the results.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DiagnosisPMSAdapter;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.mvp.presenter.DiagnosisPMSPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisPMSView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DiagnosisPMSActivity extends BaseActivity<DiagnosisPMSView, DiagnosisPMSPresenter> implements DiagnosisPMSView {

    ListView mPMSDiagnosisLV;
    Button mMeasureCompletedBtn;

    TextView mPercentTV;
    ImageView mLoadingCircleIV;
    GifImageView mLoadingGIV;

    /**
     * Stays null until an update reaches 100 percent, so presses of the completion button before
     * then do nothing.
     */
    ArrayList<DiagnosisResult> pmsDiagnosisResults;

    DiagnosisPMSAdapter diagnosisPMSAdapter;

    @Override
    protected DiagnosisPMSPresenter _onCreatePresenter() {
        return new DiagnosisPMSPresenter();
    }

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnosis_pms, CommonUtils.getString(R.string.layout_diagnosis_analysis), false, false);
        setHomeBtnVisibility(View.INVISIBLE);
        setBackBtnVisibility(View.INVISIBLE);

        mPMSDiagnosisLV = (ListView) findViewById(R.id.pms_diagnosis_lv);
        mMeasureCompletedBtn = (Button) findViewById(R.id.measure_completed_btn);
        mPercentTV = (TextView) findViewById(R.id.txt_percent);
        mLoadingCircleIV = (ImageView) findViewById(R.id.img_loading_circle);
        mLoadingGIV = (GifImageView) findViewById(R.id.gif_loading);

        mMeasureCompletedBtn.setOnClickListener(this);

        mPMSDiagnosisLV.setAdapter(diagnosisPMSAdapter = new DiagnosisPMSAdapter());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.measure_completed_btn) {
            if (pmsDiagnosisResults != null) {
                Intent intent = new Intent(this, DiagnosisPMSResultActivity.class);
                // An ArrayList resolves to the Serializable putExtra overload;
                // DiagnosisPMSResultActivity reads it back under the same key.
                intent.putExtra("KEY_PMS_DIAGNOSIS_RESULT", pmsDiagnosisResults);
                UIUtils.startActivityNoAimation(this, intent);
            }
        }
    }


    @Override
    public void updateCompleted(int percentInt, ArrayList<DiagnosisResult> nPMSDiagnosisResults) {

        // Picks the ring stage from the percentage: 20 gives stage 1, 50 gives stage 2, and 100 or
        // more gives stage 3 and completes the run.
        if (percentInt < 33) {
            mLoadingCircleIV.setImageResource(R.drawable.loading_circle1);
        } else if (percentInt < 100) {
            mLoadingCircleIV.setImageResource(R.drawable.loading_circle2);
        } else {
            pmsDiagnosisResults = nPMSDiagnosisResults;
            mMeasureCompletedBtn.setVisibility(View.VISIBLE);
            mLoadingCircleIV.setImageResource(R.drawable.loading_circle3);
            ((GifDrawable) mLoadingGIV.getDrawable()).stop();
        }
        // Runs on every update, whatever the stage, so the list refreshes together with the
        // percentage text.
        diagnosisPMSAdapter.updateCompleted(mPMSDiagnosisLV);
        mPercentTV.setText(percentInt + "%");

    }
}
