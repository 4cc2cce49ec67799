package com.obbefen.pro3200.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 该类用于存储若干诊断数据
 *
 */
public class DiagnosisReportList implements Serializable {

    /**
     * 诊断报告列表
     */
    public ArrayList<DiagnosisReport> diagnosisReports = new ArrayList<>();
}
