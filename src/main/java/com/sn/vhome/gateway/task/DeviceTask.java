/*
 * Sets the nickname and device type that a gateway stores for one device and reports the result
 * through EventDispatcher5. Unlike the sibling tasks, the whole query is built once in the
 * constructor and kept in the iq field. sendDeviceUpdate() only registers a collector, sends that
 * stored query and checks the reply. run() then calls notifyQuad on success or notifyTripleChanged
 * with an error text on failure. cancel() sends notifyTripleChanged with null, and stopKeepAlive()
 * runs after every run().
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.gateway.DeviceType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class DeviceTask extends BaseTask {

    private static final String tag5 = DeviceTask.class.getCanonicalName();
    private XmppManager session;
    private String gwJid;
    private String deviceId;
    private String contactJid;
    /**
     * This one object is sent on every run, and its ID filter value is what sendDeviceUpdate()
     * waits on.
     */
    private QueryIq iq = new QueryIq();
    private String alias;
    private String deviceType;

    /**
     * Arguments are stored under other names: userJid goes into gwJid, gwId into deviceId and
     * contactId into contactJid. The tag uses userJid, gwId and contactId, so alias and deviceType
     * do not enter it.
     */
    public DeviceTask(XmppManager session, String userJid,
                      String gwId, String contactId, String alias,
                      String deviceType) {
        super();
        super.tag = TextHelper.sha1Key(DeviceTask.class, userJid,
                gwId, contactId);
        super.setPriority(TaskGroup.mutual);
        super.setReplaceable(true);
        this.session = session;
        this.gwJid = userJid;
        this.contactJid = contactId;
        this.deviceId = gwId;
        this.alias = alias;
        this.deviceType = deviceType;
        // The connection is read at construction time, so the sender value placed in the query
        // comes from the connection as it stood then, not when the task runs.
        ak conn = session.getConnection();
        iq.a(g.b);
        iq.m(userJid + "/GW");
        iq.n(conn.p());
        HostListIq hl = new HostListIq();
        HostInfo hi = new HostInfo();
        hi.setMac(contactId);
        hi.setNick(alias);
        // parseDeviceType runs here, so an unknown code falls back to other, while a null
        // deviceType throws before the task exists.
        hi.setDeviceType(parseDeviceType(deviceType));
        hl.addHost(hi);
        iq.addChild(hl);
    }

    /**
     * Compares the string code exactly with each listed value and returns the first match. For
     * example, "105" gives Android and "3" gives mobile. "255" and any unlisted text, such as
     * "200" or " 3", give other. A null argument throws NullPointerException at the first equals
     * call. Only exact decimal strings match, so "03" does not equal "3".
     */
    public static DeviceType parseDeviceType(String check) {
        if (check.equals("0")) {
            return DeviceType.unknown;
        } else if (check.equals("1")) {
            return DeviceType.pc;
        } else if (check.equals("2")) {
            return DeviceType.pad;
        } else if (check.equals("3")) {
            return DeviceType.mobile;
        } else if (check.equals("4")) {
            return DeviceType.tv;
        } else if (check.equals("5")) {
            return DeviceType.ipc;
        } else if (check.equals("6")) {
            return DeviceType.sensor;
        } else if (check.equals("7")) {
            return DeviceType.outlet;
        } else if (check.equals("8")) {
            return DeviceType.notebook;
        } else if (check.equals("9")) {
            return DeviceType.harddisk;
        } else if (check.equals("100")) {
            return DeviceType.Apple;
        } else if (check.equals("101")) {
            return DeviceType.iPhone;
        } else if (check.equals("102")) {
            return DeviceType.iPad;
        } else if (check.equals("105")) {
            return DeviceType.Android;
        } else if (check.equals("106")) {
            return DeviceType.Samsung;
        } else if (check.equals("107")) {
            return DeviceType.Xiaomi;
        } else if (check.equals("108")) {
            return DeviceType.Htc;
        } else if (check.equals("109")) {
            return DeviceType.Meizu;
        } else if (check.equals("110")) {
            return DeviceType.Huawei;
        } else if (check.equals("111")) {
            return DeviceType.Yulong;
        } else if (check.equals("112")) {
            return DeviceType.Zte;
        } else if (check.equals("113")) {
            return DeviceType.Lenovo;
        } else if (check.equals("114")) {
            return DeviceType.Sony;
        } else if (check.equals("115")) {
            return DeviceType.Nokia;
        } else if (check.equals("116")) {
            return DeviceType.OPPO;
        } else if (check.equals("117")) {
            return DeviceType.Vivo;
        } else if (check.equals("118")) {
            return DeviceType.Letv;
        } else if (check.equals("119")) {
            return DeviceType.Hisense;
        } else if (check.equals("120")) {
            return DeviceType.Skyworth;
        } else if (check.equals("121")) {
            return DeviceType.Changhong;
        } else if (check.equals("122")) {
            return DeviceType.Tcl;
        } else if (check.equals("123")) {
            return DeviceType.LG;
        } else if (check.equals("124")) {
            return DeviceType.Motorola;
        } else if (check.equals("125")) {
            return DeviceType.TelneVio;
        } else if (check.equals("126")) {
            return DeviceType.Asus;
        } else if (check.equals("127")) {
            return DeviceType.Sharp;
        } else if (check.equals("128")) {
            return DeviceType.Ibm;
        } else if (check.equals("129")) {
            return DeviceType.Haier;
        } else if (check.equals("130")) {
            return DeviceType.Fujitsu;
        } else if (check.equals("131")) {
            return DeviceType.Dell;
        } else if (check.equals("132")) {
            return DeviceType.Hp;
        } else if (check.equals("133")) {
            return DeviceType.Acer;
        } else if (check.equals("134")) {
            return DeviceType.Benq;
        } else if (check.equals("135")) {
            return DeviceType.Toshiba;
        } else if (check.equals("136")) {
            return DeviceType.Konka;
        } else if (check.equals("137")) {
            return DeviceType.Smartisan;
        } else if (check.equals("256")) {
            return DeviceType.TelneVioNi;
        } else if (check.equals("257")) {
            return DeviceType.TelnevioNx;
        } else if (check.equals("255")) {
            return DeviceType.other;
        } else
            return DeviceType.other;
    }

    private void sendDeviceUpdate() throws XMPPException {
        ak conn = session.getConnection();
        // The collector is registered before the stored query is sent, so a fast reply still
        // matches. It accepts only IQ packets matching the stored iq's ID filter.
        PacketCollector collector = conn.a(new AndFilter(new PacketIDFilter(this.iq.v()),
                new PacketTypeFilter(IQ.class)));
        conn.a(iq);
        IQ result = (IQ) collector.nextResult(SmackConfiguration.b());
        collector.a();
        // A null result means no reply arrived within the wait. keepAlive() is called only after a
        // reply exists, and a reply whose t() equals g.d still throws with result.y().
        if (result == null)
            throw new XMPPException("No response from the roster.");
        session.keepAlive();
        if (result.t() == g.d)
            throw new XMPPException(result.y());
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        EventDispatcher5.getInstance().notifyTripleChanged(deviceId,
                contactJid, (String) null);
    }

    @Override
    public void run() {
        Logger.debug(tag5, "SetDeviceTask.run");
        NexucService service = session.getService();
        try {
            sendDeviceUpdate();
            // The original deviceType string is reported back, not the parsed DeviceType, so
            // listeners see the code exactly as passed in.
            EventDispatcher5.getInstance().notifyQuad(deviceId,
                    contactJid, alias, deviceType);
        } catch (XMPPException e) {
            e.printStackTrace();
            XMPPError error = e.a();
            String errorMsg = service.getString(R.string.unknown_error);
            // The offline message is looked up for gwJid, which holds the constructor's userJid.
            // All other XMPPExceptions go through streamErrorMessage.
            if (error != null && "recipient-unavailable".equals(error.a())) {
                errorMsg = session.getOfflineMessage(gwJid);
            } else
                errorMsg = service.streamErrorMessage(e);
            EventDispatcher5.getInstance().notifyTripleChanged(deviceId,
                    contactJid, errorMsg);
        } catch (IllegalStateException e) {
            // Must stay before the Exception catch to compile.
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyTripleChanged(deviceId,
                    contactJid, service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyTripleChanged(deviceId,
                    contactJid, service.getString(R.string.unknown_error));
        } finally {
            session.stopKeepAlive();
        }
    }
}
