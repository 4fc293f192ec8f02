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

/**
 * Sends a set command to one sub-device, either a sub-key value or a plain value, and reports the
 * outcome.
 */
public class OptSubDevTask extends BaseTask
{
  private static final String TAG = OptSubDevTask.class.getCanonicalName();
  private XmppManager session;
  private String did;
  private String nid;
  private String subKey;
  private String subDid;
  private String value;
  private String deviceCode;

  public OptSubDevTask(XmppManager paramXmppManager, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    // The value and device code are not in the tag, so a newer command for the same sub-device and
    // key replaces a queued one.
    this.tag = TextHelper.sha1Key(OptSubDevTask.class, paramString1, paramString2, paramString3, paramString5);
    setPriority(TaskGroup.common);
    setReplaceable(true);
    this.session = paramXmppManager;
    this.nid = paramString1;
    this.did = paramString2;
    this.subDid = paramString3;
    this.subKey = paramString5;
    this.deviceCode = paramString4;
    this.value = paramString6;
  }

  private void sendOptSubDev() throws XMPPException, JSONException
  {
    XMPPConnection localConnection = this.session.getConnection();
    QueryIq localQueryIq = new QueryIq();
    localQueryIq.setType(IQ.Type.SET);
    localQueryIq.setFrom(localConnection.getUser());
    localQueryIq.setTo(this.nid + "/GW");
    SubDevRequest localSubDevRequest = new SubDevRequest();
    SubDevItem localSubDevItem = new SubDevItem();
    localSubDevItem.putAttribute(Ne500Defines.SubDevT.swDeviceID.getKey(), this.subDid);
    // Marks the item as an execute command.
    localSubDevItem.putAttribute(Ne500Defines.SubDevT.swExecute.getKey(), "1");
    if (deviceCode != null)
      localSubDevItem.putAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey(), deviceCode);
    // A sub-key takes priority; the plain value attribute is sent only when no sub-key is given,
    // and with neither only the execute mark goes out.
    if (this.subKey != null)
    {
      // A sub-key value is sent as a Base64-encoded JSON array
      SubKeyRecord localSubKeyRecord = new SubKeyRecord();
      localSubKeyRecord.setKid(this.subKey);
      localSubKeyRecord.setVal(this.value);
      JSONArray localJSONArray = new JSONArray();
      localJSONArray.put(localSubKeyRecord.getRecrodJson());
      // The JSON array text is turned into bytes with the platform default charset before
      // encoding.
      localSubDevItem.putAttribute(Ne500Defines.SubDevT.swSubKey.getKey(), StringUtils.encodeBase64(localJSONArray.toString().getBytes()));
    }
    else if (this.value != null)
    {
      localSubDevItem.putAttribute(Ne500Defines.SubDevT.swValue.getKey(), this.value);
    }
    localSubDevRequest.addItem(localSubDevItem);
    localQueryIq.addChild(localSubDevRequest);
    PacketCollector localCollector = localConnection.createPacketCollector(new AndFilter(new PacketIDFilter(localQueryIq.getPacketID()), new PacketTypeFilter(IQ.class)));
    localConnection.sendPacket(localQueryIq);
    IQ localResponse = (IQ) localCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    localCollector.cancel();
    if (localResponse == null)
      throw new XMPPException("No response from the roster.");
    this.session.keepAlive();
    // Any non-error reply counts as success; its content is not read.
    if (localResponse.getType() == IQ.Type.ERROR)
      throw new XMPPException(localResponse.getError());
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
    EventDispatcher3.getInstance().notifyHostSixArgs(this.nid, this.did, this.subDid, this.subKey, this.value, null);
  }

  @Override
  public void run()
  {
    Logger.debug(TAG, "OptSubDevTask.run");
    NexucService localNexucService = this.session.getService();
    try
    {
      sendOptSubDev();
      // Success reports the command that was sent, echoing its own values, not values read back
      // from the gateway.
      EventDispatcher3.getInstance().notifyStrategyCtlD(this.nid, this.did, this.subDid, this.subKey, this.value);
      return;
    }
    catch (XMPPException localXMPPException)
    {
      localXMPPException.printStackTrace();
      XMPPError localError = localXMPPException.getXMPPError();
      String str = localNexucService.getString(R.string.unknown_error);
      // An offline gateway gets the session's offline message; otherwise the stream error text
      // replaces the default.
      if ((localError != null) && (localError.getCondition().equals("recipient-unavailable")))
        str = this.session.getOfflineMessage(this.nid);
      else
        str = localNexucService.streamErrorMessage(localXMPPException);
      EventDispatcher3.getInstance().notifyHostSixArgs(this.nid, this.did, this.subDid, this.subKey, this.value, str);
      return;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
      EventDispatcher3.getInstance().notifyHostSixArgs(this.nid, this.did, this.subDid, this.subKey, this.value, localNexucService.getString(R.string.illegal_state));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      EventDispatcher3.getInstance().notifyHostSixArgs(this.nid, this.did, this.subDid, this.subKey, this.value, localNexucService.getString(R.string.unknown_error));
      return;
    }
    finally
    {
      this.session.stopKeepAlive();
    }
  }
}
