/*
 * Sends a WlConfMessage to a gateway, with taskId as the SSID key and enabled as a broadcast flag,
 * and reports the result through CallbackDispatcher. run calls sendRequest, then
 * notifyDeviceRemoved on success or notifyPairChanged with an error text on any failure. cancel
 * calls notifyPairChanged with a null text.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xmlmodel.WlConfMessage;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class TaskEnableCommand extends BaseTask {

	private XmppManager gateway;
	private CallbackDispatcher taskStore;
	private NexucService service;
	private String gatewayId;
	private String taskId;
	private boolean enabled;
	private boolean flag;
	private String deviceName;

	public TaskEnableCommand(XmppManager gateway, String gatewayId, String taskId, boolean enabled, boolean flag) {
		// The tag comes from the class and gatewayId only, so taskId and enabled do not change it;
		// the task is also marked replaceable.
		tag = TextHelper.sha1Key(TaskEnableCommand.class, gatewayId);
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.gateway = gateway;
		this.gatewayId = gatewayId;
		this.taskId = taskId;
		this.enabled = enabled;
		this.flag = flag;
		this.taskStore = CallbackDispatcher.getInstance();
		this.service = gateway.getService();
		this.deviceName = this.service.getDeviceName(gatewayId);
	}
	
	private void sendRequest() throws am {
		ak connection = gateway.getConnection();
		QueryIq iq = new QueryIq();
		WlConfMessage message = new WlConfMessage();
		message.setSsidKey(taskId);
		// enabled is turned into the value of BinaryFlag.TRUE or BinaryFlag.FALSE, so true sends
		// the TRUE value.
		message.setIsSsidBroadcasted(enabled ? BinaryFlag.TRUE.getValue() : BinaryFlag.FALSE.getValue());
		iq.addChild(message);
		iq.a(g.b);
		iq.m(gatewayId + "/GW");
		iq.n(connection.p());
		
		a_2 filter = new a_2(
				new e(iq.v()), new f(
						d.class));
		
		m collector = connection.a(filter);
		connection.a(iq);
		d response = (d) collector.a(aj
				.b());
		collector.a();
		// A missing reply raises am with a fixed text; keepAlive is called only after a reply
		// arrived.
		if (response == null)
			throw new am("No response from the ns.");
		this.gateway.keepAlive();
		// A reply whose t() equals g.d becomes am carrying its y() text.
		if (response.t() == g.d)
			throw new am(response.y());

	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// The cast binds the null argument to the String-parameter overload of notifyPairChanged.
		this.taskStore.notifyPairChanged(deviceName, (String) null);
	}

	@Override
	public void run() {
		try {
			sendRequest();
			// Success and failure use different callbacks: notifyDeviceRemoved here,
			// notifyPairChanged in every catch and in cancel.
			this.taskStore.notifyDeviceRemoved(deviceName);
		} catch (am e) {
			// am failures take their text from streamErrorMessage, IllegalStateException uses the
			// illegal_state resource, and other exceptions pass their own message, which can be
			// null.
			e.printStackTrace();
			String message = this.service.streamErrorMessage(e);
			this.taskStore.notifyPairChanged(deviceName, message);
		} catch(IllegalStateException e){
			e.printStackTrace();
			this.taskStore.notifyPairChanged(deviceName, this.service.getString(R.string.illegal_state));
		}catch (Exception e) {
			e.printStackTrace();
			this.taskStore.notifyPairChanged(deviceName, e.getMessage());
		}finally{
			// stopKeepAlive runs on every exit, including failures before keepAlive was reached.
			this.gateway.stopKeepAlive();
		}
	}

}
