/*
 * Sends a time-restriction plan for one host to a gateway as a single QueryIq to the "/GW"
 * resource of gwJid. The QueryIq holds two children. A HostListIq tags the host with
 * BlacklistMode.timerest. A TimerestRequest holds one TimerestItem per non-null day slot of the
 * plan. timeRestId serves as the host MAC in both children and as part of the tag. run calls
 * sendRequest, which waits for one reply of class d. It reports with gwId and timeRestId:
 * notifyPlanRemoved with the plan on success, and notifyItemUpdated with error text on failure or
 * with null on cancel.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.TimerestItem;
import com.sn.vhome.xml.TimerestRequest;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.HostTimerestKey;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TimeSlot;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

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

public class SetTimeRestTask extends BaseTask {
    private static final String TAG = SetTimeRestTask.class.getCanonicalName();

    private XmppManager connection;
    private String gwJid;
    /**
     * Written to both setHostMac and setMac in sendRequest, so it must hold the host's MAC.
     */
    private String timeRestId = null;
    private TimePlan timeRestList = null;
    private String gwId;

    public SetTimeRestTask(XmppManager connection, String gwJid, String gwId, String timeRestId, TimePlan timeRestList) {
        // The tag combines gwJid with the host MAC, so a later plan for the same host on the same
        // gateway gets the same tag as an earlier one.
        this.tag = TextHelper.sha1Key(SetTimeRestTask.class, gwJid, timeRestId);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);

        this.connection = connection;
        this.gwJid = gwJid;
        this.gwId = gwId;
        this.timeRestId = timeRestId;
        this.timeRestList = timeRestList;
    }

    private void sendRequest() throws am {
        ak con = this.connection.getConnection();
        QueryIq iq = new QueryIq();
        iq.a(g.b);
        iq.m(this.gwJid + "/GW");
        iq.n(con.p());

        TimerestRequest timeRestIq = new TimerestRequest();
        timeRestIq.setHostMac(timeRestId);

        HostListIq hostListIq = new HostListIq();
        HostInfo hostInfo = new HostInfo();
        hostInfo.setRestrictedType(BlacklistMode.timerest);
        hostInfo.setMac(timeRestId);
        hostListIq.addHost(hostInfo);

        //时间规则
        for (int i = 1; i < 8; i++) {
            // i runs from 1 to 7 and is used directly as the key into getSlots(). A null slot
            // gives no item for that day. A plan with only day 3 filled produces exactly one item,
            // with day "3".
            TimeSlot slot = timeRestList.getSlots().get(i);
            if (slot == null) {
                continue;
            }
            TimerestItem timerestItem = new TimerestItem();
            // Each item stores the slot's mode under the TimerestForbad key and the day index as a
            // decimal string under TimerestDay. The slot's time goes in as the interval.
            timerestItem.put(HostTimerestKey.TimerestForbad.getValue(), String.valueOf(slot.getMode()));
            timerestItem.put(HostTimerestKey.TimerestDay.getValue(), String.valueOf(i));
            timerestItem.setInterval(slot.getTime());

            timeRestIq.addTimerest(timerestItem);
        }
        // Both children share one QueryIq, so the host's restriction mode and its day rules go out
        // in one request and get one reply.
        iq.addChild(hostListIq, timeRestIq);

        m pc = con.a(new a_2(new e(iq.v()), new f(d.class)));
        con.a(iq);

        d response = (d) pc.a(aj.b());
        pc.a();
        if (response == null) {
            throw new am("No response from the roster.");
        }
        // Runs for any non-null reply, including one of type g.d. It is stopped again in run's
        // finally.
        this.connection.keepAlive();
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
        EventDispatcher5.getInstance().notifyItemUpdated(this.gwId, this.timeRestId, (String) null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "SetTimeRestTask.run");
        NexucService s = this.connection.getService();
        try {
            this.sendRequest();
            // Success hands back the same TimePlan object that was sent.
            EventDispatcher5.getInstance().notifyPlanRemoved(this.gwId, this.timeRestId, this.timeRestList);
        } catch (am xmppError) {
            xmppError.printStackTrace();
            y xmppErrorCondition = xmppError.a();
            String err = s.getString(R.string.unknown_error);
            // Only "recipient-unavailable" switches to the offline text for gwJid. Every other am,
            // with or without a condition, uses streamErrorMessage.
            if (null != xmppErrorCondition && xmppErrorCondition.a() != null && "recipient-unavailable".equals(xmppErrorCondition.a())) {
                err = this.connection.getOfflineMessage(this.gwJid);
            } else {
                err = s.streamErrorMessage(xmppError);
            }
            EventDispatcher5.getInstance().notifyItemUpdated(this.gwId, this.timeRestId, err);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyItemUpdated(this.gwId, this.timeRestId, s.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyItemUpdated(this.gwId, this.timeRestId, s.getString(R.string.unknown_error));
        } finally {
            this.connection.stopKeepAlive();
        }
    }
}
