package com.obbefen.pro3200.utils;

import android.os.Environment;

import com.obbefen.pro3200.bean.MeasureGroupList;

/**
 * Storage paths, all on external storage because CommonUtils only writes there, and the
 * measurement handed to the DiagnosisModes screens.
 */
public class Constants {
    private static final String APP_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.obbefen.pro3200";

    //设备信息
    public static final String DEVICEINFODIRECTORY = APP_DIR + "/deviceinfo";
    public static final String DEVICEINFOS = DEVICEINFODIRECTORY + "/deviceinfos.dat";
    public static final String DEVICEINFODIRECTORY_JSON = APP_DIR + "/deviceinfojson";

    //诊断报告
    public static final String DIAGNOSISREPORT_DIR = APP_DIR + "/diagnosisreport";
    public static final String DIAGNOSISREPORT_DIR_TEMPJSON = APP_DIR + "/diagnosisreporttempjson";
    /**
     * refreshFileList finds this file by its name prefix inside DIAGNOSISREPORT_DIR.
     */
    public static final String DIAGNOSISREPORTSNONEFFT = DIAGNOSISREPORT_DIR + "/diagnosisreportsnonefft.dat";

    //日志
    public static final String LOG_FILE_PATH = APP_DIR + "/log/log.txt";
    public static final String LOG_ZIP_FILE_PATH = APP_DIR + "/log/log.zip";

    /**
     * Set by MoreInformationActivity, read by DiagnosisModesItemPresenter, cleared by
     * DiagnosisModesPresenter.
     */
    public static MeasureGroupList measureGroupList;
}
