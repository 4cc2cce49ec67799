/*
 * Shows the progress of an interactive vibration selection, with the home and back buttons hidden
 * and the system back key ignored. The presenter drives the screen: loadingView shows a loading
 * image and text and hides the button, and validView shows the result and reveals the button.
 * effectiveView closes the screen, and startErrorActivity opens the error screen and closes this
 * one. The drop button returns to MainActivity.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.presenter.VibrInteractiveSelectionPresenter;
import com.obbefen.pro3200.mvp.view.VibrInteractiveSelectionView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

public class VibrInteractiveSelectionActivity extends
        BaseActivityNoAnim<VibrInteractiveSelectionView, VibrInteractiveSelectionPresenter> implements
        VibrInteractiveSelectionView {

    private static final String TAG           = "VibrInteractiveSelectionActivity";

    private ImageView           mCenterGifView;
    private TextView            mCenterTextView;
    private TextView            mCenterTipsView;
    private Button              mDropedButton;


    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vibr_interactive_selection, CommonUtils.getString(R.string
                .vibrtion_interactive_selection_executing_title), false, false);
        setHomeBtnVisibility(View.INVISIBLE);
        // With both header buttons hidden, the user can leave only by the drop button or when the
        // presenter closes the screen.
        setBackBtnVisibility(View.INVISIBLE);

        mCenterGifView = (ImageView) findViewById(R.id.layout_vibr_interactive_selection_gif);
        mCenterTextView = (TextView) findViewById(R.id.layout_vibr_interactive_selection_text_tv);
        mCenterTipsView = (TextView) findViewById(R.id.layout_vibr_interactive_selection_tips_tv);
        mDropedButton = (Button) findViewById(R.id.layout_vibr_interactive_selection_droped_btn);

        mDropedButton.setOnClickListener(this);
    }



    @Override
    protected VibrInteractiveSelectionPresenter _onCreatePresenter() {
        return new VibrInteractiveSelectionPresenter();
    }

    @Override
    public void onClick(View view) {
        // Only the drop button is handled, and the base click handler is not called, so other
        // clicks do nothing.
        if (view == mDropedButton) {
            Intent intent = new Intent(VibrInteractiveSelectionActivity.this, MainActivity.class);
            // CLEAR_TOP removes the activities stacked above an existing MainActivity instead of
            // adding a new copy above them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UIUtils.finishActivityNoAimation(this, intent);
        }
    }

    @Override
    public void setTitleText(String titleText) {
        super.setTitlesName(titleText);
    }

    @Override
    public void loadingView(@StringRes int resId) {
        mCenterGifView.setImageResource(R.drawable.ic_interactive_selection_loading);
        mCenterTextView.setText(resId);
        mCenterTipsView.setText(R.string.vibrtion_interactive_selection_loading_text);
        // INVISIBLE keeps the button's space in the layout while loading, so the layout does not
        // shift when validView shows it.
        mDropedButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void effectiveView() {
        // The screen is closed without opening another one.
        UIUtils.finishActivityNoAimation(mContext, null);
    }

    @Override
    public void validView() {
        mCenterGifView.setImageResource(R.drawable.ic_interactive_selection_valid);
        mCenterTextView.setText(R.string.vibrtion_interactive_selection_valid_text);
        mCenterTipsView.setText(R.string.vibrtion_interactive_selection_valid_tips);
        mDropedButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void startErrorActivity() {
        UIUtils.startActivityNoAimation(VibrInteractiveSelectionActivity.this, new Intent(VibrInteractiveSelectionActivity
                .this, VibrInteractiveSelectionErrorActivity.class));
        // This screen is finished after starting the error screen, so going back from the error
        // screen does not return here.
        finish();
    }

    /**
     * The empty body ignores the system back key during the selection.
     */
    @Override
    public void onBackPressed() {
    }
}
