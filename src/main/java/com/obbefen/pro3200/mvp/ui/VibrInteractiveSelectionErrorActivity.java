/*
 * Shows a screen that ends the vibration interactive selection flow, with a single end button as
 * its way out. The header's home and back buttons are hidden and the system back key is swallowed.
 * The end button sends the user back to MainActivity. The presenter is created but nothing in this
 * class calls it.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.presenter.VibrInteractiveSelectionErrorPresenter;
import com.obbefen.pro3200.mvp.view.VibrInteractiveSelectionErrorView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

/**
 * 振动互动选择错误页面
 *
 */

public class VibrInteractiveSelectionErrorActivity extends BaseActivityNoAnim<VibrInteractiveSelectionErrorView, VibrInteractiveSelectionErrorPresenter> implements VibrInteractiveSelectionErrorView {

    private static final String TAG = "VibrInteractiveSelectionErrorActivity";

    /**
     * 完成按钮
     */
    private Button mErrorEndButton;

    /**
     * 初始化错误界面布局
     */
    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vibr_interactive_selection_error, CommonUtils.getString(R.string.vibrtion_interactive_selection_executing_title), false, false);
        setHomeBtnVisibility(View.INVISIBLE);
        setBackBtnVisibility(View.INVISIBLE);
        mErrorEndButton = (Button) findViewById(R.id.layout_vibr_interactive_selection_error_end_btn);
        // The activity itself is the click listener, so onClick has to compare the clicked view
        // against this button.
        mErrorEndButton.setOnClickListener(this);
    }

    /**
     * 创建Presenter
     *
     * @return
     *      presenter
     */
    @Override
    protected VibrInteractiveSelectionErrorPresenter _onCreatePresenter() {
        return new VibrInteractiveSelectionErrorPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v == mErrorEndButton) {
            Intent intent = new Intent(this, MainActivity.class);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // closed, including this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UIUtils.finishActivityNoAimation(this, intent);
        }

    }

    /**
     * The body is empty and super is not called, so the back key never finishes this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
