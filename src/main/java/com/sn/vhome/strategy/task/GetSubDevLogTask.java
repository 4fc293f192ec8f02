/*
 * Requests a batch of sensor log records for one sub-device over XMPP and publishes them.
 * fetchLogs sends a SensorLogRequest GET; when the reply is a SensorLogRequest, it stores the
 * reply's three record lists and its completion flag in fields. run then sends typed and combined
 * log-change events from those fields. Any exception, like cancel, is reported through the legacy
 * log event, carrying an error text or null. stopKeepAlive always runs in run's finally block.
 */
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
  /**
   * Stays null when the reply is not a SensorLogRequest or has no records, and run then skips its
   * event.
   */
  private List<DevLogRecord> subDevLogs = null;
  private List<DevLogRecord> temperatureLogs;
  private List<DevLogRecord> humidityLogs;
  /**
   * Copied from the reply's isComplete() value and passed unchanged to every change event.
   */
  private boolean hasMore = false;

  public GetSubDevLogTask(XmppManager session, String nid, String did, DevLogRecord.ValueType valueType, long startTime, int subDevIndex, int count)
  {
    // Every query parameter goes into the tag, so two tasks asking for the same device, value
    // type, time, index and count share one tag.
    this.tag = TextHelper.sha1Key(GetSubDevLogTask.class, nid, did, valueType.getKey(), "" + startTime, "" + subDevIndex, "" + count);
    setPriority(TaskGroup.mutual);
    // Marked replaceable with mutual priority, unlike the common-priority list tasks.
    setReplaceable(true);
    this.session = session;
    this.nid = nid;
    this.did = did;
    this.valueType = valueType;
    this.startTime = startTime;
    this.subDevIndex = subDevIndex;
    this.count = count;
  }

  private void fetchLogs()
    throws XMPPException
  {
    XMPPConnection connection = this.session.getConnection();
    SensorLogRequest request = new SensorLogRequest();
    request.setType(IQ.Type.GET);
    // The node id goes in as the device id and the device id as the serial number.
    request.setDeviceId(this.nid);
    request.setSerialNumber(this.did);
    request.setStopTime(this.startTime);
    request.setCount(this.subDevIndex);
    request.setValueType(this.valueType);
    // The collector is set up before sending so the reply, matched by packet id and IQ type,
    // cannot slip past.
    PacketCollector collector = connection.createPacketCollector(new AndFilter(new PacketIDFilter(request.getPacketID()), new PacketTypeFilter(IQ.class)));
    connection.sendPacket(request);
    IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    collector.cancel();
    // A reply timeout yields null here and becomes an XMPPException handled in run.
    if (response == null)
      throw new XMPPException("No response from the server.");
    this.session.keepAlive();
    if (response.getType() == IQ.Type.ERROR)
      throw new XMPPException(response.getError());
    // A non-error reply of another IQ type throws nothing; the list fields keep their initial
    // values, and run still sends the typed event for temperatureA or humidityA.
    if ((response instanceof SensorLogRequest))
    {
      SensorLogRequest logResponse = (SensorLogRequest) response;
      this.hasMore = logResponse.isComplete();
      this.subDevLogs = logResponse.getRecords();
      // Temperature logs come from the history records and humidity logs from the latest records.
      this.temperatureLogs = logResponse.getHistoryRecords();
      this.humidityLogs = logResponse.getLatestRecords();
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
    // Cancel sends the legacy event with a null message in place of an error text.
    EventDispatcher3.getInstance().notifyDevLogLegacy(this.nid, this.did, this.startTime, this.subDevIndex, null, this.count);
  }

  @Override
  public void run()
  {
    Logger.debug(TAG, "GetSubDevLogTask");
    NexucService service = this.session.getService();
    try
    {
      fetchLogs();
      if (this.subDevLogs != null)
        EventDispatcher3.getInstance().notifyDevLogChangeTyped(this.nid, this.did, this.valueType, this.startTime, this.subDevIndex, this.subDevLogs, this.count, this.hasMore);
      // For the two typed values the matching list is sent even when it is null; other value types
      // get no typed event here.
      if (this.valueType == DevLogRecord.ValueType.temperatureA)
        EventDispatcher3.getInstance().notifyDevLogChangeTyped(this.nid, this.did, this.valueType, this.startTime, this.subDevIndex, this.temperatureLogs, this.count, this.hasMore);
      else if (this.valueType == DevLogRecord.ValueType.humidityA)
        EventDispatcher3.getInstance().notifyDevLogChangeTyped(this.nid, this.did, this.valueType, this.startTime, this.subDevIndex, this.humidityLogs, this.count, this.hasMore);
      // Example: a reply with temperature history but no latest records still triggers the
      // combined event, with humidity passed as null.
      if ((this.humidityLogs != null) || (this.temperatureLogs != null))
        EventDispatcher3.getInstance().notifyDevLogChange(this.nid, this.did, this.startTime, this.subDevIndex, this.temperatureLogs, this.humidityLogs, this.count, this.hasMore);
      return;
    }
    catch (XMPPException e)
    {
      e.printStackTrace();
      // streamErrorMessage turns the exception into text for the legacy event.
      String errorMessage = service.streamErrorMessage(e);
      EventDispatcher3.getInstance().notifyDevLogLegacy(this.nid, this.did, this.startTime, this.subDevIndex, errorMessage, this.count);
      return;
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
      EventDispatcher3.getInstance().notifyDevLogLegacy(this.nid, this.did, this.startTime, this.subDevIndex, service.getString(R.string.illegal_state), this.count);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      EventDispatcher3.getInstance().notifyDevLogLegacy(this.nid, this.did, this.startTime, this.subDevIndex, service.getString(R.string.illegal_state), this.count);
      return;
    }
    finally
    {
      // Runs whatever the outcome, pairing with the keepAlive call made once a reply arrived.
      this.session.stopKeepAlive();
    }
  }
}
