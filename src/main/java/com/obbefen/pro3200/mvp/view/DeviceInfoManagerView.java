/*
 * Callbacks for a device-info screen: a progress dialog, toasts, handing a File to share, and
 * showing a DeviceInfoList along with DeviceInfo lists grouped by Integer keys in an ArrayMap.
 */
package com.obbefen.pro3200.mvp.view;

import androidx.collection.ArrayMap;

import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoList;

import java.io.File;
import java.util.List;

public interface DeviceInfoManagerView extends BaseView {

    void toast(String message);

    void showProgressDialog();

    void dismissProgressDialog();

    void startShareActivity(File file);

    void showDeviceInfo(DeviceInfoList info, ArrayMap<Integer, List<DeviceInfo>> map);
}
