/*
 * Prepares the pager content for one parameter group: it reads the temperature unit, the selected
 * item and the group from fragment arguments, drops items whose value is "X" in any case, and
 * picks the starting page. When the selected item belongs to another group, the start is the last
 * page if that group's ID is larger and the first page otherwise.
 */
package com.obbefen.pro3200.mvp.presenter;

import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.view.RealTimeTempRTMContentView;

import java.util.ArrayList;

public class RealTimeTempRTMContentPresenter extends BaseFGPresenter<RealTimeTempRTMContentView> {
	private static final String TAG = "RealTimeTempRTMContentPresenter";
	private int mTempType = 1; //1℃ 2℉

	private GroupItemInfo mSelectedGroupItem = null;
	private GroupInfo mGroupInfo = null;
	
	@Override
	public void onFragmentCreateView() {
		super.onFragmentCreateView();
		RealTimeTempRTMContentView view = getView();
		if (view == null) {
			return;
		}

		mTempType = getArgumentInt("Key_SelectedTempType", 1);
		mSelectedGroupItem = (GroupItemInfo) getArgumentSerializable("Key_SelectedGroupItem");
		mGroupInfo = (GroupInfo) getArgumentSerializable("Key_GroupInfo");
		if (mGroupInfo != null) {
			ArrayList<GroupItemInfo> groupItems = ignoreTemperatureTag(mGroupInfo.getParaIndex());
			int index = -1;
			// index stays -1 when nothing is selected, the list is empty or no same-group item has
			// the selected para index; the view then gets the two-argument updateDatas.
			if (mSelectedGroupItem != null && groupItems != null && groupItems.size() > 0) {
				if (mSelectedGroupItem.getGroupID() == mGroupInfo.getGroupID()) {
					for(int i = 0, size = groupItems.size(); i < size; i++) {
						GroupItemInfo itemInfo = groupItems.get(i);
						if (mSelectedGroupItem.getParaIndex() == itemInfo.getParaIndex()) {
							index = i;
							break;
						} 
					}
				} else if (mSelectedGroupItem.getGroupID() > mGroupInfo.getGroupID()) {
					index = groupItems.size() - 1;
				} else {
					index = 0;
				}
			}
			if (index != -1) {
				view.updateDatas(groupItems, index, mTempType);
			} else {
				view.updateDatas(groupItems, mTempType);
			}
			
			// The pager indicator is hidden when at most one page remains after filtering.
			if (groupItems == null || groupItems.size() <= 1) {
				view.hidePagerIndicator();
			}
		} else {
			view.updateDatas(null, mTempType);
			view.hidePagerIndicator();
		}
	}

	/**
	 * Returns the input itself when it is null or empty, otherwise a new filtered list.
	 */
	private ArrayList<GroupItemInfo> ignoreTemperatureTag(ArrayList<GroupItemInfo> groupItems) {
		if (groupItems == null || groupItems.size() <= 0) {
			return groupItems;
		}
		ArrayList<GroupItemInfo> noTempItems = new ArrayList<GroupItemInfo>();
		for(GroupItemInfo groupItem : groupItems) {
			if (!"X".equalsIgnoreCase(groupItem.getValue())) {
				noTempItems.add(groupItem);
			}
		}
		return noTempItems;
	}
}
