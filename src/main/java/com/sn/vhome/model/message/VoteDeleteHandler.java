/*
 * Handles vote-deletion messages. parseMessages copies vid, subject, desc and initiator from the
 * DeleteVote extension into a JSON string in iconUrl and derives a contact address for summary.
 * buildCard shows a plain text card and toSummary a summary line, both formatted from
 * vote_mag_delete with the subject alone. onHandled removes the vote with that vid from VoteStore.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.database.VoteStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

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
import com.sn.vhome.xmpp.extension.DeleteVote;

public class VoteDeleteHandler extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem si) {
		MessageItem item = null;
		
		try {
			String time = DateTimeUtil.formatDateWithTime(si.timestamp);
			Device2 c = getContact(si.summary);
			int status = si.status;
			int readStatus = si.rank;
			boolean unvisibleUnRead = SendThrottle.shouldSend(si.title,si.timestamp);
			// A failure in the text or the card is printed, and the method returns null.
			String messages = describeDelete(si);
			TextMessageItem textItem = new TextMessageItem(si.title, readStatus,
					time,unvisibleUnRead, status, c.deviceName, c.icon, messages, true, si.summary);

			item = textItem;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	private String describeDelete(SortableItem si)
			throws JSONException {
		JSONObject content = null;
		content = new JSONObject(si.iconUrl);
		String subject = content.getString("subject");
		// Only subject is read here; vid, desc and initiator are not used.
		return String.format(context.getString(R.string.vote_mag_delete), subject);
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
		newItem.label = MessageType.VoteDelete.toString();
		newItem.position = 1;

		JSONStringer newItemContent = new JSONStringer();

		// The same element and namespace as vote creation are read, this time cast to DeleteVote;
		// without the extension iconUrl stays unset.
		DeleteVote p = (DeleteVote) message.c("e", "ne:vote");
		if (p != null) {
			newItem.iconUrl = newItemContent.object().key("vid")
					.value(p.getVid()).key("subject").value(p.getSubject())
					.key("desc").value(p.getDesc()).key("initiator")
					.value(p.getInitiator()).endObject().toString();
		}
		newItem.kind = 0;
		newItem.count = -1;

		newItem.title = t.f(from);
		// summary becomes the sender's local part plus '@' and the service name, or getOwnId()
		// when that local part is null or empty.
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

	@Override
	public void onHandled(SortableItem item) {
		try {
			JSONObject content = new JSONObject(item.iconUrl);
			// The vid stored by parseMessages selects the VoteStore record to delete; a missing
			// vid throws, is printed, and nothing is deleted.
			String vid = content.getString("vid");
			VoteStore vs = new VoteStore(context);
			vs.deleteVote(vid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Notification2 toSummary(SortableItem si) throws JSONException {
		Notification2 n = new Notification2();
		n.id = si.title;

		JSONObject voteMessage = new JSONObject(si.iconUrl);

		String subject = (String) voteMessage.get("subject");
		
		// A title equal to the own id keeps that id as uid; otherwise the uid is the title's local
		// part plus the service name.
		if(si.title.equals(getOwnId()))
		{
			n.uid = getOwnId();
		}
		else{
		    n.uid = JidUtils.getLocalPart(si.title) + "@"			
				+ preferences.getString("XMPP_SERVICE_NAME", "");
		}
		n.conversateType = si.status;
		n.lastDate = si.timestamp;
		n.lastChatBody = context.getString(R.string.vote_mag_delete, subject);
		return n;
	}

}
