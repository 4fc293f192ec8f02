/*
 * Deletes one vote. sendDeleteRequest builds a VoteDeleteIq SET addressed to ownerId with the vote
 * id wrapped in an IdHolder, waits for the IQ reply with the same packet id, and throws only on a
 * timeout or an error reply. Any other reply is accepted without reading its body. run reports
 * success with notifyVoteDeleted(voteId) and every failure with notifyDeleted and a message chosen
 * from the error condition, and its finally block calls stopKeepAlive.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.IdHolder;
import com.sn.vhome.connection.iq.VoteDeleteIq;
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
 * Sends a SET IQ to the vote owner to delete one vote. Success is reported with
 * notifyVoteDeleted, and failure or cancel with notifyDeleted.
 */
public class VoteDeleteTask extends BaseTask {

	private static final String TAG = VoteDeleteTask.class
			.getCanonicalName();

	private XmppManager host;

	private String voteId;
	private String ownerId;

	public VoteDeleteTask( XmppManager host, String voteId, String ownerId) {
		// The tag combines class, vote id and owner, so repeated deletes of the same vote for the
		// same owner share one tag.
		tag = TextHelper.sha1Key(VoteDeleteTask.class, voteId, ownerId);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.host = host;
		this.voteId = voteId;
		this.ownerId = ownerId;
	}

	private void sendDeleteRequest() throws XMPPException {

		org.jivesoftware.smack.ak con = host.getConnection();

		VoteDeleteIq deleteIq = new VoteDeleteIq();
		deleteIq.setType(IQ.Type.SET);
		deleteIq.setFrom(con.p());
		deleteIq.setTo(this.ownerId);
		deleteIq.setIdHolder(new IdHolder(this.voteId));
		
		PacketCollector collector = con.a(new AndFilter(
				new PacketIDFilter(deleteIq.getPacketID()), new PacketTypeFilter(IQ.class)));
		con.a(deleteIq);
		
		// nextResult returns null when no matching IQ arrives within Smack's packet reply timeout;
		// the collector is cancelled either way.
		IQ response = (IQ) collector
				.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();

		if (response == null) {
			throw new XMPPException(
					"No response from the server.");
		}
		
		// keepAlive follows any reply, error or not, and is undone by stopKeepAlive in run's
		// finally block.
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
		// Cancel is reported through the failure callback notifyDeleted with a null message, not
		// through notifyVoteDeleted.
		VoteEventHub.getInstance().notifyDeleted(null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "VoteDeleteTask.run");
		NexucService service = host.getService();
		try {
			sendDeleteRequest();
			// The id passed on is the one given to the constructor, since the reply is not read.
			VoteEventHub.getInstance().notifyVoteDeleted(this.voteId);
		} catch (XMPPException xee) {
			xee.printStackTrace();
			// The error condition selects the message: not-allowed, item-not-found and
			// not-acceptable each pick their own string, and any other condition, or a missing
			// XMPPError as after a timeout, uses streamErrorMessage.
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
			VoteEventHub.getInstance().notifyDeleted(
					temp
			);
		} catch (IllegalStateException e) {
			// 错误：实例状态不合法
			e.printStackTrace();
			VoteEventHub.getInstance().notifyDeleted(
					service.getString(R.string.illegal_state)
			);
		} catch (Exception e) {
			// 错误：未知细节的异常
			e.printStackTrace();
			VoteEventHub.getInstance().notifyDeleted(
					service.getString(R.string.unknown_error)
			);
		} finally {
			// Runs on every path, including a timeout where keepAlive was never called.
			host.stopKeepAlive();
		}
	}
}
