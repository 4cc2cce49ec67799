/*
 * Authenticates against a device server, downloads the device records that match a search, and
 * merges them into the locally stored device list. The view calls download(), which validates the
 * account fields, shows a progress dialog and requests a token on a background thread. A
 * successful token result comes back through mHandler to handleMessage. That saves the account to
 * preferences and calls downloadDeviceInfos, which reads the URL and port back from those
 * preferences and posts the search. Returned devices are merged into the stored file on
 * AsyncTask.SERIAL_EXECUTOR, and each outcome reaches the view as a message that dismisses the
 * dialog and shows a toast.
 */
package com.obbefen.pro3200.mvp.presenter;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.AuthenResponse;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoJson;
import com.obbefen.pro3200.bean.DeviceInfoList;
import com.obbefen.pro3200.bean.ServerAccount;
import com.obbefen.pro3200.bean.SyncDeviceResponse;
import com.obbefen.pro3200.mvp.view.DeviceInfoDownloadView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.GsonUtils;
import com.obbefen.pro3200.utils.HttpUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.PreferUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

/**
 * 设备信息下载presenter
 */
public class DeviceInfoDownloadPresenter extends BasePresenter<DeviceInfoDownloadView>
{

	private static final String TAG = "DeviceInfoManagerPresenter";

	/**
	 * 显示对话框的标记
	 */
	private static final int SHOW_DIALOG = 1;

	/**
	 * 认证成功消息
	 */
	private static final byte MSG_AUTHEN_SUCCESS = 2;

	/**
	 * 认证失败消息
	 */
	private static final byte MSG_AUTHEN_FAILED = 3;

	/**
	 * 连接失败消息
	 */
	private static final byte MSG_CONNECT_FAILED = 4;

	/**
	 * 认证超时消息
	 */
	private static final byte MSG_AUTHEN_TIMEOUT = 5;

	/**
	 * 获取设备信息成功消息
	 */
	private static final byte MSG_DOWNLOAD_DEVICE_SUCCESS = 6;

	/**
	 * 下载成功消息
	 */
	private static final byte MSG_DOWNLOAD_SUCCESS_TOAST = 7;

	/**
	 * 下载失败消息
	 */
	private static final byte MSG_DOWNLOAD_FAILED_TOAST = 8;

	/**
	 * 无此设备信息消息
	 */
	private static final byte MSG_NO_EXIST_DEVICE_INFO = 9;

