/*
 * Triggers one manual run of a stored scene by posting a set action on the _swScenceT table with
 * the scene id and an execute flag of "1". On success two listeners are told nid, did and the
 * scene id. On any failure one callback carries a readable message, and the task manager is told
 * the task ended in every case.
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
 * 手动执行一次场景请求
 */
public class ClickStrategyTask extends BaseTask {
	private static final String TAG = ClickStrategyTask.class
			.getCanonicalName();
	private String nid;
	private String did;
	private String strategyId;
	private String url;

	public ClickStrategyTask(TaskManager host, String nid, String did,
			String strategyId, String url) {
		// The tag covers every constructor argument except the host.
		this.tag = TextHelper.sha1Key(ClickStrategyTask.class, nid, did,
				strategyId, url);
		setQueued(true);
		this.nid = nid;
		this.did = did;
		this.strategyId = strategyId;
		this.url = url;
		this.host = host;
	}

	private TaskManager host;

	private void sendClickRequest() throws PackageManager.NameNotFoundException,
			HttpException, IOException {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(Ne500Defines.StrategyT.swStrategyID.getKey(), strategyId);
		// The execute flag is the only field sent besides the id, so no other scene fields go out
		// in this request.
		paramMap.put(Ne500Defines.StrategyT.swStrategyExe.getKey(), "1");
		new HttpRequester(host.getContext()).postToUrl("_swScenceT", "set",
				url, paramMap);
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTP Task : ClickStrategyTask.run");
		try {
			sendClickRequest();
			// 回调手动执行场景成功
			EventDispatcher3.getInstance().notifyStrategyEdit(nid,
					did, strategyId);
			// Reached only when postToUrl returned without throwing; both callbacks get the same
			// three ids.
			EventDispatcher3.getInstance().notifyDeviceEvent(nid,
					did, strategyId);
		} catch (HttpException e) {
			e.printStackTrace();
			// HTTP errors are worded by the task manager, any other exception by NetErrorMessages;
			// both paths end in notifyDeviceLogTag.
			String errMsg = host.getErrorMessage(e);
			EventDispatcher3.getInstance().notifyDeviceLogTag(nid,
					did, strategyId, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(host.getContext(),
					e);
			EventDispatcher3.getInstance().notifyDeviceLogTag(nid,
					did, strategyId, errMsg);
		} finally {
			// Runs after either outcome, passing the class name TAG rather than the per-instance
			// tag.
			host.onTaskEnd(TAG);
		}
	}

}
