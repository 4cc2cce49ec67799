/*
 * Serializable holder mapping integer keys to GroupInfo entries, starting with an empty map.
 */
package com.obbefen.pro3200.bean;

import java.io.Serializable;
import java.util.HashMap;

public class DiagnosisReportFFT implements Serializable {

    public HashMap<Integer, GroupInfo> integerHashMap = new HashMap<Integer, GroupInfo>();


}