	/**
	 * Set by download() and read back when MSG_AUTHEN_SUCCESS arrives, because the token thread
	 * only passes the ServerAccount on to the handler.
	 */
	String searchValue;
	String searchType;

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// If the view is gone, every message, including a token success, is dropped without any
		// further request or file write.
		DeviceInfoDownloadView deviceInfoDownloadView = mRefer.get();
		if (deviceInfoDownloadView != null)
		{
			switch (msg.what)
			{
				case SHOW_DIALOG:
					deviceInfoDownloadView.showProgressDialog();
					break;
				case MSG_AUTHEN_SUCCESS:
					ServerAccount serverAccount = (ServerAccount) msg.obj;
					LogUtils.d(TAG, "User = " + serverAccount.getUser());
					LogUtils.d(TAG, "Url = " + serverAccount.getUrl() + ",Port = " + serverAccount.getPort());

					// This must come before downloadDeviceInfos, which builds its URL from the
					// saved URL and port rather than from serverAccount.
					saveAccountInfo(serverAccount);

					downloadDeviceInfos(serverAccount.getToken(), searchType, searchValue);

					break;
				case MSG_AUTHEN_FAILED:
					deviceInfoDownloadView.dismissProgressDialog();
					deviceInfoDownloadView.toast(CommonUtils.getString(R.string.login_ui_authen_failed_hint));
					break;
				case MSG_CONNECT_FAILED:
					deviceInfoDownloadView.dismissProgressDialog();
					deviceInfoDownloadView.toast(CommonUtils.getString(R.string.login_ui_connect_failed_hint));
					break;
				case MSG_AUTHEN_TIMEOUT:
					// removeAllMessage is called before the dialog is dismissed, so messages
					// queued behind the timeout are cleared.
					mHandler.removeAllMessage();
					deviceInfoDownloadView.dismissProgressDialog();
					deviceInfoDownloadView.toast(CommonUtils.getString(R.string.login_ui_authen_timeout_hint));
					break;
				case MSG_DOWNLOAD_DEVICE_SUCCESS:
					SyncDeviceResponse syncDeviceResponse = (SyncDeviceResponse) msg.obj;
					LogUtils.d(TAG, "syncDeviceResponse = " + syncDeviceResponse);

					final List<DeviceInfoJson> devices = syncDeviceResponse.getDevices();
					LogUtils.d(TAG, "devices = " + devices);
					// The file merge runs off the handler's thread. SERIAL_EXECUTOR runs tasks one
					// at a time in submission order, and the manager presenter's file tasks go
					// through the same executor.
					AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
					{
						@Override
						public void run()
						{
							// A null result from the read means no stored list yet; a new
							// DeviceInfoList is created only if there is at least one device to
							// add.
							DeviceInfoList diList = (DeviceInfoList) CommonUtils.readObjectFromFile(Constants.DEVICEINFOS);
							if (devices != null && devices.size() > 0)
							{
								try
								{
									for (DeviceInfoJson d : devices)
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
											// indexOf matches by DeviceInfo.equals. A matching
											// stored record is replaced in place and any other is
											// appended, so downloading the same device twice does
											// not duplicate it.
											deviceIndex = diList.deviceInfos.indexOf(deviceInfo);
										}
										LogUtils.d(TAG, "deviceIndex=" + deviceIndex);
										if (deviceIndex >= 0)
										{
											diList.deviceInfos.set(deviceIndex, deviceInfo);
										}
										else
										{
											diList.deviceInfos.add(deviceInfo);
										}
									}
									// The whole merged list is written back, not just the new
									// records.
									boolean write2Success = CommonUtils.writeObjectToFile(diList, Constants.DEVICEINFODIRECTORY, Constants.DEVICEINFOS);
									if (write2Success)
									{
										mHandler.send_EmptyMessage(MSG_DOWNLOAD_SUCCESS_TOAST);
									}
									else
									{
										mHandler.send_EmptyMessage(MSG_DOWNLOAD_FAILED_TOAST);
									}
								}
								catch (Exception e)
								{
									LogUtils.d(TAG, e.getMessage());
									mHandler.send_EmptyMessage(MSG_DOWNLOAD_FAILED_TOAST);
								}
							}
							else
							{
								// A response marked successful but holding a null or empty device
								// list ends as "no such device" rather than as a failure.
								mHandler.send_EmptyMessage(MSG_NO_EXIST_DEVICE_INFO);
							}
						}
					});
					break;
				case MSG_DOWNLOAD_SUCCESS_TOAST:
					deviceInfoDownloadView.dismissProgressDialog();
					deviceInfoDownloadView.toast(CommonUtils.getString(R.string.deviceinfo_download_success));
					break;
				case MSG_DOWNLOAD_FAILED_TOAST:
					deviceInfoDownloadView.dismissProgressDialog();
					deviceInfoDownloadView.toast(CommonUtils.getString(R.string.deviceinfo_download_fail));
					break;
				case MSG_NO_EXIST_DEVICE_INFO:
					deviceInfoDownloadView.dismissProgressDialog();
					deviceInfoDownloadView.toast(CommonUtils.getString(R.string.no_exit_this_device_info));
					break;
			}
		}
	}

	/**
	 * Stores the account under the KEY_REPORT_SEND_* keys. The first apply() commits user,
	 * password and URL, and the second commits the port; apply updates the in-memory preferences
	 * at once, so the following getString calls see the new values.
	 */
	private void saveAccountInfo(ServerAccount serverAccount)
	{
		SharedPreferences.Editor edit = PreferUtils.getPreferences().edit();
		edit.putString("KEY_REPORT_SEND_USERNAME", serverAccount.getUser());
		edit.putString("KEY_REPORT_SEND_PASSWORD", serverAccount.getPassword());
		edit.putString("KEY_REPORT_SEND_URL", serverAccount.getUrl()).apply();
		edit.putString("KEY_REPORT_SEND_PORT", serverAccount.getPort()).apply();
	}

	/**
	 * Posts the search to /api/syncDevice on a new thread and reports the result through mHandler;
	 * nothing is started if the view is already gone.
	 */
	public void downloadDeviceInfos(String token, String searchType, String searchValue)
	{
		DeviceInfoDownloadView deviceInfoDownloadView = mRefer.get();
		if (deviceInfoDownloadView != null)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Host and port come from preferences, so saveAccountInfo or an earlier
						// save must have run first.
						String downloadUri = "http://" + PreferUtils.getString("KEY_REPORT_SEND_URL")
								+ ":" + PreferUtils.getString("KEY_REPORT_SEND_PORT") + "/api/syncDevice";
						LogUtils.d(TAG, "download uri =" + downloadUri);
						// Maps the displayed search-type label to the server's field name. A label
						// matching none of the four strings sends an empty searchType.
						String serachType = "";
						if (searchType.equals(CommonUtils.getString(R.string.deviceinfo_download_device_name)))
						{
							serachType = "name";
						}
						else if (searchType.equals(CommonUtils.getString(R.string.deviceinfo_download_install_site)))
						{
							serachType = "location";
						}
						else if (searchType.equals(CommonUtils.getString(R.string.deviceinfo_download_device_number)))
						{
							serachType = "no";
						}
						else if (searchType.equals(CommonUtils.getString(R.string.deviceinfo_download_device_type)))
						{
							serachType = "type";
						}

						// Token, search type and value are sent as UTF-8 multipart form fields.
						MultipartEntity builder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

						builder.addPart("token", new StringBody(token, Charset
								.forName("utf-8")));
						builder.addPart("searchType", new StringBody(serachType, Charset
								.forName("utf-8")));
						builder.addPart("searchValue", new StringBody(searchValue, Charset
								.forName("utf-8")));

						HttpResponse httpResponse = HttpUtils.post(downloadUri, builder, -1);
						// Only HTTP 200 is read. Any other status, or a body whose success flag is
						// false, ends as a download failure.
						if (httpResponse.getStatusLine().getStatusCode() == 200)
						{
							String responseString = EntityUtils.toString(httpResponse.getEntity());
							LogUtils.d(TAG, "download responseString=" + responseString);
							SyncDeviceResponse syncDeviceResponse = GsonUtils.fromJson(responseString, SyncDeviceResponse.class);
							if (syncDeviceResponse.isSuccess())
							{
								mHandler.send_Message(MSG_DOWNLOAD_DEVICE_SUCCESS, syncDeviceResponse);
							}
							else
							{
								mHandler.send_EmptyMessage(MSG_DOWNLOAD_FAILED_TOAST);
							}

						}
						else
						{
							mHandler.send_EmptyMessage(MSG_DOWNLOAD_FAILED_TOAST);
						}

					}
					catch (ConnectTimeoutException e)
					{
						e.printStackTrace();
						mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
					}
					catch (ConnectException e)
					{
						e.printStackTrace();
						mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
					}
					catch (SocketTimeoutException socketTimeoutException)
					{
						socketTimeoutException.printStackTrace();
						mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						mHandler.send_EmptyMessage(MSG_DOWNLOAD_FAILED_TOAST);
					}
				}
			}).start();
		}
	}

	/**
	 * Entry point from the view. Search parameters are stored before validation, so they are
	 * overwritten even when validation fails.
	 */
	public void download(ServerAccount serverAccount, String searchType, String searchValue)
	{
		this.searchType = searchType;
		this.searchValue = searchValue;
		DeviceInfoDownloadView deviceInfoDownloadView = mRefer.get();
		if (deviceInfoDownloadView != null)
		{
			// On failure, validateFormData has already shown its toast, and no dialog or thread is
			// started.
			if (validateFormData(serverAccount, searchType, searchValue, deviceInfoDownloadView))
			{
				deviceInfoDownloadView.showProgressDialog();
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// User and password are URL-encoded into the query string. The indexOf
							// in the log line always finds "&password=" because it is appended
							// literally.
							String tokenUri = "http://" + serverAccount.getUrl()
									+ ":" + serverAccount.getPort() + "/api/getToken?username="
									+ URLEncoder.encode(serverAccount.getUser(), "UTF-8") + "&password=" + URLEncoder.encode(serverAccount.getPassword(), "UTF-8");
							// 日志中不输出密码
							LogUtils.d(TAG, "query token uri=" + tokenUri.substring(0, tokenUri.indexOf("&password=")));
							HttpResponse httpResponse = HttpUtils.get(tokenUri, -1);
							if (httpResponse.getStatusLine().getStatusCode() == 200)
							{
								String responseString = EntityUtils.toString(httpResponse.getEntity());
								LogUtils.d(TAG, "query token responseString=" + responseString);
								AuthenResponse authenResponse = GsonUtils.fromJson(responseString, AuthenResponse.class);
								// The token is carried on the same ServerAccount object that
								// handleMessage later saves.
								if (authenResponse.isSuccess())
								{
									serverAccount.setToken(authenResponse.getData());
									mHandler.send_Message(MSG_AUTHEN_SUCCESS, serverAccount);
								}
								else
								{
									mHandler.send_EmptyMessage(MSG_AUTHEN_FAILED);
								}
							}
							else
							{
								mHandler.send_EmptyMessage(MSG_AUTHEN_FAILED);
							}
						}
						catch (ConnectTimeoutException e)
						{
							e.printStackTrace();
							mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
						}
						catch (ConnectException e)
						{
							e.printStackTrace();
							mHandler.send_EmptyMessage(MSG_CONNECT_FAILED);
						}
						catch (SocketTimeoutException socketTimeoutException)
						{
							socketTimeoutException.printStackTrace();
							mHandler.send_EmptyMessage(MSG_AUTHEN_TIMEOUT);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							mHandler.send_EmptyMessage(MSG_AUTHEN_FAILED);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Checks user, password, URL and port in that order and stops at the first empty one (null
	 * counts as empty for TextUtils.isEmpty), showing one toast for that field only.
	 */
	private boolean validateFormData(ServerAccount serverAccount, String searchType, String searchValue, DeviceInfoDownloadView deviceInfoDownloadView)
	{
		if (TextUtils.isEmpty(serverAccount.getUser()))
		{
			deviceInfoDownloadView.toast(CommonUtils.getString(R.string.login_ui_validate_empty_username_hint));
			return false;
		}

		if (TextUtils.isEmpty(serverAccount.getPassword()))
		{
			deviceInfoDownloadView.toast(CommonUtils.getString(R.string.login_ui_validate_empty_password_hint));
			return false;
		}

		if (TextUtils.isEmpty(serverAccount.getUrl()))
		{
			deviceInfoDownloadView.toast(CommonUtils.getString(R.string.report_send_ui_validate_empty_http_address_hint));
			return false;
		}

		if (TextUtils.isEmpty(serverAccount.getPort()))
		{
			deviceInfoDownloadView.toast(CommonUtils.getString(R.string.report_send_ui_validate_empty_port_hint));
			return false;
		}
		return true;
	}

}
