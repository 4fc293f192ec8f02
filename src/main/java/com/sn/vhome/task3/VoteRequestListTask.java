/*
 * Fetches one owner's votes with a GET VoteListIq and waits for the IQ reply with the same packet
 * id. It converts each VoteDetail in the reply into a RecordEntry, sorts the entries and passes
 * them to notifyList. The votes field is filled by fetchVoteList and read by run, and it is never
 * cleared, so running the same instance twice would append the fetched entries a second time.
 * Errors and cancel go to notifyMessage, and the finally block calls stopKeepAlive.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.VoteDetail;
import com.sn.vhome.connection.iq.VoteListIq;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.VoteEventHub;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class VoteRequestListTask extends BaseTask {

	private static final String TAG = VoteRequestListTask.class
			.getCanonicalName();

	private XmppManager host;

	private String ownerId;
	
	private List<RecordEntry> votes = new ArrayList<RecordEntry>();

	public VoteRequestListTask( XmppManager host, String ownerId) {
		// The tag depends on the class and owner, so repeated list requests for the same owner
		// share one tag.
		tag = TextHelper.sha1Key(VoteRequestListTask.class, ownerId);
		setPriority(TaskGroup.common);
		this.host = host;
		this.ownerId = ownerId;
	}

	private void fetchVoteList() throws Exception {
		
		org.jivesoftware.smack.ak con = host.getConnection();
		
		VoteListIq listIq = new VoteListIq();
		listIq.setFrom(con.p());
		listIq.setTo(this.ownerId);
		listIq.setType(IQ.Type.GET);
		
		PacketCollector collector = con.a(new AndFilter(
				new PacketIDFilter(listIq.getPacketID()), new PacketTypeFilter(IQ.class)));
		con.a(listIq);
		
		// nextResult returns null when Smack's packet reply timeout passes, and that is turned
		// into an XMPPException below.
		IQ response = (IQ) collector
				.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();

		if (response == null) {
			throw new XMPPException(
					"No response from the server.");
		}
		
		host.keepAlive();
		
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}

		if (response instanceof VoteListIq) {
			VoteListIq iq = (VoteListIq) response;
			// Each detail maps limit to title, subject to path, start time to alias and end time
			// to sort key. Long.valueOf throws on a non-numeric end time, e.g. "", which aborts
			// the whole fetch with unknown_error, and no partial list is delivered.
			for(int i=0;i<iq.getVotes().size();i++){
				VoteDetail record = iq.getVotes().get(i);
				RecordEntry entry = new RecordEntry();
				entry.setTitle(record.getLimit());
				entry.setPath(record.getSubject());
				entry.setAlias(record.getStartTime());
				entry.setSortKey(Long.valueOf(record.getEndTime()));
				votes.add(entry);
			}
		} else {
			throw new Exception("Unknow response from the server.");
		}
		
		// Sorting uses RecordEntry's own ordering; a reply with no votes still leads to notifyList
		// with an empty list.
		Collections.sort(votes);
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancel reports through notifyMessage with a null message, the callback the error paths
		// use.
		VoteEventHub.getInstance().notifyMessage(null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "VoteRequestListTask.run");
		NexucService service = host.getService();
		try {
			fetchVoteList();
			// Reached only when fetchVoteList returned normally, after sorting.
			VoteEventHub.getInstance().notifyList(votes);
		} catch (XMPPException xee) {
			xee.printStackTrace();
			XMPPError xmppError = xee.getXMPPError();
			String temp = service.getString(R.string.unknown_error);
			// The error condition selects the message: not-allowed, item-not-found and
			// not-acceptable have their own strings, and any other condition, or a missing
			// XMPPError as after a timeout, uses streamErrorMessage.
			if(xmppError!=null && xmppError.getCondition().equals("not-allowed")){
				temp = service.getString(R.string.error_votting_not_allowed);
			}else if(xmppError!=null && xmppError.getCondition().equals("item-not-found")){
				temp = service.getString(R.string.error_votting_item_not_found);
			}else if(xmppError!=null && xmppError.getCondition().equals("not-acceptable")){
				temp = service.getString(R.string.error_votting_repeat);
			}else{
				temp = service.streamErrorMessage(xee);
			}
			VoteEventHub.getInstance().notifyMessage(
					temp
			);
		} catch (IllegalStateException e) {
			// 错误：实例状态不合法
			e.printStackTrace();
			VoteEventHub.getInstance().notifyMessage(
					service.getString(R.string.illegal_state)
			);
		} catch (Exception e) {
			// 错误：未知细节的异常
			e.printStackTrace();
			VoteEventHub.getInstance().notifyMessage(
					service.getString(R.string.unknown_error)
			);
		} finally {
			// Runs on every path, so keepAlive started after a reply is always stopped.
			host.stopKeepAlive();
		}
	}
}
