/*
 * Fetches every scheduled task of a device, along with the gateway's current time, in one query.
 * fetchTasks sends an empty TaskTMessage plus a DevinfMessage asking for swNow. It refills the
 * tasks list from the reply and parses the returned time. run hands both to notifyHistoryList on
 * success, or a message to notifyTaskListFetchFailed on failure or cancel. stopKeepAlive runs in
 * finally on every path.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.DeviceInfoKey;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.DevinfMessage;
import com.sn.vhome.xmlmodel.TaskItem;
import com.sn.vhome.xmlmodel.TaskTMessage;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class TaskListFetchTask extends BaseTask {

	private XmppManager host = null;

	private String deviceId = null;

	private CallbackDispatcher store = null;

	private NexucService service = null;

	private String key = null;

	/**
	 * The list is created in the constructor and refilled in place, and the same object is passed
	 * to notifyHistoryList.
	 */
	private List<Schedule> tasks = null;

	/**
	 * The value stays 0 when no DevinfMessage comes back and becomes -1 when its now value cannot
	 * be parsed.
	 */
	private long time = 0;

	private void fetchTasks() throws Exception {
		ak conn = this.host.getConnection();

		QueryIq queryIq = new QueryIq();
		queryIq.a(g.a);
		// 设置哪个GW
		queryIq.m(deviceId + "/GW");
		// 设置本客户的地址
		queryIq.n(conn.p());

		// An empty TaskTMessage carries no task item, unlike TaskFetchTask, which names one task
		// by swTaskID.
		queryIq.addChild(new TaskTMessage());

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

		this.host.keepAlive();

		if (packet.t() == g.d) {
			throw new am(packet.y());
		}

		if (packet instanceof QueryIq) {
			QueryIq result = (QueryIq) packet;

			for (XmlElement child : result.getChildren()) {
				if (child instanceof TaskTMessage) {
					TaskTMessage tm = (TaskTMessage) child;

					// Clearing once per TaskTMessage child leaves only the last such child's
					// tasks. With none, the list keeps its earlier contents, which are empty on a
					// first run.
					tasks.clear();

					for (TaskItem item : tm.getTasks()) {
						Schedule task = new Schedule();
						// Each item is copied into a new Schedule, so the list order follows
						// tm.getTasks().
						task.copyFrom(item);

						tasks.add(task);
					}
				} else if (child instanceof DevinfMessage) {
					devinf = (DevinfMessage) child;

					String nowValue = devinf.getNow();

					try {
						// For example, "12345" gives 12345, while "abc" or null makes Long.valueOf
						// throw NumberFormatException, and the catch sets time to -1.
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

	public TaskListFetchTask(XmppManager host, String deviceId) {
		this.tag = TextHelper
				.sha1Key(TaskListFetchTask.class, deviceId);
		this.setPriority(TaskGroup.common);

		this.host = host;

		this.deviceId = deviceId;

		this.store = CallbackDispatcher.getInstance();

		this.service = this.host.getService();
		this.key = this.service.getDeviceKey(deviceId);

		// This must be set before fetchTasks runs, because fetchTasks calls clear on it when a
		// TaskTMessage child arrives.
		this.tasks = new ArrayList<Schedule>();
	}

	private String tag7 = TaskListFetchTask.class.getCanonicalName();

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		// A cancel is reported as a list fetch failure with a null message.
		this.store.notifyTaskListFetchFailed(this.key, null);
	}

	@Override
	public void run() {
		try {
			this.fetchTasks();

			// Reached only on a normal return, with time possibly 0 or -1.
			this.store.notifyHistoryList(this.key, time, tasks);
		} catch (am e) {
			e.printStackTrace();

			e.a();

			String msg = this.service.streamErrorMessage(e);

			this.store.notifyTaskListFetchFailed(this.key, msg);
		} catch (IllegalStateException e) {
			e.printStackTrace();

			String NetFailure = this.service
					.getString(R.string.illegal_state);

			// An IllegalStateException is reported with the localized illegal_state text instead
			// of its own message.
			this.store.notifyTaskListFetchFailed(this.key, NetFailure);
		} catch (Exception e) {
			e.printStackTrace();

			this.store.notifyTaskListFetchFailed(this.key, e.getMessage());
		} finally {
			this.host.stopKeepAlive();
		}
	}

}
