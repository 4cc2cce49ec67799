/*
 * Feedback form with a free-text field and a checkbox for including the log. Submit passes the
 * text and the checkbox state to the presenter's sendEmail. Ticking the box starts a storage
 * permission request, and once the permissions are granted the presenter zips the log file. The
 * permission methods supply the permission list, request code and success action for that request.
 */
package com.obbefen.pro3200.mvp.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.presenter.FeedBackPresenter;
import com.obbefen.pro3200.mvp.view.FeedBackView;
import com.obbefen.pro3200.utils.CommonUtils;

public class FeedBackActivity extends BaseActivity<FeedBackView, FeedBackPresenter> implements FeedBackView,CompoundButton.OnCheckedChangeListener {
    /**
     * Differs from the 1000 used by the login screen's request.
     */
    private final static int REQUEST_PERMISSION_CODE = 1001;
    private EditText mET_InputContent;
    private CheckBox mCB_IncludeLog;
    private Button mBT_Submit;


    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback, CommonUtils.getString(R.string.feedback_ui_title), false, false);
        setHomeBtnVisibility(View.INVISIBLE);
        mET_InputContent = (EditText) findViewById(R.id.feedback_input_content);
        mCB_IncludeLog = (CheckBox) findViewById(R.id.log_file_cb);
        mBT_Submit = (Button) findViewById(R.id.submit);
        mBT_Submit.setOnClickListener(this);
        mCB_IncludeLog.setOnCheckedChangeListener(this);
    }

    @Override
    protected FeedBackPresenter _onCreatePresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the submit case runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                // Sent whether or not the zip step ran; the presenter receives only the checkbox
                // state.
                mPresenter.sendEmail(this, mET_InputContent.getText().toString(), mCB_IncludeLog.isChecked());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView == mCB_IncludeLog){
            // Only ticking the box triggers the request; unticking it does nothing.
            if (isChecked){
                requestPermissions();
            }
        }
    }

    @Override
    public void showLoadingView() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoadingView() {
        dismissLoadingDialog();
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        // The log is zipped only after storage read and write access is granted.
        mPresenter.zipLogFile();
    }

    @Override
    public int getPermissionsRequestCode() {
        return REQUEST_PERMISSION_CODE;
    }
}
