/*
 * Adds one scheduled task on a gateway. The constructor stores five string attributes and resolves
 * the gateway key. run calls sendTask, which sends them as one TaskItem with an add operation and
 * waits for a single reply, then reports the result through CallbackDispatcher. On success the
 * same five attributes, keyed by their TaskKey values, go to notifyTaskAdded; any failure or a
 * cancel goes to notifyTaskAddFailed with a message or null. Callbacks are keyed by gatewayKey,
 * while the request itself is addressed by gatewayId.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.xmlmodel.TaskItem;
import com.sn.vhome.xmlmodel.TaskTMessage;
import com.sn.vhome.constants.TaskKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class AddScheduleTask extends BaseTask {

	private XmppManager host;

	private String gatewayId;

	private CallbackDispatcher taskManager;
	
	private NexucService service;
	
	private String taskId;

	private String taskName;

	private String taskType;

	private String repeat;

	private String controlPoints;
	
	private String gatewayKey;

	public AddScheduleTask(XmppManager host, String gatewayId, String taskId,
			String taskName, String taskType, String repeat, String controlPoints) {
		// All six values feed the tag, so tasks that differ in any attribute get different tags.
		this.tag = TextHelper.sha1Key(AddScheduleTask.class, gatewayId, taskId, taskName,
				taskType, repeat, controlPoints);
		this.setPriority(TaskGroup.mutual);
		this.host = host;
		this.gatewayId = gatewayId;
		this.taskId = taskId;
		this.taskName = taskName;
		this.taskType = taskType;
		this.repeat = repeat;
		this.controlPoints = controlPoints;
		this.service = host.getService();
		// gatewayKey is looked up once, at construction; every callback from this task uses that
		// stored value.
		gatewayKey = service.getGatewayKey(gatewayId);
		taskManager = CallbackDispatcher.getInstance();
	}
	
	private void sendTask() throws am {
		ak connection = this.host.getConnection();

		QueryOpIq opIq = new QueryOpIq();
		TaskTMessage taskTMessage = new TaskTMessage();
		taskTMessage.setOp(OperationType.add);
		
		TaskItem taskItem = new TaskItem(taskTMessage);
		// Each value is stored under its TaskKey string; run uses the same five keys for the
		// success map, so the two places must stay in step.
		taskItem.setAttribute(TaskKey.swTaskID.getValue(), taskId);
		taskItem.setAttribute(TaskKey.swTaskName.getValue(), taskName);
		taskItem.setAttribute(TaskKey.swTaskType.getValue(), taskType);
		taskItem.setAttribute(TaskKey.swRepeat.getValue(), repeat);
		taskItem.setAttribute(TaskKey.swControlPointList.getValue(), controlPoints);
	
		taskTMessage.addTask(taskItem);
		opIq.addChild(taskTMessage);
		
		opIq.a(g.b);
		opIq.m(gatewayId + "/GW");
		opIq.n(connection.p());
		org.jivesoftware.smack.m collector = connection.a(new a_2(new e(opIq.v()),
				new f(d.class)));

		connection.a(opIq);
		// Wait up to a certain number of seconds for a reply.
		d response = (d) collector.a(aj.b());
		collector.a();
		if (response == null) {
			// Unlike the sensor tasks, a missing reply here gives a fixed message rather than text
			// built from a stored device status.
			throw new am("No response from the ns.");
		}

		// Reached only when some reply arrived, error replies included.
		this.host.keepAlive();

		if (response.t() == g.d) {
			throw new am(response.y());
		}
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		this.taskManager.notifyTaskAddFailed(gatewayKey, null);
	}

	@Override
	public void run() {
		try {
			this.sendTask();
			// The success map is built from the fields rather than from the reply, so it holds
			// exactly what was sent.
			Map<String,String> m = new HashMap<String,String>();
            m.put(TaskKey.swTaskID.getValue(), taskId);
            m.put(TaskKey.swTaskName.getValue(), taskName);
            m.put(TaskKey.swTaskType.getValue(), taskType);
            m.put(TaskKey.swRepeat.getValue(), repeat);
            m.put(TaskKey.swControlPointList.getValue(), controlPoints);
            this.taskManager.notifyTaskAdded(gatewayKey, taskId, m);
		} catch (am e) {
			e.printStackTrace();
			String message = service.streamErrorMessage(e);
			this.taskManager.notifyTaskAddFailed(gatewayKey, message);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			this.taskManager.notifyTaskAddFailed(gatewayKey, service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			// For other exceptions the raw exception message is passed, which may be null, instead
			// of a string resource.
			this.taskManager.notifyTaskAddFailed(gatewayKey, e.getMessage());
		} finally {
			this.host.stopKeepAlive();
		}
	}
}
