/*
 * Asks the server to unbind one channel by id and reports the result through ModelHub. run posts
 * the id via requestUnbind, and checkResponse turns a non-zero code into an HttpException. Success
 * calls notifyRecordRemoved; any failure calls notifyChannelUnbindFailed with a message.
 */
package com.sn.vhome.task2;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.ModelHub;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.ResponseKey;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChanUnbindTask extends BaseTask{
	private final static String TAG = ChanUnbindTask.class.getCanonicalName();
	private TaskManager context;
	private String chanId;
	public ChanUnbindTask(String chanId,TaskManager context){
		this.chanId = chanId;
		this.context = context;
	}
	// 获取响应描述码
	private void checkResponse(JSONObject response) throws HttpException,
			JSONException {
		// A trimmed numeric code is required. A non-numeric one throws NumberFormatException and
		// is reported with the unknown_error string.
		int code = Integer.valueOf(response.getString(
				ResponseKey.Code.getValue()).trim());
		String message = response.getString(ResponseKey.Message.getValue());
		if (code != 0)
			throw new HttpException(message, code);
	}
	private String requestUnbind() throws HttpException{
	    Map<String,String> params = new HashMap<String,String>();
	    params.put(ChanParam.chanid.getValue(), chanId);
		HttpRequester http = new HttpRequester(context.getService());
		return http.postTicketRequest("https://v.vendor.example:8443/nl/live2/unbind_chan",params);
	}
	
	@Override
	public void run() {
	    LogUtils.debug(TAG,"HTTPTask:ChanUnBindTask.run");
	    try {
			String data = requestUnbind();
			checkResponse(new JSONObject(data));
			ModelHub.getInstance().notifyRecordRemoved(chanId);
		} catch (HttpException ex) {
			ex.printStackTrace();
			String message = context.getErrorMessage(ex);
			ModelHub.getInstance().notifyChannelUnbindFailed(chanId, message);
		} catch (Exception e) {
			e.printStackTrace();
			// Here the fallback text is read with getString directly on the service rather than
			// through getResources.
			ModelHub.getInstance().notifyChannelUnbindFailed(chanId, context.getService().getString(R.string.unknown_error));
		}
	}
}
