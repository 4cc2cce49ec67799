/*
 * Describes one group for a parameter type and keeps its list of items. Equality and hashing use
 * paraType and groupID together, while ordering uses groupID alone. Two groups with different
 * types but the same ID therefore sort as equal yet are not equal. getParaIndex sorts the stored
 * item list in place each time it is read, and cloneData makes a deep copy through each item's own
 * cloneData.
 */
package com.obbefen.pro3200.bean;

import androidx.annotation.NonNull;

import com.obbefen.pro3200.utils.IntentData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class GroupInfo implements Serializable, Comparable<GroupInfo>, IntentData.CloneInterface<GroupInfo> {
    // The value Java gave this class before hashCode was added, so saved reports still load.
    private static final long serialVersionUID = 7036525904799369435L;

    private int paraType = -1;

    private int groupID = -1;

    private ArrayList<GroupItemInfo> paraIndex = null;

    public GroupInfo(int paraType,int id){
          this.paraType = paraType;
          this.groupID = id;
    }

    public int getParaType() {
        return paraType;
    }

    public void setParaType(int paraType) {
        this.paraType = paraType;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }


    /**
     * Returns null if no list was set. The list passed to setParaIndex is held by reference, so
     * this sort also reorders the caller's list.
     */
    public ArrayList<GroupItemInfo> getParaIndex() {
        if(paraIndex != null && paraIndex.size() > 0) {
            // Items sort by paraIndex ascending, so [3, -1, 1] becomes [-1, 1, 3]. The leading -1
            // item is then moved to the end, giving [1, 3, -1].
            Collections.sort(paraIndex);
            //排序后paraIndex为-1的项移到最后
            GroupItemInfo itemInfo = paraIndex.get(0);
            if(itemInfo.getParaIndex() == -1) {
                paraIndex.remove(0);
                paraIndex.add(itemInfo);
            }
        }
        return paraIndex;
    }

    public void setParaIndex(ArrayList<GroupItemInfo> paraIndex) {
        this.paraIndex = paraIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupInfo groupInfo = (GroupInfo) o;

        if (paraType != groupInfo.paraType) return false;
        return groupID == groupInfo.groupID;
    }

    @Override
    public int hashCode() {
        int result = paraType;
        result = 31 * result + groupID;
        return result;
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "paraType=" + paraType +
                ", groupID=" + groupID +
                ", paraIndex=" + paraIndex +
                '}';
    }

    @Override
    public int compareTo(@NonNull GroupInfo o) {
        int otherGroup = o.getGroupID();
        int myGroup = getGroupID();
        return myGroup < otherGroup ? -1 : (myGroup == otherGroup ? 0 : 1);
    }

    @Override
    public GroupInfo cloneData() {
        // The copy keeps a null item list when this one has none; otherwise each item is copied
        // through its own cloneData.
        GroupInfo groupInfo = new GroupInfo(this.paraType,this.groupID);
        if (this.paraIndex != null) {
            ArrayList<GroupItemInfo> a = new ArrayList<>();
            for (GroupItemInfo groupItemInfo : paraIndex) {
                a.add(groupItemInfo.cloneData());
            }
            groupInfo.setParaIndex(a);
        }

        return groupInfo;
    }
}
