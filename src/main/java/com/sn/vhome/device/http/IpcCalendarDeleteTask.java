/*
 * Deletes one day's media calendar entry for a device by sending an HTTP GET whose query names the
 * _niMedCalT table, the del type, the device id and the day, and reports the outcome through the
 * shared EventDispatcher. The owning DeviceHttpClient supplies the context, the version strings
 * for the User-Agent header and closeQuietly, and url must accept a query string appended
 * directly. The task blocks on the network for up to ten seconds per connect and per read, and
 * every failure reports the same localized loc_delete_ipc_calendar_failure message.
 */
package com.sn.vhome.device.http;

import android.content.SharedPreferences;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

class IpcCalendarDeleteTask implements Runnable {

	final DeviceHttpClient manager;
	final String nid;
	final String did;
	final String day;
	final String url;

	IpcCalendarDeleteTask(final DeviceHttpClient manager, final String nid,
			final String did, final String day, final String url) {
		this.manager = manager;
		this.nid = nid;
		this.did = did;
		this.day = day;
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection httpUrl = null;

		BufferedReader reader = null;

		// With a null or empty XMPP user name no requester id can be built, so the failure
		// callback fires at once and no connection is opened.
		String userName = XmppManager.getInstance(this.manager.context)
				.getXmppUsername();
		if (null == userName || "".equals(userName)) {
			String message = this.manager.context
					.getString(R.string.loc_delete_ipc_calendar_failure);
			EventDispatcher
					.getInstance()
					.onDeleteError(nid, did, day, message);
			return;
		}

		// The requester id is the user name, an at sign and XMPP_SERVICE_NAME from the
		// nexuc_preferences store; user "u" with service "s" gives "u@s", and an absent setting
		// gives "u@".
		SharedPreferences settings = PreferenceUtils
				.getPreferences("nexuc_preferences");
		String jid = userName + "@"
				+ settings.getString("XMPP_SERVICE_NAME", "");

		// For did "c1" and day "d1" this yields ?nid=u@s&table=_niMedCalT&type=del&Did=c1&Day=d1,
		// appended straight after url.
		StringBuilder builder = new StringBuilder();
		builder.append("?nid=").append(jid);
		builder.append("&table=_niMedCalT");
		builder.append("&type=del");
		builder.append("&Did=").append(did);
		builder.append("&Day=").append(day);
		String query = builder.toString();
		String requestUrl = this.url + query;
		try {
			Logger.debug(DeviceHttpClient.TAG, "GW location: " + requestUrl);
			URL urllink = new URL(requestUrl);
			httpUrl = (HttpURLConnection) urllink.openConnection();
			httpUrl.setDoInput(true);
			httpUrl.setRequestMethod("GET");
			// A stalled connect or read ends in a timeout exception derived from IOException,
			// which leads to the failure callback.
			httpUrl.setReadTimeout(10000);
			httpUrl.setConnectTimeout(10000);
			httpUrl.setRequestProperty("User-Agent", "ExampleClient/"
					+ this.manager.getAppVersion() + " (Android "
					+ this.manager.getSystemVersion() + ")");
			httpUrl.setRequestProperty("Connection", "Close");
			httpUrl.setUseCaches(false);
			httpUrl.connect();
			// For status codes of 400 or above getInputStream throws an IOException, so those
			// replies end in the IOException handler rather than the code check below; the body is
			// never read.
			reader = new BufferedReader(new InputStreamReader(
					httpUrl.getInputStream()));

			Logger.debug(DeviceHttpClient.TAG, "Http ResponseCode : "
					+ httpUrl.getResponseCode());

			// Only 200 counts as deleted; any other code, such as 204, becomes an HttpException
			// and is reported as a failure.
			if (httpUrl.getResponseCode() == 200) {
				EventDispatcher.getInstance()
						.onDeleteSuccess(nid, did, day);
			} else {
				throw new HttpException();
			}
		} catch (ConnectTimeoutException e) {
			EventDispatcher.getInstance().onDeleteError(nid, did, day,
					this.manager.context.getString(R.string.loc_delete_ipc_calendar_failure));
		} catch (final HttpException e) {
			EventDispatcher.getInstance().onDeleteError(nid, did, day,
					this.manager.context.getString(R.string.loc_delete_ipc_calendar_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher.getInstance().onDeleteError(nid, did, day,
					this.manager.context.getString(R.string.loc_delete_ipc_calendar_failure));
		} catch (IOException e) {
			EventDispatcher.getInstance().onDeleteError(nid, did, day,
					this.manager.context.getString(R.string.loc_delete_ipc_calendar_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher.getInstance().onDeleteError(nid, did, day,
					this.manager.context.getString(R.string.loc_delete_ipc_calendar_failure));
		} finally {
			// Closes both after success or any handler; either may still be null when opening or
			// connecting failed.
			this.manager.closeQuietly(httpUrl, reader);
		}
	}
}
