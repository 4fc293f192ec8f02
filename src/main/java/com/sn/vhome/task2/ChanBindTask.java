/*
 * Binds a resource to a channel with one postTicketRequest and reports the outcome through
 * ModelHub. run calls requestBind, parses the reply as JSON and passes it to checkResponse. A zero
 * code leads to notifyRecordOwner with the owner stream. Any failure leads to notifyRecordFull
 * with a message, taken from TaskManager.getErrorMessage for server codes or from the
 * unknown_error string for anything else.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.LiveStream;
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

public class ChanBindTask extends BaseTask {
	private static final String TAG = ChanBindTask.class.getCanonicalName();

	private String rsId = null;

	/**
	 * Holds the dnid argument; it is sent as the dnid parameter and echoed in both callbacks.
	 */
	private String account = null;

	private String chanName = null;

	private String chanId = null;
	
	private String deviceName = null;

	private TaskManager manager = null;

	private LiveStream owner = null;

	/**
	 * 资源类型
	 */
	private String rsType = null;

	public ChanBindTask(String dnid, String chanName, String deviceName, String rsid,
			String rstype, String chanid, LiveStream owner, TaskManager manager) {
		this.account = dnid;
		this.chanName = chanName;
		this.deviceName = deviceName;
		this.chanId = chanid;
		this.owner = owner;
		this.rsId = rsid;
		this.rsType = rstype;
		this.manager = manager;
	}

	private String requestBind() throws HttpException {
		String response = null;
		Map<String, String> params = new HashMap<String, String>();

		String uid = account;
		// An account containing '@' is passed through t.c before sending; otherwise it goes out
		// unchanged.
		if (account.contains("@")) {
			uid = t.c(account);
		}
		params.put(ChanParam.chanid.getValue(), chanId);
		params.put(LiveParam.dnid.getValue(), uid);
		params.put(LiveParam.rsid.getValue(), rsId);
		params.put(LiveParam.rstype.getValue(), rsType);
		HttpRequester requester = new HttpRequester(this.manager.getService());
		response = requester.postTicketRequest(
				"https://media.backend.example:8443/nl/live2/bind_chan", params);
		return response;
	}

	/**
	 * The code arrives as a string and is trimmed before parsing, so " 0 " passes. Non-numeric
	 * text throws NumberFormatException and a missing code or msg key throws JSONException, both
	 * ending in run's generic branch. msg is read even when the code is 0.
	 */
	private void checkResponse(JSONObject jo) throws HttpException, JSONException {
		int code = Integer.valueOf(jo.getString(
				ResponseKey.Code.getValue()).trim());
		String msg = jo.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(msg, code);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "HTTPTask:ChanBindTask.run");
		try {
			String json = requestBind();
			JSONObject jo = new JSONObject(json);
			checkResponse(jo);				
			ModelHub.getInstance().notifyRecordOwner(
					account, chanName, deviceName, chanId, rsType, owner);
		} catch (HttpException e) {
			e.printStackTrace();
			String msg = manager.getErrorMessage(e);
			ModelHub.getInstance()
					.notifyRecordFull(
							account, this.chanName, deviceName, chanId, rsType, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = this.manager.getService().getString(R.string.unknown_error);
			ModelHub.getInstance()
					.notifyRecordFull(
							account, this.chanName, deviceName, chanId, rsType, msg);
		}
	}

}
