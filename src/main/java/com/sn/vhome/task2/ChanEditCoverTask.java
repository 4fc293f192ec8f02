/*
 * Uploads a channel cover. requestEditCover gets bytes from FileUtils.readBytes(coverData), passes
 * them through a_2.a into the binval parameter, and posts them with the live id and the cover type
 * code. run checks the JSON reply and reports success with notifyBindingChanged. Failure is
 * reported with notifyBindingChangedTagged plus a message from getErrorMessage or unknown_error.
 * Both callbacks receive the live id, type and coverData unchanged.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.ResponseKey;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChanEditCoverTask extends BaseTask {
	private static final String TAG = ChanEditCoverTask.class.getCanonicalName();

	private String liveId = null;

	private String coverData = null;

	private TaskManager manager = null;

	/**
	 * Package-private, unlike the other fields; its getCode value is sent as the liveType
	 * parameter.
	 */
	ChannelType cover;
	
	public ChanEditCoverTask(String liveId, ChannelType type, String coverData,
			TaskManager manager) {
		this.coverData = coverData;
		this.liveId = liveId;
		this.manager = manager;
		this.cover = type;
	}

	private String requestEditCover() throws HttpException {
		String response = null;
		Map<String, String> params = new HashMap<String, String>();

		// Runs inside run's try, so any runtime exception from reading the file, or a
		// NullPointerException from a null cover at getCode, is reported with the unknown_error
		// text.
		byte[] data = FileUtils.readBytes(coverData);

		params.put(LiveParam.liveId.getValue(), liveId);
		params.put(ChanParam.liveType.getValue(), cover.getCode());
		params.put("binval", org.jivesoftware.smack.g.a_2.a(data));
		HttpRequester requester = new HttpRequester(this.manager.getService());
		response = requester.postTicketRequest(
				"https://media.backend.example:8443/nl/live2/edit_cover", params);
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
		Logger.debug(TAG, "HTTPTask:ChanEditCoverTask.run");
		// Fetched before the try for the unknown_error lookup in the generic catch.
		NexucService service = this.manager.getService();
		try {
			String json = requestEditCover();
			JSONObject jo = new JSONObject(json);
			checkResponse(jo);

			ModelHub.getInstance().notifyBindingChanged(
					this.liveId, this.cover, this.coverData);
		} catch (HttpException e) {
			e.printStackTrace();
			String msg = this.manager.getErrorMessage(e);
			ModelHub.getInstance().notifyBindingChangedTagged(
					this.liveId, this.cover, this.coverData, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = service.getResources().getString(R.string.unknown_error);
			ModelHub.getInstance().notifyBindingChangedTagged(
					this.liveId, this.cover, this.coverData, msg);
		}
	}

}
