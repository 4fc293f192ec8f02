/*
 * Fetches a vCard for an account and reports its first thumbnail through
 * EventDispatcher5.notifyBytes, keyed by account. sendRequest fills the photo and nickName fields,
 * and run reads them only after sendRequest has returned normally. Failures and cancel go to
 * notifyDeviceChanged, with error text or null. Unlike the gateway tasks, the request uses type
 * g.a, has no "/GW" resource, and accepts only a VCard reply.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.Thumbnail;
import com.sn.vhome.iq.VCard;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

import org.jivesoftware.a.b.i;
import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.g.t;

public class GetVCardTask extends BaseTask {
    private static final String TAG = GetVCardTask.class.getCanonicalName();
    private XmppManager connection;
    /**
     * photo and nickName stay null when the reply holds no thumbnails, and notifyBytes then
     * receives those nulls.
     */
    private byte[] photo;
    private String nickName;
    private String account;

    public GetVCardTask(XmppManager connection, String account) {
        // The tag depends only on account, so repeated requests for the same account share one
        // tag.
        this.tag = TextHelper.sha1Key(GetVCardTask.class, account);
        this.setPriority(TaskGroup.intelligent);
        // Runs in the intelligent group and is not marked replaceable. Its expiry is pushed out by
        // 2 * 60 * 1000 = 120000, which is two minutes if the unit is milliseconds.
        this.postponeExpiry(2 * 60 * 1000);

        this.connection = connection;
        this.account = account;
    }

    private void sendRequest() throws Exception {
        ak con = this.connection.getConnection();
        i vCard = new i();
        // the own vCard is requested without a recipient
        if (!t.f(con.p()).equals(this.account))
            vCard.m(account);
        vCard.a(g.a);

        m pc = con.a(new a_2(new e(vCard.v()), new f(d.class)));
        con.a(vCard);

        d response = (d) pc.a(aj.b());
        pc.a();

        if (response == null) {
            throw new am("No response from the server.");
        }
        this.connection.keepAlive();
        if (response.t() == g.d) {
            throw new am(response.y());
        }
        // A reply that is non-null and not of type g.d but is not a VCard becomes a plain
        // Exception. run reports it as unknown_error, not as stream error text.
        if (response instanceof VCard) {
            List<Thumbnail> thumbnails = ((VCard) response).getThumbnails();
            // Only the first thumbnail is used: its bytes become photo and its path is stored as
            // nickName. Any further thumbnails are ignored.
            if (thumbnails.size() > 0) {
                this.photo = thumbnails.get(0).getBytes();
                this.nickName = thumbnails.get(0).getPath();
            }
        } else {
            throw new Exception("Unknow response from the server.");
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        EventDispatcher5.getInstance().notifyDeviceChanged(this.account, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "GetVCardTask.run");
        NexucService s = this.connection.getService();
        try {
            this.sendRequest();
            EventDispatcher5.getInstance().notifyBytes(this.account, this.photo, this.nickName);
        } catch (am xmppError) {
            xmppError.printStackTrace();
            xmppError.a();
            // There is no recipient-unavailable branch here, so every am, whatever its condition,
            // becomes streamErrorMessage text.
            String msg = s.streamErrorMessage(xmppError);
            EventDispatcher5.getInstance().notifyDeviceChanged(this.account, msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyDeviceChanged(this.account, s.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyDeviceChanged(this.account, s.getString(R.string.unknown_error));
        } finally {
            this.connection.stopKeepAlive();
        }
    }
}
