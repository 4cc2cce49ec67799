package com.obbefen.pro3200.bean;

import com.obbefen.pro3200.utils.IntentData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One measuring session: the measured groups keyed by groupId, the device and the temperatures.
 */
public class MeasureGroupList implements Serializable, IntentData.CloneInterface<MeasureGroupList> {
    public HashMap<Integer, MeasureGroup> measureGroups = new HashMap<>();

    public DeviceInfo deviceInfo;

    public String standardValue;

    //温度
    public String temperatureFront;
    public String temperatureDe;
    public String temperatureNDe;
    public String temperatureAround;

    /**
     * Every group is copied with MeasureGroup.cloneData. DeviceInfo has no cloneData, so the copy
     * shares it.
     */
    @Override
    public MeasureGroupList cloneData() {
        MeasureGroupList measureGroupList = new MeasureGroupList();
        measureGroupList.deviceInfo = this.deviceInfo;
        measureGroupList.standardValue = this.standardValue;
        measureGroupList.temperatureFront = this.temperatureFront;
        measureGroupList.temperatureDe = this.temperatureDe;
        measureGroupList.temperatureNDe = this.temperatureNDe;
        measureGroupList.temperatureAround = this.temperatureAround;
        if (this.measureGroups == null) {
            measureGroupList.measureGroups = null;
        } else {
            for (Map.Entry<Integer, MeasureGroup> entry : this.measureGroups.entrySet()) {
                measureGroupList.measureGroups.put(entry.getKey(), entry.getValue().cloneData());
            }
        }
        return measureGroupList;
    }
}
