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

/**
 * Fetches sub-devices of a device, either one sub-device by id or all, and fans the result out to
 * listeners chosen by the request mode.
 */
public class GetSubDeviceListTask extends BaseTask
{
  private static final String TAG = GetSubDeviceListTask.class.getCanonicalName();
  private XmppManager session;
  private String did;
  private String nid;
  private List<NeSubDeviceRecord> subDevices = new ArrayList();
  private String subDid;
  private boolean isAll;
  private String deviceCode;

  public GetSubDeviceListTask(XmppManager paramXmppManager, String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean)
  {
    // The device code is not part of the tag, so requests differing only in code share a tag.
    this.tag = TextHelper.sha1Key(GetSubDeviceListTask.class, paramString1, paramString2, paramString3, String.valueOf(paramBoolean));
    setPriority(TaskGroup.common);
    this.session = paramXmppManager;
    this.nid = paramString1;
    this.did = paramString2;
    this.deviceCode = paramString4;
    this.subDid = paramString3;
    this.isAll = paramBoolean;
  }

  private void fetchSubDevices() throws Exception
  {
    XMPPConnection localConnection = this.session.getConnection();
    QueryIq localQueryIq1 = new QueryIq();
    localQueryIq1.setType(IQ.Type.GET);
    localQueryIq1.setFrom(localConnection.getUser());
    localQueryIq1.setTo(this.nid + "/GW");
    SubDevRequest localSubDevRequest = new SubDevRequest();
    // Without a sub-device id the request carries no item and the gateway is asked for every
    // sub-device.
    if (this.subDid != null)
    {
      SubDevItem localSubDevItem = new SubDevItem();
      localSubDevItem.putAttribute(Ne500Defines.SubDevT.swDeviceID.getKey(), this.subDid);
      if (this.deviceCode != null)
        localSubDevItem.putAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey(), deviceCode);
      localSubDevRequest.addItem(localSubDevItem);
    }
    localQueryIq1.addChild(localSubDevRequest);
    PacketCollector localCollector = localConnection.createPacketCollector(new AndFilter(new PacketIDFilter(localQueryIq1.getPacketID()), new PacketTypeFilter(IQ.class)));
    localConnection.sendPacket(localQueryIq1);
    IQ localResponse = (IQ) localCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    localCollector.cancel();
    if (localResponse == null)
      throw new XMPPException("No response from the roster.");
    this.session.keepAlive();
    if (localResponse.getType() == IQ.Type.ERROR)
      throw new XMPPException(localResponse.getError());
    if (localResponse instanceof QueryIq)
    {
      QueryIq localQueryIq3 = (QueryIq) localResponse;
      Iterator localIterator = localQueryIq3.getChildren().iterator();
      while (localIterator.hasNext())
      {
        XmlElement localXmlElement = (XmlElement) localIterator.next();
        if (!(localXmlElement instanceof SubDevRequest))
          continue;
        // One store per sub-device request element, used to attach the appliance types saved for
        // each sub-device id.
        FloorStore localFloorStore = new FloorStore(this.session.getContext());
        Iterator localIterator2 = ((SubDevRequest) localXmlElement).getItems().iterator();
        while (localIterator2.hasNext())
        {
          SubDevItem localSubDevItem2 = (SubDevItem) localIterator2.next();
          NeSubDeviceRecord localNeSubDeviceRecord = new NeSubDeviceRecord();
          localNeSubDeviceRecord.setDid(this.did);
          localNeSubDeviceRecord.setNid(this.nid);
          String str = localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swDeviceID.getKey());
          // Uses the sub-device id from the reply, which may be null if the attribute is absent.
          localNeSubDeviceRecord.setApplList(localFloorStore.getElecTypes(this.did, str));
          localNeSubDeviceRecord.setValue(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swValue.getKey()));
          localNeSubDeviceRecord.setPower(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swPower.getKey()));
          localNeSubDeviceRecord.setSubDid(str);
          localNeSubDeviceRecord.setSubKey(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swSubKey.getKey()));
          localNeSubDeviceRecord.setCode(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey()));
          localNeSubDeviceRecord.setConnStatus(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swConStatus.getKey()));
          localNeSubDeviceRecord.setdType(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swDeviceType.getKey()));
          localNeSubDeviceRecord.setName(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swDeviceName.getKey()));
          localNeSubDeviceRecord.setLastTime(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swLastTime.getKey()));
          localNeSubDeviceRecord.setAddr(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swAddress.getKey()));
          localNeSubDeviceRecord.setPrivateStrtoMap(localSubDevItem2.getAttribute(Ne500Defines.SubDevT.swPrivate.getKey()));
          this.subDevices.add(localNeSubDeviceRecord);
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
    // The cancel callback follows the same priority as run: the all-mode listener first, then
    // single sub-device, then group state.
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
    NexucService localNexucService = this.session.getService();
    try
    {
      fetchSubDevices();
      if (this.subDid != null)
      {
        // An empty reply or one without the requested id is treated as an unknown error for that
        // sub-device.
        if (this.subDevices.size() == 0)
        {
          EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
          EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, localNexucService.getString(R.string.unknown_error));
        }
        else
        {
          // Look up the record of the requested sub-device
          int i;
          // Linear search stopping at the first record whose id equals the requested one; i equal
          // to the size means not found.
          for (i = 0; ((i < this.subDevices.size()) && (!this.subDid.equals(this.subDevices.get(i).getSubDid()))); ++i);
          if (i < this.subDevices.size())
          {
            EventDispatcher3.getInstance().notifySubDeviceDetail(this.nid, this.did, this.subDid, this.subDevices.get(i));
            EventDispatcher3.getInstance().notifySubDeviceUpdate(this.nid, this.did, this.subDid, this.subDevices.get(i));
          }
          else
          {
            EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
            EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, localNexucService.getString(R.string.unknown_error));
          }
        }
      }
      else
      {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = this.subDevices.iterator();
        while (localIterator.hasNext())
        {
          NeSubDeviceRecord localNeSubDeviceRecord2 = (NeSubDeviceRecord) localIterator.next();
          // Devices whose code the checker marks as PoE are left out of the control list but stay
          // in the full list.
          if (PoeDeviceChecker.isPoeDevice(localNeSubDeviceRecord2.getCode()))
            continue;
          localArrayList.add(localNeSubDeviceRecord2);
        }
        // Relies on the record's natural ordering.
        Collections.sort(localArrayList);
        // The flagged notice gets the unfiltered list, with a flag saying whether any non-PoE
        // device remains.
        EventDispatcher3.getInstance().notifySubDevicesFlagged(this.nid, this.did, this.subDevices, localArrayList.size() > 0);
        EventDispatcher3.getInstance().notifySubDevicesCtl(this.nid, this.did, localArrayList);
      }
      // In all-mode the full list is published in addition to the branch above.
      if (this.isAll)
        EventDispatcher3.getInstance().notifySubDevices(this.nid, this.did, this.subDevices);
      return;
    }
    catch (XMPPException localXMPPException)
    {
      localXMPPException.printStackTrace();
      String str;
      XMPPError localError = localXMPPException.getXMPPError();
      localNexucService.getString(R.string.unknown_error);
      // A recipient-unavailable condition means the gateway is offline, so the session's offline
      // text is shown instead of the stream error.
      if ((localError != null) && (localError.getCondition().equals("recipient-unavailable")))
        str = this.session.getOfflineMessage(this.nid);
      else
        str = localNexucService.streamErrorMessage(localXMPPException);
      // All-mode errors reach only the state-check listener; otherwise the single or group
      // listeners are told.
      if (this.isAll)
      {
        EventDispatcher3.getInstance().notifySubStateCheck(this.nid, this.did, str);
        return;
      }
      if (this.subDid != null)
      {
        EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
        EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, str);
        return;
      }
      EventDispatcher3.getInstance().notifyStrategyCtl(this.nid, this.did);
      EventDispatcher3.getInstance().notifyGroupState(this.nid, this.did, str);
      return;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
      if (this.isAll)
      {
        EventDispatcher3.getInstance().notifySubStateCheck(this.nid, this.did, localNexucService.getString(R.string.illegal_state));
        return;
      }
      if (this.subDid != null)
      {
        EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
        EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, localNexucService.getString(R.string.illegal_state));
        return;
      }
      EventDispatcher3.getInstance().notifyStrategyCtl(this.nid, this.did);
      EventDispatcher3.getInstance().notifyGroupState(this.nid, this.did, localNexucService.getString(R.string.illegal_state));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      if (this.isAll)
      {
        EventDispatcher3.getInstance().notifySubStateCheck(this.nid, this.did, localNexucService.getString(R.string.unknown_error));
        return;
      }
      if (this.subDid != null)
      {
        EventDispatcher3.getInstance().notifyStrategyTriple(this.nid, this.did, this.subDid);
        EventDispatcher3.getInstance().notifySubDeviceAction(this.nid, this.did, this.subDid, localNexucService.getString(R.string.unknown_error));
        return;
      }
      // Here group state is sent before the control notice, the reverse of the other two catch
      // blocks.
      EventDispatcher3.getInstance().notifyGroupState(this.nid, this.did, localNexucService.getString(R.string.unknown_error));
      EventDispatcher3.getInstance().notifyStrategyCtl(this.nid, this.did);
      return;
    }
    finally
    {
      this.session.stopKeepAlive();
    }
  }
}
