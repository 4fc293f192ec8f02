/*
 * Reads the state of one live resource from the server and restarts it if it has stopped. run
 * posts the device and resource ids via requestResource, and handleResponse fills a fresh
 * LiveStream from the data. ModelHub.notifyDeviceRemoved receives that stream. If its state is
 * StreamState.stopped, the service's startLiveResource is called with the same ids. Failures call
 * notifyDeviceRemovedTagged with a message and never attempt a restart.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.StreamState;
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

public class LiveResourceTask extends BaseTask{
	private final static String TAG = LiveResourceTask.class.getCanonicalName();
	private TaskManager context;
	private String dnId;
	private String unId;
	private String liveId;
	private String rsId ;
	private LiveStream liveInfo = null;
	
	public LiveResourceTask(String dnId,String unId,String liveId,String rsId, TaskManager context){
		this.dnId = dnId;
		this.unId = unId;
		this.liveId = liveId;
		this.rsId = rsId ;
		this.context = context;
	}
	private void handleResponse(JSONObject response) throws HttpException,JSONException {
		int code = Integer.valueOf(response.getString(ResponseKey.Code.getValue()).trim());
		String message = response.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(message, code);
		String data = response.getString(ResponseKey.Data.getValue());
		// A new LiveStream is created even when data is "null". A successful reply without data
		// therefore still yields an empty object, never null.
		liveInfo = new LiveStream();
		if (data != null && !data.trim().equals("null")) {
			JSONObject liveData = new JSONObject(data);
			liveInfo.parseJson(liveData);
        	}
	}
	
	public String requestResource() throws HttpException{
		Map<String,String> params = new HashMap<String, String>();
		String dnId = this.dnId;
        // An id containing "@" goes through t.c; the field keeps the original id for the
        // callbacks.
        if (dnId.contains("@")) {
            dnId = t.c(dnId);
        }  
		params.put(LiveParam.dnid.getValue(), dnId);
		params.put(LiveParam.rsid.getValue(),rsId);
		HttpRequester http = new HttpRequester(context.getService());
	    return http.postTicketRequest("https://v.vendor.example:8443/nl/live2/get_resource",params);
	}
	
	@Override
	public void run(){
	    LogUtils.debug(TAG,"HTTPTask : LiveGetResourceTask.run");
		NexucService service = context.getService();
		try{
			String data = requestResource();
			handleResponse(new JSONObject(data));
			ModelHub.getInstance().notifyDeviceRemoved(dnId, unId, liveId, liveInfo);
			// 直播资源已停止时重新启动
			if(liveInfo != null && liveInfo.getState() == StreamState.stopped){
				context.getService().startLiveResource(dnId, unId, liveId, liveInfo);
			}
		} catch(HttpException ex){
			ex.printStackTrace();
			String message = context.getErrorMessage(ex);
			ModelHub.getInstance().notifyDeviceRemovedTagged(dnId, unId, liveId, message);
		} catch (Exception e) {
			e.printStackTrace();
			ModelHub.getInstance().notifyDeviceRemovedTagged(dnId, unId, liveId,service.getResources().getString(R.string.unknown_error));
		}
	}
}
