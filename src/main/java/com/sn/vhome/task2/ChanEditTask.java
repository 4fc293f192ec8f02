/*
 * Sends a channel's edited fields to the server and reports the outcome through ModelHub. run
 * drives the flow. requestEdit builds the POST parameters from the ChannelInfo given at
 * construction, and checkResponse turns any non-zero result code into an HttpException. Then
 * either notifyModelSet or a tagged failure notification with a message is issued. Only fields
 * that are non-null on the ChannelInfo are sent, so a partly filled object changes just those
 * fields.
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
import com.sn.vhome.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChanEditTask extends BaseTask{
	private final static String TAG = ChanEditTask.class.getCanonicalName();
	private TaskManager context;
	private String chanId;
	private ChannelInfo chanInfo;
	public ChanEditTask(String chanId, ChannelInfo chan,TaskManager context){
		this.chanId = chanId;
		this.chanInfo = chan;
		this.context = context;
	}
	
	// 获取响应描述码
	private void checkResponse(JSONObject response) throws HttpException,
			JSONException {
		// The code is read as a string and trimmed before parsing, so " 0 " passes. A non-numeric
		// value throws NumberFormatException, which run reports with the unknown_error string.
		int code = Integer.valueOf(response.getString(
				ResponseKey.Code.getValue()).trim());
		String message = response.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(message, code);
	}
	
	private String requestEdit() throws HttpException{
		Map<String,String>  params = new HashMap<String,String>();
		params.put(ChanParam.chanid.getValue(), chanId);
		// The channel id above is always sent; each optional field is added only when it is set.
		if (chanInfo.getTitle() != null)
			params.put(ChanParam.title.getValue(), chanInfo.getTitle());
		if (chanInfo.getDescr() != null)
			params.put(ChanParam.descr.getValue(), chanInfo.getDescr());
		if (chanInfo.getContact() != null)
			params.put(ChanParam.contact.getValue(), chanInfo.getContact());
		// Coordinates are sent only when both are present. Each string is parsed with
		// Double.valueOf, so a non-numeric value throws here and ends in the unknown-error branch
		// of run.
		if (chanInfo.getLongi() != null && chanInfo.getLati() != null){
			GeoPoint point = LocationHelper.bd09ToWgs(new GeoPoint(Double.valueOf(chanInfo.getLati()),Double.valueOf(chanInfo.getLongi())));
			params.put(ChanParam.longi.getValue(), point.getLatitude()+"");
			params.put(ChanParam.lati.getValue(), point.getLongitude()+"");
		}
		if (chanInfo.getLocation() != null)
			params.put(ChanParam.location.getValue(), chanInfo.getLocation());
		if (chanInfo.getIsOpen() != null)
			params.put(ChanParam.isopen.getValue(), chanInfo.getIsOpen() ? "1": "0");
		if (chanInfo.getType() != null)
			params.put(ChanParam.type.getValue(), chanInfo.getType());

		HttpRequester http = new HttpRequester(context.getService());
		return http.postTicketRequest("https://v.vendor.example:8443/nl/live2/edit_chan",params);
	}

	@Override
	public void run() {
		LogUtils.debug(TAG,"HTTPTask:ChanEditTask.run");
		NexucService service = context.getService();
		try {
			String data = requestEdit();
			checkResponse(new JSONObject(data));
			ModelHub.getInstance().notifyModelSet(this.chanId, this.chanInfo);
		} catch (HttpException ex) {
			ex.printStackTrace();
			String message = context.getErrorMessage(ex);
			ModelHub.getInstance().notifyModelSetTagged(chanId, chanInfo, message);
		} catch (Exception e) {
			e.printStackTrace();
			ModelHub.getInstance().notifyModelSetTagged(chanId, chanInfo, service.getResources().getString(R.string.unknown_error));
		}
	}
}
