/*
 * Wraps a list of DeviceInfoJson records in one serializable object, starting empty rather than
 * null.
 */
package com.obbefen.pro3200.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceInfoJsonList implements Serializable {
    private static final long serialVersionUID = 2823992799204077544L;
    public ArrayList<DeviceInfoJson> devices = new ArrayList<>();
}
