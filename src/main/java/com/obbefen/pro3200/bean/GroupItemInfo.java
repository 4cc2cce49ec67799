/*
 * Describes one measurable item of a group: its group, parameter type, parameter index, a display
 * value, FFT settings held as strings, diagnosis strings, statistics and a set of capability
 * flags. The flags come from an attribute string in the full constructor, or are set directly, as
 * the Parcel constructor and cloneData do. Items can be passed as a Parcelable, written with Java
 * serialization, or copied with cloneData. Equality and hashing key on groupID, paraType and
 * paraIndex, while ordering uses paraIndex alone.
 */
package com.obbefen.pro3200.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.utils.IntentData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupItemInfo implements Serializable, Comparable<GroupItemInfo>, Parcelable, IntentData.CloneInterface<GroupItemInfo> {
    /**
     * Fixed so that serialized items keep loading across class changes that the serialization
     * format tolerates.
     */
    private static final long serialVersionUID = 5238189367637175993L;

    private int paraType = -1;
    private int groupID = -1;
    /**
     * -1 means no index. getAxisType returns -1 for it, and GroupInfo.getParaIndex moves an item
     * with -1 after the others.
     */
    private int paraIndex = -1;
    private String value = "";
    private boolean supportSpeedFFT = false;
    private boolean supportAcceleFFT = false;
    private boolean supportKurtosis = false;
    private boolean supportDisplacement = false;
    private boolean supportAcceleRMS = false;
    private boolean supportRawData = false;
    private boolean supportPMS = false;

    /**
     * Null unless given through the full constructor or the setter; the short constructor leaves
     * it null.
     */
    private List<Pro3200Response.Statistics> statisticses = null;
    private String FFT_start;
    private String FFT_interval;
    private String FFT_number;
    private String FFT_revise;
    private String pmsDiagnosis;
    private String ehiDiagnosis;


    public GroupItemInfo(int groupID, int paraType) {
        // Leaves paraIndex at -1 and value empty. Passing an empty attribute keeps every
        // capability flag false, and the statistics, FFT and diagnosis fields stay null.
        this(groupID, paraType, -1, "", "",null,null,null,null, null,null,null);
    }
    public GroupItemInfo(int groupID, int paraType, int paraIndex, String value, String attribute, List<Pro3200Response.Statistics> statisticses, String FFT_start, String FFT_interval, String FFT_number, String FFT_revise,String pmsDiagnosis,String ehiDiagnosis) {
        this.groupID = groupID;
        this.paraType = paraType;
        this.paraIndex = paraIndex;
        this.value = value;
        this.statisticses = statisticses;
        this.FFT_start=FFT_start;
        this.FFT_interval=FFT_interval;
        this.FFT_number=FFT_number;
        this.FFT_revise=FFT_revise;
        this.pmsDiagnosis = pmsDiagnosis;
        this.ehiDiagnosis = ehiDiagnosis;

        // A null or empty attribute leaves all flags false. Each flag is set by a plain,
        // case-sensitive substring test, so order and separators do not matter; for example,
        // "velocityFFT,kurtosis" sets only supportSpeedFFT and supportKurtosis.
        if(!TextUtils.isEmpty(attribute)) {
            if(attribute.contains("velocityFFT")) {//如果支持速度频谱测量
                this.supportSpeedFFT = true;
            }
            if(attribute.contains("accelerationFFT")) {//如果支持加速度频谱测量
                this.supportAcceleFFT = true;
            }
            if(attribute.contains("kurtosis")) {//是否支持峰度
                this.supportKurtosis = true;
            }
            if(attribute.contains("accelerationRMS")) {//是否支持加速度RMS
                this.supportAcceleRMS = true;
            }
            if(attribute.contains("rawdata")) {//是否支持原始数据
                this.supportRawData = true;
            }
            if(attribute.contains("PMS")) {//是否支持PMS
                this.supportPMS = true;
            }
            if(attribute.contains("displacement")) {//是否支持位移
                this.supportDisplacement = true;
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The flags go speed FFT,
     * acceleration FFT, kurtosis, acceleration RMS, displacement, raw data, PMS, which differs
     * from their declaration order, so any change must be made on both sides.
     */
    protected GroupItemInfo(Parcel in) {
        paraType = in.readInt();
        groupID = in.readInt();
        paraIndex = in.readInt();
        value = in.readString();
        FFT_start=in.readString();
        FFT_interval=in.readString();
        FFT_number=in.readString();
        FFT_revise=in.readString();
        pmsDiagnosis = in.readString();
        ehiDiagnosis = in.readString();
        supportSpeedFFT = in.readByte() != 0;
        supportAcceleFFT = in.readByte() != 0;
        supportKurtosis = in.readByte() != 0;
        supportAcceleRMS = in.readByte() != 0;
        supportDisplacement = in.readByte() != 0;
        supportRawData= in.readByte() != 0;
        supportPMS= in.readByte() != 0;
        // Statistics come last, matching the writeTypedList call at the end of writeToParcel.
        statisticses = in.createTypedArrayList(Pro3200Response.Statistics.CREATOR);
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    public int getParaType() {
        return paraType;
    }

    public void setParaType(int paraType) {
        this.paraType = paraType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSupportSpeedFFT() {
        return supportSpeedFFT;
    }

    public void setSupportSpeedFFT(boolean supportSpeedFFT) {
        this.supportSpeedFFT = supportSpeedFFT;
    }

    public boolean isSupportAcceleFFT() {
        return supportAcceleFFT;
    }

    public void setSupportAcceleFFT(boolean supportAcceleFFT) {
        this.supportAcceleFFT = supportAcceleFFT;
    }

    public boolean isSupportKurtosis() {
        return supportKurtosis;
    }

    public void setSupportKurtosis(boolean supportKurtosis) {
        this.supportKurtosis = supportKurtosis;
    }

    public boolean isSupportDisplacement() {
        return supportDisplacement;
    }

    public void setSupportDisplacement(boolean supportDisplacement) {
        this.supportDisplacement = supportDisplacement;
    }

    public boolean isSupportAcceleRMS() {
        return supportAcceleRMS;
    }

    public void setSupportAcceleRMS(boolean supportAcceleRMS) {
        this.supportAcceleRMS = supportAcceleRMS;
    }

    public boolean isSupportRawData() {
        return supportRawData;
    }

    public void setSupportRawData(boolean supportRawData) {
        this.supportRawData = supportRawData;
    }

    public boolean isSupportPMS() {
        return supportPMS;
    }

    public void setSupportPMS(boolean supportPMS) {
        this.supportPMS = supportPMS;
    }

    public List<Pro3200Response.Statistics> getStatisticses() {
        return statisticses;
    }

    public void setStatisticses(List<Pro3200Response.Statistics> statisticses) {
        this.statisticses = statisticses;
    }

    public String getFFT_start() {
        return FFT_start;
    }

    public void setFFT_start(String FFT_start) {
        this.FFT_start = FFT_start;
    }

    public String getFFT_interval() {
        return FFT_interval;
    }

    public void setFFT_interval(String FFT_interval) {
        this.FFT_interval = FFT_interval;
    }

    public String getFFT_number() {
        return FFT_number;
    }

    public void setFFT_number(String FFT_number) {
        this.FFT_number = FFT_number;
    }

    public String getFFT_revise() {
        return FFT_revise;
    }

    public void setFFT_revise(String FFT_revise) {
        this.FFT_revise = FFT_revise;
    }

    public String getPmsDiagnosis() {
        return pmsDiagnosis;
    }

    public void setPmsDiagnosis(String pmsDiagnosis) {
        this.pmsDiagnosis = pmsDiagnosis;
    }

    public String getEhiDiagnosis() {
        return ehiDiagnosis;
    }

    public void setEhiDiagnosis(String ehiDiagnosis) {
        this.ehiDiagnosis = ehiDiagnosis;
    }

    /**
     * 根据paraIndex计算所属轴
     *
     * @return 0：X轴 1：Y轴 2：Z轴，paraIndex不大于0时返回-1
     */
    public int getAxisType() {
        // Indexes cycle through three axes starting at 1. For example, paraIndex 5 gives (5 - 1) %
        // 3 = 1, the Y axis, and paraIndex 4 gives 0, the X axis again.
        if (paraIndex>0){
            return  (paraIndex-1) % 3;
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupItemInfo that = (GroupItemInfo) o;

        // Value, FFT settings, statistics and flags are ignored, so items with the same three keys
        // but different readings compare equal.
        if (groupID != that.groupID) return false;
        if (paraType != that.paraType) return false;
        return paraIndex == that.paraIndex;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal items hash alike.
        int result = groupID;
        result = 31 * result + paraType;
        result = 31 * result + paraIndex;
        return result;
    }

    @Override
    public String toString() {
        return "GroupItemInfo{" +
                "paraType=" + paraType +
                ", paraIndex=" + paraIndex +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int compareTo(GroupItemInfo o) {
        int otherIndex = o.getParaIndex();
        int myIndex = getParaIndex();
        // Orders by paraIndex only, which is the key GroupInfo.getParaIndex sorts on. Items from
        // different groups with the same index compare as 0.
        return myIndex < otherIndex ? -1 : (myIndex == otherIndex ? 0 : 1);
    }


    /**
     * Android uses this to rebuild single items and arrays of items from a Parcel.
     */
    public static final Creator<GroupItemInfo> CREATOR = new Creator<GroupItemInfo>() {
        @Override
        public GroupItemInfo createFromParcel(Parcel in) {
            return new GroupItemInfo(in);
        }

        @Override
        public GroupItemInfo[] newArray(int size) {
            return new GroupItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the Parcel constructor.
        dest.writeInt(paraType);
        dest.writeInt(groupID);
        dest.writeInt(paraIndex);
        dest.writeString(value);
        dest.writeString(FFT_start);
        dest.writeString(FFT_interval);
        dest.writeString(FFT_number);
        dest.writeString(FFT_revise);
        dest.writeString(pmsDiagnosis);
        dest.writeString(ehiDiagnosis);
        dest.writeByte((byte) (supportSpeedFFT ? 1 : 0));
        dest.writeByte((byte) (supportAcceleFFT ? 1 : 0));
        dest.writeByte((byte) (supportKurtosis ? 1 : 0));
        dest.writeByte((byte) (supportAcceleRMS ? 1 : 0));
        dest.writeByte((byte) (supportDisplacement ? 1 : 0));
        dest.writeByte((byte) (supportRawData ? 1 : 0));
        dest.writeByte((byte) (supportPMS ? 1 : 0));
        // Writes the statistics as a typed list, using each element's own Parcelable form.
        dest.writeTypedList(statisticses);
    }

    @Override
    public GroupItemInfo cloneData() {
        // An empty attribute is passed, so the copy starts with all flags false and gets them from
        // the setters below. Statistics are set separately so that a null list stays null.
        GroupItemInfo copy = new GroupItemInfo(this.groupID,this.paraType,this.paraIndex,this.value,"",null,this.FFT_start,this.FFT_interval,this.FFT_number,this.FFT_revise,this.pmsDiagnosis,this.ehiDiagnosis);
        if (this.statisticses != null) {

            // A new list holding the same Statistics objects. Adding to or removing from the
            // copy's list leaves this item's list alone, but the elements themselves are shared.
            List<Pro3200Response.Statistics> s = new ArrayList<>(this.statisticses);
            copy.setStatisticses(s);
        }

        copy.setSupportSpeedFFT(this.supportSpeedFFT);
        copy.setSupportAcceleFFT(this.supportAcceleFFT);
        copy.setSupportKurtosis(this.supportKurtosis);
        copy.setSupportDisplacement(this.supportDisplacement);
        copy.setSupportAcceleRMS(this.supportAcceleRMS);
        copy.setSupportRawData(this.supportRawData);
        copy.setSupportPMS(this.supportPMS);
        return copy;
    }
}
