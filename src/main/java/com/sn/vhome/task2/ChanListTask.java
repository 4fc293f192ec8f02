/*
 * Fetches the channel list for one user id, builds ChannelInfo objects into chanList, and queues
 * cover downloads where the local copy is stale. run calls requestChanList, then handleResponse,
 * which fills the list as a side effect. Only then does it pass chanList to
 * ModelHub.notifyModelsLoaded; on failure notifyModelReset gets an error message instead. chanList
 * is only ever appended to, so running the same task object twice would repeat the earlier
 * channels.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.ImageStore;
import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.model.chat.NetworkManager;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.service.NexucService;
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

public class ChanListTask extends BaseTask {
	private final static String TAG = ChanListTask.class.getCanonicalName();
	private TaskManager context;
	private String unid;
	private List<ChannelInfo> chanList = new ArrayList<ChannelInfo>();

	public ChanListTask(String unid, TaskManager context) {
		this.unid = unid;
		this.context = context;
	}

	// 获取响应描述码
	private void handleResponse(JSONObject response) throws HttpException,
			JSONException {
		int code = Integer.valueOf(response.getString(
				ResponseKey.Code.getValue()).trim());
		String message = response.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(message, code);

		String data = response.getString(ResponseKey.Data.getValue());
		// A missing payload arrives as the literal text "null" (any case). The list then stays
		// empty and is still reported as loaded.
		if (data != null && !data.trim().equalsIgnoreCase("null")) {
			JSONArray ticketArray = new JSONArray(data);
			for (int i = 0; i < ticketArray.length(); i++) {
				JSONObject channel = ticketArray.getJSONObject(i);
				ChannelInfo chan = new ChannelInfo();
				chan.fromJson(channel);
				chanList.add(chan);
				// getString throws JSONException if any of these three keys is absent. That aborts
				// the whole list and ends in a reset, even though earlier channels were already
				// parsed and their downloads queued.
				String cover = channel.getString(ChanParam.cover.getValue());
				String chash = channel.getString(ChanParam.chash.getValue());
				String nid = channel.getString(ChanParam.chanid.getValue());
				// 类型 3：频道图片
				CacheEntry cacheEntry = new ImageStore(context.getService())
						.findImageByNidAndType(nid, 3);
				// A download starts only when the server gave a cover and the cached copy is
				// unusable: no entry, no path, file missing, or a server hash that differs from
				// the stored one. Example: cover set, file present, chash "abc" and cached hash
				// "abc" means no download; with chash "abd" the picture is fetched again. A chash
				// of "null" alone never forces a refresh.
				if (cover != null && !cover.trim().equals("null")
						&& (cacheEntry == null || cacheEntry.path == null
								|| !new File(cacheEntry.path).exists()
								|| (chash != null && !chash.equals("null")
										&& cacheEntry != null && !chash
											.equals(cacheEntry.hash)))) {
					NetworkManager.getInstance(context.getService()).downloadPic(
							nid, ChannelType.Chan, cover);
				}
			}
		}
	}

	private String requestChanList() throws HttpException {
		Map<String, String> params = new HashMap<String, String>();
		params.put(ChanParam.unid.getValue(), unid);
		HttpRequester http = new HttpRequester(context.getService());
		return http.postTicketRequest("https://v.vendor.example:8443/nl/live2/list_chan", params);
	}

	@Override
	public void run() {
	    LogUtils.debug(TAG,"HTTPTask:ChanListTask.run");
		NexucService service = context.getService();
		try {
			String data = requestChanList();
			handleResponse(new JSONObject(data));
			ModelHub.getInstance().notifyModelsLoaded(this.chanList);
		} catch (HttpException ex) {
			ex.printStackTrace();
			String message = context.getErrorMessage(ex);
			ModelHub.getInstance().notifyModelReset(message);
		} catch (Exception e) {
			e.printStackTrace();
			ModelHub.getInstance().notifyModelReset(service.getResources().getString(R.string.unknown_error));
		}
	}
}
