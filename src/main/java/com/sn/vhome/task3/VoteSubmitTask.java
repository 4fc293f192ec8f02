/*
 * Sends a VoteSubmitIq holding a VoteRef for the vote and one VoteOption per chosen item id, waits
 * for the reply with the same packet ID, and copies the returned vote details and option tallies
 * into a RecordEntry. run dispatches that entry on success; keepAlive is called once a reply
 * arrives, and stopKeepAlive is called when run ends on any path.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.VoteOption;
import com.sn.vhome.iq.VoteRef;
import com.sn.vhome.iq.VoteSubmitIq;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher6;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.json.JSONArray;

/**
 * Submits the chosen options for one vote and reports the result through EventDispatcher6:
 * notifyDataChanged on success, notifyVoteSubmitFailed keyed by the vote id with a text otherwise.
 */
public class VoteSubmitTask extends BaseTask
{
  private static final String logTag = VoteSubmitTask.class.getCanonicalName();
  private RecordEntry voteResult;
  private String voteId;
  private XmppManager connection;
  private List<String> itemIds;
  private String comment;

  public VoteSubmitTask(String pairId, XmppManager connection, List<String> itemIds, String comment)
  {
    this.voteResult =new RecordEntry();
    // pairId serves as both the vote id and the tag source, so a second submit for the same vote
    // shares the tag of the first.
    this.tag = TextHelper.sha1Key(VoteSubmitTask.class, pairId);
    setPriority(TaskGroup.mutual);
    setReplaceable(true);
    this.voteId = pairId;
    this.connection = connection;
    this.itemIds = itemIds;
    this.comment = comment;
  }

  private void submitVote() throws Exception {
    ak xmppConn = this.connection.getConnection();
    List<VoteOption> voteOptions = new ArrayList<VoteOption>();

    // One VoteOption is created per id in list order; an empty list sends no options, and a null
    // list throws NullPointerException, which run reports as unknown_error.
    for (String itemId : this.itemIds) {
      voteOptions.add(new VoteOption(itemId));
    }
    VoteRef voteRef = new VoteRef();
    voteRef.setVoteId(this.voteId);

    VoteSubmitIq voteSubmit = new VoteSubmitIq(voteRef, voteOptions);
    // The comment argument is used as the packet's To address.
    voteSubmit.setTo(this.comment);
    voteSubmit.a(g.b);
    voteSubmit.setFrom(xmppConn.getUser());
    // The collector exists before sendPacket, so a reply arriving at once with this packet ID is
    // still caught.
    a_2 filter = new a_2(new PacketIDFilter(voteSubmit.getPacketID()), new PacketTypeFilter(IQ.class));
    PacketCollector collector = xmppConn.createPacketCollector(filter);
    xmppConn.sendPacket(voteSubmit);
    IQ basePacket = (IQ)collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    collector.cancel();
    // A timeout gives null here; that XMPPException carries no XMPPError, so run uses
    // streamErrorMessage for it.
    if (basePacket == null) {
      throw new XMPPException("No response from the server.");
    }
    this.connection.keepAlive();

    if (basePacket.getType() == g.d)
    {
      throw new XMPPException(basePacket.getError());
    }

    // A reply of another IQ class raises a plain Exception, reported as unknown_error.
    if (!(basePacket instanceof VoteSubmitIq))
      throw new Exception("Unknow response from the server.");
	
   VoteSubmitIq voteSubmitIq=(VoteSubmitIq)basePacket;
    // title holds the vote id; subject and description go to path and tag.
    this.voteResult.setTitle(this.voteId);
    this.voteResult.setPath(voteSubmitIq.getVoteDetail().getSubject());
    this.voteResult.setTag(voteSubmitIq.getVoteDetail().getDescription());

    JSONArray jTexts = new JSONArray();
    JSONArray jValues = new JSONArray();
    JSONArray jExtras = new JSONArray();

    // Option names, counts and voters are collected in parallel, so index i of each JSON array
    // describes the i-th returned option; for example, a reply with two options yields three
    // two-element arrays.
    for (VoteOption option : voteSubmitIq.getOptions()) {
      jTexts.put(option.getName());
      jValues.put(option.getVoteCount());
      jExtras.put(option.getVoters());
    }
    this.voteResult.setItemsJson(jTexts.toString());
    this.voteResult.setRemark(jValues.toString());
    this.voteResult.setExtraNote(jExtras.toString());
    // Detail fields map visibility to flag, mode to state, start time to alias, deadline to
    // createdTime, end time to sortKey, category to priority, close time to level and title to
    // count; a failing conversion here lands in run's generic branch as unknown_error.
    this.voteResult.setFlag(Integer.valueOf(voteSubmitIq.getVoteDetail().getVisibility()).intValue());

    this.voteResult.setState(Integer.valueOf(voteSubmitIq.getVoteDetail().getMode()).intValue());
    this.voteResult.setAlias(voteSubmitIq.getVoteDetail().getStartTime());
    this.voteResult.setCreatedTime(Long.valueOf(voteSubmitIq.getVoteDetail().getDeadline()).longValue());
    this.voteResult.setSortKey(Long.valueOf(voteSubmitIq.getVoteDetail().getEndTime()).longValue());
    this.voteResult.setPriority(Integer.valueOf(voteSubmitIq.getVoteDetail().getCategory()).intValue());
    this.voteResult.setLevel(Integer.valueOf(voteSubmitIq.getVoteDetail().getCloseTime()).intValue());
    this.voteResult.setCount(Integer.valueOf(voteSubmitIq.getVoteDetail().getTitle()).intValue());
  }

