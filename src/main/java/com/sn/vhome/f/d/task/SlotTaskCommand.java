/*
 * Sends one request naming a slot and a task to a gateway over the connection held by XmppManager,
 * then reports the outcome through the shared CallbackDispatcher. The constructor captures the
 * ids, the dispatcher, the service and the device name. run calls sendRequest and then sends one
 * success or failure notification, while cancel reports through the failure callback with a null
 * text. Whether taskId is blank decides which pair of notification methods is used, on success and
 * on every failure path.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xmlmodel.SlotItem;
import com.sn.vhome.xmlmodel.SlotTMessage;
import com.sn.vhome.constants.SlotKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;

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

public class SlotTaskCommand extends BaseTask {

	private XmppManager gateway;
	private CallbackDispatcher taskStore;
    private NexucService service;
	private String gatewayId;
	private String slotId;
	private String taskId;
	private String deviceName;

	public SlotTaskCommand(XmppManager gateway, String gatewayId, String slotId, String taskId) {
		// getTag returns this value, computed once here from the class together with gatewayId,
		// slotId and taskId.
		tag = TextHelper.sha1Key(SlotTaskCommand.class, gatewayId, slotId, taskId);
		this.setPriority(TaskGroup.mutual);
		this.gateway = gateway;
		this.gatewayId = gatewayId;
		this.slotId = slotId;
		this.taskId = taskId;
		this.taskStore = CallbackDispatcher.getInstance();
        this.service = gateway.getService();
		// The device name is looked up once and stored, so every later notification from this
		// instance uses the name as it was at construction.
		this.deviceName = this.service.getDeviceName(gatewayId);
	}
	
	private void sendRequest() throws am {
		ak connection = gateway.getConnection();
		QueryIq iq = new QueryIq();
		SlotTMessage message = new SlotTMessage();
        SlotItem item = new SlotItem(Objects.requireNonNull(message));
		// Only slotId and taskId go onto the single SlotItem; the item is built around message and
		// then added to it.
		item.setAttribute(SlotKey.swSlotID.getValue(), slotId);
        item.setAttribute(SlotKey.swTaskID.getValue(), taskId);
        message.addSlot(item);
		iq.addChild(message);
		iq.a(g.b);
		// The string passed here is the gateway id followed by /GW, so gateway "abc" gives
		// "abc/GW".
		iq.m(gatewayId + "/GW");
		iq.n(connection.p());
		
		// The filter is built from the request's v() value and class d, and it is handed to the
		// connection before the request itself is sent.
		a_2 filter = new a_2(
				new e(iq.v()), new f(
						d.class));
		
		m collector = connection.a(filter);
		connection.a(iq);
		d response = (d) collector.a(aj
				.b());
		collector.a();
		// A missing reply raises am with a fixed text, which run turns into a failure
		// notification; keepAlive is reached only after a reply arrived.
		if (response == null)
			throw new am("No response from the ns.");
		this.gateway.keepAlive();
		// A reply whose t() equals g.d becomes am carrying its y() text, even though keepAlive has
		// already been called.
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
        // A taskId that is null, empty or only spaces (for example "  ") selects notifyOtaStatus;
        // any other value selects notifyOtaState, the same split run uses.
        if (taskId != null && !taskId.trim().isEmpty()) {
            this.taskStore.notifyOtaState(deviceName, slotId, null);
        } else {
            this.taskStore.notifyOtaStatus(deviceName, slotId, null);
        }
	}

	@Override
	public void run() {
		try {
			sendRequest();
            // On success a non-blank taskId reports notifyOtaUpdate with that id, and a blank one
            // reports notifyHistoryCleared.
            if (taskId != null && !taskId.trim().isEmpty()) {
                this.taskStore.notifyOtaUpdate(deviceName, slotId, taskId);
            } else {
                this.taskStore.notifyHistoryCleared(deviceName, slotId);
            }
		} catch (am e) {
			// The failure text depends on the catch: streamErrorMessage for am, the illegal_state
			// string resource for IllegalStateException, and the exception's own message, possibly
			// null, for anything else.
			e.printStackTrace();
			String message = this.service.streamErrorMessage(e);
            if (taskId != null && !taskId.trim().isEmpty()) {
                this.taskStore.notifyOtaState(deviceName, slotId, message);
            } else {
                this.taskStore.notifyOtaStatus(deviceName, slotId, message);
            }
		} catch(IllegalStateException e){
			e.printStackTrace();
            if (taskId != null && !taskId.trim().isEmpty()) {
                this.taskStore.notifyOtaState(deviceName, slotId, this.service.getString(R.string.illegal_state));
            } else {
                this.taskStore.notifyOtaStatus(deviceName, slotId, this.service.getString(R.string.illegal_state));
            }
		}catch (Exception e) {
			e.printStackTrace();
            if (taskId != null && !taskId.trim().isEmpty()) {
                this.taskStore.notifyOtaState(deviceName, slotId, e.getMessage());
            } else {
                this.taskStore.notifyOtaStatus(deviceName, slotId, e.getMessage());
            }
		}finally{
			// stopKeepAlive runs on every exit, including when sendRequest failed before keepAlive
			// was reached.
			this.gateway.stopKeepAlive();
		}
	}

}
