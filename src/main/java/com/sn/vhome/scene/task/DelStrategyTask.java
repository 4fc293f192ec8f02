/*
 * Deletes one scene from the _swScenceT table by posting a del action that carries only the scene
 * id. Success fires two notifications keyed by nid, did and scene id. Failure sends one
 * notifyKeyUpdate carrying a message, which comes from the task manager for HTTP errors and from
 * NetErrorMessages otherwise. The task is marked queued like the other scene-editing tasks and
 * always reports its end to the host.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除智能场景的请求
 */
public class DelStrategyTask extends BaseTask {
	private static final String TAG = DelStrategyTask.class
			.getCanonicalName();
	private String nid;
	private String did;
	private String strategyId;
	private String url;

	public DelStrategyTask(TaskManager host, String nid, String did,
			String strategyId, String url) {
		// The tag covers nid, did, the scene id and the url.
		this.tag = TextHelper.sha1Key(DelStrategyTask.class, nid, did,
				strategyId, url);
		setQueued(true);
		this.nid = nid;
		this.did = did;
		this.strategyId = strategyId;
		this.url = url;
		this.host = host;
	}

	private TaskManager host;

	private void sendDeleteRequest() throws PackageManager.NameNotFoundException,
			HttpException, IOException {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(Ne500Defines.StrategyT.swStrategyID.getKey(), strategyId);
		new HttpRequester(host.getContext()).postToUrl("_swScenceT", "del",
				url, paramMap);
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTPTask : DelStrategyTask.run");
		try {
			sendDeleteRequest();
			// 回调删除智能场景成功
			EventDispatcher3.getInstance().notifyStrategyAction(nid,
					did, strategyId);
			// Both success callbacks fire only after postToUrl returns without throwing.
			EventDispatcher3.getInstance().notifyDeviceLogKey(nid,
					did, strategyId);
		} catch (HttpException e) {
			e.printStackTrace();
			String errMsg = host.getErrorMessage(e);
			// HTTP failures get the task manager's wording; other exceptions are worded by
			// NetErrorMessages.
			EventDispatcher3.getInstance().notifyKeyUpdate(nid, did,
					strategyId, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(host.getContext(),
					e);
			EventDispatcher3.getInstance().notifyKeyUpdate(nid, did,
					strategyId, errMsg);
		} finally {
			// Runs on both paths, passing the class name TAG.
			host.onTaskEnd(TAG);
		}
	}

}
