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

/**
 * Fetches the strategy list of one device with a single IQ get to the node's gateway resource,
 * sorts it by strategy id and publishes it through the event dispatcher.
 */
public class GetStrategyListTask2 extends BaseTask
{
  private static final String TAG = GetStrategyListTask2.class.getCanonicalName();
  private XmppManager session;
  private String did;
  private List<StrategyRecord> strategies = new ArrayList();
  private boolean notifyUi = false;
  private String nid;

  public GetStrategyListTask2(XmppManager paramXmppManager, String paramString1, String paramString2, boolean paramBoolean)
  {
    // The tag hashes the class, node id, device id and UI flag, so two requests differing only in
    // the UI flag get distinct tags.
    this.tag = TextHelper.sha1Key(GetStrategyListTask2.class, paramString1, paramString2, String.valueOf(paramBoolean));
    setPriority(TaskGroup.common);
    this.session = paramXmppManager;
    this.nid = paramString1;
    this.did = paramString2;
    this.notifyUi = paramBoolean;
  }

  /**
   * Only children that are scene requests are read; other children are skipped, so a reply without
   * one yields an empty list rather than an error.
   */
  private void parseStrategies(List<XmlElement> paramList) throws JSONException
  {
    for (XmlElement localXmlElement : paramList)
    {
      if (!(localXmlElement instanceof SwSceneRequest))
        continue;
      Iterator iterator = ((SwSceneRequest) localXmlElement).getItems().iterator();
      while (iterator.hasNext())
      {
        SceneItem localSceneItem = (SceneItem) iterator.next();
        StrategyInfoRecord localStrategyInfoRecord = new StrategyInfoRecord();
        localStrategyInfoRecord.setNid(this.nid);
        localStrategyInfoRecord.setDid(this.did);
        localStrategyInfoRecord.setName(localSceneItem.getAttribute(Ne500Defines.StrategyT.swStrageyName.getKey()));
        localStrategyInfoRecord.setDescription(localSceneItem.getAttribute(Ne500Defines.StrategyT.swDescription.getKey()));
        localStrategyInfoRecord.setIsEnable(localSceneItem.getAttribute(Ne500Defines.StrategyT.swEnable.getKey()));
        localStrategyInfoRecord.setIsIllegal(localSceneItem.getAttribute(Ne500Defines.StrategyT.swIllegal.getKey()));
        localStrategyInfoRecord.setStrategyId(localSceneItem.getAttribute(Ne500Defines.StrategyT.swStrategyID.getKey()));
        localStrategyInfoRecord.setSubDevices(localSceneItem.getAttribute(Ne500Defines.StrategyT.swSubDevices.getKey()));
        localStrategyInfoRecord.setStrategyType(localSceneItem.getAttribute(Ne500Defines.StrategyT.swStrategyType.getKey()));
        // a strategy added without private data has none to read (as StrategyDao and GetLocalStrategyListTask skip it)
        if (localSceneItem.getAttribute(Ne500Defines.StrategyT.swPrivate.getKey()) != null)
          localStrategyInfoRecord.setPrivateDataStr(localSceneItem.getAttribute(Ne500Defines.StrategyT.swPrivate.getKey()));
        localStrategyInfoRecord.setIllegalSubDevicesStr(localSceneItem.getAttribute(Ne500Defines.StrategyT.swIllegalSubDevices.getKey()));
        // Runs after every attribute is set, since it reads the sub-device and illegal-sub-device
        // values stored just above.
        localStrategyInfoRecord.checkIllegalScence();
        // Records are appended to the task's own list, so running the same instance twice would
        // repeat entries.
        this.strategies.add(localStrategyInfoRecord);
      }
    }
  }

  private void fetchStrategies() throws Exception
  {
    XMPPConnection localConnection = this.session.getConnection();
    QueryIq localQueryIq1 = new QueryIq();
    localQueryIq1.setType(IQ.Type.GET);
    localQueryIq1.setFrom(localConnection.getUser());
    localQueryIq1.setTo(this.nid + "/GW");
    SwSceneRequest localSwSceneRequest = new SwSceneRequest();
    localQueryIq1.addChild(localSwSceneRequest);
    // The collector is created before sending so a fast reply with the matching packet id cannot
    // arrive unobserved.
    PacketCollector localCollector = localConnection.createPacketCollector(new AndFilter(new PacketIDFilter(localQueryIq1.getPacketID()), new PacketTypeFilter(IQ.class)));
    localConnection.sendPacket(localQueryIq1);
    IQ localResponse = (IQ) localCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    // Cancelled right after the wait, whether or not a reply came, so the collector does not stay
    // registered on the connection.
    localCollector.cancel();
    // A null result means the reply timeout elapsed with no matching IQ.
    if (localResponse == null)
      throw new XMPPException("No response from the roster.");
    // Keep-alive is started only once a reply has arrived; run's finally block always stops it.
    this.session.keepAlive();
    if (localResponse.getType() == IQ.Type.ERROR)
      throw new XMPPException(localResponse.getError());
    if (localResponse instanceof QueryIq)
    {
      QueryIq localQueryIq3 = (QueryIq) localResponse;
      parseStrategies(localQueryIq3.getChildren());
      return;
    }
    // Any reply that is neither an error nor a query IQ is reported as an unknown response.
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
    // A null brief tells listeners the request ended without an error text.
    EventDispatcher3.getInstance().notifyStrategyBatchText(this.nid, this.did, null);
  }

  @Override
  public void run()
  {
    Logger.debug(TAG, "GetStrategyListTask.run");
    NexucService localNexucService = this.session.getService();
    try
    {
      fetchStrategies();
      // The list is never null here; sorting needs every strategy id to be non-null or the
      // comparator throws.
      if ((this.strategies != null) && (this.strategies.size() > 0))
        Collections.sort(this.strategies, new StrategyIdComparator(this));
      // Both notifications fire even for an empty list, so listeners also learn that a device has
      // no strategies.
      EventDispatcher3.getInstance().notifyStrategiesFlagged(this.nid, this.did, this.strategies, this.notifyUi);
      EventDispatcher3.getInstance().notifyStrategyListAction(this.nid, this.did, this.strategies);
      return;
    }
    catch (XMPPException localXMPPException)
    {
      localXMPPException.printStackTrace();
      localXMPPException.getXMPPError();
      String str;
      localNexucService.getString(R.string.unknown_error);
      // The error text comes from the service's stream error mapping; the unknown-error string
      // fetched above is discarded.
      str = localNexucService.streamErrorMessage(localXMPPException);
      EventDispatcher3.getInstance().notifyStrategyBatchText(this.nid, this.did, str);
      EventDispatcher3.getInstance().notifyFlag(this.nid, this.did, this.notifyUi);
      return;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
      EventDispatcher3.getInstance().notifyStrategyBatchText(this.nid, this.did, localNexucService.getString(R.string.illegal_state));
      EventDispatcher3.getInstance().notifyFlag(this.nid, this.did, this.notifyUi);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      EventDispatcher3.getInstance().notifyStrategyBatchText(this.nid, this.did, localNexucService.getString(R.string.unknown_error));
      EventDispatcher3.getInstance().notifyFlag(this.nid, this.did, this.notifyUi);
      return;
    }
    finally
    {
      // Runs on success and on every failure path.
      this.session.stopKeepAlive();
    }
  }
}
