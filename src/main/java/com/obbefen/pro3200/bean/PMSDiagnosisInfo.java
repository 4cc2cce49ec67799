package com.obbefen.pro3200.bean;

/**
 * One row of the PMS diagnosis table: its result text and whether it is an exception.
 */
public class PMSDiagnosisInfo {
    public String result;
    public boolean isException;
}
