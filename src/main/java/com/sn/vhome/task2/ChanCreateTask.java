/*
 * Creates a channel from a ChannelInfo with one postTicketRequest and reports the result through
 * ModelHub. requestCreate sends only the fields that are set. checkResponse rejects a non-zero
 * code and copies any returned channel id into the same ChannelInfo, and run then calls
 * notifyModelChanged with it. On failure, notifyModelUpdated gets the object plus a message from
 * getErrorMessage or unknown_error.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.chat.LocationHelper;
import com.sn.vhome.model.device.ChannelInfo;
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

public class ChanCreateTask extends BaseTask {
	private static final String TAG = ChanCreateTask.class.getCanonicalName();

	private ChannelInfo chanInfo;

	private TaskManager manager;

	public ChanCreateTask(ChannelInfo channelInfo, TaskManager manager) {
		this.chanInfo = channelInfo;
		this.manager = manager;
	}

	private String requestCreate() throws HttpException {
		String response = null;
		Map<String, String> params = new HashMap<String, String>();
		// Each optional field is sent only when non-null, so absent values are left out of the
		// request rather than sent empty.
		if (chanInfo.getTitle() != null) {
			params.put(ChanParam.title.getValue(), chanInfo.getTitle());
		}
		if (chanInfo.getDescr() != null) {
			params.put(ChanParam.descr.getValue(), chanInfo.getDescr());
		}
		if (chanInfo.getContact() != null) {
			params.put(ChanParam.contact.getValue(), chanInfo.getContact());
		}
		// Coordinates are sent only when both are set. They are parsed with Double.valueOf, so
		// non-numeric text throws NumberFormatException, which run reports as an unknown error,
		// and are then converted with LocationHelper.bd09ToWgs.
		if (chanInfo.getLongi() != null && chanInfo.getLati() != null) {
			GeoPoint point = LocationHelper.bd09ToWgs(new GeoPoint(Double.valueOf(chanInfo.getLati()).doubleValue(), 
					Double.valueOf(chanInfo.getLongi()).doubleValue()));
			params.put(ChanParam.longi.getValue(), point.getLatitude()+"");
			params.put(ChanParam.lati.getValue(), point.getLongitude()+"");
		}
		if (chanInfo.getLocation() != null) {
			params.put(ChanParam.location.getValue(), chanInfo.getLocation());
		}
		if (chanInfo.getIsOpen() != null) {
			// Example: Boolean.TRUE is sent as "1" and FALSE as "0".
			params.put(ChanParam.isopen.getValue(), chanInfo.getIsOpen().booleanValue() ? "1" : "0");
		}
		if (chanInfo.getType() != null) {
			params.put(ChanParam.type.getValue(), chanInfo.getType());
		}
		NexucService service = this.manager.getService();
		// The owner account is added only when a service is available.
		if (service != null) {
			String account = service.getCurrentUser();
			params.put(ChanParam.unid.getValue(), account);
		}
		HttpRequester requester = new HttpRequester(service);
		response = requester.postTicketRequest(
				"https://media.backend.example:8443/nl/live2/create_chan", params);
		return response;
	}

	private void checkResponse(JSONObject jo) throws HttpException,
			JSONException {
		int code = Integer.valueOf(jo.getString(ResponseKey.Code.getValue())
				.trim());
		String msg = jo.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(msg, code);
		// On a zero code the data object must be present, otherwise JSONException sends run to its
		// unknown-error branch; a chanid inside it becomes the ChannelInfo's id before listeners
		// are notified.
		JSONObject data = jo.getJSONObject(ResponseKey.Data.getValue());
		if (data.has(ChanParam.chanid.getValue())) {
			String gwId = data.getString(ChanParam.chanid.getValue());
			chanInfo.setId(gwId);
		}
	}

	@Override
	public void run() {
		Logger.debug(TAG, "HTTPTask:ChanCreateTask.run");
		// Looked up before the try so the generic catch can read the unknown_error string.
		NexucService service = this.manager.getService();
		try {
			String json = requestCreate();
			Logger.debug(TAG, "Response :" + json);
			JSONObject jo = new JSONObject(json);
			checkResponse(jo);
			ModelHub.getInstance().notifyModelChanged(chanInfo);
		} catch (HttpException e) {
			e.printStackTrace();
			String msg = this.manager.getErrorMessage(e);
			ModelHub.getInstance().notifyModelUpdated(chanInfo, msg);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = service.getResources().getString(R.string.unknown_error);
			ModelHub.getInstance().notifyModelUpdated(chanInfo, msg);
		}
	}

}
