/*
 * Polls the device for one parameter's real-time statistics and draws them as a line chart.
 * onFragmentCreateView builds the query command from the GroupItemInfo argument; onFragmentResume
 * registers with EventBus and starts a repeating timer task built from that command, and
 * onFragmentPause reverses both. Replies arrive on a background thread in onAcceptParaInfoListAck,
 * are grouped and posted to handleMessage, which keeps the newest map for toggleTempType. It then
 * redraws the chart, or shows a no-data toast once per run of empty replies.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.os.Message;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.chart.LineChartUtils;
import com.obbefen.pro3200.mvp.view.RealTimeTempRTMItemView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.EventBusUtil;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.MyHandler;
import com.obbefen.pro3200.utils.TimerUtils;
import com.obbefen.pro3200.utils.UnitSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealTimeTempRTMItemPresenter extends BaseFGPresenter<RealTimeTempRTMItemView> {
	private static final String TAG = "RealTimeTempRTMItemPresenter";
	private static final int MSG_TYPE_UPDATE_CHARTINFO = 1;

	/**
	 * Newest grouped reply, keyed by para_type then group ID; kept so toggleTempType can redraw
	 * without waiting for the next poll.
	 */
	private HashMap<Integer, HashMap<Integer, GroupInfo>> mTypesArrayMap = null;

	//@Input
	private GroupItemInfo mGroupItemInfo = null;

	private Pro3200Command.PPQueryParaListCMD mCMD = null;
	private SingleNetManager mObbefenPPManager = null;
	private TimerTask mTimerTask = null;
	private LineChartUtils mLineChartUtils = null;

	private int mTempType = 1;
	/**
	 * Limits the no-data toast to once per run of empty replies; it is reset to false after each
	 * successful draw.
	 */
	private boolean isShowNoHistory = false;

	@Override
	public void onFragmentCreateView() {
		super.onFragmentCreateView();
		RealTimeTempRTMItemView view = getView();
		if (view == null) {
			return;
		}
		mLineChartUtils = new LineChartUtils(CommonUtils.getString(R.string.vibrtion_real_time_chart_unit_second_title));
		mTempType = getArgumentInt("Key_SelectedTempType", 1);
		mGroupItemInfo = (GroupItemInfo) getArgumentSerializable("Key_GroupItemInfo");
		mObbefenPPManager = SingleNetManager.instance();
		
		view.showLoadingLayout();
		// With no item argument mCMD stays null, so handleMessage ignores every message.
		if (mGroupItemInfo != null) {
			mCMD = new Pro3200Command.PPQueryParaListCMD("");
			mCMD.para_type = mGroupItemInfo.getParaType();
			mCMD.para_index = mGroupItemInfo.getParaIndex();
			// Type 0 is the only statistics type onAcceptParaInfoListAck accepts.
			mCMD.statistics_type = 0;
		}
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		RealTimeTempRTMItemView view = getView();
		if (view == null) {
			return;
		}
		EventBusUtil.register(this);
		// First poll after 200 ms, then every 3 s; startTimerTask does nothing while a task
		// already exists.
		startTimerTask(200, 3 * 1000);
	}

	public void toggleTempType(int tempType){
		RealTimeTempRTMItemView view = getView();
		if (view == null) {
			return;
		}

		// In this class mTempType is read only by checkedTempType; the chart is redrawn from the
		// cached map when this item's group has statistics.
		mTempType = tempType;
		if (mTypesArrayMap != null) {
			HashMap<Integer, GroupInfo> groupsArrayMap;
			if ((groupsArrayMap = mTypesArrayMap.get(mCMD.para_type)) != null) {
				GroupInfo groupInfo;
				if ((groupInfo = groupsArrayMap.get(mGroupItemInfo.getGroupID())) != null 
						&& !isEmpty(groupInfo.getParaIndex())) {
					try {
						updateUiForNewDatas(view, groupInfo);
					} catch (Exception exception) {
						exception.printStackTrace();
						resetUiForNoData(view);
					}
				}
			}
		}
		checkedTempType(view);
	}

	@Override
	public void onFragmentPause() {
		// Unregistering comes before the view check, so EventBus lets go of this presenter even
		// when the view is gone.
		EventBusUtil.unregister(this);
		super.onFragmentPause();
		RealTimeTempRTMItemView view = getView();
		if (view == null) {
			return;
		}

		stopTimerTask();
	}
	
	@Override
	public void handleMessage(Message msg) {
		RealTimeTempRTMItemView view = getView();
		if (view == null) {
			return;
		}
		// mTimerTask is null after a pause, so a reply posted before the pause is dropped.
		if (mTimerTask == null 
				|| mGroupItemInfo == null
				|| msg.getData() == null 
				|| mCMD == null ) {
			return;
		}

		int what = msg.what;
		int param_index = msg.arg2;
		int result = msg.arg1;
		if (what != MSG_TYPE_UPDATE_CHARTINFO) {
			return;
		}
		// arg2 holds the reply's para_index; replies for other parameters share the event type and
		// are filtered out here.
		if (mCMD.para_index != param_index) {
			LogUtils.i(TAG, "ignore this data");
			return;
		}

		// arg1 is the protocol result code; a nonzero code shows its error text and leaves the
		// previous chart in place.
		if (result != 0) {
			view.toast(CommonUtils.getProtocolErrResult(result));
			return;
		}

		// Stored even when this group has no entry, so toggleTempType always reads the newest
		// reply.
		mTypesArrayMap = (HashMap<Integer, HashMap<Integer, GroupInfo>>) msg.obj;
		HashMap<Integer, GroupInfo> groupsArrayMap;
		if (mTypesArrayMap != null 
				&& (groupsArrayMap = mTypesArrayMap.get(mCMD.para_type)) != null) {
			GroupInfo groupInfo;
			if ((groupInfo = groupsArrayMap.get(mGroupItemInfo.getGroupID())) != null 
					&& !isEmpty(groupInfo.getParaIndex())) {
				try {
					updateUiForNewDatas(view, groupInfo);
				} catch (Exception exception) {
					exception.printStackTrace();
					resetUiForNoData(view);
					return;
				}
				isShowNoHistory = false;
				return;
			}
		}

		//显示无数据的界面。
		resetUiForNoData(view);
	}

	private void resetUiForNoData(RealTimeTempRTMItemView view) {
		LogUtils.i(TAG,"reset ui for no data");
		view.resetToTempYMode();
		if (!isShowNoHistory) {
			isShowNoHistory = true;
			view.toast(CommonUtils.getString(R.string.empty_view_no_data_hint));
		}
	}

	/**
	 * Only the first item of the group is charted. Each value is converted, stored and tracked for
	 * min and max, and exceptions go to the callers, which fall back to the no-data UI.
	 */
	private void updateUiForNewDatas(RealTimeTempRTMItemView view, GroupInfo groupInfo) throws Exception{
		LogUtils.i(TAG, "update ui for new data");
		GroupItemInfo firstItem = groupInfo.getParaIndex().get(0);
		List<Pro3200Response.Statistics> statisticsList = firstItem.getStatisticses();

		List<double[]> yDatas = new ArrayList<double[]>();
		double[] dataSets = new double[statisticsList.size()];
		String unitTitle = UnitSettings.convertToStringFTemp(firstItem.getValue()) + UnitSettings.getTempDefault();

		//计算 y 最大值 和最小值
		double minValue = Double.MAX_VALUE;
		double maxValue = -Double.MAX_VALUE;
		double value;
		int index = 0;
		for (Pro3200Response.Statistics statistics : statisticsList) {
			value = UnitSettings.convertToDoubleFTemp(statistics.value);
			dataSets[index++] = value;
			if (value < minValue) {
				minValue = value;
			}
			if (value > maxValue) {
				maxValue = value;
			}  
		}
		yDatas.add(dataSets);

		int[] colors = new int[] {CommonUtils.getColor(R.color.y_asix_color)};
		// Pads the range outward by 2%: 20..30 becomes 19.6..30.6, and negatives are scaled the
		// other way, so a min of -10 becomes -10.2.
		minValue = (minValue > 0) ? minValue * 0.98 : minValue * 1.02;
		maxValue = (maxValue > 0) ? maxValue * 1.02 : maxValue * 0.98;

		double max = maxValue, min = minValue;
		// Bounds are equal only when every sample is 0, since padding separates any nonzero value;
		// 0..0 then becomes 0..0.1, so the axis has height.
		if (max != min) {
			max = maxValue;
		} else {
			max += 0.1;
		}
		
		mLineChartUtils.setYMinMax(min, max);
		mLineChartUtils.setYDataSet(yDatas);
		mLineChartUtils.setColors(colors);
		mLineChartUtils.setTitles(null);
		view.updateTempYModeChart(mLineChartUtils, unitTitle);
	}

	private void checkedTempType(RealTimeTempRTMItemView view) {
		if (mTempType == 1) {
			view.checkedCentigrade();
		} else {
			view.checkedFahrenheit();
		}
	}

	private void startTimerTask(long delay, long period) {
		if (mTimerTask == null) {
			mTimerTask = new TimerUtils.ProTimerTask(mObbefenPPManager, mCMD);
			TimerUtils.scheduleAtFixedRate(mTimerTask, delay, period);
		}
	}

	/**
	 * Nulling the field lets startTimerTask create a new task on the next resume.
	 */
	private void stopTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			TimerUtils.purge();
			mTimerTask = null;
		}
	}

	/**
	 * Runs on an EventBus background thread, so it only filters and groups the reply and leaves UI
	 * work to the handler. Only replies with statistics_type 0 and para_type 1 pass; para_index is
	 * checked later in handleMessage.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onAcceptParaInfoListAck(Pro3200Response.PPQueryParaListACK queryParaListACK) {
		RealTimeTempRTMItemView view = getView();
		MyHandler myHandler = getHandler();
		Pro3200Response.AllParaListInfo allParaListInfo = queryParaListACK.mAllParaListInfo;
		if (view == null || allParaListInfo == null || myHandler == null ) {
			return;
		}

		int statistics_type = allParaListInfo.statistics_type;
		int para_type = allParaListInfo.para_type;
		if (statistics_type != 0 
				|| para_type != 1) {
			return;
		}

		HashMap<Integer, HashMap<Integer, GroupInfo>> groupsArrayMap = CommonUtils.formatParasByGroup(allParaListInfo, false);

		Message msg = myHandler.obtainMessage();
		msg.what = MSG_TYPE_UPDATE_CHARTINFO;
		msg.obj = groupsArrayMap;
		msg.arg1 = allParaListInfo.result;
		msg.arg2 = allParaListInfo.para_index;
		msg.sendToTarget();
	}

	/**
	 * Returns true when the list is null, empty or has no item with statistics; a single item with
	 * data gives false.
	 */
	private boolean isEmpty(ArrayList<GroupItemInfo> groupItems) {
		if (groupItems == null || groupItems.isEmpty()) {
			return true;
		}
		for(GroupItemInfo groupItem : groupItems) {
			if (groupItem.getStatisticses() != null && !groupItem.getStatisticses().isEmpty()) {
				return false;
			}
		}
		return true;
	}

}
