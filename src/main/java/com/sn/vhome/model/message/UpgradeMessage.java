/*
 * Handles device upgrade messages: parseMessages reads an UpdateIq and stores the user jid, its
 * display name, subDid, the integer device type and the device name as JSON in iconUrl.
 * describeUpgrade renders that JSON into one of two localized sentences, one for types where
 * isLocalOnlyTypeCode is true naming the sub-device and one naming the device type label, and both
 * buildCard and toSummary use it. onHandled takes no action for this message type.
 */
package com.sn.vhome.model.message;

import android.content.res.Resources;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.packet.UpdateIq;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class UpgradeMessage extends BaseMessageHandler {

	
	@Override
	public MessageItem buildCard(SortableItem message) {
		MessageItem rtn = null;
		// The JSON is parsed once here and handed to describeUpgrade; any exception is printed and
		// leaves rtn null.
		try {
			String content = message.iconUrl;

			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObj = new JSONObject(jsonParser);

			String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
			Device2 device = getContact(message.summary);
			int status = message.status;
			String nickname = device.deviceName;
			int rank = message.rank;
			android.graphics.Bitmap headUrl = device.icon;
			String text = describeUpgrade(jsonObj, message);
			boolean volumn = true;
			String from = message.summary;

			// determine the time display
			boolean displayTime = SendThrottle.shouldSend(message.title, message.timestamp);

			rtn = new TextMessageItem(message.title, rank, timestamp, displayTime, status, nickname, headUrl,
					text, volumn, from);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;

	}

	/**
	 * Requires didName, subDid and an integer deviceType, plus either jidNick or jid; a missing
	 * key or a non-numeric deviceType throws JSONException. buildCard and toSummary pass the
	 * object they already parsed, so iconUrl is parsed once per call.
	 */
	public String describeUpgrade(JSONObject jsonObj, SortableItem message) throws JSONException {
		String jidNick = null;

		// display name of the user's jid
		if (jsonObj.has("jidNick")) {
			jidNick = jsonObj.getString("jidNick");
		} else {
			jidNick = this.getDisplayName(jsonObj.getString("jid"));
		}

		String didName = jsonObj.getString("didName");
		String subDid = jsonObj.getString("subDid");
		int deviceTypeCode = jsonObj.getInt("deviceType");

		String rtn = "";
		// is IPC ?
		if (DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceTypeCode)) {
			Resources res = context.getResources();
			res.getString(R.string.ipc);
			String ipcName = context.getString(R.string.mmiUpgradeIPC);
			// The sub-device is looked up under the sending device's uid, taken from summary,
			// together with subDid; its display text is preferred, and a blank one falls back to
			// the raw subDid, e.g. an empty nickname for subDid cam1 yields the sentence with
			// cam1.
			String vDid = DeviceDataManager.getInstance(context).getDeviceUid(message.summary);
			String ipcNick = DeviceDataManager.getInstance(context).findDevice(vDid, subDid).getDisplayText();
			if (ipcNick != null && ipcNick.trim().length() != 0) {
				rtn = String.format(ipcName, jidNick, ipcNick);
			} else {
				rtn = String.format(ipcName, jidNick, subDid);
			}
		} else {
			Resources res = context.getResources();
			// Other types use the label resource that getTypeLabelRes returns for the type code,
			// with true as its second argument, as the device name in the mmiUpgrade template.
			String gwName = res.getString(DeviceCapabilityUtils.getTypeLabelRes(deviceTypeCode, true));

			String text = context.getString(R.string.mmiUpgrade);
			rtn = String.format(text, jidNick, gwName);
		}
		return rtn;
	}

	@Override
	public List<SortableItem> parseMessages(h message) throws JSONException {
		String source = message.x();
		d delay = (d) message.c("delay", "urn:xmpp:delay");
		// The time comes from the urn:xmpp:delay element when present, otherwise from the current
		// clock.
		Date timestamp = delay != null ? delay.f() : new Date(System.currentTimeMillis());

		// The element under e / ne:m-up must be an UpdateIq; its getUpdate supplies the user jid,
		// getText the subDid and getCode the device type.
		UpdateIq updateIq = (UpdateIq) message.c("e", "ne:m-up");
		String jid = updateIq.getUpdate();
		String subDid = updateIq.getText();
		// deviceType is an int, so it is written as a JSON number and read back with getInt in
		// describeUpgrade.
		int deviceType = updateIq.getCode();

		SortableItem item = new SortableItem();

		item.title = source;
		item.summary = JidUtils.stripVhomeDomain(source);
		item.timestamp = timestamp.getTime();
		item.kind = 0;
		item.count = -1;
		item.status = 1;
		item.label = MessageType.MmiUpgrade.toString();

		Device2 device = getContact(JidUtils.stripVhomeDomain(source));
		String didName = device.deviceName;

		// The user's display name is stored now, so describeUpgrade can skip the lookup through
		// the stored jidNick.
		String jidNick = this.getDisplayName(jid);

		JSONStringer j = new JSONStringer();
		j.object().key("jid").value(jid).key("jidNick").value(jidNick).key("subDid").value(subDid)
				.key("deviceType").value(deviceType).key("didName").value(didName).endObject();

		String jsonString = j.toString();

		item.iconUrl = jsonString;

		List<SortableItem> items = new ArrayList<SortableItem>();
		items.add(item);

		return items;
	}

	@Override
	public void onHandled(SortableItem message) {
	}

	@Override
	public Notification2 toSummary(SortableItem sortableItem) {
		Notification2 item = new Notification2();
		String content = sortableItem.iconUrl;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			// Malformed JSON fails here before any field is set; a later failure in
			// describeUpgrade leaves every field except lastChatBody filled.
			JSONObject jsonObj = new JSONObject(jsonParser);

			item.id = sortableItem.title;
			item.uid = sortableItem.summary;

			item.conversateType = 0;
			item.lastDate = sortableItem.timestamp;
			item.lastChatBody = describeUpgrade(jsonObj, sortableItem);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
