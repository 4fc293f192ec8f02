package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.SensorLogRequest;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * Fetches a page of sensor log records for one device and reports them by value type; a newer
 * request replaces a queued one.
 */
public class GetSubDevLogTask extends BaseTask
{
  private static final String TAG = GetSubDevLogTask.class.getCanonicalName();
  private XmppManager session;
  private String did;
  private String nid;
  private DevLogRecord.ValueType valueType;
  private long startTime;
  private int subDevIndex;
  private int count;
  private List<DevLogRecord> subDevLogs = null;
  private List<DevLogRecord> temperatureLogs;
  private List<DevLogRecord> humidityLogs;
  private boolean hasMore = false;

  public GetSubDevLogTask(XmppManager paramXmppManager, String paramString1, String paramString2, DevLogRecord.ValueType paramValueType, long paramLong, int paramInt1, int paramInt2)
  {
    // Every constructor argument goes into the tag, so requests differ unless node, device, type,
    // time, index and count all match.
    this.tag = TextHelper.sha1Key(GetSubDevLogTask.class, paramString1, paramString2, paramValueType.getKey(), "" + paramLong, "" + paramInt1, "" + paramInt2);
    setPriority(TaskGroup.mutual);
    setReplaceable(true);
    this.session = paramXmppManager;
    this.nid = paramString1;
    this.did = paramString2;
    this.valueType = paramValueType;
    this.startTime = paramLong;
    this.subDevIndex = paramInt1;
    this.count = paramInt2;
  }

  private void fetchLogs()
    throws XMPPException
  {
    XMPPConnection localConnection = this.session.getConnection();
    SensorLogRequest localSensorLogRequest = new SensorLogRequest();
    localSensorLogRequest.setType(IQ.Type.GET);
    localSensorLogRequest.setDeviceId(this.nid);
    localSensorLogRequest.setSerialNumber(this.did);
    // The start time is sent as the stop time, and the sub-device index as the count, so the page
    // ends at that time.
    localSensorLogRequest.setStopTime(this.startTime);
    localSensorLogRequest.setCount(this.subDevIndex);
    localSensorLogRequest.setValueType(this.valueType);
    PacketCollector localCollector = localConnection.createPacketCollector(new AndFilter(new PacketIDFilter(localSensorLogRequest.getPacketID()), new PacketTypeFilter(IQ.class)));
    localConnection.sendPacket(localSensorLogRequest);
    IQ localResponse = (IQ) localCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    localCollector.cancel();
    if (localResponse == null)
      throw new XMPPException("No response from the server.");
    this.session.keepAlive();
    if (localResponse.getType() == IQ.Type.ERROR)
      throw new XMPPException(localResponse.getError());
    // A reply of any other IQ type leaves all lists null, so run sends no log notifications and
    // reports no error.
    if ((localResponse instanceof SensorLogRequest))
    {
      SensorLogRequest localSensorLogRequest2 = (SensorLogRequest) localResponse;
      // More pages are flagged from the reply's completion marker, copied as is.
      this.hasMore = localSensorLogRequest2.isComplete();
      this.subDevLogs = localSensorLogRequest2.getRecords();
      this.temperatureLogs = localSensorLogRequest2.getHistoryRecords();
      this.humidityLogs = localSensorLogRequest2.getLatestRecords();
    }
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
    // On cancel listeners get the legacy callback with a null error text.
    EventDispatcher3.getInstance().notifyDevLogLegacy(this.nid, this.did, this.startTime, this.subDevIndex, null, this.count);
  }

  @Override
  public void run()
  {
    Logger.debug(TAG, "GetSubDevLogTask");
    NexucService localNexucService = this.session.getService();
    try
    {
      fetchLogs();
      // The plain record list is published first, then the typed list for temperature or humidity,
      // then both paired lists if either exists; one reply can thus raise up to three
      // notifications.
      if (this.subDevLogs != null)
        EventDispatcher3.getInstance().notifyDevLogChangeTyped(this.nid, this.did, this.valueType, this.startTime, this.subDevIndex, this.subDevLogs, this.count, this.hasMore);
      if (this.valueType == DevLogRecord.ValueType.temperatureA)
        EventDispatcher3.getInstance().notifyDevLogChangeTyped(this.nid, this.did, this.valueType, this.startTime, this.subDevIndex, this.temperatureLogs, this.count, this.hasMore);
      else if (this.valueType == DevLogRecord.ValueType.humidityA)
        EventDispatcher3.getInstance().notifyDevLogChangeTyped(this.nid, this.did, this.valueType, this.startTime, this.subDevIndex, this.humidityLogs, this.count, this.hasMore);
      if ((this.humidityLogs != null) || (this.temperatureLogs != null))
        EventDispatcher3.getInstance().notifyDevLogChange(this.nid, this.did, this.startTime, this.subDevIndex, this.temperatureLogs, this.humidityLogs, this.count, this.hasMore);
      return;
    }
    catch (XMPPException localXMPPException)
    {
      localXMPPException.printStackTrace();
      String str = localNexucService.streamErrorMessage(localXMPPException);
      EventDispatcher3.getInstance().notifyDevLogLegacy(this.nid, this.did, this.startTime, this.subDevIndex, str, this.count);
      return;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
      EventDispatcher3.getInstance().notifyDevLogLegacy(this.nid, this.did, this.startTime, this.subDevIndex, localNexucService.getString(R.string.illegal_state), this.count);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Non-state failures report the illegal-state string, not the unknown-error string.
      EventDispatcher3.getInstance().notifyDevLogLegacy(this.nid, this.did, this.startTime, this.subDevIndex, localNexucService.getString(R.string.illegal_state), this.count);
      return;
    }
    finally
    {
      this.session.stopKeepAlive();
    }
  }
}
