/*
 * Sends a VoteModify SET IQ to the entry's name with a DeviceFlags carrying the vote id and three
 * integer settings read from the entry. It reports whatever values the server sends back. The
 * constructor seeds the new* fields; sendModifyRequest overwrites voteId and those fields from the
 * DeviceFlags of a VoteModify reply, and run passes them to notifyProgress. Error replies,
 * timeouts, unexpected reply types and unparseable numbers all end in notifyVoteModifyFailed, and
 * the finally block calls stopKeepAlive.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.DeviceFlags;
import com.sn.vhome.iq.VoteModify;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.VoteEventHub;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Changes end time, max choices and visibility of an existing vote. The server's resulting values
 * are reported with notifyProgress, and failure or cancel with notifyVoteModifyFailed.
 */
public class VoteModifyTask extends BaseTask {

	private static final String TAG = VoteModifyTask.class
			.getCanonicalName();

	private XmppManager host;

	private RecordEntry vote;
	private String voteId ;
	
	private String title;
	private String description ;
	private int endTime ;
	private int maxChoices = 0;
	private int visibility ;
	
	private int newMaxChoices ;
	private int newEndTime ;
	private int newAnonymity ;
	
	private List<String> options = new ArrayList<String>();

	public VoteModifyTask(XmppManager host
			,RecordEntry vote
			,String voteId) {
		// The tag depends on the class and vote id only, so two modifications of the same vote
		// share one tag whatever values they carry.
		tag = TextHelper.sha1Key(VoteModifyTask.class, voteId);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.host = host;
		this.vote = vote;

		title = vote.getPath();
		description = vote.getTag();
		if(description==null || description.length()==0){
			description = title;
		}
		// The entry's generic fields carry the settings: flag holds the end time, state the
		// visibility and priority the max choices.
		endTime = vote.getFlag();
		visibility = vote.getState();
		maxChoices = vote.getPriority();
		
		// until the server answers, the reported values are the submitted ones
		newMaxChoices = visibility;
		newAnonymity = maxChoices;
		newEndTime = endTime;
		
		options = new ArrayList<String>();
		this.voteId = voteId;
		try {
			JSONArray json = new JSONArray(vote.getItemsJson());
			for(int i=0;i<json.length();i++){
				options.add(json.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void sendModifyRequest() throws Exception {

		org.jivesoftware.smack.ak con = host.getConnection();

		VoteModify modifyIq = new VoteModify();
		modifyIq.setType(IQ.Type.SET);
		modifyIq.setFrom(con.p());
		modifyIq.setTo(this.vote.getName());
		
		// DeviceFlags takes the vote id, then endTime, maxChoices and visibility in that order.
		DeviceFlags flags = new DeviceFlags(voteId
				,endTime
				,maxChoices
				,visibility
		);
		modifyIq.setDeviceFlags(flags);
		
		PacketCollector collector = con.a(new AndFilter(
				new PacketIDFilter(modifyIq.getPacketID()), new PacketTypeFilter(IQ.class)));
		con.a(modifyIq);
		
		// A null result means no matching IQ arrived within Smack's packet reply timeout.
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

		if (response instanceof VoteModify) {
			VoteModify modify = (VoteModify) response;
			// voteId is replaced by the id the server returns, so notifyProgress reports the
			// server's id rather than the one passed in.
			this.voteId = modify.getDeviceFlags().getDeviceId();
			
			// Integer.valueOf throws NumberFormatException for a null, empty or non-numeric value,
			// e.g. level "" fails here; that exception is neither an XMPPException nor an
			// IllegalStateException, so run reports unknown_error.
			this.newAnonymity = Integer.valueOf(modify.getDeviceFlags().getLevel());
			this.newEndTime = Integer.valueOf(modify.getDeviceFlags().getEnabled());
			this.newMaxChoices = Integer.valueOf(modify.getDeviceFlags().getFlags());
			
			Logger.debug(TAG, "modify:<" + newMaxChoices + "," + newEndTime + "," + newAnonymity + ">");
		} else {
			throw new Exception("Unknow response from the server.");
		}

	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancel is reported as a modify failure with a null message.
		VoteEventHub.getInstance().notifyVoteModifyFailed(null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "VoteModifyTask.run");
		NexucService service = host.getService();
		try {
			sendModifyRequest();
			// The arguments go in the order vote id, max choices, end time, anonymity, and they
			// hold the server's values only when sendModifyRequest returned normally.
			VoteEventHub.getInstance().notifyProgress(this.voteId, newMaxChoices, newEndTime, newAnonymity);
		} catch (XMPPException xee) {
			xee.printStackTrace();
			XMPPError xmppError = xee.getXMPPError();
			String temp = service.getString(R.string.unknown_error);
			// The error condition picks the message: not-allowed, item-not-found and
			// not-acceptable have their own strings, and any other condition, or no XMPPError as
			// after a timeout, goes through streamErrorMessage.
			if(xmppError!=null && xmppError.getCondition().equals("not-allowed")){
				temp = service.getString(R.string.error_votting_not_allowed);
			}else if(xmppError!=null && xmppError.getCondition().equals("item-not-found")){
				temp = service.getString(R.string.error_votting_item_not_found);
			}else if(xmppError!=null && xmppError.getCondition().equals("not-acceptable")){
				temp = service.getString(R.string.error_votting_repeat);
			}else{
				temp = service.streamErrorMessage(xee);
			}
			VoteEventHub.getInstance().notifyVoteModifyFailed(
					temp
			);
		} catch (IllegalStateException e) {
			// 错误：实例状态不合法
			e.printStackTrace();
			VoteEventHub.getInstance().notifyVoteModifyFailed(
					service.getString(R.string.illegal_state)
			);
		} catch (Exception e) {
			// 错误：未知细节的异常
			e.printStackTrace();
			VoteEventHub.getInstance().notifyVoteModifyFailed(
					service.getString(R.string.unknown_error)
			);
		} finally {
			// Runs on every path, matching the keepAlive that follows any reply.
			host.stopKeepAlive();
		}
	}
}
