/*
 * Single callback that delivers a position together with a list of DiagnosisResult entries.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.DiagnosisResult;

import java.util.ArrayList;

public interface DiagnosisPMSView extends BaseView {

    void updateCompleted(int position, ArrayList<DiagnosisResult> diagnosisResults);


}
