/*
 * Upgrade screen hooks: a toast, states for an available upgrade or none, and an int progress
 * value.
 */
package com.obbefen.pro3200.mvp.view;

public interface VersionInformationView extends BaseView {
    void toast(String message);

    void showUpgradeActionBtn();

    void showNoVersionForUpgrade();

    void updateProgressbar(int progress);
}
