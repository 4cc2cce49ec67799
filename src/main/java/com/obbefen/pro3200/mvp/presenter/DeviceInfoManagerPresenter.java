/*
 * Manages the locally stored device list: it loads the list and groups it for display, optionally
 * merges an imported JSON file, overwrites the list after deletions, and exports selected devices
 * as JSON for sharing. Each public method queues its work on AsyncTask.SERIAL_EXECUTOR, so reads
 * and writes of the stored file run one at a time. Results return through mHandler to
 * handleMessage, which acts on the view only while it is still available. loadData builds a map
 * from device type to devices, with key 0 holding all devices, and handleMessage splits it into
 * the full list and the type groups shown.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoJson;
import com.obbefen.pro3200.bean.DeviceInfoJsonList;
import com.obbefen.pro3200.bean.DeviceInfoList;
import com.obbefen.pro3200.mvp.view.DeviceInfoManagerView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.FileUtils;
import com.obbefen.pro3200.utils.GsonUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.PreferUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 库设备管理presenter
 */
public class DeviceInfoManagerPresenter extends BasePresenter<DeviceInfoManagerView>
{

	private static final String TAG = "DeviceInfoManagerPresenter";

	/**
	 * 删除成功
	 */
	private static final int DELETE_SUCCESS = 1;
	/**
	 * 删除失败
	 */
	private static final int DELETE_FAIL = 2;
	/**
	 * 显示对话框
	 */
	private static final int SHOW_DIALOG = 3;
	/**
	 * 刷新列表
	 */
	private static final int SHOW_DEVICEINFO = 4;

	/**
	 * 分享成功
	 */
	private static final int SHARE_SUCCESS = 5;

	/**
	 * 分享失败
	 */
	private static final int SHARE_FAIL = 6;

	/**
	 * 选择设备信息提示 
	 */
	private static final int SELECT_DEVICE_INFO = 7;

	private static final int IMPORT_SUCCESS = 8;

	private static final int IMPORT_FAILED = 9;



	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		DeviceInfoManagerView deviceInfoManagerView = mRefer.get();
		if (deviceInfoManagerView != null)
		{

			switch (msg.what)
			{
				case DELETE_SUCCESS:
					deviceInfoManagerView.dismissProgressDialog();
					Toast.makeText(SMPApp.getContext(), CommonUtils.getString(R.string.deviceinfomanager_ui_delete_success_hint), Toast.LENGTH_SHORT).show();
					break;
				case DELETE_FAIL:
					deviceInfoManagerView.dismissProgressDialog();
					Toast.makeText(SMPApp.getContext(), CommonUtils.getString(R.string.deviceinfomanager_ui_delete_fail_hint), Toast.LENGTH_SHORT).show();
					break;
				case SHOW_DIALOG:
					deviceInfoManagerView.showProgressDialog();
					break;
				case SHOW_DEVICEINFO:
					deviceInfoManagerView.dismissProgressDialog();
					// The map built in loadData. Removing key 0 here mutates that same map, so
					// only the per-type groups remain in it.
					ArrayMap<Integer, List<DeviceInfo>> groupMap = (ArrayMap<Integer, List<DeviceInfo>>) msg.obj;
					// Key 0 holds the full list. If the map is empty, others is null and an empty
					// list is shown.
					List<DeviceInfo> others = groupMap.remove(0);
					DeviceInfoList list = new DeviceInfoList();
					if (others != null)
					{
						list.deviceInfos.addAll(others);
					}

					//指定了设备类型时只保留该类型的分组
					if (msg.arg1 != 0)
					{
						List<DeviceInfo> unitInfos = groupMap.get(msg.arg1);
						groupMap = new ArrayMap<>();
						if (unitInfos != null && !unitInfos.isEmpty())
						{
							groupMap.put(msg.arg1, unitInfos);
						}
					}
					// With arg1 of 0, every type group is passed. Otherwise the map holds at most
					// the one requested group, or is empty if that type has no devices.
					deviceInfoManagerView.showDeviceInfo(list, groupMap);
					break;
				case SHARE_SUCCESS:
					deviceInfoManagerView.dismissProgressDialog();
					// The view receives the exported JSON file to share.
					deviceInfoManagerView.startShareActivity((File) msg.obj);
					break;
				case SHARE_FAIL:
					deviceInfoManagerView.dismissProgressDialog();
					deviceInfoManagerView.toast(CommonUtils.getString(R.string.report_share_fail));
					break;
				case SELECT_DEVICE_INFO:
					deviceInfoManagerView.toast(CommonUtils.getString(R.string.select_device_info));
					break;
				case IMPORT_SUCCESS:
					deviceInfoManagerView.toast(CommonUtils.getString(R.string.import_deviceinfo_success));
					break;
				case IMPORT_FAILED:
					deviceInfoManagerView.toast(CommonUtils.getString(R.string.import_deviceinfo_failed));
					break;
			}
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param deviceInfoList
	 */
	public void deleteCurrentDeviceInfo(final DeviceInfoList deviceInfoList)
	{
		// The caller passes the list with entries already removed. It is written over the stored
		// file as a whole, and the view is only checked when the task is queued.
		DeviceInfoManagerView deviceInfoManagerView = mRefer.get();
		if (deviceInfoManagerView != null)
		{
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
			{
				@Override
				public void run()
				{
					LogUtils.d(TAG, "delete Begin ===");
					// SHOW_DIALOG is sent from the worker task, so the dialog is shown through the
					// handler rather than by a direct view call.
					mHandler.send_EmptyMessage(SHOW_DIALOG);
					boolean write2Success = CommonUtils.writeObjectToFile(deviceInfoList, Constants.DEVICEINFODIRECTORY, Constants.DEVICEINFOS);
					LogUtils.d(TAG, "delete End ===");
					if (write2Success)
					{
						mHandler.send_EmptyMessage(DELETE_SUCCESS);
					}
					else
					{
						mHandler.send_EmptyMessage(DELETE_FAIL);
					}
				}
			});

		}
	}


