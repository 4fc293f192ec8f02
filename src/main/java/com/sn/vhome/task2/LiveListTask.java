/*
 * Loads the live streams for one user id, parses each into a LiveStream in liveList, and starts
 * cover downloads for streams whose cached image is missing or outdated. run calls
 * requestLiveList, then handleResponse, which checks the result code and fills liveList. Only
 * after both succeed does it hand the list to ModelHub.notifyDevicesRemoved. Any failure calls
 * notifyDeviceReset with either the mapped server message or the unknown_error string. liveList is
 * only appended to, so reusing a task object would repeat earlier entries.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.ImageStore;
import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.model.chat.NetworkManager;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.ResponseKey;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveListTask extends BaseTask{
	private final static String TAG = LiveListTask.class.getCanonicalName();
	private TaskManager context;
	private String unid;
	private List<LiveStream> liveList = new ArrayList<LiveStream>();

	public LiveListTask(String unid,TaskManager context){
		this.unid = unid;
		this.context = context;
	}
	
	private void handleResponse(JSONObject response) throws HttpException,JSONException {
		// Both code and message must be present. getString throws JSONException when either is
		// missing, and run then reports an unknown error.
		int code = Integer.valueOf(response.getString(ResponseKey.Code.getValue()).trim());
		String message = response.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(message, code);
		
        String data = response.getString(ResponseKey.Data.getValue());
        // The literal text "null" (any case) means no streams, and the empty list is still
        // reported.
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONArray liveArray = new JSONArray(data);
            for (int i = 0; i < liveArray.length(); i++) {
            	JSONObject live = liveArray.getJSONObject(i);
            	LiveStream liveStream = new LiveStream();
            	liveStream.parseJson(live);
            	liveList.add(liveStream);
            	String cover = live.getString(LiveParam.cover.getValue());
            	String chash =  live.getString(LiveParam.chash.getValue());
            	// The resource id, not the live id, keys both the cached-image lookup and the
            	// download.
            	String nid = live.getString(LiveParam.rsid.getValue());
                // 类型 4：直播图片
                CacheEntry cacheEntry =  new ImageStore(context.getService()).findImageByNidAndType(nid, 4);
                // The staleness test matches the channel list: download when a cover is given and
                // there is no cache entry, no path, the file is gone, or the server hash differs
                // from the cached one. A chash of "null" never forces a re-download by itself.
                if (  cover != null && !cover.trim().equals("null")
                    	&& (cacheEntry == null 
                    	|| cacheEntry.path == null 
                    	|| !new File(cacheEntry.path).exists() 
                    	|| ((chash != null && !chash.equals("null")) && cacheEntry != null &&!chash.equals(cacheEntry.hash)))) {
                    NetworkManager.getInstance(context.getService()).downloadPic(
                            nid, ChannelType.Live,
                            cover);
                }
            }
        }
	}	
	private String requestLiveList() throws HttpException{
	    Map<String,String> params = new HashMap<String, String>();
		params.put(LiveParam.unid.getValue(), this.unid);
		HttpRequester http = new HttpRequester(context.getService());
		return http.postTicketRequest("https://v.vendor.example:8443/nl/live2/list_live",params);
	}
	
	@Override
	public void run() {
        LogUtils.debug(TAG,"HTTPTask:LiveListTask.run");
		try {
			String data = requestLiveList();
			handleResponse(new JSONObject(data));
			ModelHub.getInstance().notifyDevicesRemoved(this.liveList);
		} catch (HttpException ex) {
			ex.printStackTrace();
			String message = context.getErrorMessage(ex);
			ModelHub.getInstance().notifyDeviceReset(message);
		} catch (Exception e) {
			e.printStackTrace();
			ModelHub.getInstance().notifyDeviceReset(context.getService().getResources().getString(R.string.unknown_error));
		}		
	}
	
}
