/*
 * Closes one vote. sendCloseRequest builds a VoteClose SET IQ addressed to ownerId with the vote
 * id wrapped in a ContentHolder, waits for the IQ reply with the same packet id, and throws only
 * on a timeout or an error reply. Any other reply counts as success because its body is never
 * read. run turns the result into notifyVoteClosed or a failure message chosen from the server's
 * error condition, and its finally block calls stopKeepAlive.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.ContentHolder;
import com.sn.vhome.iq.VoteClose;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.VoteEventHub;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * Sends a SET IQ to the vote owner to close one vote. Success is reported with notifyVoteClosed.
 * Failure and cancel are reported with notifyVoteCloseFailed.
 */
public class VoteCloseTask extends BaseTask {

	private static final String TAG = VoteCloseTask.class
			.getCanonicalName();

	private XmppManager host;

	private String voteId;
	private String ownerId;

	public VoteCloseTask( XmppManager host, String voteId, String ownerId) {
		// The tag combines class, vote id and owner, so closes of the same vote sent to the same
		// owner share one tag.
		tag = TextHelper.sha1Key(VoteCloseTask.class, voteId, ownerId);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.host = host;
		this.voteId = voteId;
		this.ownerId = ownerId;
	}

	private void sendCloseRequest() throws XMPPException {

		org.jivesoftware.smack.ak con = host.getConnection();

		VoteClose createIq = new VoteClose();
		createIq.setType(IQ.Type.SET);
		createIq.setFrom(con.p());
		createIq.setTo(this.ownerId);
		createIq.setContentHolder(new ContentHolder(this.voteId));
		
		PacketCollector collector = con.a(new AndFilter(
				new PacketIDFilter(createIq.getPacketID()), new PacketTypeFilter(IQ.class)));
		con.a(createIq);
		
		// A null result here means Smack's packet reply timeout passed; the resulting
		// XMPPException has no XMPPError, so run falls through to the streamErrorMessage branch.
		IQ response = (IQ) collector
				.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();

		if (response == null) {
			throw new XMPPException(
					"No response from the server.");
		}
		
		// keepAlive is called only after a reply has arrived, and run's finally block always calls
		// stopKeepAlive.
		host.keepAlive();
		
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}

	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancel is reported as a close failure with a null message.
		VoteEventHub.getInstance().notifyVoteCloseFailed(null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "VoteCloseTask.run");
		NexucService service = host.getService();
		try {
			sendCloseRequest();
			// Success carries no vote id; listeners must already know which vote was being closed.
			VoteEventHub.getInstance().notifyVoteClosed();
		} catch (XMPPException xee) {
			xee.printStackTrace();
			// The error condition selects the message: not-allowed, item-not-found and
			// not-acceptable each map to their own string, and any other condition, or no
			// XMPPError at all as after a timeout, uses streamErrorMessage.
			XMPPError xmppError = xee.getXMPPError();
			String temp = service.getString(R.string.unknown_error);
			if(xmppError!=null && xmppError.getCondition().equals("not-allowed")){
				temp = service.getString(R.string.error_votting_not_allowed);
			}else if(xmppError!=null && xmppError.getCondition().equals("item-not-found")){
				temp = service.getString(R.string.error_votting_item_not_found);
			}else if(xmppError!=null && xmppError.getCondition().equals("not-acceptable")){
				temp = service.getString(R.string.error_votting_repeat);
			}else{
				temp = service.streamErrorMessage(xee);
			}
			VoteEventHub.getInstance().notifyVoteCloseFailed(
					temp
			);
		} catch (IllegalStateException e) {
			// 错误：实例状态不合法
			e.printStackTrace();
			VoteEventHub.getInstance().notifyVoteCloseFailed(
					service.getString(R.string.illegal_state)
			);
		} catch (Exception e) {
			// 错误：未知细节的异常
			e.printStackTrace();
			VoteEventHub.getInstance().notifyVoteCloseFailed(
					service.getString(R.string.unknown_error)
			);
		} finally {
			host.stopKeepAlive();
		}
	}
}
