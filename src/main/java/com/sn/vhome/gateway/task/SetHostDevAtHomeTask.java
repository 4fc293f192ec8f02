/*
 * Marks a set of hosts, given by MAC, as at home on a gateway. One HostInfo with setAtHome(true)
 * carries the MAC list as Base64-encoded JSON in its "Macs" attribute. It is wrapped in a
 * HostListIq inside a QueryIq to the "/GW" resource of gwJid. run calls sendRequest, which waits
 * for one reply of class d. Every callback receives gwJid, gwId and the same macs list: notifyList
 * on success, and notifyListText with error text on failure or with null on cancel.
 */
package com.sn.vhome.gateway.task;

import android.util.Base64;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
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
import org.json.JSONObject;

public class SetHostDevAtHomeTask extends BaseTask {
    private static final String TAG = SetHostDevAtHomeTask.class.getCanonicalName();

    private List<String> macs;
    private String gwJid;
    private String gwId;
    private XmppManager connection;

    public SetHostDevAtHomeTask(XmppManager connection, String gwjid, String gwid, List<String> macs) {
        // macs is not part of the tag, so two tasks for the same gateway with different MAC lists
        // get the same tag.
        this.tag = TextHelper.sha1Key(SetHostDevAtHomeTask.class, gwjid, gwid);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);

        this.connection = connection;
        this.gwJid = gwjid;
        // The list is stored without copying and passed unchanged to every callback, so listeners
        // get the caller's own list object.
        this.macs = macs;
        this.gwId = gwid;
    }
    private void sendRequest() throws am {
        QueryIq iq = new QueryIq();
        ak con = this.connection.getConnection();
        iq.a(g.b);
        iq.m(this.gwJid + "/GW");
        iq.n(con.p());

        HostListIq hostListIq = new HostListIq();
        HostInfo hostInfo = new HostInfo();
        hostInfo.setAtHome(true);

        // If json is null because buildMacJson hit a JSONException, only the "Macs" attribute is
        // dropped. The request still goes out with an at-home host entry and no MACs.
        String json = this.buildMacJson();
        if (json != null) {
            // NO_WRAP keeps the Base64 output on a single line. getBytes() encodes with the
            // platform default charset.
            String data = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
            hostInfo.putAttribute("Macs", data);
        }
        hostListIq.addHost(hostInfo);

        iq.addChild(hostListIq);

        m pc = con.a(new a_2(new e(iq.v()), new f(d.class)));
        con.a(iq);
        d response = (d)pc.a(aj.b());
        pc.a();
        if (response == null) {
            throw new am("No response from the roster.");
        }
        // Reached only with a reply in hand, error or not. The matching stop call is in run's
        // finally.
        this.connection.keepAlive();
        if (response.t() == g.d) {
            throw new am(response.y());
        }
    }

    /**
     * Builds one {"Mac": value} object per entry, in list order. For ["AA","BB"] this gives
     * [{"Mac":"AA"},{"Mac":"BB"}], and an empty list gives "[]". Only JSONException is caught
     * here. A null macs list throws out through sendRequest and reaches run's Exception branch,
     * which reports unknown_error.
     */
    private String buildMacJson() {
        try {
            JSONArray array = new JSONArray();
            for (String mac : this.macs) {
                JSONObject obj = new JSONObject();
                obj.put("Mac", mac);
                array.put(obj);
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        EventDispatcher5.getInstance().notifyListText(this.gwJid, this.gwId, this.macs, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "SetHostDevAtHomeTask.run");
        NexucService s = this.connection.getService();
        try {
            this.sendRequest();
            EventDispatcher5.getInstance().notifyList(this.gwJid, this.gwId, this.macs);
        } catch (am xmppError) {
            xmppError.printStackTrace();
            y xmppErrorCondition = xmppError.a();
            String msg = s.getString(R.string.unknown_error);
            // Only "recipient-unavailable" maps to the gateway's offline text. Any other
            // condition, or none, goes to streamErrorMessage.
            if (null != xmppErrorCondition && xmppErrorCondition.a() != null && xmppErrorCondition.a().equals("recipient-unavailable")) {
                msg = this.connection.getOfflineMessage(this.gwJid);
            } else {
                msg = s.streamErrorMessage(xmppError);
            }
            EventDispatcher5.getInstance().notifyListText(this.gwJid, this.gwId, this.macs, msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyListText(this.gwJid, this.gwId, this.macs, s.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyListText(this.gwJid, this.gwId, this.macs, s.getString(R.string.unknown_error));
        } finally {
            this.connection.stopKeepAlive();
        }
    }
}
