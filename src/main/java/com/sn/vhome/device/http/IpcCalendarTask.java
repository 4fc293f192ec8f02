/*
 * Fetches a device's calendar day list on the calling thread by querying the _niMedCalT table
 * through HttpRequester with the device id, the before count and the day. The Day strings found in
 * the JSON array reply go to EventDispatcher.onCalendarResult; any exception during the request or
 * parsing leads to onCalendarError with a localized message instead. The owning DeviceHttpClient
 * supplies only the context.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

class IpcCalendarTask implements Runnable {

	final DeviceHttpClient manager;
	final String nid;
	final String did;
	final String day;
	/**
	 * Sent as the Bf parameter in decimal and handed back unchanged in both the result and the
	 * error callback.
	 */
	final int before;
	final String url;

	IpcCalendarTask(final DeviceHttpClient manager, final String nid,
			final String did, final String day, final int before,
			final String url) {
		this.manager = manager;
		this.nid = nid;
		this.did = did;
		this.day = day;
		this.before = before;
		this.url = url;
	}

	@Override
	public void run() {
		// Missing ids or day end the task with only a log line; neither callback fires, so a
		// listener waiting on this request gets no answer.
		if (null == nid || null == did || day == null) {
	        Logger.debug(DeviceHttpClient.TAG, "getIPCMediaCalendar null==did || null==location || day==null");
			return;
		}
		// Stays null on success; each handler sets it to a non-null string, and "" + a null
		// message still gives "null", so any caught exception triggers the error callback below.
		String code = null;
		List<String> dateList = new ArrayList<String>();
		try {
			HttpRequester client = new HttpRequester(this.manager.context);
			Map<String, String> params = new HashMap<String, String>();
			params.put(CalendarKey.niDid.getKey(), String.valueOf(did));
			params.put(CalendarKey.niBefore.getKey(), String.valueOf(before));
			params.put(CalendarKey.niDay.getKey(), String.valueOf(day));
			Map<String, String> resultMap = client.queryMap("_niMedCalT", this.url, params);
			// The reply value stored under the table name must be a JSON array; malformed text
			// throws and reaches the error path.
			JSONArray jsonArray = new JSONArray(resultMap.get("_niMedCalT"));
			Logger.debug(DeviceHttpClient.TAG, "Http Calendar result: " + resultMap.get("_niMedCalT"));
			// Entries lacking a Day key are skipped and the rest keep the server's order, trimmed,
			// so " d1 " is stored as "d1"; an empty array yields an empty list that is still
			// reported as a result.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.has(CalendarKey.niDay.getKey())) {
					String dateStr = jsonObject.getString(CalendarKey.niDay
							.getKey());
					if (null != dateStr) {
						dateList.add(dateStr.trim());
					}
				}
			}
			// The original day and before values are passed back so the caller can match the list
			// to its request.
			EventDispatcher.getInstance().onCalendarResult(nid, did,
					day, before, dateList);
		} catch (HttpException e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			code = "" + e.getMessage();
		}

		if (code != null) {
			String message = this.manager.context
					.getString(R.string.loc_get_ipc_calendar_failure);
			EventDispatcher.getInstance().onCalendarError(nid, did,
					day, before, message);
		}
	}
}
