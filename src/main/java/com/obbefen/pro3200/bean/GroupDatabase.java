package com.obbefen.pro3200.bean;

import java.util.ArrayList;

public class GroupDatabase {
    private AxisValue[] allAxisRealVibrationValue;
    private AxisValue[] allAxisRealKurtosisValue;
    private AllAxisDataSet allAxisRealFFTValue;

    private AllAxisDataSet[] allAxisDataSets;


    /**
     * getAllAxisData reads slots 0 to 3, so itemSize must be at least 4 or the lookup throws
     * ArrayIndexOutOfBoundsException. Each item slot holds an empty AllAxisDataSet; axis value
     * slots start as null until a caller fills them.
     */
    public GroupDatabase(int axisSize,int itemSize) {
        allAxisRealVibrationValue = new AxisValue[axisSize];
        allAxisDataSets = new AllAxisDataSet[itemSize];
        for (int i = 0; i < itemSize; i++) {
            allAxisDataSets[i] = new AllAxisDataSet(axisSize);
        }
        allAxisRealKurtosisValue = new AxisValue[axisSize];
        allAxisRealFFTValue = new AllAxisDataSet(axisSize);
    }

    /**
     * Returns null for an unlisted attribute type.
     */
    public AllAxisDataSet getAllAxisData(AttributeType attributeType){
        switch (attributeType) {

            case VIBRATION:
                return allAxisDataSets[0];
            case KURTOSIS:
                return allAxisDataSets[1];
            case SPEED_FFT:
                return allAxisDataSets[2];
            case ACCELERATION_FFT:
                return allAxisDataSets[3];
            default:
                break;
        }
        return null;
    }

    public AllAxisDataSet getAllAxisRealFFTValue() {
        return allAxisRealFFTValue;
    }

    public AxisValue[] getAllAxisRealVibrationValue() {
        return allAxisRealVibrationValue;
    }

    public AxisValue[] getAllAxisRealKurtosisValue() {
        return allAxisRealKurtosisValue;
    }

    /**
     * Holds one AxisDataSet per axis. Entries are null until they are assigned.
     */
    public static class AllAxisDataSet{
        public AllAxisDataSet(int axisSize) {
            allAxisDataSet = new AxisDataSet[axisSize];
        }

        public AxisDataSet[] allAxisDataSet ;
    }
    public static class AxisDataSet{
        public ArrayList<AxisValue> xAxisDataSet = new ArrayList<>();
    }

    /**
     * 属性Type
     */
    public enum AttributeType {
        VIBRATION, KURTOSIS, SPEED_FFT, ACCELERATION_FFT
    }
}
