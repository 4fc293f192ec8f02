/*
 * Handles sensitivity-change events for camera sub-devices. parseMessages turns the ne:m-p
 * extension of a message into a SortableItem whose iconUrl holds did, subDid, sens and actor as
 * JSON. buildCard and toSummary both parse that JSON and call describeSensModify. That method maps
 * the sensitivity number to a localized level and fills the ipcSensModify string with the actor's
 * display name, the device label and the level. onHandled takes no action for this event type.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.ParamSet;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.ui.ipc.SensitivityLevel;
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

public class IpcSensModifyHandler extends BaseMessageHandler {

	public IpcSensModifyHandler() {
		super();
	}
	
	/**
	 * All four keys are read with getString, so a missing key throws JSONException to the caller.
	 * The actor value is passed through getDisplayName before formatting.
	 */
	private String describeSensModify(String summary, JSONObject json) throws JSONException{
		String ret = null;
		String actor = this.getDisplayName(json.getString("actor"));
		String subDid = json.getString("subDid");
		String sens = json.getString("sens");
		String did = json.getString("did");
		
		String replacement = null;
		try{
			int sensitivity = Integer.valueOf(sens);
			// A value of exactly 50 maps straight to the normal label. Any other number goes
			// through SensitivityLevel.fromValue.
			if (sensitivity == 50){
				replacement = context.getString(R.string.ipc_sensitivity_normal);
			}else{
				SensitivityLevel level = SensitivityLevel.fromValue(sensitivity);
				switch(level){
				case high:
					replacement = context.getString(R.string.ipc_sensitivity_high);
					break;
				case normal:
					replacement = context.getString(R.string.ipc_sensitivity_normal);
					break;
				case unkown:
					replacement = context.getString(R.string.unknown);
					break;
				// A level without a case here leaves replacement null.
				default:
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		DeviceInfo2 device2 = DeviceDataManager.getInstance(context).findDevice(did, subDid);
		String dev = device2.getDisplayText();
		// A null or whitespace-only display text falls back to the raw subDid.
		if(dev == null || dev.trim().length() ==0){
			dev = subDid;
		}
		ret = String.format(context.getString(R.string.ipcSensModify), actor,
				dev, replacement);
		return ret;
	}
	
	@Override
	public MessageItem buildCard(SortableItem item) {
		MessageItem ret = null;
		// Parsing and formatting failures are printed and swallowed, so the card is null rather
		// than an exception.
		try {
			String label = item.iconUrl;
			JSONObject jo = new JSONObject(new JSONTokener(label));
			String sub = DateTimeUtil.formatDateWithTime(item.timestamp);
			Device2 contact = getContact(item.summary);
			int status = item.status;
			int rank = item.rank;
			String text = this.describeSensModify(item.summary, jo);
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
		item.label = MessageType.IPCSensModify.toString();
		item.position = 0;
		JSONStringer js = new JSONStringer();
		// The getter names do not match the JSON keys. ParamSet's key is stored as subDid, its
		// unit under sens, and its value under actor.
		ParamSet sens = (ParamSet) msg.c("e", "ne:m-p");
		if (sens != null) {
			String subDid = sens.getKey();
			String unit = sens.getUnit();
			String actor = sens.getValue();
			// The device uid is looked up by from after stripVhomeDomain, not by the
			// localpart@service form used for summary.
			String strippedFrom = JidUtils.stripVhomeDomain(from);
			String did = DeviceDataManager.getInstance(context).getDeviceUid(strippedFrom);
			item.iconUrl = js.object().key("did").value(did).key("subDid").value(subDid).key("sens").value(unit)
					.key("actor").value(actor).endObject().toString();
		}
		item.kind = 0;
		item.count = -1;
		item.title = org.jivesoftware.smack.g.t.f(from);
		item.summary = JidUtils.getLocalPart(from);
		// summary is localpart@service, or getNexucId when the local part is null or empty.
		if (item.summary == null || item.summary.length() == 0) {
			item.summary = super.getNexucId();
		} else {
			String server = preferences.getString("XMPP_SERVICE_NAME", "");
			item.summary = item.summary + "@" + server;
		}
		ret.add(item);
		return ret;
	}

	/**
	 * Nothing is done once a sensitivity change is handled.
	 */
	@Override
	public void onHandled(SortableItem item) {

	}

	@Override
	public Notification2 toSummary(SortableItem item) throws JSONException {
		Notification2 ret = new Notification2();
		ret.id = item.title;
		JSONObject jo = new JSONObject(item.iconUrl);
		String text = this.describeSensModify(item.summary, jo);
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
