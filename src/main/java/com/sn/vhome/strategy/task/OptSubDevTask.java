/*
 * Sends one control command to a single sub-device and reports the result. sendOptSubDev builds an
 * IQ SET to the gateway with one SubDevItem and waits for the reply with the same packet id. The
 * item carries the sub-device id, an execute flag, an optional device code, and either a Base64
 * sub-key payload or a plain value. A non-error reply counts as success and triggers
 * notifyStrategyCtlD; failures and cancel both go through notifyHostSixArgs, with an error text or
 * null.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.protocol.sw.SubDevItem;
import com.sn.vhome.protocol.sw.SubDevRequest;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class OptSubDevTask extends BaseTask
{
  private static final String TAG = OptSubDevTask.class.getCanonicalName();
  private XmppManager session;
  private String did;
  private String nid;
  private String subKey;
  private String subDid;
  /**
   * Goes inside the sub-key record when subKey is set, otherwise as the plain value attribute;
   * with both null no value is sent.
   */
  private String value;
  private String deviceCode;

  public OptSubDevTask(XmppManager session, String nid, String did, String subDid, String deviceCode, String subKey, String value)
  {
    // The tag leaves out value and deviceCode, so commands for the same sub-device and key share a
    // tag regardless of the value.
    this.tag = TextHelper.sha1Key(OptSubDevTask.class, nid, did, subDid, subKey);
    setPriority(TaskGroup.common);
    setReplaceable(true);
    this.session = session;
    this.nid = nid;
    this.did = did;
    this.subDid = subDid;
    this.subKey = subKey;
    this.deviceCode = deviceCode;
    this.value = value;
  }

  private void sendOptSubDev() throws XMPPException, JSONException
  {
    XMPPConnection connection = this.session.getConnection();
    QueryIq request = new QueryIq();
    request.setType(IQ.Type.SET);
    request.setFrom(connection.getUser());
    request.setTo(this.nid + "/GW");
    SubDevRequest subDevRequest = new SubDevRequest();
    SubDevItem item = new SubDevItem();
    item.putAttribute(Ne500Defines.SubDevT.swDeviceID.getKey(), this.subDid);
    // The execute attribute is always "1" for this request.
    item.putAttribute(Ne500Defines.SubDevT.swExecute.getKey(), "1");
    if (deviceCode != null)
      item.putAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey(), deviceCode);
    // A sub-key wins over a plain value, so the two are never sent together.
    if (this.subKey != null)
    {
      // A sub-key value is sent as a Base64-encoded JSON array
      SubKeyRecord subKeyRecord = new SubKeyRecord();
      subKeyRecord.setKid(this.subKey);
      subKeyRecord.setVal(this.value);
      JSONArray subKeys = new JSONArray();
      // The array holds one element, the JSON from the sub-key record; its text is turned into
      // bytes with the platform default charset before encoding.
      subKeys.put(subKeyRecord.getRecrodJson());
      item.putAttribute(Ne500Defines.SubDevT.swSubKey.getKey(), StringUtils.encodeBase64(subKeys.toString().getBytes()));
    }
    else if (this.value != null)
    {
      item.putAttribute(Ne500Defines.SubDevT.swValue.getKey(), this.value);
    }
    subDevRequest.addItem(item);
    request.addChild(subDevRequest);
    // The collector is created before sending so the reply with this packet id is caught.
    PacketCollector collector = connection.createPacketCollector(new AndFilter(new PacketIDFilter(request.getPacketID()), new PacketTypeFilter(IQ.class)));
    connection.sendPacket(request);
    IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    collector.cancel();
    // A timeout becomes an XMPPException and is reported through notifyHostSixArgs.
    if (response == null)
      throw new XMPPException("No response from the roster.");
    this.session.keepAlive();
    // Only the reply type is checked and its content is not read, so any non-error IQ with this id
    // counts as success.
    if (response.getType() == IQ.Type.ERROR)
      throw new XMPPException(response.getError());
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
    // Cancel reports the same six arguments with a null message.
    EventDispatcher3.getInstance().notifyHostSixArgs(this.nid, this.did, this.subDid, this.subKey, this.value, null);
  }

  @Override
  public void run()
  {
    Logger.debug(TAG, "OptSubDevTask.run");
    NexucService service = this.session.getService();
    try
    {
      sendOptSubDev();
      // Success passes the command's identifiers, key and value to the dispatcher.
      EventDispatcher3.getInstance().notifyStrategyCtlD(this.nid, this.did, this.subDid, this.subKey, this.value);
      return;
    }
    catch (XMPPException e)
    {
      e.printStackTrace();
      XMPPError error = e.getXMPPError();
      String errorMessage = service.getString(R.string.unknown_error);
      // recipient-unavailable uses the session's offline text for this nid; other errors go
      // through streamErrorMessage, replacing the unknown_error default.
      if ((error != null) && (error.getCondition().equals("recipient-unavailable")))
        errorMessage = this.session.getOfflineMessage(this.nid);
      else
        errorMessage = service.streamErrorMessage(e);
      EventDispatcher3.getInstance().notifyHostSixArgs(this.nid, this.did, this.subDid, this.subKey, this.value, errorMessage);
      return;
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
      EventDispatcher3.getInstance().notifyHostSixArgs(this.nid, this.did, this.subDid, this.subKey, this.value, service.getString(R.string.illegal_state));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any other exception, such as a JSONException while building the sub-key payload, gives the
      // unknown_error text.
      EventDispatcher3.getInstance().notifyHostSixArgs(this.nid, this.did, this.subDid, this.subKey, this.value, service.getString(R.string.unknown_error));
      return;
    }
    finally
    {
      // Always runs, matching the keepAlive call made once a reply arrived.
      this.session.stopKeepAlive();
    }
  }
}
