/*
 * Axis reading that adds an attribute type, VIBRATION unless set, to the base index, name and
 * value.
 */
package com.obbefen.pro3200.bean;

public class AxisValue extends BaseAxisValue {
    private GroupDatabase.AttributeType modeType = GroupDatabase.AttributeType.VIBRATION;

    public void setModeType(GroupDatabase.AttributeType modeType) {
        this.modeType = modeType;
    }

    public GroupDatabase.AttributeType getModeType() {
        return modeType;
    }
}
