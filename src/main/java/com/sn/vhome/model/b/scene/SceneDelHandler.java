/*
 * Handles a scene-deleted message in the same way as the scene-add handler, but with the delete
 * templates and without the internal-mode filter. parseMessages stores the scene id, scene name
 * and acting user's display name as JSON in iconUrl. buildCard and toSummary rebuild a sentence
 * from that JSON, or show the raw text when it is not JSON. onHandled asks the hosting
 * NexucService to refresh the sending device's scenes.
 */
package com.sn.vhome.model.b.scene;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.iq.sensor.SensorStatusIq;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * handle scene delete message, it may keep "ne:m-p" type info
 *
 */
public class SceneDelHandler extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem item) {
		// Stays null unless the JSON branch or the raw-text fallback builds a card.
		TextMessageItem messageItem = null;
		int status = item.status;
		int rank = item.rank;
		String timeStr = DateTimeUtil.formatDateWithTime(item.timestamp);
		Device2 device = this.getContact(item.summary);
		JSONObject cJsonObj = null;

		try {
			String appddate = item.iconUrl;
			cJsonObj = new JSONObject(new JSONTokener(appddate));
			String name = cJsonObj.getString("name");
			String userName = cJsonObj.getString("userName");
			String message = "";
			// The "null" comparison catches a userName stored as JSON null. Example: "user1" and
			// "Home" fill del_scene_msg, while an absent user leaves only "Home" for
			// del_scene_msg_ed.
			if (userName != null && !"".equals(userName) && !"null".equals(userName)) {
				message = String.format(context.getString(R.string.del_scene_msg), userName, name);
			} else {
				message = String.format(context.getString(R.string.del_scene_msg_ed), name);
			}

			// The round flag is fixed to true on this path; only the fallback consults
			// SendThrottle.
			messageItem = new TextMessageItem(item.title, rank, timeStr, true, status, device.deviceName, device.icon, message, true, item.summary);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 出现异常直接原文输出
		if (cJsonObj == null && item.iconUrl.length() > 0 && device != null) {
			// Runs only when iconUrl was not parseable JSON and a contact exists; valid JSON with
			// a missing key skips this branch and yields null.
			boolean showRound = SendThrottle.shouldSend(item.title, item.timestamp);
			messageItem = new TextMessageItem(item.title, rank, timeStr, showRound, status, device.deviceName, device.icon,
					item.iconUrl, true, item.summary);
		}
		return messageItem;
	}

	@Override
	public List<SortableItem> parseMessages(h message)  throws JSONException
	{
		String from = message.x();
		org.jivesoftware.a.b.d delayInfo = (org.jivesoftware.a.b.d)message.c("delay", "urn:xmpp:delay");
		// Prefers the delayed time and falls back to the current time.
		Date date = (delayInfo != null) ? delayInfo.f() : new Date(System.currentTimeMillis());

		SortableItem item = new SortableItem();
		item.title = t.f(from);
		// summary becomes local part plus "@" plus XMPP_SERVICE_NAME, or getNexucId() when the
		// local part is null or empty.
		item.summary = JidUtils.getLocalPart(from);
		if(item.summary == null || item.summary.length() == 0)
		{
			item.summary = this.getNexucId();
		}
		else
		{
			item.summary = item.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		item.timestamp = date.getTime();
		item.kind = 0;
		item.count = -1;
		item.status = 1;
		item.label = MessageType.SceneDel.toString();

		// Unlike the add handler, no internal-mode check is made, so every message yields exactly
		// one item.
		SensorStatusIq status = (SensorStatusIq) message.c("e", "ne:m-p");
		String sid = status.getAddress();
		String name = status.getZone();
		// The acting user's id is turned into a display name before storage, and that name later
		// chooses between the two templates.
		String location = this.getDisplayName(status.getLocation());
		// 保存原始数据
		item.iconUrl = new JSONStringer().object().key("sid").value(sid).key("name").value(name).key("userName")
				.value(location).endObject().toString();

		List<SortableItem> items = new ArrayList<SortableItem>();
		items.add(item);
		return items;
	}

	@Override
	public void onHandled(SortableItem sortableItem) {
		// Runs only inside NexucService, passing the account id and the uid DeviceDataManager maps
		// to it.
		if (context instanceof NexucService && sortableItem != null) {
			((NexucService) context).notifySceneChanged(sortableItem.summary, DeviceDataManager.getInstance(context).getDeviceUid(sortableItem.summary));
		}
	}

	@Override
	public Notification2 toSummary(SortableItem sortableItem) {
		Notification2 item = new Notification2();
		item.id = sortableItem.title;
		item.uid = sortableItem.summary;
		item.conversateType = 0;
		item.lastDate = sortableItem.timestamp;
		String message = "";
		JSONObject cJsonObj = null;

		try {
			String appddate = sortableItem.iconUrl;
			cJsonObj = new JSONObject(new JSONTokener(appddate));
			String name = cJsonObj.getString("name");
			String userName = cJsonObj.getString("userName");
			if (userName != null && !"".equals(userName) && !"null".equals(userName)) {
				message = String.format(context.getString(R.string.del_scene_msg), userName, name);
			} else {
				message = String.format(context.getString(R.string.del_scene_msg_ed), name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The raw iconUrl is used only when parsing failed outright; a missing key leaves the body
		// empty.
		item.lastChatBody = cJsonObj == null ? sortableItem.iconUrl : message;
		return item;
	}

}
