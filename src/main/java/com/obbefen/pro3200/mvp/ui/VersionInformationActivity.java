/*
 * Shows the app version and switches between an upgrade button and a no-upgrade hint when the
 * presenter calls showUpgradeActionBtn or showNoVersionForUpgrade. Toasts and permission results
 * are handed to the base class.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.mvp.presenter.VersionInformationPresenter;
import com.obbefen.pro3200.mvp.view.VersionInformationView;
import com.obbefen.pro3200.utils.CommonUtils;

public class VersionInformationActivity extends BaseActivity<VersionInformationView, VersionInformationPresenter>
        implements VersionInformationView {

    private TextView  mTV_SoftwareVersion;
    private ImageButton mIB_VersionUpgrade;
    private TextView  mTV_VersionHint;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_version_information, CommonUtils.getString(R.string
                .layout_main_menu_version_info), false, false);
        setHomeBtnVisibility(View.INVISIBLE);
        mIB_VersionUpgrade = (ImageButton) findViewById(R.id.layout_version_information_upgrade_ibtn);
        mTV_SoftwareVersion = (TextView) findViewById(R.id.layout_version_information_version_tv);
        mTV_VersionHint = (TextView) findViewById(R.id.layout_version_information_version_hint_tv);
        mIB_VersionUpgrade.setOnClickListener(this);
        // The version is appended to whatever label text the layout already holds.
        mTV_SoftwareVersion.append(CommonUtils.getAppVersion());
    }

    @Override
    protected VersionInformationPresenter _onCreatePresenter() {
        return new VersionInformationPresenter();
    }

    @Override
    public void onClick(final View view) {
        // Clicks, including the upgrade button registered in _onCreate, are handled by the base
        // class.
        super.onClick(view);
        view.getId();
    }

    @Override
    public void showNoVersionForUpgrade() {
        // The button and the hint are shown alternately; each method hides one view and shows the
        // other.
        mIB_VersionUpgrade.setVisibility(View.GONE);
        mTV_VersionHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpgradeActionBtn() {
        mTV_VersionHint.setVisibility(View.GONE);
        mIB_VersionUpgrade.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgressbar(final int i)
    {

    }

    @Override
    public void toast(final String log) {
        // Presenter messages are shown with the base activity's toast helper.
        _showToast(log);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode1, final String[] permissions, final int[] grantResults) {
        // The base class receives the permission results so its own handling still runs.
        super.onRequestPermissionsResult(requestCode1, permissions, grantResults);

    }

}
