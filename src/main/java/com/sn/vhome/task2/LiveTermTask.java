/*
 * Ends a live stream on the server and reports the outcome through ModelHub. run posts the live
 * id, live type code, device id and resource id via requestTerm, and checkResponse turns a
 * non-zero code into an HttpException. Success calls notifyDeviceUpdated; failures call
 * notifyDeviceRemovedFull with a message. The ticket is never sent; it is only passed on to the
 * callbacks.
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
import com.sn.vhome.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTermTask extends BaseTask{
	private final static String TAG = LiveTermTask.class.getCanonicalName();
	private TaskManager context;
	private String dnId;
	private String unId;
	private String ticket;
	private String liveId;
	private String rsId ;
	private ChannelType liveType ;
	public LiveTermTask(String dnId,String unId,
			String ticket,String rsId,String liveId, ChannelType liveType,TaskManager context){
		this.dnId = dnId;
		this.unId = unId;
		this.ticket = ticket;
		this.rsId = rsId ;
		this.liveId = liveId;
		this.liveType = liveType;
		this.context = context;
	}
	
	private void checkResponse(JSONObject response) throws HttpException,
			JSONException {
		// A trimmed numeric code is required. A non-numeric one throws NumberFormatException and
		// lands in the unknown-error branch.
		int code = Integer.valueOf(response.getString(
				ResponseKey.Code.getValue()).trim());
		String message = response.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(message, code);
	}
	private String requestTerm() throws HttpException{
	    Map<String,String> params = new HashMap<String, String>();
		params.put(LiveParam.liveId.getValue(), liveId);
		// liveType must be non-null; a null value throws NullPointerException here and is reported
		// with the unknown_error string.
		params.put(LiveParam.liveType.getValue(), liveType.getCode());
		String dnId = this.dnId;
        // Ids containing "@" go through t.c first, while the field keeps its original value for
        // the callbacks.
        if (dnId.contains("@")) {
            dnId = t.c(dnId);
        }  
		params.put(LiveParam.dnid.getValue(), dnId);
		params.put(LiveParam.rsid.getValue(), rsId);
		HttpRequester http = new HttpRequester(context.getService());
	    return http.postTicketRequest("https://v.vendor.example:8443/nl/live2/term_live",params);
	}
	
	@Override
	public void run(){
	    LogUtils.debug(TAG,"HTTPTask:LiveTermTask.run");
		NexucService service = context.getService();
		try {
			String data = requestTerm();
			checkResponse(new JSONObject(data));
			ModelHub.getInstance().notifyDeviceUpdated(dnId, unId, ticket, liveId);
		} catch (HttpException ex) {		
			ex.printStackTrace();
			String message = context.getErrorMessage(ex);
			ModelHub.getInstance().notifyDeviceRemovedFull(dnId, unId, ticket, liveId, message);
		} catch (Exception e) {
			e.printStackTrace();
			ModelHub.getInstance().notifyDeviceRemovedFull(dnId, unId, ticket, liveId,service.getResources().getString(R.string.unknown_error));
		}		
	}
}
