package com.obbefen.pro3200.bean;

import java.util.List;

/**
 * Reply of /api/syncDevice: the devices that match the search.
 */
public class SyncDeviceResponse {
    private boolean success;
    private List<DeviceInfoJson> devices;

    public boolean isSuccess() {
        return success;
    }

    public List<DeviceInfoJson> getDevices() {
        return devices;
    }
}
