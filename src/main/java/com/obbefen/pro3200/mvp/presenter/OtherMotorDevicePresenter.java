/*
 * Binds BasePresenter to OtherMotorDeviceView; declares no members, so all behavior is inherited.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.mvp.view.OtherMotorDeviceView;

public class OtherMotorDevicePresenter extends BasePresenter<OtherMotorDeviceView> {
}
