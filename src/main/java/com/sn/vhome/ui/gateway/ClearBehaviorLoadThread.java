/*
 * Queries nexusService off the UI thread for two module-support flags on deviceId and stores them
 * on behavior. It then posts ClearBehaviorUpdateTask to behavior.handler, which acts on the flags
 * on the handler's thread.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.model.capability.ModuleType;

/**
 * 负责加载数据的线程
 * 
 */
class ClearBehaviorLoadThread extends Thread {

	final GWClearBehavior behavior;

	ClearBehaviorLoadThread(GWClearBehavior behavior) {
		this.behavior = behavior;
	}

	/**
	 * 获取数据
	 */
	@Override
	public void run() {
		// With no nexusService the flags keep their previous values, and the update task is still
		// posted.
		if (behavior.nexusService != null) {
			behavior.scanFinished = behavior.nexusService.isModuleSupported(behavior.deviceId,
					ModuleType.internet_management);
			behavior.cleared = behavior.nexusService.isModuleSupported(behavior.deviceId,
					ModuleType.internet_behavior);
		}
		behavior.handler.post(new ClearBehaviorUpdateTask(this));
	}
}
