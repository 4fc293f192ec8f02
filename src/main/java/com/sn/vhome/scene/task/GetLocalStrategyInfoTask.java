/*
 * Fetches the stored scene with one id from the _swScenceT table and hands listeners a parsed
 * StrategyInfoRecord, or null when nothing matched. fetchLocalStrategy returns a map whose
 * _swScenceT entry holds a JSON array as text. parseStrategyList walks that array, and
 * parseStrategyInfo turns each element into a record. run then passes on only the first record.
 * Failures go to two callbacks, one without a message and one with a readable message.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询一条场景记录的请求
 */
public class GetLocalStrategyInfoTask extends BaseTask {
	private static final String TAG = GetLocalStrategyInfoTask.class
			.getCanonicalName();
	private String nid;
	private String did;
	private String strategyId;
	private String url;
	private boolean enable;

	public GetLocalStrategyInfoTask(TaskManager host, String nid, String did,
			String strategyId, boolean flag, String url) {
		// The tag covers nid, did and url only; neither the scene id nor the flag enters it.
		this.tag = TextHelper.sha1Key(GetLocalStrategyInfoTask.class, nid, did,
				url);
		this.nid = nid;
		this.did = did;
		this.strategyId = strategyId;
		this.url = url;
		this.host = host;
		this.enable = flag;
	}

	private TaskManager host;

	private StrategyInfoRecord parseStrategyInfo(JSONObject jsonObject)
			throws JSONException {
		// Every field is optional: a key missing from the object leaves that setter uncalled. Text
		// fields are URL-decoded as UTF-8, so a name sent as "Living+Room" becomes "Living Room".
		// If UTF-8 decoding is unsupported, the raw string is stored instead.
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
			// The enable and type values are stored exactly as received, without URL-decoding.
			info.setIsEnable(jsonObject
					.getString(Ne500Defines.StrategyT.swEnable.getKey()));
		}
		if (jsonObject.has(Ne500Defines.StrategyT.swStrategyType.getKey())) {
			info.setStrategyType(jsonObject
					.getString(Ne500Defines.StrategyT.swStrategyType.getKey()));
		}
		if (jsonObject.has(Ne500Defines.StrategyT.swPrivate.getKey())) {
			try {
				// The private data is decoded once for this log line and again for the setter
				// below.
				LogUtils
						.verbose(
								"getStragetyInfo",
								"11111111=======================privateData = "
										+ URLDecoder
												.decode(
														jsonObject
																.getString(Ne500Defines.StrategyT.swPrivate
																		.getKey()),
														"UTF-8"));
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
		if (jsonObject.has(Ne500Defines.StrategyT.swExpression.getKey())) {
			try {
				info.setExpression(URLDecoder.decode(jsonObject
						.getString(Ne500Defines.StrategyT.swExpression.getKey()),
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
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

		// Called last, once every field present in the object has been set.
		info.checkIllegalScence();
		return info;
	}

	private List<StrategyRecord> parseStrategyList(Map<String, String> bodyMap) {
		List<StrategyRecord> strategyList = new ArrayList<StrategyRecord>();
		// A null or empty map yields an empty list, which run turns into a null record.
		if (bodyMap == null || bodyMap.size() == 0) {
			return strategyList;
		}
		try {
			// Elements are parsed in array order. A JSONException partway through keeps the
			// records already added and drops the rest, and the caller still gets a list.
			JSONArray strategies = new JSONArray(
					bodyMap.get("_swScenceT"));
			for (int i = 0; i < strategies.length(); i++) {
				JSONObject jsonObject = strategies.getJSONObject(i);

				StrategyInfoRecord record = parseStrategyInfo(jsonObject);
				// parseStrategyInfo does not set did or nid, so each record takes them from this
				// task.
				record.setDid(did);
				record.setNid(nid);
				strategyList.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strategyList;
	}

	private Map<String, String> fetchLocalStrategy()
			throws PackageManager.NameNotFoundException, HttpException, IOException,
			JSONException {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Filters the query to the requested scene id; the list task passes no filter and gets the
		// whole table.
		paramMap.put(Ne500Defines.StrategyT.swStrategyID.getKey(), strategyId);
		Map<String, String> bodyMap = new HttpRequester(host.getContext())
				.queryMap("_swScenceT", url, paramMap);
		return bodyMap;
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTPTask : GetLocalStrategyInfoTask.run");
		try {
			Map<String, String> bodyMap = fetchLocalStrategy();
			List<StrategyRecord> recordItems = parseStrategyList(bodyMap);
			// 回调查询一条场景记录的返回
			EventDispatcher3
					.getInstance()
					.notifyStrategyDetail(
							nid,
							did,
							strategyId,
							(StrategyInfoRecord) (recordItems.isEmpty() ? null
									: recordItems.get(0)));
			// The cast holds because parseStrategyList only adds StrategyInfoRecord instances.
			// Both callbacks receive the same first record, or null when the list is empty.
			EventDispatcher3.getInstance().notifyStrategyInfoCtl(nid,
					did, strategyId,
					(StrategyInfoRecord) (recordItems.isEmpty() ? null
							: recordItems.get(0)));
		} catch (HttpException e) {
			e.printStackTrace();
			String errMsg = host.getErrorMessage(e);
			// The first failure callback carries no message; the second pairs the ids with the
			// text from the task manager.
			EventDispatcher3.getInstance().notifyStrategyCtlB(nid,
					did, strategyId);
			EventDispatcher3.getInstance().notifyKeyEdit(nid, did,
					strategyId, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(host.getContext(),
					e);
			// Same pair of failure callbacks as above, with the message from NetErrorMessages
			// instead.
			EventDispatcher3.getInstance().notifyStrategyCtlB(nid,
					did, strategyId);
			EventDispatcher3.getInstance().notifyKeyEdit(nid, did,
					strategyId, errMsg);
		} finally {
			// Runs after every outcome, passing the class name TAG.
			host.onTaskEnd(TAG);
		}
	}
}
