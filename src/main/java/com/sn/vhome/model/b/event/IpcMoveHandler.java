/*
 * Turns device-move events from incoming messages into stored SortableItem records, and later
 * renders them as chat cards and notification summaries. parseMessages packs did, nid and subDid
 * into a small JSON object kept in item.iconUrl. buildCard and toSummary each parse that JSON back
 * and pass it to describeMove, so both show the same localized text. onHandled reads the same JSON
 * and asks EventDispatcher to remove the moved sub-device under the item's summary JID. The three
 * JSON keys must therefore stay the same across all four methods.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.DeviceMove;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class IpcMoveHandler extends BaseMessageHandler {

	public IpcMoveHandler() {
		super();
	}
	
	/**
	 * Builds the ipcDeviceMove text from the parent device name and a sub-device label. All three
	 * keys are read with getString, so a JSON object missing any of them throws JSONException to
	 * the caller.
	 */
	private String describeMove(JSONObject jo) throws JSONException {
		String ret = null;
		
		String did = jo.getString("did");
		String nid = jo.getString("nid");
		String subDid = jo.getString("subDid");
		
		Device2 deviceInfo = DeviceDataManager.getInstance(context).getDeviceByIdOrName(did, nid);
		// When the stored device has no name, the result of t.c(nid) is written into the returned
		// Device2 object itself, so later reads of that object also see it.
		if(deviceInfo.deviceName == null ){
			deviceInfo.deviceName = org.jivesoftware.smack.g.t.c(nid);
		}
		DeviceInfo2 device = DeviceDataManager.getInstance(context).findDevice(did, subDid);
		
		String subDev = null;
		// Blankness is tested after trim, so a display text of only spaces also falls back to the
		// raw subDid.
		if(device.getDisplayText() == null || device.getDisplayText().trim().length() == 0){
			subDev = subDid;
		}else{
			subDev = device.getDisplayText();
		}
		// The format string takes the parent device name first and the sub-device label second.
		ret = String.format(context.getString(R.string.ipcDeviceMove), 
				deviceInfo.deviceName,
				subDev);
		
		return ret;
	}

	@Override
	public MessageItem buildCard(SortableItem item) {
		MessageItem ret = null;
		// Any failure, from unparsable iconUrl to a failed lookup, is printed and swallowed, so
		// this method returns null rather than throwing.
		try {
			String label = item.iconUrl;
			JSONObject jo = new JSONObject(new JSONTokener(label));
			String sub = DateTimeUtil.formatDateWithTime(item.timestamp);
			Device2 contact = getContact(item.summary);
			int status = item.status;
			int rank = item.rank;
			String text = this.describeMove(jo);
			boolean isNotEmpty = SendThrottle.shouldSend(item.title, item.timestamp);
			ret = new TextMessageItem(item.title, rank, sub, isNotEmpty, status, contact.deviceName, contact.icon,
					text, true, item.summary);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h msg) throws JSONException {
		List<SortableItem> ret = new ArrayList<SortableItem>();
		
		SortableItem item = new SortableItem();

		String from = msg.x();
		// If the message carries a urn:xmpp:delay extension, its value supplies the timestamp;
		// otherwise the current time is used.
		org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) msg.c(
				"delay", "urn:xmpp:delay");
		Date delayDate = new Date();
		if (delay != null) {
			delayDate = delay.f();
		} else {
			delayDate = Calendar.getInstance().getTime();
		}
		
		item.timestamp = delayDate.getTime();
		item.status = 1;
		item.label = MessageType.IPCMove.toString();
		item.position = 0;
		
		JSONStringer js = new JSONStringer();
		// iconUrl is set only when the ne:devmove extension is present; without it, iconUrl is
		// left untouched.
		DeviceMove ipcDeviceMove = (DeviceMove) msg.c("e", "ne:devmove");
		if (ipcDeviceMove != null) {

			// nid is rebuilt as local part, "@", then the XMPP_SERVICE_NAME preference, which
			// defaults to empty. For example, local part cam1 and service home give cam1@home. The
			// device uid is then looked up by that nid.
			String nid = JidUtils.getLocalPart(from) + "@"
					+ preferences.getString("XMPP_SERVICE_NAME", "");
			RosterStore store = new RosterStore(context);
			String did = DeviceDataManager.getInstance(context).getDeviceUid(nid);
			item.iconUrl = js.object().key("did").value(did).key("nid").value(nid).key("subDid")
					.value(ipcDeviceMove.getTarget()).endObject().toString();

		}

		item.kind = 0;
		item.count = -1;
		item.title = org.jivesoftware.smack.g.t.f(from);
		item.summary = JidUtils.getLocalPart(from);
		// summary becomes localpart@service, or the getNexucId value when the local part is null
		// or empty.
		if (item.summary == null || item.summary.length() == 0) {
			item.summary = super.getNexucId();
		} else {
			String server = preferences.getString("XMPP_SERVICE_NAME", "");
			item.summary = item.summary + "@" + server;
		}
		ret.add(item);
		return ret;
	}

	@Override
	public void onHandled(SortableItem item) {
		
		try{
			String label = item.iconUrl;
			// A missing subDid key or unparsable iconUrl throws JSONException, which is printed,
			// and no sub-device is removed.
			JSONObject jo = new JSONObject(label);
			String subDid = jo.getString("subDid");
			
			if(subDid != null){
				EventDispatcher.getInstance().removeSubDevice(item.summary, subDid);
			}
		
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public Notification2 toSummary(SortableItem item) throws JSONException {
		Notification2 ret = new Notification2();
		ret.id = item.title;
		JSONObject jo = new JSONObject(item.iconUrl);
		
		String text = this.describeMove(jo);
		
		if (item.title.equals(super.getNexucId())) {
			ret.uid = super.getNexucId();
		} else {
			String jid = JidUtils.getLocalPart(item.title);
			String server = preferences.getString("XMPP_SERVICE_NAME", "");
			ret.uid = jid + "@" + server;
		}
		ret.conversateType = item.status;
		ret.lastDate = item.timestamp;
		ret.lastChatBody = text;

		return ret;
	}

}
