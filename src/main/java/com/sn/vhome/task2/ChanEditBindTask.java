/*
 * Rebinds a channel in two postTicketRequest calls run in order: an unbind with only the channel
 * id, then a bind with channel, device, resource id and type. Each reply goes through
 * checkResponse, and the first non-zero code or parse failure stops the sequence. Success is
 * reported with notifyRecordFlaggedOwner, and failure with notifyRecordFlaggedTagged and a
 * message. Both carry bindSucceeded, so listeners can tell whether the failure came before or
 * after the unbind took effect.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.ResponseKey;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;

public class ChanEditBindTask extends BaseTask {
	private static final String TAG = ChanEditBindTask.class.getCanonicalName();

	private String devId = null;

	private String chanId = null;

	private String rsName = null;

	private String devName = null;

	private TaskManager manager = null;

	private LiveStream owner = null;

	/**
	 * 资源类型
	 */
	private String rsType = null;

	public ChanEditBindTask(String chanId, String devId, String devName, String rsName,
			String rsId, String rsType, LiveStream owner, TaskManager manager) {
		this.devId = devId;
		this.devName = devName;
		this.rsName = rsName;
		this.rsId = rsId;
		this.rsType = rsType;
		this.chanId = chanId;
		this.owner = owner;
		this.manager = manager;
	}

	/**
	 * Declared after the constructor but assigned there like the other fields.
	 */
	private String rsId = null;

	/**
	 * Becomes true as soon as the unbind reply passes, before the bind is sent. Example: if unbind
	 * returns 0 and bind returns 20004, the failure callback gets true with the bind_repeat text;
	 * if unbind returns 20005, it gets false.
	 */
	private boolean bindSucceeded = false;

	private String requestUnbind() throws HttpException {
		String response = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put(ChanParam.chanid.getValue(), chanId);
		NexucService service = this.manager.getService();
		HttpRequester requester = new HttpRequester(service);
		response = requester.postTicketRequest(
				"https://media.backend.example:8443/nl/live2/unbind_chan", params);
		return response;
	}

	private String requestBindAgain() throws HttpException {
		String response = null;
		Map<String, String> params = new HashMap<String, String>();

		String uid = devId;
		// A device id containing '@' is passed through t.c before sending; others go unchanged.
		if (devId.contains("@")) {
			uid = t.c(devId);
		}
		params.put(ChanParam.chanid.getValue(), chanId);
		params.put(LiveParam.dnid.getValue(), uid);
		params.put(LiveParam.rsid.getValue(), rsId);
		params.put(LiveParam.rstype.getValue(), rsType);
		NexucService service = this.manager.getService();
		HttpRequester requester = new HttpRequester(service);
		response = requester.postTicketRequest(
				"https://media.backend.example:8443/nl/live2/bind_chan", params);
		return response;
	}

	private void checkResponse(JSONObject jo) throws HttpException,
			JSONException {
		int code = Integer.valueOf(jo.getString(ResponseKey.Code.getValue())
				.trim());
		String msg = jo.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(msg, code);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "HTTPTask:ChanEditBindTask.run");
		try {
			String json = requestUnbind();
			JSONObject jo = new JSONObject(json);

			checkResponse(jo);

			// Set between the two requests so the catch blocks report whether the channel was left
			// unbound.
			bindSucceeded = true;

			json = requestBindAgain();
			jo = new JSONObject(json);
			checkResponse(jo);
			
			ModelHub.getInstance().notifyRecordFlaggedOwner(
					chanId, devId, this.devName, this.rsName, bindSucceeded, owner);
		} catch (HttpException e) {
			e.printStackTrace();
			String msg = manager.getErrorMessage(e);
			ModelHub.getInstance().notifyRecordFlaggedTagged(
					chanId, this.devId, this.devName, this.rsName, bindSucceeded, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = manager.getService().getString(R.string.unknown_error);
			ModelHub.getInstance().notifyRecordFlaggedTagged(
					this.chanId, this.devId, this.devName, this.rsName, bindSucceeded, msg);
		}
	}

}
