/*
 * Fetches one scheduled task, chosen by taskId, together with the gateway's current time in a
 * single query. fetchTask sends a TaskTMessage holding one item keyed by swTaskID, plus a
 * DevinfMessage asking for swNow. It reads back the first task into taskInfo and the parsed time
 * into time. run hands both to notifyHistory, while errors and cancels go to
 * notifyTaskFetchFailed. stopKeepAlive runs in finally on every path.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.DeviceInfoKey;
import com.sn.vhome.constants.TaskKey;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.DevinfMessage;
import com.sn.vhome.xmlmodel.TaskItem;
import com.sn.vhome.xmlmodel.TaskTMessage;

import java.util.List;
import java.util.Objects;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class TaskFetchTask extends BaseTask {

	private XmppManager host = null;

	private String deviceId = null;

	private String taskId = null;

	private CallbackDispatcher store = null;

	private NexucService service = null;

	private String key = null;

	/**
	 * Stays null if the reply has no task item, and run then passes null to notifyHistory.
	 */
	private Schedule taskInfo = null;

	/**
	 * Holds the gateway time from the reply: it stays 0 if no DevinfMessage arrives and becomes -1
	 * if the now value does not parse.
	 */
	private long time = 0;

	public TaskFetchTask(XmppManager host, String deviceId, String taskId) {
		this.tag = TextHelper
				.sha1Key(TaskFetchTask.class, deviceId);
		this.setPriority(TaskGroup.common);

		this.host = host;

		this.deviceId = deviceId;

		this.taskId = taskId;

		this.store = CallbackDispatcher.getInstance();

		this.service = this.host.getService();
		this.key = this.service.getDeviceKey(deviceId);
	}

	private void fetchTask() throws Exception {
		ak conn = this.host.getConnection();

		QueryIq queryIq = new QueryIq();
		queryIq.a(g.a);
		// 设置哪个GW
		queryIq.m(deviceId + "/GW");
		// 设置本客户的地址
		queryIq.n(conn.p());

		TaskTMessage tm = new TaskTMessage();

		TaskItem item = new TaskItem(Objects.requireNonNull(tm));
		// The task is chosen only by the swTaskID attribute of this single item.
		item.setAttribute(TaskKey.swTaskID.getValue(), this.taskId);

		tm.addTask(item);

		queryIq.addChild(tm);

		// The swNow column rides along in the same query, so the time and the task come back in
		// one reply.
		DevinfMessage devinf = new DevinfMessage();
		devinf.addColumns(DeviceInfoKey.swNow);
		queryIq.addChild(devinf);

		a_2 filter = new a_2(new e(queryIq.v()),
				new f(d.class));

		m packetCollector = conn.a(filter);
		conn.a(queryIq);

		d packet = (d) packetCollector.a(aj.b());
		packetCollector.a();

		if (packet == null) {
			throw new am("No response from the ns.");
		}

		// keepAlive follows only a non-null reply, and its stop is left to run's finally.
		this.host.keepAlive();

		if (packet.t() == g.d) {
			throw new am(packet.y());
		}

		if (packet instanceof QueryIq) {
			QueryIq result = (QueryIq) packet;

			for (XmlElement child : result.getChildren()) {
				if (child instanceof TaskTMessage) {
					tm = (TaskTMessage) child;

					List<TaskItem> tasks = tm.getTasks();

					// only the first returned task is used
					for (TaskItem temp : tasks) {
						taskInfo = new Schedule();
						// Every TaskTMessage child that carries tasks overwrites taskInfo, so the
						// first task of the last such child wins.
						taskInfo.copyFrom(temp);
						break;
					}
				} else if (child instanceof DevinfMessage) {
					devinf = (DevinfMessage) child;

					String nowValue = devinf.getNow();

					try {
						// For example, a now value of "12345" gives time 12345. A value such as
						// "abc", or a null, makes Long.valueOf throw NumberFormatException, and
						// time becomes -1.
						time = Long.valueOf(nowValue);
					} catch (Exception e) {
						e.printStackTrace();

						time = -1;
					}
				}
			}

		} else {
			throw new Exception("Unknow response from the server.");
		}
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		// A cancel is reported as a task fetch failure with a null message.
		this.store.notifyTaskFetchFailed(this.key, this.taskId, null);
	}

	@Override
	public void run() {
		try {
			this.fetchTask();

			// time and taskInfo are sent together, and either may still hold its fallback value of
			// 0, -1 or null.
			this.store
					.notifyHistory(this.key, this.taskId, time, taskInfo);
		} catch (am e) {
			e.printStackTrace();

			e.a();

			String msg = this.service.streamErrorMessage(e);

			this.store.notifyTaskFetchFailed(this.key, this.taskId, msg);
		} catch (IllegalStateException e) {
			e.printStackTrace();

			String NetFailure = this.service
					.getString(R.string.illegal_state);

			// An IllegalStateException is reported with the app's illegal_state string rather than
			// its own message.
			this.store.notifyTaskFetchFailed(this.key, this.taskId, NetFailure);
		} catch (Exception e) {
			e.printStackTrace();

			this.store.notifyTaskFetchFailed(this.key, this.taskId,
					e.getMessage());
		} finally {
			this.host.stopKeepAlive();
		}
	}
}
