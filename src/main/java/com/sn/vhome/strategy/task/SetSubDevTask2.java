/*
 * Sends a device's sub-key list to a gateway and reports the outcome through EventDispatcher3.
 * sendSubDevices puts the device id, the optional device code and all SubKeyRecord JSON objects,
 * packed into one Base64 string, into a SubDevItem, sends it and waits for one reply. On success
 * run fires notifySubKeys and then notifySubKeysB with the same arguments; on failure or cancel it
 * calls notifySubKeysWithTag with a message, or with null on cancel. Every callback receives the
 * same subKeyRecords list.
 */
package com.sn.vhome.strategy.task;

import android.util.Base64;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.SubDevItem;
import com.sn.vhome.protocol.sw.SubDevRequest;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;
import org.json.JSONArray;
import org.json.JSONException;

public class SetSubDevTask2 extends BaseTask {

    private static final String TAG = SetSubDevTask2.class.getCanonicalName();

    private XmppManager host;
    private String gatewayId;
    private String productKey;
    private String deviceId;
    private String deviceCode;
    private List<SubKeyRecord> subKeyRecords;

    public SetSubDevTask2(XmppManager host, String gatewayId, String productKey, String deviceId, String deviceCode, List<SubKeyRecord> subKeyRecords) {
        // The tag covers the gateway, product key and device id, but not the records or the device
        // code.
        this.tag = TextHelper.sha1Key(SetSubDevTask2.class, gatewayId, productKey, deviceId);
        this.setPriority(TaskGroup.common);
        this.host = host;
        this.gatewayId = gatewayId;
        this.productKey = productKey;
        this.deviceId = deviceId;
        this.deviceCode = deviceCode;
        this.subKeyRecords = subKeyRecords;
    }

    private void sendSubDevices() throws am, JSONException {
        ak connection = this.host.getConnection();

        QueryIq subDevChangeIq = new QueryIq();
        subDevChangeIq.a(g.b);
        subDevChangeIq.n(connection.p());
        subDevChangeIq.m(gatewayId + "/GW");

        SubDevRequest subDevRequest = new SubDevRequest();
        SubDevItem subDevItem = new SubDevItem();
        subDevItem.putAttribute(Ne500Defines.SubDevT.swDeviceID.getKey(), this.deviceId);
        // The device code is optional and omitted when null; the device id has no such check.
        if (this.deviceCode != null) {
            subDevItem.putAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey(), this.deviceCode);
        }
        JSONArray array = new JSONArray();
        // Each record adds one element through getRecrodJson. An empty list gives "[]", and a null
        // list throws NullPointerException, which run reports as unknown_error.
        for (SubKeyRecord record : subKeyRecords) {
            array.put(record.getRecrodJson());
        }

        // The array text is turned into bytes with the platform default charset, then
        // Base64-encoded with NO_WRAP so the value has no line breaks; for example, "[]" becomes
        // "W10=".
        subDevItem.putAttribute(Ne500Defines.SubDevT.swSubKey.getKey(), new String(Base64.encode(array.toString().getBytes(), Base64.NO_WRAP)));
        subDevRequest.addItem(subDevItem);

        subDevChangeIq.addChild(subDevRequest);

        m collector = connection.a(new a_2(new e(subDevChangeIq.v()),
                new f(d.class)));
        connection.a(subDevChangeIq);
        // Wait up to a certain number of seconds for a reply.
        d response = (d) collector.a(aj.b());
        collector.a();
        if (response == null) {
            // A missing reply gives a fixed message, and keepAlive is not reached.
            throw new am("No response from the roster.");
        }

        this.host.keepAlive();

        if (response.t() == g.d) {
            throw new am(response.y());
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        EventDispatcher3.getInstance().notifySubKeysWithTag(gatewayId, productKey, deviceId, subKeyRecords, null);
    }

    @Override
    public void run() {

        Logger.debug(TAG, "SetSubDevTask.run");
        NexucService service = this.host.getService();

        try {
            this.sendSubDevices();
            // Both success callbacks get identical arguments, in this order.
            EventDispatcher3.getInstance().notifySubKeys(gatewayId, productKey, deviceId, subKeyRecords);
            EventDispatcher3.getInstance().notifySubKeysB(gatewayId, productKey, deviceId, subKeyRecords);
        } catch (am e) {
            e.printStackTrace();
            // If e.a() is non-null and its a() equals "recipient-unavailable", the text is
            // host.getOfflineMessage for this gateway; in every other case, including a null
            // e.a(), streamErrorMessage supplies it.
            y error = e.a();
            String message = service.getString(R.string.unknown_error);
            if (error != null && error.a().equals("recipient-unavailable")) {
                message = this.host.getOfflineMessage(gatewayId);
            } else {
                message = service.streamErrorMessage(e);
            }
            EventDispatcher3.getInstance().notifySubKeysWithTag(gatewayId, productKey, deviceId, subKeyRecords, message);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            EventDispatcher3.getInstance().notifySubKeysWithTag(gatewayId, productKey, deviceId, subKeyRecords, service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher3.getInstance().notifySubKeysWithTag(gatewayId, productKey, deviceId, subKeyRecords, service.getString(R.string.unknown_error));
        } finally {
            this.host.stopKeepAlive();
        }
    }
}
