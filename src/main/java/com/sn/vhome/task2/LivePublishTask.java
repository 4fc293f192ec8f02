/*
 * Publishes a live stream on the server and then opens cover editing for it. run posts the
 * LiveStream fields through requestPublish. handleResponse checks the code and parses the returned
 * data object back into the same liveInfo. ModelHub.notifyDeviceAdded is then called, and
 * TaskManager.startEditCover is given the id and type now held by liveInfo. A failure at any point
 * calls notifyDeviceAddedTagged with a message instead.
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
import com.sn.vhome.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePublishTask extends BaseTask {
	private final static String TAG = LivePublishTask.class.getCanonicalName();
	private TaskManager context;
	private String dnId;
	private String unId;
	private String ticket;
	private LiveStream liveInfo;

	public LivePublishTask(String dnId,String unId,String ticket,LiveStream liveInfo,TaskManager context){
		this.dnId = dnId;
		this.unId = unId;
		this.ticket = ticket;
		this.context = context;
		this.liveInfo = liveInfo;
	}
	
	private void handleResponse(JSONObject response) throws HttpException,JSONException {
		int code = Integer.valueOf(response.getString(ResponseKey.Code.getValue()).trim());
		String message = response.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(message, code);
		
		// The data must be a JSON object. A missing or non-object value throws JSONException and
		// ends in the unknown-error branch.
		JSONObject data = response.getJSONObject(ResponseKey.Data.getValue());
		// This fills the caller's LiveStream in place, so the id and live type read later in run
		// come from the server reply.
		liveInfo.parseJson(data);
	}
	
	private String requestPublish() throws HttpException{
		Map<String,String> params = new HashMap<String, String>();
		String dnId = this.dnId;
        // An id containing "@" is passed through t.c before sending; other ids go unchanged. The
        // field keeps its original form for the notifications.
        if (dnId.contains("@")) {
            dnId = t.c(dnId);
        }  
		params.put(LiveParam.dnid.getValue(), dnId);
		params.put(LiveParam.map.getValue(), liveInfo.getMap());
		params.put(LiveParam.rsid.getValue(), liveInfo.getResId());
		params.put(LiveParam.rstype.getValue(), liveInfo.getQuality()+"");
		params.put(LiveParam.ratio.getValue(), liveInfo.getRatio());
		params.put(LiveParam.title.getValue(), liveInfo.getTitle());
		// The unid key is set only when a service exists; otherwise the request is posted without
		// it.
		if ( context.getService() != null)
			params.put(LiveParam.unid.getValue(), context.getService().getCurrentUser());
        HttpRequester http = new HttpRequester(context.getService());
		return http.postTicketRequest("https://v.vendor.example:8443/nl/live2/pub_live",params);
	}
	
	@Override
	public void run() {
        LogUtils.debug(TAG,"HTTPTask:LivePubTask.run");
		NexucService service = context.getService();
        try {
			String data = requestPublish();
			LogUtils.debug(TAG,"Response :" + data);
			handleResponse(new JSONObject(data));
			ModelHub.getInstance().notifyDeviceAdded(dnId, unId, ticket, liveInfo);
			// The cover-edit ticket is looked up from the user id and the original ticket, and
			// only after notifyDeviceAdded has been called.
			String resultTicket = service.findLiveTicket(unId, ticket);
			context.startEditCover(liveInfo.getId(), liveInfo.getLiveType(), resultTicket);
		} catch (HttpException ex) {
			ex.printStackTrace();
			String message = context.getErrorMessage(ex);
			ModelHub.getInstance().notifyDeviceAddedTagged(dnId, unId, ticket, liveInfo, message);
		} catch (Exception e) {
			e.printStackTrace();
			ModelHub.getInstance().notifyDeviceAddedTagged(dnId, unId, ticket, liveInfo,service.getResources().getString(R.string.unknown_error));
		}
    }
}
