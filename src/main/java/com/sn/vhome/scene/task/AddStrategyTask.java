/*
 * Sends one scene (strategy) record to the table endpoint as an add request and reports the
 * outcome through the event dispatcher. run stamps the record with the node and device ids.
 * postStrategyBody fills in a missing scene id, turns the record into a JSON body and posts it.
 * Then either two success callbacks or one failure callback with a readable message follow. The
 * same StrategyInfoRecord object is changed and then handed to listeners, so they see any
 * generated id.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加智能场景的请求
 */
public class AddStrategyTask extends BaseTask {
	private static final String TAG = AddStrategyTask.class
			.getCanonicalName();
	private String nid;
	private String did;
	StrategyInfoRecord strategy;
	private String location;

	public AddStrategyTask(TaskManager host, String nid, String did,
			StrategyInfoRecord strategy, String location) {
		// The tag comes from the class, nid, did, the scene id as given (the literal "null" when
		// unset) and the location. It is computed before postStrategyBody can assign an id.
		this.tag = TextHelper.sha1Key(AddStrategyTask.class, nid, did,
				(strategy.getStrategyId() == null ? "null" : strategy
						.getStrategyId()), location);
		setQueued(true);
		this.nid = nid;
		this.did = did;
		this.strategy = strategy;
		this.location = location;
		this.host = host;
	}

	private TaskManager host;

	private void postStrategyBody() throws PackageManager.NameNotFoundException,
			HttpException, IOException, JSONException {
		// 未设置场景ID时以当前时间生成
		if (strategy.getStrategyId() == null) {
			// A clock reading of 1234567890123 ms yields the id "1234567890123". The record keeps
			// it, so the callbacks in run report the same id that was posted.
			strategy.setStrategyId(String
					.valueOf(System.currentTimeMillis()));
		}
		Map<String, String> valueMap = new HashMap<String, String>();
		Map<String, String> paramMap = new HashMap<String, String>();
		JSONObject jobj = new JSONObject();

		String scenceId = strategy.getStrategyId();
		String scenceName = strategy.getName();
		// The description is fixed to an empty string here, so the null check below always passes
		// and the body always carries an empty description.
		String scenceDescription = "";
		JSONArray subDevices = strategy.getSubDevicesJArray();
		// Sent as the one-character string "1" when enabled and "0" otherwise.
		String enable = "" + (strategy.isEnable() ? '1' : '0');
		String strategyType = strategy.getStrategyType();
		JSONObject expression = null;
		// A failure building the expression is only printed; expression stays null and its key is
		// left out of the body.
		try {
			expression = strategy.getExpressionJObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject privateData = strategy.getPrivateData().getJsonObject();

		jobj.put(Ne500Defines.StrategyT.swStrategyID.getKey(), scenceId);
		if (scenceName != null) {
			jobj.put(Ne500Defines.StrategyT.swStrageyName.getKey(), scenceName);
		}
		if (scenceDescription != null) {
			jobj.put(Ne500Defines.StrategyT.swDescription.getKey(),
					scenceDescription);
		}
		if (subDevices != null) {
			jobj.put(Ne500Defines.StrategyT.swSubDevices.getKey(), subDevices);
		}
		jobj.put(Ne500Defines.StrategyT.swEnable.getKey(), enable);
		if (strategyType != null) {
			jobj.put(Ne500Defines.StrategyT.swStrategyType.getKey(),
					strategyType);
		}
		if (privateData != null) {
			jobj.put(Ne500Defines.StrategyT.swPrivate.getKey(), privateData);
		}
		if (expression != null) {
			jobj.put(Ne500Defines.StrategyT.swExpression.getKey(), expression);
		}
		// The JSON goes in the request body, while the table name, action and location travel as
		// parameters; valueMap is passed empty.
		HttpRequester request = new HttpRequester(host.getContext());
		paramMap.put("table", "_swScenceT");
		paramMap.put("type", "add");
		paramMap.put("location", location);

		LogUtils.debugLong(TAG, "Http content body : " + jobj.toString());
		request.postTableRequest(paramMap, valueMap, jobj.toString());
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTPTask : AddStrategyTask.run");
		try {
			strategy.setNid(nid);
			strategy.setDid(did);
			// Both success callbacks fire only if the post returns without throwing; any exception
			// skips straight to a failure callback.
			postStrategyBody();
			// 回调添加智能场景成功
			EventDispatcher3.getInstance().notifyStrategyInfo(nid,
					did, strategy);
			// 回调添加一条智能场景后的回复
			EventDispatcher3.getInstance().notifyStrategyInfoOnly(
					nid, did, strategy);
		} catch (HttpException e) {
			e.printStackTrace();
			// HttpException is caught first, so the task manager words HTTP failures;
			// NetErrorMessages words every other failure, including JSON errors.
			String errMsg = host.getErrorMessage(e);
			EventDispatcher3.getInstance().notifyStrategyInfoWithTag(nid,
					did, strategy, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(host.getContext(),
					e);
			EventDispatcher3.getInstance().notifyStrategyInfoWithTag(nid,
					did, strategy, errMsg);
		} finally {
			// Runs after success and after every failure. It passes the class name TAG, not the
			// per-instance tag.
			host.onTaskEnd(TAG);
		}
	}
}
