/*
 * Reads sub-device records from a gateway over XMPP, either for one sub-device or for the whole
 * list. fetchSubDevices sends an IQ GET to the gateway whose SubDevRequest holds an item with the
 * sub-device id and an optional code, but only when subDid is set. It then turns every SubDevItem
 * in the reply into a NeSubDeviceRecord enriched with appliance types from FloorStore. run chooses
 * events by mode: with subDid it reports the matching record or an error, without it a non-PoE
 * control list, and with isAll it also sends the full list. Failures and cancel route a message to
 * one of three events, checking isAll first, then subDid.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.sw.SubDevItem;
import com.sn.vhome.protocol.sw.SubDevRequest;
import com.sn.vhome.database.FloorStore;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.PoeDeviceChecker;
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
import org.jivesoftware.smack.packet.XMPPError;

public class GetSubDeviceListTask extends BaseTask
{
  private static final String TAG = GetSubDeviceListTask.class.getCanonicalName();
  private XmppManager session;
  private String did;
  private String nid;
  /**
   * Starts empty, so run's size checks and iteration work even when the reply holds no items.
   */
  private List<NeSubDeviceRecord> subDevices = new ArrayList();
  /**
   * Null selects the whole-list mode; a non-null value asks for that one sub-device and is then
   * searched for in the reply.
   */
  private String subDid;
  /**
   * When true, the full list is published after the mode's own events, and failures go only to the
   * sub-state check event.
   */
  private boolean isAll;
  private String deviceCode;

  public GetSubDeviceListTask(XmppManager session, String nid, String did, String subDid, String deviceCode, boolean isAll)
  {
    // deviceCode is not in the tag, so tasks that differ only in device code share a tag.
    this.tag = TextHelper.sha1Key(GetSubDeviceListTask.class, nid, did, subDid, String.valueOf(isAll));
    setPriority(TaskGroup.common);
    this.session = session;
    this.nid = nid;
    this.did = did;
    this.deviceCode = deviceCode;
    this.subDid = subDid;
    this.isAll = isAll;
  }

  private void fetchSubDevices() throws Exception
  {
    XMPPConnection connection = this.session.getConnection();
    QueryIq request = new QueryIq();
    request.setType(IQ.Type.GET);
    request.setFrom(connection.getUser());
    request.setTo(this.nid + "/GW");
    SubDevRequest subDevRequest = new SubDevRequest();
    // Without a sub-device id the SubDevRequest is sent with no items at all.
    if (this.subDid != null)
    {
      SubDevItem requestItem = new SubDevItem();
      requestItem.putAttribute(Ne500Defines.SubDevT.swDeviceID.getKey(), this.subDid);
      // The code is added only beside a sub-device id; a code without a subDid is never sent.
      if (this.deviceCode != null)
        requestItem.putAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey(), deviceCode);
      subDevRequest.addItem(requestItem);
    }
    request.addChild(subDevRequest);
    // The collector exists before sendPacket so the matching IQ reply is caught.
    PacketCollector collector = connection.createPacketCollector(new AndFilter(new PacketIDFilter(request.getPacketID()), new PacketTypeFilter(IQ.class)));
    connection.sendPacket(request);
    IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    collector.cancel();
    // A timeout (a null reply) becomes an XMPPException for run's XMPP branch.
    if (response == null)
      throw new XMPPException("No response from the roster.");
    this.session.keepAlive();
    if (response.getType() == IQ.Type.ERROR)
      throw new XMPPException(response.getError());
    // Only a QueryIq reply is parsed; any other IQ type falls through to the generic Exception
    // below.
    if (response instanceof QueryIq)
    {
      Iterator iterator = ((QueryIq) response).getChildren().iterator();
      while (iterator.hasNext())
      {
        XmlElement element = (XmlElement) iterator.next();
        if (!(element instanceof SubDevRequest))
          continue;
        // A FloorStore is opened from the session context for each SubDevRequest child and queried
        // once per item.
        FloorStore floorStore = new FloorStore(this.session.getContext());
        Iterator itemIterator = ((SubDevRequest) element).getItems().iterator();
        while (itemIterator.hasNext())
        {
          SubDevItem item = (SubDevItem) itemIterator.next();
          NeSubDeviceRecord record = new NeSubDeviceRecord();
          record.setDid(this.did);
          record.setNid(this.nid);
          // The id is read once and used both for the appliance lookup by did and sub-id and for
          // the record itself.
          String subDeviceId = item.getAttribute(Ne500Defines.SubDevT.swDeviceID.getKey());
          record.setApplList(floorStore.getElecTypes(this.did, subDeviceId));
          record.setValue(item.getAttribute(Ne500Defines.SubDevT.swValue.getKey()));
          record.setPower(item.getAttribute(Ne500Defines.SubDevT.swPower.getKey()));
          record.setSubDid(subDeviceId);
          record.setSubKey(item.getAttribute(Ne500Defines.SubDevT.swSubKey.getKey()));
          record.setCode(item.getAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey()));
          record.setConnStatus(item.getAttribute(Ne500Defines.SubDevT.swConStatus.getKey()));
          record.setdType(item.getAttribute(Ne500Defines.SubDevT.swDeviceType.getKey()));
          record.setName(item.getAttribute(Ne500Defines.SubDevT.swDeviceName.getKey()));
          record.setLastTime(item.getAttribute(Ne500Defines.SubDevT.swLastTime.getKey()));
          record.setAddr(item.getAttribute(Ne500Defines.SubDevT.swAddress.getKey()));
          // The private attribute is handed over as text and converted to a map by the record.
          record.setPrivateStrtoMap(item.getAttribute(Ne500Defines.SubDevT.swPrivate.getKey()));
          this.subDevices.add(record);
        }
      }
      return;
    }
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
    // Cancel follows the same routing as the failure paths, each with a null message: isAll wins,
    // then a set subDid, otherwise the group state event.
    if (this.isAll)
      EventDispatcher3.getInstance().notifySubStateCheck(this.nid, this.did, null);
    else if (this.subDid != null)
      EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, (String) null);
    else
      EventDispatcher3.getInstance().notifyGroupState(this.nid, this.did, (String) null);
  }

  @Override
  public void run()
  {
    Logger.debug(TAG, "GetSubDeviceListTask.run");
    NexucService service = this.session.getService();
    try
    {
      fetchSubDevices();
      if (this.subDid != null)
      {
        // An empty reply for a single sub-device is treated as a failure: the strategy triple
        // event is sent, then an unknown_error action.
        if (this.subDevices.size() == 0)
        {
          EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
          EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, service.getString(R.string.unknown_error));
        }
        else
        {
          // Look up the record of the requested sub-device
          int i;
          // Scans until a record's sub-id equals subDid; i equal to the size means no match.
          // Example: subDid "5" with ids "3","5" stops at i = 1.
          for (i = 0; ((i < this.subDevices.size()) && (!this.subDid.equals(this.subDevices.get(i).getSubDid()))); ++i);
          if (i < this.subDevices.size())
          {
            // The matched record is sent first as detail, then as an update.
            EventDispatcher3.getInstance().notifySubDeviceDetail(this.nid, this.did, this.subDid, this.subDevices.get(i));
            EventDispatcher3.getInstance().notifySubDeviceUpdate(this.nid, this.did, this.subDid, this.subDevices.get(i));
          }
          else
          {
            // Records arrived but none for the requested id, so this reports the same way as an
            // empty reply.
            EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
            EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, service.getString(R.string.unknown_error));
          }
        }
      }
      else
      {
        // Records whose code PoeDeviceChecker flags are left out of the control list; the full
        // list stays untouched.
        ArrayList controlList = new ArrayList();
        Iterator iterator = this.subDevices.iterator();
        while (iterator.hasNext())
        {
          NeSubDeviceRecord record = (NeSubDeviceRecord) iterator.next();
          if (PoeDeviceChecker.isPoeDevice(record.getCode()))
            continue;
          controlList.add(record);
        }
        // Sorts by NeSubDeviceRecord's own ordering, while the full list keeps reply order.
        Collections.sort(controlList);
        // The flag tells whether any non-PoE record exists; for example, three records with two
        // PoE give a control list of one and true.
        EventDispatcher3.getInstance().notifySubDevicesFlagged(this.nid, this.did, this.subDevices, controlList.size() > 0);
        EventDispatcher3.getInstance().notifySubDevicesCtl(this.nid, this.did, controlList);
      }
      // Runs in both modes, after the single-device or control events.
      if (this.isAll)
        EventDispatcher3.getInstance().notifySubDevices(this.nid, this.did, this.subDevices);
      return;
    }
    catch (XMPPException e)
    {
      e.printStackTrace();
      String errorMessage;
      XMPPError error = e.getXMPPError();
      service.getString(R.string.unknown_error);
      // An error condition of recipient-unavailable uses the session's offline text for this nid;
      // any other error uses streamErrorMessage.
      if ((error != null) && (error.getCondition().equals("recipient-unavailable")))
        errorMessage = this.session.getOfflineMessage(this.nid);
      else
        errorMessage = service.streamErrorMessage(e);
      // isAll takes precedence, so only the sub-state check event is sent then, even when subDid
      // is set.
      if (this.isAll)
      {
        EventDispatcher3.getInstance().notifySubStateCheck(this.nid, this.did, errorMessage);
        return;
      }
      if (this.subDid != null)
      {
        EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
        EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, errorMessage);
        return;
      }
      // Whole-list failures send the strategy control event before the group state message.
      EventDispatcher3.getInstance().notifyStrategyCtl(this.nid, this.did);
      EventDispatcher3.getInstance().notifyGroupState(this.nid, this.did, errorMessage);
      return;
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
      if (this.isAll)
      {
        // The illegal_state text follows the same three-way routing as the XMPP branch.
        EventDispatcher3.getInstance().notifySubStateCheck(this.nid, this.did, service.getString(R.string.illegal_state));
        return;
      }
      if (this.subDid != null)
      {
        EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
        EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, service.getString(R.string.illegal_state));
        return;
      }
      EventDispatcher3.getInstance().notifyStrategyCtl(this.nid, this.did);
      EventDispatcher3.getInstance().notifyGroupState(this.nid, this.did, service.getString(R.string.illegal_state));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (this.isAll)
      {
        // Any other exception, including an unexpected reply type, uses the unknown_error text
        // with the same routing.
        EventDispatcher3.getInstance().notifySubStateCheck(this.nid, this.did, service.getString(R.string.unknown_error));
        return;
      }
      if (this.subDid != null)
      {
        EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
        EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, service.getString(R.string.unknown_error));
        return;
      }
      EventDispatcher3.getInstance().notifyGroupState(this.nid, this.did, service.getString(R.string.unknown_error));
      EventDispatcher3.getInstance().notifyStrategyCtl(this.nid, this.did);
      return;
    }
    finally
    {
      // Always runs, pairing with the keepAlive call made after a reply.
      this.session.stopKeepAlive();
    }
  }
}
