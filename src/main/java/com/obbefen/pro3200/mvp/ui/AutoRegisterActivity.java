/*
 * Shows a screen with one skip button that asks the presenter where to go next. The presenter
 * answers by calling one of the navigation methods, and each of them finishes this activity, so it
 * never stays under the next screen.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.presenter.AutoRegisterPresenter;
import com.obbefen.pro3200.mvp.view.AutoRegisterView;
import com.obbefen.pro3200.utils.UIUtils;

public class AutoRegisterActivity extends BaseActivity<AutoRegisterView, AutoRegisterPresenter> implements AutoRegisterView {

    private Button mJumpButton = null;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auto_register, false, false, false, "");
        mJumpButton = (Button) findViewById(R.id.layout_auto_register_jump_btn);
        mJumpButton.setOnClickListener(this);
    }

    @Override
    protected AutoRegisterPresenter _onCreatePresenter() {
        return new AutoRegisterPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_auto_register_jump_btn) {
            // Guarded, so a click made while there is no presenter does nothing.
            if (mPresenter != null) {
                mPresenter.jumpToLoginActivity();
            }
        }
    }

    @Override
    public void finishSelfActivity() {
        finish();
    }

    @Override
    public void startLoginActivity() {
        UIUtils.startActivity(this, new Intent(AutoRegisterActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void startMainActivity() {
        Intent intent = new Intent(this, InputDeviceDataActivity.class);
        // The temporary-login flag is passed explicitly as false for this route.
        intent.putExtra("KEY_TEMPORARY_LOGIN", false);
        UIUtils.startActivity(this, intent);
        finish();
    }

    @Override
    public void toast(@NonNull String msg) {
        _showToast(msg);
    }
}
