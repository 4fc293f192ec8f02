/*
 * Sends a PhoneBindIq carrying a phone number and verification code, waits for the reply with the
 * same packet ID, and reports through DeviceEventHub: notifyIdUpdated with the number on success,
 * notifyNameChanged with the number and a message on failure, or with null on cancel. run calls
 * bindPhone, maps each exception kind to a message and calls stopKeepAlive on every path, while
 * bindPhone calls keepAlive once any reply arrives.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PhoneBindIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventHub;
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

public class BindPhoneNumTask extends BaseTask {
    private static final String logTag = BindPhoneNumTask.class.getCanonicalName();

    private String phoneNumber;
    private String code;
    private XmppManager connection;

    public BindPhoneNumTask(XmppManager connection, String phoneNumber, String code) {
        // The tag is built from the class and the phone number, so bind tasks for the same number
        // share a tag.
        this.tag = TextHelper.sha1Key(BindPhoneNumTask.class, phoneNumber);
        this.setReplaceable(true);
        this.setPriority(TaskGroup.mutual);
        this.connection = connection;
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        DeviceEventHub.getInstance().notifyNameChanged(phoneNumber, null);
    }

    @Override
    public void run() {
        Logger.debug(logTag, "BindPhoneNumTask.run");
        NexucService service = this.connection.getService();
        try {
            bindPhone();
            DeviceEventHub.getInstance().notifyIdUpdated(phoneNumber);
        } catch (XMPPException e) {
            e.printStackTrace();
            XMPPError xmppError = e.getXMPPError();
            String tipMessage = service.streamErrorMessage(e);
            DeviceEventHub.getInstance().notifyNameChanged(phoneNumber, tipMessage);
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            DeviceEventHub.getInstance().notifyNameChanged(phoneNumber, service.getString(R.string.illegal_state));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            DeviceEventHub.getInstance().notifyNameChanged(phoneNumber, service.getString(R.string.unknown_error));
            return;
        } finally {
            // Runs after the success path and after every early return in the catch blocks.
            this.connection.stopKeepAlive();
        }
    }

    private void bindPhone() throws XMPPException {
        ak connection = this.connection.getConnection();
        PhoneBindIq phoneBindIq = new PhoneBindIq();
        phoneBindIq.setPhone(phoneNumber);
        phoneBindIq.setVerifyCode(code);

        // Replies are matched on the request's packet ID, and the collector exists before
        // sendPacket so an immediate reply is not lost.
        a_2 iqPacketFilter = new a_2(new PacketIDFilter(phoneBindIq.getPacketID()), new PacketTypeFilter(IQ.class));

        PacketCollector collector = connection.createPacketCollector(iqPacketFilter);
        connection.sendPacket(phoneBindIq);
        // nextResult blocks up to the global Smack reply timeout and yields null if nothing
        // matched in time.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        // Cancelling before the null check removes the collector from the connection on timeout as
        // well as on success.
        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the server.");
        }

        // keepAlive is called only once a reply has arrived, whatever its type.
        this.connection.keepAlive();
        // A reply of type g.d becomes an XMPPException carrying the reply's error, which run hands
        // to streamErrorMessage.
        if (response.getType() == g.d)
        {
            throw new XMPPException(response.getError());
        }
    }

}
