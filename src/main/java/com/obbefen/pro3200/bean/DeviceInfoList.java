/*
 * A serializable holder for a list of DeviceInfo items, initially empty.
 */
package com.obbefen.pro3200.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceInfoList implements Serializable {
    public ArrayList<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
}
