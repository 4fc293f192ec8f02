/*
 * Sends a VcodeQueryIq carrying the account as the phone value, together with the expectExist
 * flag, and waits for one reply of class d. No recipient is set. The outcome goes to CallbackHub.
 * Success calls notifyAccountDone. Any failure calls notifyAccountState with a message and an
 * AccountType, and cancel sends a null message with AccountType.common. The longest part is the
 * error mapping in run, which turns condition strings, or numeric code and type pairs, into
 * localized messages.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.VcodeQueryIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.AccountType;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.ab;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class IdentifyCodeTask extends BaseTask {
    private static final String TAG = IdentifyCodeTask.class.getCanonicalName();

    private XmppManager connection;
    private String account;
    /**
     * Three states matter: null makes both existence-error branches report a null message, true
     * expects the account to exist, and false expects it not to.
     */
    private Boolean expectExist;

    public IdentifyCodeTask(XmppManager connection, String account, Boolean expectExist) {
        this.tag = TextHelper.sha1Key(IdentifyCodeTask.class, account);
        // Tagged by account alone and, unlike the gateway tasks, not marked replaceable.
        this.setPriority(TaskGroup.mutual);

        this.connection = connection;
        this.account = account;
        this.expectExist = expectExist;
    }

    private void sendRequest() throws am {
        ak con = this.connection.getConnection();
        VcodeQueryIq iq = new VcodeQueryIq();
        iq.setPhone(this.account);
        iq.setExists(this.expectExist);
        m pc = con.a(new a_2(new e(iq.v()), new f(d.class)));
        con.a(iq);

        d result = (d) pc.a(aj.b());
        pc.a();
        if (result == null) {
            throw new am("No response from the server.");
        }
        this.connection.keepAlive();
        if (result.t() == g.d) {
            throw new am(result.y());
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        CallbackHub.getInstance().notifyAccountState(null, AccountType.common);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "IdentifyCodeTask.run");
        CallbackHub hub = CallbackHub.getInstance();
        NexucService s = this.connection.getService();
        try {
            this.sendRequest();
            hub.notifyAccountDone();
        } catch (am xmppError) {
            xmppError.printStackTrace();
            y xmppErrorCondition = xmppError.a();
            String err = null;
            AccountType err_type = AccountType.common;

            // Checks run in order: a null condition first, then the three condition strings, then
            // code and type pairs, then streamErrorMessage. Example: "not-acceptable" with
            // expectExist false gives error_account_exist and AccountType.accountExist. With
            // expectExist true it gives error_account_noexist and common, and with expectExist
            // null a null message and common.
            if (null == xmppErrorCondition) {
                err = s.getString(R.string.unknown_error);
            } else if (xmppErrorCondition.a() != null && xmppErrorCondition.a().equals("not-acceptable")) {
                if (this.expectExist == null) {
                    err = null;
                } else if (this.expectExist) {
                    err = s.getString(R.string.error_account_noexist);
                } else {
                    err = s.getString(R.string.error_account_exist);
                    err_type = AccountType.accountExist;
                }
            } else if (xmppErrorCondition.a() != null && xmppErrorCondition.a().equals("not-allowed")) {
                err = s.getString(R.string.too_much_identify);
            } else if (xmppErrorCondition.a() != null && xmppErrorCondition.a().equals("bad-request")) {
                err = s.getString(R.string.bad_request);
            } else if (xmppErrorCondition.c() == 400 && xmppErrorCondition.b() == ab.MODIFY) {
                err = s.getString(R.string.error_phone_number);
            } else if (xmppErrorCondition.c() == 405 && xmppErrorCondition.b() == ab.CANCEL) {
                err = s.getString(R.string.error_busy);
            } else if (xmppErrorCondition.c() == 406 && xmppErrorCondition.b() == ab.MODIFY) {
                if (this.expectExist == null) {
                    err = null;
                } else if (this.expectExist) {
                    err = s.getString(R.string.error_account_noexist);
                } else {
                    err = s.getString(R.string.error_account_exist);
                    err_type = AccountType.accountExist;
                }
            } else {
                err = s.streamErrorMessage(xmppError);
            }
            // One notifyAccountState call covers every am case. With expectExist null the listener
            // gets (null, common), the same pair cancel sends.
            hub.notifyAccountState(err, err_type);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Non-am failures never reach the condition mapping and always report
            // AccountType.common.
            hub.notifyAccountState(s.getString(R.string.illegal_state), AccountType.common);
        } catch (Exception e) {
            e.printStackTrace();
            hub.notifyAccountState(s.getString(R.string.unknown_error), AccountType.common);
        } finally {
            this.connection.stopKeepAlive();
        }
    }
}
