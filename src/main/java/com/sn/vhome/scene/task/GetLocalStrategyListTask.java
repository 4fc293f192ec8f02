/*
 * Fetches every scene stored in the _swScenceT table for a device and reports the parsed list to
 * listeners. fetchLocalStrategies queries with no filter. parseStrategyList turns the JSON array
 * under the _swScenceT key into records stamped with this task's nid and did. run sends the list
 * to two success callbacks. On failure a message callback fires first, then
 * notifyStrategyListFetchFailed; unlike the edit tasks, this one is not marked queued.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询智能场景列表的请求
 */
public class GetLocalStrategyListTask extends BaseTask {
	private static final String TAG = GetLocalStrategyListTask.class
			.getCanonicalName();
	private String nid;
	private String did;
	@SuppressWarnings("unused")
	private String sceneId;
	private String url;
	/**
	 * Passed through unchanged to notifyStrategyListFetched on success and to notifyStrategyListFetchFailed on failure.
	 */
	private boolean enable;

	public GetLocalStrategyListTask(TaskManager host, String nid, String did,
			String scneneId, boolean flag, String url) {
		// The tag covers nid, did and url only; the scene id and flag do not enter it.
		this.tag = TextHelper.sha1Key(GetLocalStrategyListTask.class, nid, did,
				url);
		this.nid = nid;
		this.did = did;
		this.sceneId = scneneId;
		this.url = url;
		this.host = host;
		this.enable = flag;
	}

	private TaskManager host;

	private StrategyInfoRecord parseStrategyInfo(JSONObject jsonObject)
			throws JSONException {
		// Each key is optional, and text fields are URL-decoded as UTF-8 with a raw-string
		// fallback. Unlike the single-record query, the expression key is never read here, so this
		// method sets no expression on listed records.
		StrategyInfoRecord info = new StrategyInfoRecord();
		if (jsonObject.has(Ne500Defines.StrategyT.swStrategyID.getKey())) {
			info.setStrategyId(jsonObject
					.getString(Ne500Defines.StrategyT.swStrategyID.getKey()));
		}
		if (jsonObject.has(Ne500Defines.StrategyT.swStrageyName.getKey())) {
			try {
				info.setName(URLDecoder.decode(jsonObject
						.getString(Ne500Defines.StrategyT.swStrageyName
								.getKey()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				info.setName(jsonObject
						.getString(Ne500Defines.StrategyT.swStrageyName
								.getKey()));
				e.printStackTrace();
			}
		}
		if (jsonObject.has(Ne500Defines.StrategyT.swDescription.getKey())) {
			try {
				info.setDescription(URLDecoder.decode(
						jsonObject.getString(Ne500Defines.StrategyT.swDescription
								.getKey()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				info.setDescription(jsonObject
						.getString(Ne500Defines.StrategyT.swDescription.getKey()));
				e.printStackTrace();
			}
		}
		if (jsonObject.has(Ne500Defines.StrategyT.swSubDevices.getKey())) {
			try {
				info.setSubDevices(URLDecoder.decode(jsonObject
						.getString(Ne500Defines.StrategyT.swSubDevices.getKey()),
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				info.setSubDevices(jsonObject
						.getString(Ne500Defines.StrategyT.swSubDevices.getKey()));
				e.printStackTrace();
			}
		}
		if (jsonObject.has(Ne500Defines.StrategyT.swEnable.getKey())) {
			// Enable and type are stored as received, without URL-decoding.
			info.setIsEnable(jsonObject
					.getString(Ne500Defines.StrategyT.swEnable.getKey()));
		}
		if (jsonObject.has(Ne500Defines.StrategyT.swStrategyType.getKey())) {
			info.setStrategyType(jsonObject
					.getString(Ne500Defines.StrategyT.swStrategyType.getKey()));
		}
		if (jsonObject.has(Ne500Defines.StrategyT.swPrivate.getKey())) {
			try {
				info
						.setPrivateDataStr(URLDecoder
								.decode(
										jsonObject
												.getString(Ne500Defines.StrategyT.swPrivate
														.getKey()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				info.setPrivateDataStr(jsonObject
						.getString(Ne500Defines.StrategyT.swPrivate.getKey()));
				e.printStackTrace();
			}
		}

		if (jsonObject.has(Ne500Defines.StrategyT.swIllegalSubDevices.getKey())) {
			try {
				info.setIllegalSubDevicesStr(URLDecoder.decode(jsonObject
						.getString(Ne500Defines.StrategyT.swIllegalSubDevices
								.getKey()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				info.setIllegalSubDevicesStr(jsonObject
						.getString(Ne500Defines.StrategyT.swIllegalSubDevices
								.getKey()));
				e.printStackTrace();
			}
		}
		// Called last, after every field present in the object has been set.
		info.checkIllegalScence();
		return info;
	}

	private List<StrategyRecord> parseStrategyList(Map<String, String> bodyMap) {
		List<StrategyRecord> strategyList = new ArrayList<StrategyRecord>();
		// A null or empty map returns an empty list, which run still reports through the success
		// callbacks.
		if (bodyMap == null || bodyMap.size() == 0) {
			return strategyList;
		}
		try {
			// A JSONException stops the loop but keeps what was parsed. For example, an array of
			// three whose second element is not an object yields a one-record list, still reported
			// as success.
			JSONArray strategies = new JSONArray(
					bodyMap.get("_swScenceT"));
			for (int i = 0; i < strategies.length(); i++) {
				JSONObject jsonObject = strategies.getJSONObject(i);

				StrategyInfoRecord record = parseStrategyInfo(jsonObject);
				record.setDid(did);
				record.setNid(nid);
				strategyList.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strategyList;
	}

	private Map<String, String> fetchLocalStrategies()
			throws PackageManager.NameNotFoundException, HttpException, IOException,
			JSONException {
		Map<String, String> bodyMap = new HttpRequester(host.getContext())
				.queryMap("_swScenceT", url, null);
		return bodyMap;
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTPTask : GetLocalStrategyListTask.run");
		try {
			Map<String, String> bodyMap = fetchLocalStrategies();
			List<StrategyRecord> strategies = parseStrategyList(bodyMap);
			// Both success callbacks receive the same list instance.
			EventDispatcher3.getInstance().notifyStrategyListFetched(nid,
					did, strategies, enable);
			// 回调获取场景列表的返回
			EventDispatcher3.getInstance().notifyStrategyListAction(
					nid, did, strategies);
		} catch (HttpException e) {
			e.printStackTrace();
			String errMsg = host.getErrorMessage(e);
			// HTTP errors are worded by the task manager. The message callback fires before the
			// flagged failure callback, and the same order holds below for other exceptions.
			EventDispatcher3.getInstance().notifyStrategyBatchText(nid, did,
					errMsg);
			EventDispatcher3.getInstance().notifyStrategyListFetchFailed(nid, did, enable);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(host.getContext(),
					e);
			EventDispatcher3.getInstance().notifyStrategyBatchText(nid, did,
					errMsg);
			EventDispatcher3.getInstance().notifyStrategyListFetchFailed(nid, did, enable);
		} finally {
			// Runs after every outcome, passing the class name TAG.
			host.onTaskEnd(TAG);
		}
	}
}