	/**
	 * 导出并分享设备信息
	 * 
	 * @param mSendDeviceInfos
	 */
	public void shareDeviceInfos(final ArrayList<DeviceInfo> mSendDeviceInfos)
	{
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				DeviceInfoManagerView deviceInfoManagerView = mRefer.get();
				if (deviceInfoManagerView != null)
				{
					// A null or empty selection only prompts the user to pick devices. No file is
					// written and no dialog is shown.
					if (mSendDeviceInfos != null && mSendDeviceInfos.size() > 0)
					{
						mHandler.send_EmptyMessage(SHOW_DIALOG);
						DeviceInfoJsonList deviceInfoJsonList = new DeviceInfoJsonList();
						for (int i = 0; i < mSendDeviceInfos.size(); i++)
						{
							DeviceInfoJson deviceInfoJson = CommonUtils.DeviceInfoConvertToDeviceInfoJson(mSendDeviceInfos.get(i));
							deviceInfoJsonList.devices.add(deviceInfoJson);
						}

						String deviceInfoJsonListStr = GsonUtils.toJson(deviceInfoJsonList);
						LogUtils.d("DeviceInfoManagerActivity", "deviceInfoJsonListStr=" + deviceInfoJsonListStr);
						// Integer division drops the milliseconds, so 12345678 ms gives
						// "12345_deviceinfo.json". Two exports within the same second produce the
						// same name.
						String deviceInfoJsonStrName = Constants.DEVICEINFODIRECTORY_JSON + "/" + System.currentTimeMillis() / 1000 + "_deviceinfo.json";
						LogUtils.d("DeviceInfoManagerActivity", "deviceInfoJsonStrName=" + deviceInfoJsonStrName);
						boolean exportJsonSuccess = CommonUtils.writeCharacterToFile(deviceInfoJsonListStr, Constants.DEVICEINFODIRECTORY_JSON, deviceInfoJsonStrName);

						if (exportJsonSuccess)
						{
							File shareFile = new File(deviceInfoJsonStrName);
							Message msg = new Message();
							msg.what = SHARE_SUCCESS;
							msg.obj = shareFile;
							mHandler.sendMessage(msg);
						}
						else
						{
							mHandler.send_EmptyMessage(SHARE_FAIL);
						}
					}
					else
					{
						mHandler.send_EmptyMessage(SELECT_DEVICE_INFO);
					}
				}
			}
		});
	}


	/**
	 * deviceType selects the single group shown (0 shows all). A non-null importJsonUri first
	 * merges that file into the stored list before grouping.
	 */
	public void loadData(final int deviceType, final Uri importJsonUri)
	{
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				LogUtils.d(TAG, "loadData Begin ===" + deviceType);
				mHandler.send_EmptyMessage(SHOW_DIALOG);
				// A null result is treated as no stored list. It stays null unless an import adds
				// devices, and a null list yields an empty map.
				DeviceInfoList diList = (DeviceInfoList) CommonUtils.readObjectFromFile(Constants.DEVICEINFOS);
				if (importJsonUri != null)
				{
					try
					{
						String jsonString = FileUtils.readFile(importJsonUri, "utf-8").toString();
						DeviceInfoJsonList list = GsonUtils.fromJson(jsonString, DeviceInfoJsonList.class);
						for (DeviceInfoJson d : list.devices)
						{
							LogUtils.d(TAG, "loadData from json ===" + d.getDeviceName());
							DeviceInfo deviceInfo = CommonUtils.DeviceInfoJsonConvertToDeviceInfo(d);
							int deviceIndex = -1;
							if (diList == null)
							{
								diList = new DeviceInfoList();
							}
							else
							{
								// Same merge rule as the download path: a record equal to an
								// existing one replaces it, otherwise it is appended.
								deviceIndex = diList.deviceInfos.indexOf(deviceInfo);
							}
							if (deviceIndex >= 0)
							{
								diList.deviceInfos.set(deviceIndex, deviceInfo);
							}
							else
							{
								diList.deviceInfos.add(deviceInfo);
							}
						}

						// IMPORT_SUCCESS or IMPORT_FAILED is sent before SHOW_DEVICEINFO, so the
						// toast is queued ahead of the list refresh. An import failure still
						// continues to grouping with whatever diList holds.
						boolean write2Success = CommonUtils.writeObjectToFile(diList, Constants.DEVICEINFODIRECTORY, Constants.DEVICEINFOS);
						if (write2Success)
						{
							mHandler.send_EmptyMessage(IMPORT_SUCCESS);
						}
						else
						{
							mHandler.send_EmptyMessage(IMPORT_FAILED);
						}
					}
					catch (Exception e)
					{
						LogUtils.d(TAG, e.getMessage());
						mHandler.send_EmptyMessage(IMPORT_FAILED);
					}
				}
				// This renaming pass runs only while the flag is false. The flag is set to true
				// afterwards even when the list is null or empty, so the pass does not repeat on
				// later loads.
				SharedPreferences preferences = PreferUtils.getPreferences("WEIGHT_DROP_SP");
				boolean isInputDeviceInfoData = preferences.getBoolean("WEIGHT_DROP_SP_KEY_INPUT_DEVICE_DATA", false);
				if (!isInputDeviceInfoData)
				{
					if (diList != null && diList.deviceInfos != null && !diList.deviceInfos.isEmpty())
					{
						Map<Integer, Map<String, Integer>> nameMap = new ArrayMap<>();
						boolean needWrite2File = false;
						for (DeviceInfo d : diList.deviceInfos)
						{
							int deviceTypeInner = d.getDeviceType();
							Map<String, Integer> typeMap = nameMap.get(deviceTypeInner);
							if (typeMap == null)
							{
								typeMap = new ArrayMap<>();
								nameMap.put(deviceTypeInner, typeMap);
							}

							String deviceName = d.getDeviceName();
							Integer n = typeMap.get(deviceName);
							// Names are counted per device type. The first occurrence keeps its
							// name, and later ones get the current count as a suffix.
							if (n == null || n == 0)
							{
								typeMap.put(deviceName, 1);
							}
							else if (n > 0)
							{
								// For three devices of one type named "A", the names become A,
								// A(1) and A(2). The suffixed name replaces deviceName inside
								// getMixingDeviceName()'s value, and that result becomes the new
								// device name.
								String newDeviceName = deviceName + "(" + n + ")";
								d.setDeviceName(d.getMixingDeviceName().replace(deviceName, newDeviceName));
								typeMap.put(deviceName, n + 1);
								needWrite2File = true;
							}
						}

						if (needWrite2File)
						{
							// The file is rewritten only if at least one name changed.
							CommonUtils.writeObjectToFile(diList, Constants.DEVICEINFODIRECTORY, Constants.DEVICEINFOS);
						}
					}

					preferences.edit().putBoolean("WEIGHT_DROP_SP_KEY_INPUT_DEVICE_DATA", true).apply();
				}
				ArrayMap<Integer, List<DeviceInfo>> groupMap;
				if (diList != null)
				{
					// Groups devices by getDeviceType(). The full list is then put at key 0, which
					// replaces any group built for a type of 0.
					groupMap = new ArrayMap<>(11);

					for (DeviceInfo d : diList.deviceInfos)
					{
						List<DeviceInfo> groupList = groupMap.get(d.getDeviceType());
						if (groupList == null)
						{
							groupList = new ArrayList<>();
							groupMap.put(d.getDeviceType(), groupList);
						}
						groupList.add(d);
					}
					// 键0保存全部设备
					groupMap.put(0, diList.deviceInfos);
				}
				else
				{
					groupMap = new ArrayMap<>(1);
				}
				LogUtils.d(TAG, "loadData End ===");
				Message msg = new Message();
				msg.what = SHOW_DEVICEINFO;
				// arg1 carries the requested type to handleMessage, which filters the groups
				// there.
				msg.arg1 = deviceType;
				msg.obj = groupMap;
				mHandler.sendMessage(msg);
			}

		});
	}
}
