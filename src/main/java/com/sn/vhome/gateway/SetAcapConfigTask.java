/*
 * Queued task that posts a device work mode to the gateway table _gwACAPConf and reports the
 * result through EventDispatcher5. run calls sendConfig, which sends a single WMode parameter with
 * gwKey through HttpRequester. On success it calls notifyConfigTriple. On failure it calls
 * notifyQuadChanged with an error text: HttpException text comes from the task manager, and text
 * for any other exception comes from NetErrorMessages. taskCallback.onTaskEnd is called in every
 * path.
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
import java.util.HashMap;
import java.util.Map;

/**
 * 设置智能中心工作模式
 *
 */
public class SetAcapConfigTask extends BaseTask {

	private static final String TAG = SetAcapConfigTask.class.getCanonicalName();
	private String gwId;
	private String deviceMac;
	private String workMode;
	private String gwKey;
	private TaskManager taskCallback;

	public SetAcapConfigTask(TaskManager taskCallback, String gwId, String deviceMac, String workMode, String gwKey) {
		// The tag hashes the class and all four arguments, so tasks built with identical arguments
		// get identical tags.
		this.tag = TextHelper.sha1Key(SetAcapConfigTask.class, gwId, deviceMac, workMode, gwKey);
		this.setQueued(true);

		this.gwId = gwId;
		this.deviceMac = deviceMac;
		this.workMode = workMode;
		this.gwKey = gwKey;
		this.taskCallback = taskCallback;
	}

	private void sendConfig() throws PackageManager.NameNotFoundException, HttpException, IOException {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(GwConfigKey2.gwWorkMode.getValue(), workMode);

		new HttpRequester(taskCallback.getContext()).postToUrl("_gwACAPConf", "set", gwKey, parameters);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "HTTP Task : SetACAPConfigureTask.run");

		try {
			sendConfig();
			// Reached only if sendConfig returned without throwing.
			EventDispatcher5.getInstance().notifyConfigTriple(gwId, deviceMac, workMode);
		} catch (HttpException e) {
			e.printStackTrace();

			String err = taskCallback.getErrorMessage(e);
			EventDispatcher5.getInstance().notifyQuadChanged(gwId, deviceMac, workMode, err);
		} catch (Exception e) {
			e.printStackTrace();

			String err = NetErrorMessages.getErrorMessage(this.taskCallback.getContext(), e);
			EventDispatcher5.getInstance().notifyQuadChanged(gwId, deviceMac, workMode, err);
		} finally {
			// Ends with TAG, the class name, not the per-instance hashed tag.
			taskCallback.onTaskEnd(TAG);
		}
	}
}
