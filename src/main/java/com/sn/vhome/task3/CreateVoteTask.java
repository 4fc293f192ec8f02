/*
 * Turns a stored RecordEntry into a SET VoteCreateIq addressed to the entry's name and waits for
 * the IQ reply that carries the same packet id. The constructor copies every value it needs out of
 * the entry up front. After that, the request reads the entry again only for the recipient, and
 * run reads it again only for the success notification. run calls sendCreateRequest, which sets
 * voteResultId only when the reply is a VoteCreateIq. Every exception is turned into a message by
 * one of three catch blocks, and the finally block pairs stopKeepAlive with the keepAlive that
 * follows any reply.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.VoteCreateIq;
import com.sn.vhome.iq.VoteDetail;
import com.sn.vhome.iq.VoteInfo;
import com.sn.vhome.iq.VoteOption;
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
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Creates a vote on the server from a RecordEntry. The server-assigned vote id is reported with
 * notifyItem, and failure or cancel is reported with notifyVoteCreateFailed.
 */
public class CreateVoteTask extends BaseTask {

	private static final String TAG = CreateVoteTask.class
			.getCanonicalName();

	private XmppManager host;

	private RecordEntry vote;
	
	private String title;
	private String description ;
	private long endTime ;
	private int maxChoices;
	private int visibility ;
	private int anonymity = 0;
	
	private String voteResultId;
	private List<String> options = new ArrayList<String>();

	public CreateVoteTask(XmppManager host, RecordEntry vote) {
		// The tag is a SHA-1 key of the class and the entry's string form, so two tasks built from
		// entries with equal toString output share one tag.
		tag = TextHelper.sha1Key(CreateVoteTask.class, vote.toString());
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.host = host;
		this.vote = vote;

		// The entry's generic fields carry the vote: path holds the title, tag the description,
		// createdTime the end time, state the max choices, flag the visibility and priority the
		// anonymity.
		title = vote.getPath();
		description = vote.getTag();
		endTime = vote.getCreatedTime();
		// A null or empty description falls back to the title, e.g. title "Lunch" with tag ""
		// sends description "Lunch".
		if(description==null || description.length()==0){
			description = title;
		}
		maxChoices = vote.getState();
		visibility = vote.getFlag();
		anonymity = vote.getPriority();
		
		options = new ArrayList<String>();
		// The options are read from a JSON array of strings; on a JSONException the stack trace is
		// printed and the list keeps whatever came before the bad element, possibly nothing, and
		// the vote is still sent.
		try {
			JSONArray json = new JSONArray(vote.getItemsJson());
			for(int i=0;i<json.length();i++){
				options.add(json.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void sendCreateRequest() throws Exception {

		org.jivesoftware.smack.ak con = host.getConnection();

		VoteCreateIq createIq = new VoteCreateIq();
		createIq.setType(IQ.Type.SET);
		createIq.setFrom(con.p());
		createIq.setTo(this.vote.getName());
		VoteDetail detail = new VoteDetail(title
				, maxChoices
				, description
				, endTime
				, visibility
				, anonymity
		);
		
		List<VoteOption> voteOptions = new ArrayList<VoteOption>();
		for(String s: this.options){
			voteOptions.add(new VoteOption(s));
		}
		createIq.setVoteInfo(new VoteInfo(detail, voteOptions));
		
		// The filter accepts only IQ packets whose packet id equals createIq's id, so unrelated
		// traffic is never taken as the reply.
		PacketCollector collector = con.a(new AndFilter(
				new PacketIDFilter(createIq.getPacketID()), new PacketTypeFilter(IQ.class)));
		con.a(createIq);
		
		// nextResult waits up to Smack's packet reply timeout and returns null when nothing
		// matched; cancel then stops the collector from gathering further packets.
		IQ response = (IQ) collector
				.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();

		// A timeout becomes an XMPPException with no XMPPError, which run reports through
		// streamErrorMessage.
		if (response == null) {
			throw new XMPPException(
					"No response from the server.");
		}
		
		host.keepAlive();
		
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}

		// A non-error reply of any other type becomes a plain Exception, which run reports with
		// the unknown_error string.
		if (response instanceof VoteCreateIq) {
			VoteInfo voteInfo = ((VoteCreateIq) response).getVoteInfo();
			this.voteResultId = voteInfo.getVoteId();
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
		// Cancelling reports a failure with a null message, so listeners receive a cancel through
		// the same callback as a failed create.
		VoteEventHub.getInstance().notifyVoteCreateFailed(null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "CreateVoteTask.run");
		NexucService service = host.getService();
		try {
			sendCreateRequest();
			// Reached only when sendCreateRequest returned normally, so voteResultId has been set
			// from the reply.
			VoteEventHub.getInstance().notifyItem(this.voteResultId, vote);
		} catch (XMPPException xee) {
			xee.printStackTrace();
			xee.getXMPPError();
			String temp = service.getString(R.string.unknown_error);
			temp = service.streamErrorMessage(xee);
			VoteEventHub.getInstance().notifyVoteCreateFailed(
					temp
			);
		} catch (IllegalStateException e) {
			// 错误：实例状态不合法
			e.printStackTrace();
			VoteEventHub.getInstance().notifyVoteCreateFailed(
					service.getString(R.string.illegal_state)
			);
		} catch (Exception e) {
			// 错误：未知细节的异常
			e.printStackTrace();
			VoteEventHub.getInstance().notifyVoteCreateFailed(
					service.getString(R.string.unknown_error)
			);
		} finally {
			// stopKeepAlive runs on every path, including a timeout where keepAlive was never
			// called.
			host.stopKeepAlive();
		}
	}
}
