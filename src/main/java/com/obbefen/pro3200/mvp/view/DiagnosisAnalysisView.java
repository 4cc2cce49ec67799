/*
 * Empty marker contract that adds nothing to the empty BaseView, so implementers supply no
 * methods.
 */
package com.obbefen.pro3200.mvp.view;

public interface DiagnosisAnalysisView extends BaseView {
}
