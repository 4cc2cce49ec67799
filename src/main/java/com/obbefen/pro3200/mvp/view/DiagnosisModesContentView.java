/*
 * Passes diagnosis group items to a content view. One overload takes only the list; the other also
 * takes a DiagnosisResult, a measurement time and a test zone name.
 */
package com.obbefen.pro3200.mvp.view;

import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupItemInfo;

import java.util.ArrayList;

public interface DiagnosisModesContentView extends BaseView {

    void updateDatas(ArrayList<GroupItemInfo> list);

    void updateDatas(ArrayList<GroupItemInfo> list, DiagnosisResult diagnosisResult, String measTime, String testZoneName);
}
