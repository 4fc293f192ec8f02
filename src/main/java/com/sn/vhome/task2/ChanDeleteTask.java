/*
 * Sends one postTicketRequest with the channel id as its only parameter, then checks the JSON
 * reply. run chains requestDelete and checkResponse, so the success notification goes out only
 * after the server returns code 0. A server error code is turned into text by
 * TaskManager.getErrorMessage, and any other exception, such as unparseable JSON, uses the
 * unknown_error string.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.ResponseKey;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a channel by id. Success is reported with notifyModelRemoved, failure with
 * notifyChannelDeleteFailed and a message.
 */
public class ChanDeleteTask extends BaseTask {
	private static final String TAG = ChanDeleteTask.class.getCanonicalName();

	private String chanId;

	private TaskManager manager;

	public ChanDeleteTask(String chanId, TaskManager manager) {
		this.chanId = chanId;
		this.manager = manager;
	}

	private String requestDelete() throws HttpException {
		String response = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put(ChanParam.chanid.getValue(), chanId);
		NexucService service = this.manager.getService();
		HttpRequester requester = new HttpRequester(service);
		response = requester.postTicketRequest(
				"https://media.backend.example:8443/nl/live2/delete_chan", params);
		return response;
	}

	private void checkResponse(JSONObject jo) throws HttpException,
			JSONException {
		int code = Integer.valueOf(jo.getString(ResponseKey.Code.getValue())
				.trim());
		// msg is read before the code is tested, so a reply lacking it fails with JSONException
		// even on success.
		String msg = jo.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(msg, code);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "HTTPTask:ChanDeleteTask.run");
		// Fetched before the try so the generic catch can build the unknown_error text from its
		// resources.
		NexucService service = this.manager.getService();
		try {
			String json = requestDelete();
			JSONObject jo = new JSONObject(json);
			checkResponse(jo);
			// Listeners receive the id passed in; nothing else in the reply is read.
			ModelHub.getInstance().notifyModelRemoved(chanId);
		} catch (HttpException e) {
			e.printStackTrace();
			String msg = this.manager.getErrorMessage(e);
			ModelHub.getInstance().notifyChannelDeleteFailed(chanId, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = service.getResources().getString(R.string.unknown_error);
			ModelHub.getInstance().notifyChannelDeleteFailed(chanId, msg);
		}
	}

}
