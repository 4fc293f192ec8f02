/*
 * Turns vote-creation messages into list items and renders them. parseMessages copies vid,
 * subject, desc and initiator from the CreateVote extension into a JSON string in iconUrl and
 * derives a contact address for summary. buildCard and toSummary read that JSON to format the
 * vote_mag_create text with the initiator's roster nickname, and the card's button hands the item
 * to VoteCreateOpener.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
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
import com.sn.vhome.xmpp.extension.CreateVote;

public class VoteCreateHandler extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem si) {
		MessageItem item = null;
		
		try {
			String time = DateTimeUtil.formatDateWithTime(si.timestamp);
			Device2 c = getContact(si.summary);
			int status = si.status;
			int readStatus = si.rank;
			boolean unvisibleUnRead = SendThrottle.shouldSend(si.title,si.timestamp);
			// A failure here or in building the card is printed, and the method returns null.
			String messages = describeCreate(si);
			ButtonMessageItem textItem = new ButtonMessageItem(si.title, readStatus,
					time,unvisibleUnRead, status, c.deviceName, c.icon, messages,
					4,
					context.getString(R.string.view),
					true, createAction(si),si.summary);

			item = textItem;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	private ButtonClickCallback createAction(SortableItem si) {
		return new VoteCreateOpener(this, si);
	}

	private String describeCreate(SortableItem si)
			throws JSONException {
		JSONObject content = null;
		content = new JSONObject(si.iconUrl);
		String subject = content.getString("subject");
		String iniator = null;
		String friendly = null;
		if (content.has("initiator")) {
			iniator = content.getString("initiator");
			// The nickname is looked up with the key initiator plus '@' plus the service name;
			// with no roster match the raw initiator is shown.
			friendly = new RosterStore(context).getNickByUid(iniator + "@"
					+ preferences.getString("XMPP_SERVICE_NAME", ""));
			if (friendly == null) {
				friendly = iniator;
			}
		}
		// Without an initiator key, friendly stays null, which String.format prints as the text
		// "null".
		return String.format(context.getString(R.string.vote_mag_create), friendly, subject);
	}

	@Override
	public List<SortableItem> parseMessages(h message)
			throws JSONException {
		List<SortableItem> list = new ArrayList<SortableItem>();

		SortableItem newItem = new SortableItem();

		String from = message.x();
		// A delay extension supplies the original send time; otherwise the current time is used.
		d delay = (d) message.c("delay", "urn:xmpp:delay");

		Date time = null;
		if (delay == null) {
			time = Calendar.getInstance().getTime();

		} else {
			time = delay.f();
		}
		newItem.timestamp = time.getTime();
		newItem.status = 1;
		newItem.label = MessageType.VoteCreate.toString();
		newItem.position = 1;
		
		JSONStringer newItemContent = new JSONStringer();

		// A message without the CreateVote extension leaves iconUrl unset.
		CreateVote p = (CreateVote) message.c("e", "ne:vote");
		if (p != null) {
			newItem.iconUrl = newItemContent.object().key("vid")
					.value(p.getVid()).key("subject").value(p.getSubject())
					.key("desc").value(p.getDesc()).key("initiator")
					.value(p.getInitiator()).endObject().toString();
		}
	
		newItem.kind = 0;
		newItem.count = -1;

		newItem.title = t.f(from);
		// summary becomes the sender's local part plus '@' and the service name, so "g1@X/r" gives
		// "g1@" followed by that name; a null or empty local part falls back to getOwnId().
		newItem.summary = JidUtils.getLocalPart(from);
		if(newItem.summary == null || newItem.summary.length()==0)
		{
			newItem.summary = getOwnId();
		}else{
			newItem.summary = newItem.summary + "@"+ preferences.getString("XMPP_SERVICE_NAME", "");
		}
		list.add(newItem);
		return list;
	}

	// Nothing is done when this message is handled.
	@Override
	public void onHandled(SortableItem item) {
	}
	
	@Override
	public Notification2 toSummary(SortableItem si) throws JSONException {
		Notification2 n = new Notification2();
		n.id = si.title;

		JSONObject voteMessage = new JSONObject(si.iconUrl);

		// get throws JSONException when subject or initiator is missing, and the exception goes to
		// the caller.
		String subject = (String) voteMessage.get("subject");
		String initiator = (String) voteMessage.get("initiator");
		// getLocalPart trims any domain from the initiator first, so both "u1" and "u1@X" look up
		// "u1@" plus the service name.
		String friendly = new RosterStore(context).getNickByUid(JidUtils.getLocalPart(initiator) + "@"
				+ preferences.getString("XMPP_SERVICE_NAME", ""));
		if (friendly == null) {
			friendly = JidUtils.getLocalPart(initiator);
		}
		
		// A title equal to the own id keeps that id as uid; any other title is rebuilt from its
		// local part plus the service name.
		if(si.title.equals(getOwnId()))
		{
			n.uid = getOwnId();
		}
		else
		    n.uid = JidUtils.getLocalPart(si.title) + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		// conversateType copies status, which parseMessages sets to 1.
		n.conversateType = si.status;
		n.lastDate = si.timestamp;
		n.lastChatBody = context.getString(R.string.vote_mag_create, friendly, subject);
		return n;
	}

}
