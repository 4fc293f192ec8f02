/*
 * Posts an add request for the _swSubDevT table to a given URL, identifying the caller by its XMPP
 * address, then notifies listeners keyed by the nid passed to the constructor. Unlike the
 * scene-editing tasks, this one never calls setQueued.
 */
package com.sn.vhome.scene.task;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;

/**
 * 添加设备关联到智能场景的请求
 */
public class AddSubDevTask extends BaseTask {
	private static final String TAG = AddSubDevTask.class
			.getCanonicalName();
	private String nid;
	private String url;

	public AddSubDevTask(TaskManager host, String nid,
			String url) {
		this.tag = TextHelper.sha1Key(AddSubDevTask.class, nid, url);
		this.nid = nid;
		this.url = url;
		this.host = host;
	}

	private TaskManager host;

	private String sendAddRequest() throws PackageManager.NameNotFoundException,
			HttpException, IOException {
		SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
		// The nid sent here is rebuilt from the XMPP username and the service name stored in
		// preferences. For example, user "u1" and service "home" give "u1@home". The constructor's
		// nid field is used only for the callbacks.
		String nid = XmppManager.getInstance(host.getContext()).getXmppUsername() + "@"
				+ preferences.getString("XMPP_SERVICE_NAME", "");
		String query = "nid=" + nid;
		// With that example, the posted query is "nid=u1@home&table=_swSubDevT&type=add". run
		// discards the returned text.
		return new HttpRequester(host.getContext()).postQuery(url, query
				+ "&table=_swSubDevT&type=add").toString();
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTPTask : AddSensorTask.run");
		try {
			sendAddRequest();
			// 回调添加设备关联到智能的回复
			EventDispatcher3.getInstance()
					.notifyRoomEvent(nid);
		} catch (HttpException e) {
			e.printStackTrace();
			// HTTP errors are worded by the task manager, other exceptions by NetErrorMessages;
			// both go to the same notifyRoomPair callback.
			String errMsg = host.getErrorMessage(e);
			EventDispatcher3.getInstance().notifyRoomPair(nid,
					errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(host.getContext(),
					e);
			EventDispatcher3.getInstance().notifyRoomPair(nid,
					errMsg);
		} finally {
			host.onTaskEnd(TAG);
		}
	}
}
