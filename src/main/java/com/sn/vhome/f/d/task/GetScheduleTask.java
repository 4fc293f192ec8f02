/*
 * Reads a hub's current time, one slot's task entry and the details of a task in a single GET
 * query, then reports them together. fetchSchedule adds three children to the query: a devinf
 * message asking for swNow, a slot message for slotId asking for swTaskID and swTaskExecutionTime,
 * and a task message whose item carries swTaskID "?". From the reply it sets currentTime, taskId
 * and taskInfo, and run passes all three to notifySceneRecord, keyed by hubMac. Failures and
 * cancel go to notifyRoomUpdate with a message or with null.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.DeviceInfoKey;
import com.sn.vhome.constants.SlotKey;
import com.sn.vhome.constants.TaskKey;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.DevinfMessage;
import com.sn.vhome.xmlmodel.SlotItem;
import com.sn.vhome.xmlmodel.SlotTMessage;
import com.sn.vhome.xmlmodel.TaskItem;
import com.sn.vhome.xmlmodel.TaskTMessage;

import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class GetScheduleTask extends BaseTask {
	
	private XmppManager gatewayClient;
    private CallbackDispatcher dataStore;
    private NexucService nexucService;

    private String hubMac;
    private String hubId;
	
	private String slotId;
	
	/**
	 * Both stay -1 when the reply lacks the value or it does not parse as a long.
	 */
	private long taskId = -1L;
	private long currentTime = -1L;
	
	/**
	 * Remains null when the reply contains no task item.
	 */
	private Schedule taskInfo = null;
	
	public GetScheduleTask(XmppManager gatewayClient, String hubId, String slotId) {
		tag = TextHelper.sha1Key(GetScheduleTask.class, hubId, slotId);
		setPriority(TaskGroup.common);
		this.gatewayClient = gatewayClient;

        this.hubId = hubId;
		this.slotId = slotId;

		dataStore = CallbackDispatcher.getInstance();
		nexucService = gatewayClient.getService();
		
		// hubMac keys every callback, while the query is built with hubId.
		hubMac = nexucService.getHubId(hubId);
	}

	private void fetchSchedule() throws Exception {
		ak connection = gatewayClient.getConnection();
		
		QueryIq iq = new QueryIq();

		iq.setType(IQ.Type.GET);
		iq.m(hubId + "/GW");
		iq.n(connection.p());
		
		DevinfMessage devinf = new DevinfMessage();
		devinf.addColumns(DeviceInfoKey.swNow);
		
		iq.addChild(devinf);

		SlotTMessage slot = new SlotTMessage();
		
		SlotItem slotItem = new SlotItem(slot);
		slotItem.setAttribute(SlotKey.swSlotID.getValue(), slotId);
		
		slot.addSlot(slotItem);
		
		// These two columns limit what the slot part of the reply is asked to return.
		slot.getColumns().add(SlotKey.swTaskID);
		slot.getColumns().add(SlotKey.swTaskExecutionTime);
		
		iq.addChild(slot);
		
		TaskTMessage task = new TaskTMessage();
		
		TaskItem taskItem = new TaskItem(task);
		
		taskItem.setAttribute(TaskKey.swTaskID.getValue(), "?");
		
		task.addTask(taskItem);
		
		iq.addChild(task);
		
		AndFilter packetFilter = new AndFilter(new PacketIDFilter(iq.v()), new PacketTypeFilter(IQ.class));
		PacketCollector pc = connection.a(packetFilter);

		connection.a(iq);

		IQ packet = (IQ) pc.nextResult(SmackConfiguration.b());
		pc.cancel();

		if (packet == null) {
			// there is a timeout in waiting for the server response.
			throw new XMPPException("No response from the ns.");
		}

		gatewayClient.keepAlive();

		// Check if there are any error messages returned by the server.
		if (packet.t() == IQ.Type.ERROR) {
			throw new XMPPException(packet.y());
		}

		if (packet instanceof QueryIq) {
			
			QueryIq resultSet = (QueryIq) packet;
			
			List<XmlElement> qItems = resultSet.getChildren();
			
			for (XmlElement obj : qItems) {
				if ( obj instanceof DevinfMessage ) {
					DevinfMessage info = (DevinfMessage) obj;
					try {
						// Long.valueOf throws NumberFormatException on a null or non-numeric
						// value, so "1234" gives 1234 while "abc" gives -1.
						currentTime = Long.valueOf(info.getNow());
					}
					catch (Exception e) {
						e.printStackTrace();
						currentTime = -1;
					}
				}
				else if ( obj instanceof SlotTMessage ) {
					SlotTMessage slotTMsg = (SlotTMessage) obj;
					
					List<SlotItem> slotList = slotTMsg.getSlots();
					for ( SlotItem item : slotList ) {
						
						String execTime = item.getTaskExecutionTime();
						
						// Items with a null or blank execution time are skipped before the slot id
						// check, so a matching slot with a blank time leaves taskId at -1.
						if ( execTime == null || execTime.trim().isEmpty() ) {
							continue;
						}
						
						// slotId is the receiver of equals, so a null slotId throws
						// NullPointerException, which run reports through its generic catch.
						if ( slotId.equals(item.getSlotId() ) ) {
							try {
								// taskId is parsed from the item's execution-time value. On a
								// parse failure it becomes -1, and either way the loop stops at
								// the first matching slot.
								taskId = Long.valueOf(item.getTaskExecutionTime());
								break;
							} catch(Exception e) {
								taskId = -1;
								break;
							}
						}
					}
				}
				else if ( obj instanceof TaskTMessage ) {
					TaskTMessage taskTMsg = (TaskTMessage) obj;
					List<TaskItem> items = taskTMsg.getTasks();
					// The loop breaks after its first pass, so only the first task item becomes
					// taskInfo, and an empty list leaves taskInfo null.
					for ( Iterator<TaskItem> iter2 = items.iterator(); iter2.hasNext(); ) {
						TaskItem item = iter2.next();
						taskInfo = new Schedule();
						
						taskInfo.fromTaskItem(item);
						break;
					}
				}
			}
			
		}
		else {
			// A reply that is not a QueryIq raises a plain Exception, which reaches run's generic
			// catch, and its text is forwarded there.
			throw new Exception("Unknow response from the server.");
		}
		
	}


	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		dataStore.notifyRoomUpdate(hubMac, slotId, null);
	}

	@Override
	public void run() {
		
		try {

			fetchSchedule();
			
			// currentTime and taskId may be -1 and taskInfo may be null here, since missing or
			// unparsable parts do not raise a failure.
			dataStore.notifySceneRecord(hubMac, slotId, currentTime, taskId, taskInfo);
		} catch (XMPPException e) {
			e.printStackTrace();
			
			e.a();
			
			String msg = nexucService.streamErrorMessage(e);
			dataStore.notifyRoomUpdate(hubMac, slotId, msg);
		} catch (IllegalStateException ie) {
			ie.printStackTrace();
			dataStore.notifyRoomUpdate(hubMac, slotId, nexucService.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			// The generic branch forwards e.getMessage(), so its text is shown as is.
			dataStore.notifyRoomUpdate(hubMac, slotId, e.getMessage());
		} finally {
			gatewayClient.stopKeepAlive();
		}
		
	}

}
