/*
 * Queued task that marks a host as at home in the gateway table _gwHstT and reports the result
 * through EventDispatcher5. sendHostAtHome posts At=1 together with the macs list as URL-encoded
 * JSON, using webKey through HttpRequester. Success calls notifyList. Failure calls notifyListText
 * with an error text from the task manager for HttpException, or from NetErrorMessages for
 * anything else. onTaskEnd is called in every path.
 */
package com.sn.vhome.gateway;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置"人认证模式"中智能设备 "是否在家"
 *
 */
public class SetHostAtHomeTask extends BaseTask {

	private final static String TAG = SetHostAtHomeTask.class.getCanonicalName();

	private String gwId;
	private String hostId;
	private List<String> macs;
	private String webKey;
	private TaskManager taskCallback;

	public SetHostAtHomeTask(TaskManager taskCb, String gwId, String macOrId, List<String> macs, String webKey) {
		// macs is not part of the tag, so tasks that differ only in their mac list share a tag.
		this.tag = TextHelper.sha1Key(SetHostAtHomeTask.class, gwId, macOrId, webKey);
		this.setQueued(true);

		this.gwId = gwId;
		this.hostId = macOrId;
		this.macs = macs;
		this.webKey = webKey;
		this.taskCallback = taskCb;
	}

	private void sendHostAtHome() throws PackageManager.NameNotFoundException, HttpException, IOException {
		Map<String, String> parameters = new HashMap<String, String>();
		// The value is always "1"; this task never sends a not-at-home value.
		parameters.put(HostKey.hostIsAtHome.getValue(), "1");

		String macsJson = buildMacsJson();
		// macsJson is null only after a JSONException; the post then goes out without Macs.
		if (macsJson != null) {
			// Example: macs ["aa"] gives [{"Mac":"aa"}], encoded as
			// %5B%7B%22Mac%22%3A%22aa%22%7D%5D.
			parameters.put("Macs", URLEncoder.encode(macsJson, "UTF-8"));
		}

		new HttpRequester(taskCallback.getContext()).postToUrl("_gwHstT", "set", webKey, parameters);
	}

	/**
	 * 构造json数据保存macs
	 */
	private String buildMacsJson() {
		String json = null;
		try {
			JSONArray macArr = new JSONArray();
			// An empty list yields "[]"; a null list throws NullPointerException, which the
			// JSONException catch does not handle, so it reaches run's generic catch.
			for (String mac : macs) {
				JSONObject macObj = new JSONObject();
				macObj.put("Mac", mac);
				macArr.put(macObj);
			}
			json = macArr.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public void run() {
		Logger.debug(TAG, "HTTP Task : SetHostDevIsAtHomeTask.run");

		try {
			sendHostAtHome();

			// Listeners get the same macs list that was posted.
			EventDispatcher5.getInstance().notifyList(gwId, hostId, macs);
		} catch (HttpException e) {
			e.printStackTrace();

			String err = taskCallback.getErrorMessage(e);
			EventDispatcher5.getInstance().notifyListText(gwId, hostId, macs, err);
		} catch (Exception e) {
			e.printStackTrace();

			String err = NetErrorMessages.getErrorMessage(this.taskCallback.getContext(), e);
			EventDispatcher5.getInstance().notifyListText(gwId, hostId, macs, err);
		} finally {
			// Ends with TAG, the class name, rather than the hashed tag.
			taskCallback.onTaskEnd(TAG);
		}
	}
}
