/*
 * Fetches the result of one vote: submitVote sends a VoteDetail2 naming voteId to the item
 * address, waits for the reply with the same packet ID and copies the returned vote details and
 * options into a RecordEntry. run reports that entry through EventDispatcher6.notifyUpdated, or a
 * message through notifyMessage on any failure, and cancel sends notifyMessage with null.
 * keepAlive is called once a reply arrives, and stopKeepAlive is called when run ends.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.VoteDetail2;
import com.sn.vhome.iq.VoteOption;
import com.sn.vhome.iq.VoteResult2;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher6;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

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

public class VoteResultTask extends BaseTask
{
  private static final String logTag = VoteResultTask.class.getCanonicalName();
  /**
   * Filled in place by submitVote and sent only on success; after a failure it may hold partial
   * data but is never dispatched.
   */
  private RecordEntry voteResult;
  private String voteId;
  private String item;
  private XmppManager connection;

  public VoteResultTask(XmppManager connection, String voteId, String item)
  {
    this.voteResult =new RecordEntry();
    // The tag depends only on voteId, so two tasks for the same vote but different items share a
    // tag.
    this.tag = TextHelper.sha1Key(VoteResultTask.class, voteId);
    setPriority(TaskGroup.common);
    this.connection = connection;
    this.voteId = voteId;
    this.item = item;
  }
  private void submitVote() throws Exception
  {
    ak xmppConn = this.connection.getConnection();
    VoteResult2 voteResult = new VoteResult2();
    voteResult.setName(this.voteId);
    VoteDetail2 voteDetail = new VoteDetail2(voteResult);
    // item is used as the To address, and From is the connection's current user.
    voteDetail.setTo(this.item);
    voteDetail.setFrom(xmppConn.getUser());
    voteDetail.setVoteResult(voteResult);
    a_2 filter = new a_2(new PacketIDFilter(voteDetail.getPacketID()), new PacketTypeFilter(IQ.class));
    PacketCollector collector = xmppConn.createPacketCollector(filter);
    xmppConn.sendPacket(voteDetail);
    IQ iq = (IQ)collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    collector.cancel();
    // A timeout leaves iq null; the resulting XMPPException has no XMPPError, so run falls through
    // to streamErrorMessage.
    if (iq == null) {
      throw new XMPPException("No response from the server.");
    }
    this.connection.keepAlive();

    if (iq.getType() == g.d)
    {
      throw new XMPPException(iq.getError());
    }

    // Any other IQ class is rejected with a plain Exception, which run reports as unknown_error.
    if (!(iq instanceof VoteDetail2))
      throw new Exception("Unknow response from the server.");
	
   VoteDetail2 detail=(VoteDetail2)iq;
    
    this.voteResult.setTitle(this.voteId);
    // Subject goes to path and description to tag, both read from the vote detail nested in the
    // reply's vote result.
    this.voteResult.setPath(detail.getVoteResult().getVoteDetail().getSubject());
    this.voteResult.setTag(detail.getVoteResult().getVoteDetail().getDescription());

    JSONArray jTexts = new JSONArray();
    JSONArray jValues = new JSONArray();
    JSONArray jExtras = new JSONArray();

    // The three arrays stay aligned by index: for options A, B and C, entry 1 of each holds B's
    // name, count and voters.
    for (VoteOption option : detail.getVoteResult().getOptions()) {
      jTexts.put(option.getName());
      jValues.put(option.getVoteCount());
      jExtras.put(option.getVoters());
    }
    // Names are stored in itemsJson, counts in remark and voters in extraNote, each as a JSON
    // array string.
    this.voteResult.setItemsJson(jTexts.toString());
    this.voteResult.setRemark(jValues.toString());
    this.voteResult.setExtraNote(jExtras.toString());
    // The detail fields map visibility to flag, mode to state, start time to alias, deadline to
    // createdTime, end time to sortKey, category to priority, close time to level and title to
    // count; any exception here, such as a failed number conversion, reaches run's generic branch
    // as unknown_error.
    this.voteResult.setFlag(Integer.valueOf(detail.getVoteResult().getVoteDetail().getVisibility()).intValue());

    this.voteResult.setState(Integer.valueOf(detail.getVoteResult().getVoteDetail().getMode()).intValue());
    this.voteResult.setAlias(detail.getVoteResult().getVoteDetail().getStartTime());
    this.voteResult.setCreatedTime(Long.valueOf(detail.getVoteResult().getVoteDetail().getDeadline()).longValue());
    this.voteResult.setSortKey(Long.valueOf(detail.getVoteResult().getVoteDetail().getEndTime()).longValue());
    this.voteResult.setPriority(Integer.valueOf(detail.getVoteResult().getVoteDetail().getCategory()).intValue());
    this.voteResult.setLevel(Integer.valueOf(detail.getVoteResult().getVoteDetail().getCloseTime()).intValue());
    this.voteResult.setCount(Integer.valueOf(detail.getVoteResult().getVoteDetail().getTitle()).intValue());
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
    // Cancellation uses notifyMessage with null, the same callback failures use with a text.
    EventDispatcher6.getInstance().notifyMessage(null);
  }
  @Override
  public void run()
  {
    Logger.debug(logTag, "RequestVoteResultTask.run");
    NexucService service = this.connection.getService();
    try
    {
      submitVote();
      EventDispatcher6.getInstance().notifyUpdated(this.voteResult);
    } catch (XMPPException e) {
      e.printStackTrace();
      XMPPError xmppError = e.getXMPPError();
      String tipMessage = service.getString(R.string.unknown_error);
      // not-allowed, item-not-found and not-acceptable each get a voting message; a missing
      // XMPPError or any other condition uses streamErrorMessage.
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

      EventDispatcher6.getInstance().notifyMessage(tipMessage);

      return;
    } catch (IllegalStateException e) {
      e.printStackTrace();
      EventDispatcher6.getInstance().notifyMessage(service.getString(R.string.illegal_state));
      return;
    } catch (Exception e) {
      e.printStackTrace();
      EventDispatcher6.getInstance().notifyMessage(service.getString(R.string.unknown_error));
      return;
    } finally {
      this.connection.stopKeepAlive();
    }
  }
}
