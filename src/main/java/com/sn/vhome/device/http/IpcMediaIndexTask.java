/*
 * Loads a device's media index for one day by querying the _niMedIdT table through HttpRequester
 * with the device id and day. Each Ln line of the JSON array reply is turned into a TimeSegment by
 * MedIdProvider.parseIndexEntry; the segments are sorted and sent to
 * EventDispatcher.onIndexResult. A failure of the request or of the reply as a whole leads to
 * onIndexError with a localized message, while one bad entry is only skipped. The owning
 * DeviceHttpClient supplies the context.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.parse.media.MedIdProvider;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

class IpcMediaIndexTask implements Runnable {

	final DeviceHttpClient manager;
	final String nid;
	final String did;
	final String day;
	final String url;
	/**
	 * Handed back unchanged with the result in onIndexResult; it is not sent in the request.
	 */
	final long timestamp;

	IpcMediaIndexTask(final DeviceHttpClient manager, final String nid,
			final String did, final String day, final String url,
			final long timestamp) {
		this.manager = manager;
		this.nid = nid;
		this.did = did;
		this.day = day;
		this.url = url;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		// Missing ids or day end the task with only a log line and no callback, so a waiting
		// listener gets no answer.
		if (null == nid || null == did || null == day) {
	        Logger.debug(DeviceHttpClient.TAG, "getIPCMediaIndex null==did || null==location || day==null");
			return;
		}
		// Null on success; any caught exception sets it to a non-null string so the error callback
		// below fires.
		String code = null;
		List<TimeSegment> timeSegmentList = new ArrayList<TimeSegment>();
		try {
			HttpRequester client = new HttpRequester(this.manager.context);
			Map<String, String> params = new HashMap<String, String>();
			params.put(IndexKey.niDid.getKey(), String.valueOf(did));
			params.put(IndexKey.niDay.getKey(), String.valueOf(day));
			Map<String, String> resultMap = client.queryMap("_niMedIdT",
					this.url, params);
			JSONArray jsonArray = new JSONArray(resultMap.get("_niMedIdT"));

			Logger.debug(DeviceHttpClient.TAG, "Http Index result: " + resultMap.get("_niMedIdT"));

			// Each entry has its own try, so a bad entry is printed and skipped while the rest are
			// kept; three entries with a broken middle one give two segments. Entries without Ln
			// and null parse results are dropped the same way.
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.has(IndexKey.niLine.getKey())) {
						TimeSegment recordPlanItem = MedIdProvider
								.parseIndexEntry(jsonObject.getString(IndexKey.niLine
										.getKey()));
						if (null != recordPlanItem) {
							timeSegmentList.add(recordPlanItem);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Orders the segments by TimeSegment's natural ordering before delivery, whatever
			// order the server used.
			Collections.sort(timeSegmentList);
			EventDispatcher.getInstance().onIndexResult(nid, did,
					timeSegmentList, day, this.timestamp);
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

		// The error callback carries only the ids and message, not the day or timestamp.
		if (code != null) {
			String message = this.manager.context
					.getString(R.string.loc_get_ipc_index_failure);
			EventDispatcher.getInstance().onIndexError(nid, did,
					message);
		}
	}
}
