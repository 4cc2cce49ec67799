/*
 * Reads device info, a previously selected item and a group from the fragment arguments and tells
 * the view which item of the group to select. It passes the group's item list to updateDatas with
 * a selected position, or without one when no position is chosen. When no group is given it passes
 * a null list.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.VibrModesRTMContentView;

import java.util.ArrayList;

/**
 * 振动模式 实时测量 第二级 内容 Presenter
 */
public class VibrModesRTMContentPresenter extends BaseFGPresenter<VibrModesRTMContentView> {
    private static final String TAG = "VibrModesRTMContentPresenter";
    private GroupItemInfo mSelectedGroupItem = null;
    private GroupInfo mGroupInfo = null;
private DeviceInfo mDeviceInfo=null;
    @Override
    public void onFragmentCreateView() {
        super.onFragmentCreateView();
        VibrModesRTMContentView view = getView();
        if (view != null) {
            mDeviceInfo = (DeviceInfo)getArgumentSerializable("KEY_DEVICE_INFO");
            mSelectedGroupItem = (GroupItemInfo) getArgumentSerializable("Key_SelectedGroupItem");
            mGroupInfo = (GroupInfo) getArgumentSerializable("Key_GroupInfo");
            if (mGroupInfo != null) {
                final ArrayList<GroupItemInfo> list = mGroupInfo.getParaIndex();
                // -1 means no selection; it stays -1 without a selected item or items, and when a
                // same-group item has no matching para index.
                int selected = -1;
                if (mSelectedGroupItem != null
                        && list != null
                        && list.size() > 0) {
                    // Same group: the selected item is found by para index.
                    if (mSelectedGroupItem.getGroupID() == mGroupInfo.getGroupID()) {
                        for (int i = 0, size = list.size(); i < size; i++) {
                            final GroupItemInfo itemInfo = list.get(i);
                            if (mSelectedGroupItem.getParaIndex() == itemInfo.getParaIndex()) {
                                selected = i;
                                break;
                            }
                        }
                    } else if (mSelectedGroupItem.getGroupID() > mGroupInfo.getGroupID()) {
                        //we back from a group which index is bigger than the group
                        selected = list.size() - 1;
                    } else {
                        selected = 0;
                    }
                }
                if (selected != -1) {
                    //select a item
                    view.updateDatas(list, selected,mDeviceInfo);
                } else {
                    view.updateDatas(list,mDeviceInfo);
                }
            } else {
                // Without a group the view still gets the device info, with a null list.
                view.updateDatas(null,mDeviceInfo);
            }
        }
    }
}
