/*
 * Holds one measuring group: its group number, items, start index, measure timestamp, support
 * flags, an FFT completion flag, a health index and a nested map of GroupInfo objects. Groups
 * order by groupId alone. Equality is the one inherited from Object, so two instances are equal
 * only when they are the same object. cloneData builds an independent copy, cloning the items and
 * GroupInfo values rather than sharing them.
 */
package com.obbefen.pro3200.bean;

import com.obbefen.pro3200.utils.IntentData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MeasureGroup implements Serializable, Comparable<MeasureGroup>, IntentData.CloneInterface<MeasureGroup> {
    //底表号
    public int groupId;

    //包含轴 -------可以作为轴
    public ArrayList<GroupItemInfo> paraIndexs;

    //起始paraIndex
    public int startParaIndex;

    //开始测量时间 时间戳
    public long measureTime;

    public boolean isFFTSupport;

    public boolean isKurSupport;

    public boolean isPMSSupport;

    public boolean isRawDataSupport;

    public boolean isAcceleFFTSupport;

    public boolean isAcceleRMSSupport;

    public boolean isDisplacementSupport;

    //fft是否测量完毕
    public boolean isFFTMeasureCompleted;

    public String healthIndex ;

    /**
     * Maps an Integer key to an inner map from Integer to GroupInfo; cloneData names the outer key
     * paraType. The field may be null, and cloneData keeps it null in that case.
     */
    public HashMap<Integer, HashMap<Integer, GroupInfo>> integerHashMapHashMap;

    @Override
    public int compareTo(MeasureGroup o) {
        int otherGroupId = o.groupId;
        // Comparing rather than subtracting keeps the sign right for any two ints, for example
        // Integer.MIN_VALUE against 1.
        return this.groupId < otherGroupId ? -1 : (this.groupId == otherGroupId ? 0 : 1);
    }

    @Override
    public MeasureGroup cloneData() {
        MeasureGroup measureGroup = new MeasureGroup();
        measureGroup.groupId = this.groupId;
        measureGroup.startParaIndex = this.startParaIndex;
        measureGroup.measureTime = this.measureTime;
        measureGroup.isFFTSupport = this.isFFTSupport;
        measureGroup.isKurSupport = this.isKurSupport;
        measureGroup.isRawDataSupport = this.isRawDataSupport;
        measureGroup.isPMSSupport = this.isPMSSupport;

        measureGroup.isAcceleFFTSupport = this.isAcceleFFTSupport;
        measureGroup.isAcceleRMSSupport = this.isAcceleRMSSupport;
        measureGroup.isDisplacementSupport = this.isDisplacementSupport;
        measureGroup.isFFTMeasureCompleted = this.isFFTMeasureCompleted;
        measureGroup.healthIndex = this.healthIndex;

        // A null item list stays null in the copy. Every element must be non-null, because each
        // element's cloneData is called.
        if (this.paraIndexs != null) {
            ArrayList<GroupItemInfo> a = new ArrayList<>();
            for (GroupItemInfo groupItemInfo : paraIndexs) {
                a.add(groupItemInfo.cloneData());
            }
            measureGroup.paraIndexs = a;
        }
        if (this.integerHashMapHashMap != null) {
            // The outer and inner maps are rebuilt and each GroupInfo is cloned; the Integer keys
            // are shared, which is harmless because they are immutable. Every inner map and every
            // GroupInfo value must be non-null, or the copy throws NullPointerException.
            measureGroup.integerHashMapHashMap = new HashMap<>();
            Iterator<Map.Entry<Integer, HashMap<Integer, GroupInfo>>> iterator = this.integerHashMapHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, HashMap<Integer, GroupInfo>> next = iterator.next();
                Integer paraType = next.getKey();
                HashMap<Integer, GroupInfo> value = next.getValue();
                HashMap<Integer, GroupInfo> b = new HashMap<>();
                Iterator<Map.Entry<Integer, GroupInfo>> iterator1 = value.entrySet().iterator();
                while (iterator1.hasNext()) {
                    Map.Entry<Integer, GroupInfo> next1 = iterator1.next();
                    b.put(next1.getKey(), next1.getValue().cloneData());
                }
                measureGroup.integerHashMapHashMap.put(paraType, b);
            }
        }
        return measureGroup;
    }
}
