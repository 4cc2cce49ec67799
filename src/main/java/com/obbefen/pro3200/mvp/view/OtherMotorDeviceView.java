/*
 * Empty contract that extends the equally empty BaseView.
 */
package com.obbefen.pro3200.mvp.view;

public interface OtherMotorDeviceView extends BaseView {
}
