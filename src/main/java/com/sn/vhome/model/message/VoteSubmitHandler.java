/*
 * Handles vote submission notices. parseMessages stores the vote id, subject and voter from the
 * ne:vote extension as JSON in the item's iconUrl. buildCard shows them as a button card whose
 * button opens the vote result screen through VoteClickListener, and toSummary builds the
 * conversation preview. buildCard and toSummary both read the subject key back, so both depend on
 * that JSON.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.ButtonClickCallback;
import com.sn.vhome.widgets.message.ButtonMessageItem;
import com.sn.vhome.widgets.message.MessageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import com.sn.vhome.xmpp.extension.SubmitVote;

public class VoteSubmitHandler extends BaseMessageHandler {

	/**
	 * Fills the vote_mag_submit string with the stored subject. Throws JSONException when iconUrl
	 * has no subject.
	 */
	private String buildSubmitText(SortableItem item) throws JSONException {
		JSONObject json = new JSONObject(item.iconUrl);
		String voteSubject = json.getString("subject");
		return String.format(context.getString(R.string.vote_mag_submit), voteSubject);
	}

	private ButtonClickCallback createClickListener(SortableItem item) {
		return new VoteClickListener(this, item);
	}

	@Override
	public MessageItem buildCard(SortableItem item) {
		try {
			String timestamp = DateTimeUtil.formatDateWithTime(item.timestamp);
			Device2 device = getContact(item.summary);
			int status = item.status;
			int avatar = item.rank;
			boolean imgSendFail;
			imgSendFail = SendThrottle.shouldSend(item.title, item.timestamp);

			// A JSON failure here makes buildCard return null instead of a card, as does any other
			// exception.
			String body = buildSubmitText(item);
			// Type 4 with the button shown. The listener is built for each item, so a tap knows
			// which vote to open.
			MessageItem msg = new ButtonMessageItem(item.title,
					avatar,
					timestamp, // 发送时间
					imgSendFail,
					status,
					device.deviceName, // 发送者名称
					device.icon, // 发送者图标
					body, // 消息内容
					4,
					context.getString(R.string.view), // 按钮文本
					true, // 是否需要显示按钮
					createClickListener(item), // 按钮点击后的事件
					item.summary
					);
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<SortableItem> parseMessages(h packet) throws JSONException {
		List<SortableItem> items = new ArrayList<SortableItem>();
		SortableItem item = new SortableItem();
		String sender = packet.x();
		d delayInfo = (d) packet.c("delay", "urn:xmpp:delay");
		Date sentDate;
		if (delayInfo != null) {
			sentDate = delayInfo.f();
		} else {
			Calendar cal = Calendar.getInstance();
			sentDate = cal.getTime();
		}
		item.timestamp = sentDate.getTime();
		item.status = 1;
		item.label = MessageType.VoteSubmit.toString();
		item.position = 1;
		JSONStringer json = new JSONStringer();
		// iconUrl is set only when the ne:vote extension is present. Otherwise it keeps whatever
		// value a new SortableItem starts with.
		SubmitVote voteInvite = (SubmitVote) packet.c("e", "ne:vote");
		if (voteInvite != null) {
			json = json.object().key("vid").value(voteInvite.getVid()).key("subject").value(voteInvite.getSubject()).key("voter").value(voteInvite.getVoter()).endObject();
			item.iconUrl = json.toString();
		}
		item.kind = 0;
		item.count = -1;
		String fromUsername = t.f(sender);
		item.title = fromUsername;
		// Unlike the host card handler, the alias is the sender's local part from JidUtils, before
		// the service suffix is added.
		String alias = JidUtils.getLocalPart(sender);
		item.summary = alias;
		if (item.summary == null || item.summary.length() == 0) {
			item.summary = getNexucId();
		} else {
			item.summary = item.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		items.add(item);
		return items;
	}

	@Override
	public void onHandled(SortableItem item) {

	}

	@Override
	public Notification2 toSummary(SortableItem item) throws JSONException {
		Notification2 summary = new Notification2();
		summary.id = item.title;
		// Unlike in buildCard, a JSON error here is thrown to the caller rather than turned into
		// null.
		JSONObject json = new JSONObject(item.iconUrl);
		String voteSubject = (String) json.get("subject");
		if (item.title.equals(getNexucId())) {
			summary.uid = getNexucId();
		} else {
			summary.uid = JidUtils.getLocalPart(item.title) + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		summary.conversateType = item.status;
		summary.lastDate = item.timestamp;
		// Produces the same text as the card body, through getString with the subject as the
		// format argument.
		summary.lastChatBody = context.getString(R.string.vote_mag_submit, voteSubject);
		return summary;
	}
}
