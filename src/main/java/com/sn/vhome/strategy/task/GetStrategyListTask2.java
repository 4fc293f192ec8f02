/*
 * Fetches a gateway's strategy list over XMPP and publishes it. run calls fetchStrategies, which
 * sends an IQ GET holding an empty SwSceneRequest to the gateway and waits for the reply with the
 * same packet id. A QueryIq reply goes to parseStrategies, which appends one StrategyInfoRecord
 * per SceneItem to the strategies field. run then sorts that list by strategy id and sends it in
 * two events, or on any exception sends an error text and then a fetch-failed event. stopKeepAlive
 * runs in run's finally block whatever the outcome.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONException;

public class GetStrategyListTask2 extends BaseTask
{
  private static final String TAG = GetStrategyListTask2.class.getCanonicalName();
  private XmppManager session;
  private String did;
  /**
   * Filled only by parseStrategies and starts empty, so a reply without scene items is still
   * reported as an empty list rather than null.
   */
  private List<StrategyRecord> strategies = new ArrayList();
  /**
   * Passed through unchanged to the fetched and fetch-failed events, and folded into the tag.
   */
  private boolean notifyUi = false;
  private String nid;

  public GetStrategyListTask2(XmppManager session, String nid, String did, boolean notifyUi)
  {
    // The tag hashes the class with nid, did and notifyUi, so two tasks for the same device that
    // differ only in notifyUi get different tags; getTag returns it.
    this.tag = TextHelper.sha1Key(GetStrategyListTask2.class, nid, did, String.valueOf(notifyUi));
    setPriority(TaskGroup.common);
    this.session = session;
    this.nid = nid;
    this.did = did;
    this.notifyUi = notifyUi;
  }

  /**
   * Only children that are SwSceneRequest instances are read; every SceneItem in them becomes a
   * record stamped with this task's nid and did, and its fields are copied attribute by attribute
   * using the StrategyT keys.
   */
  private void parseStrategies(List<XmlElement> children) throws JSONException
  {
    for (XmlElement element : children)
    {
      if (!(element instanceof SwSceneRequest))
        continue;
      Iterator iterator = ((SwSceneRequest) element).getItems().iterator();
      while (iterator.hasNext())
      {
        SceneItem item = (SceneItem) iterator.next();
        StrategyInfoRecord record = new StrategyInfoRecord();
        record.setNid(this.nid);
        record.setDid(this.did);
        record.setName(item.getAttribute(Ne500Defines.StrategyT.swStrageyName.getKey()));
        record.setDescription(item.getAttribute(Ne500Defines.StrategyT.swDescription.getKey()));
        record.setIsEnable(item.getAttribute(Ne500Defines.StrategyT.swEnable.getKey()));
        record.setIsIllegal(item.getAttribute(Ne500Defines.StrategyT.swIllegal.getKey()));
        record.setStrategyId(item.getAttribute(Ne500Defines.StrategyT.swStrategyID.getKey()));
        record.setSubDevices(item.getAttribute(Ne500Defines.StrategyT.swSubDevices.getKey()));
        record.setStrategyType(item.getAttribute(Ne500Defines.StrategyT.swStrategyType.getKey()));
        // a strategy added without private data has none to read (as StrategyDao and GetLocalStrategyListTask skip it)
        if (item.getAttribute(Ne500Defines.StrategyT.swPrivate.getKey()) != null)
          record.setPrivateDataStr(item.getAttribute(Ne500Defines.StrategyT.swPrivate.getKey()));
        record.setIllegalSubDevicesStr(item.getAttribute(Ne500Defines.StrategyT.swIllegalSubDevices.getKey()));
        // Called after every attribute, including the illegal sub-device list, has been set, so
        // whatever it checks is already filled in.
        record.checkIllegalScence();
        this.strategies.add(record);
      }
    }
  }

  private void fetchStrategies() throws Exception
  {
    XMPPConnection connection = this.session.getConnection();
    QueryIq request = new QueryIq();
    request.setType(IQ.Type.GET);
    request.setFrom(connection.getUser());
    // Addressed to the gateway resource of the node id; for example nid "abc" gives "abc/GW".
    request.setTo(this.nid + "/GW");
    SwSceneRequest sceneRequest = new SwSceneRequest();
    request.addChild(sceneRequest);
    // The collector is created before sendPacket so a fast reply is not missed; it matches only IQ
    // packets carrying this request's packet id.
    PacketCollector collector = connection.createPacketCollector(new AndFilter(new PacketIDFilter(request.getPacketID()), new PacketTypeFilter(IQ.class)));
    connection.sendPacket(request);
    // Blocks for up to Smack's packet reply timeout and yields null if nothing matching arrives.
    IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    // Stops the collector from queuing further packets once one reply, or none, has been taken.
    collector.cancel();
    // A timeout becomes an XMPPException, so run reports it through its XMPPException branch.
    if (response == null)
      throw new XMPPException("No response from the roster.");
    this.session.keepAlive();
    // An error-typed reply carries the server's XMPPError into the exception, which run turns into
    // a readable message.
    if (response.getType() == IQ.Type.ERROR)
      throw new XMPPException(response.getError());
    if (response instanceof QueryIq)
    {
      parseStrategies(((QueryIq) response).getChildren());
      return;
    }
    // Any other IQ type ends up in run's generic Exception branch with the unknown_error text.
    throw new Exception("Unknow response from the server.");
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
    // Cancel sends the batch text event with a null message in place of an error text.
    EventDispatcher3.getInstance().notifyStrategyBatchText(this.nid, this.did, null);
  }

  @Override
  public void run()
  {
    Logger.debug(TAG, "GetStrategyListTask.run");
    NexucService service = this.session.getService();
    try
    {
      fetchStrategies();
      // Sorting is skipped for an empty list; the comparator casts elements to StrategyRecord and
      // compares their strategy ids.
      if ((this.strategies != null) && (this.strategies.size() > 0))
        Collections.sort(this.strategies, new StrategyIdComparator(this));
      // The same sorted list goes to the fetched event, which also gets notifyUi, and then to the
      // list action event.
      EventDispatcher3.getInstance().notifyStrategyListFetched(this.nid, this.did, this.strategies, this.notifyUi);
      EventDispatcher3.getInstance().notifyStrategyListAction(this.nid, this.did, this.strategies);
      return;
    }
    catch (XMPPException e)
    {
      e.printStackTrace();
      e.getXMPPError();
      String errorMessage;
      service.getString(R.string.unknown_error);
      errorMessage = service.streamErrorMessage(e);
      // Each failure branch sends its message first and the fetch-failed event second.
      EventDispatcher3.getInstance().notifyStrategyBatchText(this.nid, this.did, errorMessage);
      EventDispatcher3.getInstance().notifyStrategyListFetchFailed(this.nid, this.did, this.notifyUi);
      return;
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
      // IllegalStateException is caught before the general Exception branch, as Java requires the
      // narrower type first, and maps to the illegal_state text.
      EventDispatcher3.getInstance().notifyStrategyBatchText(this.nid, this.did, service.getString(R.string.illegal_state));
      EventDispatcher3.getInstance().notifyStrategyListFetchFailed(this.nid, this.did, this.notifyUi);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      EventDispatcher3.getInstance().notifyStrategyBatchText(this.nid, this.did, service.getString(R.string.unknown_error));
      EventDispatcher3.getInstance().notifyStrategyListFetchFailed(this.nid, this.did, this.notifyUi);
      return;
    }
    finally
    {
      // Runs on success, failure and early returns alike, including when the request failed before
      // keepAlive was ever called.
      this.session.stopKeepAlive();
    }
  }
}