  @Override
  public String getTag()
  {
    return this.tag;
  }
  @Override
  public void cancel()
  {
    super.cancel();

    // Cancellation reports a failure for this vote id with a null message.
    EventDispatcher6.getInstance().notifyVoteSubmitFailed(this.voteId, null);
  }
  @Override
  public void run()
  {
    Logger.debug(logTag, "VoteSubmitTask.run");
    NexucService service = this.connection.getService();
    try
    {
      submitVote();
      // notifyDataChanged runs only after submitVote returns normally, so a partial voteResult is
      // never dispatched.
      EventDispatcher6.getInstance().notifyDataChanged(this.voteResult);
    } catch (XMPPException e) {
      e.printStackTrace();
      XMPPError xmppError = e.getXMPPError();
      String tipMessage = service.getString(R.string.unknown_error);
      // not-allowed, item-not-found and not-acceptable get their voting texts; a missing XMPPError
      // or any other condition goes to streamErrorMessage.
      if ((xmppError != null) && (xmppError.getCondition().equals("not-allowed")))
      {
        tipMessage = service.getString(R.string.error_votting_not_allowed);
      }
      else if ((xmppError != null) && (xmppError.getCondition().equals("item-not-found")))
      {
        tipMessage = service.getString(R.string.error_votting_item_not_found);
      }
      else if ((xmppError != null) && (xmppError.getCondition().equals("not-acceptable")))
      {
        tipMessage = service.getString(R.string.error_votting_repeat);
      }
      else {
        tipMessage = service.streamErrorMessage(e);
      }

      EventDispatcher6.getInstance().notifyVoteSubmitFailed(this.voteId, tipMessage);

      return;
    } catch (IllegalStateException e) {
      e.printStackTrace();
      EventDispatcher6.getInstance().notifyVoteSubmitFailed(this.voteId, service.getString(R.string.illegal_state));
      return;
    } catch (Exception e) {
      e.printStackTrace();
      EventDispatcher6.getInstance().notifyVoteSubmitFailed(this.voteId, service.getString(R.string.unknown_error));
      return;
    }
    finally {
      // Runs after success and after every early return above.
      this.connection.stopKeepAlive();
    }
  }
}
