/*
 * Handles video-quality changes for camera sub-devices. parseMessages reads a ResolutionParams
 * from the ne:m-p extension and stores did, subDid, name, vqty and actor as JSON in item.iconUrl.
 * buildCard and toSummary parse that JSON and call describeVideoQualityModify to build the
 * localized ipcVideoQualityModify text. onHandled takes no action. vqty is written with the
 * resolution's toString and read back with VideoQuality.valueOf, so the two must match for every
 * resolution value that arrives.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.ResolutionParams;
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

public class VideoQualityModifyHandler extends BaseMessageHandler {

	public VideoQualityModifyHandler() {
		super();
	}
	
	@Override
	public MessageItem buildCard(SortableItem item) {
		MessageItem ret = null;
		// JSON, lookup and enum failures are all printed and swallowed, so the card is null
		// instead of an exception.
		try {
			String label = item.iconUrl;
			JSONObject jo = new JSONObject(new JSONTokener(label));
			String sub = DateTimeUtil.formatDateWithTime(item.timestamp);
			Device2 contact = getContact(item.summary);
			int status = item.status;
			int rank = item.rank;
			String text = this.describeVideoQualityModify(item.summary, jo);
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
		item.label = MessageType.IPCVideoQualityModify.toString();
		item.position = 0;
		JSONStringer js = new JSONStringer();
		// ne:m-p is the same element IpcSensModifyHandler reads, but here it is cast to
		// ResolutionParams. Its name is stored as subDid and its id under the JSON key name.
		ResolutionParams res = (ResolutionParams) msg.c("e", "ne:m-p");
		if (res != null) {
			String subDid = res.getName();
			String id = res.getId();
			// toString is called on getResolution, so the resolution must be present in the
			// extension.
			String vqty = res.getResolution().toString();
			String actor = res.getLabel();
			// The device uid is looked up by from after stripVhomeDomain, unlike summary, which
			// uses the local part plus the service preference.
			String strippedFrom = JidUtils.stripVhomeDomain(from);
			String did = DeviceDataManager.getInstance(context).getDeviceUid(strippedFrom);
			item.iconUrl = js.object().key("did").value(did).key("subDid").value(subDid).key("name").value(id)
					.key("vqty").value(vqty).key("actor").value(actor).endObject().toString();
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
	 * Nothing is done once a quality change is handled.
	 */
	@Override
	public void onHandled(SortableItem item) {

	}

	@Override
	public Notification2 toSummary(SortableItem item) throws JSONException {
		Notification2 ret = new Notification2();
		
		ret.id = item.title;
		JSONObject jo = new JSONObject(item.iconUrl);
		String text = this.describeVideoQualityModify(item.summary, jo);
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
	
	/**
	 * All five keys are read with getString, so any missing key throws JSONException. The device
	 * label falls back to subDid when its display text is null or blank.
	 */
	private String describeVideoQualityModify(String summary, JSONObject json) throws JSONException{
		String ret = null;
		String actor = this.getDisplayName(json.getString("actor"));
		String subDid = json.getString("subDid");
		String id = json.getString("name");
		String did = json.getString("did");
		DeviceInfo2 device2 = DeviceDataManager.getInstance(context).findDevice(did, subDid);
		String dev = device2.getDisplayText();
		if(dev == null || dev.trim().length() == 0){
			dev = subDid;
		}
		
		VideoQuality vqty = null;
		String vqtyStr = json.getString("vqty");
		// valueOf throws IllegalArgumentException for a string that names no VideoQuality
		// constant.
		vqty = VideoQuality.valueOf(vqtyStr);
		// D1 maps to the sd label, CIF to the general label, HD to the hd label, and Unknown to
		// the unknown label. A constant not listed here leaves ret null.
		switch(vqty){
		case D1:
			ret = String.format(context.getString(R.string.ipcVideoQualityModify), actor, dev, context.getString(R.string.ipc_resolution_sd));
			break;
		case CIF:
			ret = String.format(context.getString(R.string.ipcVideoQualityModify), actor, dev, context.getString(R.string.ipc_resolution_general));
			break;
		case HD:
			ret = String.format(context.getString(R.string.ipcVideoQualityModify), actor, dev, context.getString(R.string.ipc_resolution_hd));
			break;
		case Unknown:
			ret = String.format(context.getString(R.string.ipcVideoQualityModify), actor, dev, context.getString(R.string.unknown));
			break;
		}
		
		return ret;
	}

}
