/*
 * Handles vote-result messages. parseMessages flattens the DetailVote extension into a JSON string
 * in iconUrl holding vid, subject and three per-option arrays. buildCard shows a card whose button
 * opens VoteResult through VoteResultOpener, and toSummary builds a summary line; both are
 * formatted from vote_mag_result with the subject.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.iq.VoteOption;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import com.sn.vhome.xmpp.extension.DetailVote;

public class VoteResultHandler extends BaseMessageHandler {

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
			String messages = describeResult(si);
			ButtonMessageItem textItem = new ButtonMessageItem(si.title, readStatus,
					time,unvisibleUnRead, status, c.deviceName, c.icon, messages,
					4,
					context.getString(R.string.view),
					true,  createAction(si),si.summary);

			item = textItem;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}


	private ButtonClickCallback createAction(SortableItem si) {
		return new VoteResultOpener(this, si);
	}


	private String describeResult(SortableItem si)
			throws JSONException {
		JSONObject content = null;
		content = new JSONObject(si.iconUrl);
		String subject = content.getString("subject");
	
		if (content.has("initiator")) {
			String iniator = content.getString("initiator");
			String friendly = new RosterStore(context).getNickByUid(iniator + "@"
					+ preferences.getString("XMPP_SERVICE_NAME", ""));
			if (friendly == null) {
			}
		}
		// The card text takes only the subject.
		return String.format(context.getString(R.string.vote_mag_result), subject);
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
		newItem.label = MessageType.VoteResult.toString();
		newItem.position = 1;

		JSONStringer newItemContent = new JSONStringer();

		DetailVote p = (DetailVote) message.c("e",
				"ne:vote");
		// Without the DetailVote extension iconUrl stays unset.
		if (p != null) {
			// The three arrays are filled in step, so index i in each describes the same option:
			// two options A and B with 3 and 1 votes give ["A","B"] and [3,1].
			JSONArray options = new JSONArray();
			JSONArray counts = new JSONArray();
			JSONArray voters = new JSONArray();
			for (VoteOption o : p.getVote().getOptions()) {
				options.put(o.getName());
				counts.put(o.getVoteCount());
				voters.put(o.getVoters());
			}
			// Each array is stored as its JSON text, a string value inside the object, so a reader
			// has to parse it a second time.
			newItem.iconUrl = newItemContent.object()
					.key("vid").value(p.getVote().getVid())
					.key("subject").value(p.getVote().getSubject())
					.key("options").value(options.toString())
					.key("votes").value(counts.toString())
					.key("voters").value(voters.toString())
					.endObject().toString();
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

	// Nothing is done when this message is handled.
	@Override
	public void onHandled(SortableItem item) {
	}


	@Override
	public Notification2 toSummary(SortableItem si) throws JSONException {
		Notification2 n = new Notification2();
		n.id = si.title;

		// get throws JSONException when subject is missing, and the exception goes to the caller.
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
		n.lastChatBody = context.getString(R.string.vote_mag_result, subject);
		return n;
	}
}
