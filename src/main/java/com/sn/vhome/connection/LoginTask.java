/*
 * Vip-priority task that logs in with a username and password on the XmppManager's connection. On
 * success it saves the login details, fires the notify event, sets up crypto mode and reports
 * acceptance. It then reconciles the stored realm with the new jid, starts keep-alive and requests
 * gateway info. Each failure type is reported through CallbackHub with its own message. When the
 * connection is already online, the login is skipped and that fact is reported instead. Keep-alive
 * is stopped on every exit path.
 */
package com.sn.vhome.connection;

import com.sn.client.packet.DeviceInfo;
import com.sn.client.packet.ReconnectMode;
import com.sn.vhome.R;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;

public class LoginTask extends BaseTask {
	private static final String TAG = LoginTask.class.getCanonicalName();

	private XmppManager connection;
	private String jid;

	private String username, password;
	private DeviceInfo profile = new DeviceInfo();
	private ReconnectMode loginOptions;

	public LoginTask(XmppManager connection, String username, String password, DeviceInfo profile, ReconnectMode options) {
		// The tag is built from the class, username and password, so a second login with the same
		// credentials counts as a duplicate in TaskManager.
		this.tag = TextHelper.sha1Key(LoginTask.class, username, password);

        this.setPriority(TaskGroup.vip);
		this.connection = connection;
		this.username = username;
		this.password = password;
		this.profile.copyFrom(profile);
		this.loginOptions = options;
	}

	/**
	 * Acts only when the service reports it is logged in. If a stored realm differs from the new
	 * jid, it calls k() on the connection, calls updateRealm and returns without onConnected2. A
	 * null or empty realm is first initialised to the jid, and then onConnected2 runs.
	 */
	private void applyLoginState() {
		if (!connection.getService().isLoggedIn()) {
			LogUtils.debug(TAG, "login:db is not decrypted.");
		} else {
			String oRealm = connection.getService().getRealmName();
			if(oRealm != null && !"".equals(oRealm)) {
				if (!oRealm.equals(jid)) {
					connection.getConnection().k();
					connection.getService().updateRealm(jid);
					return;
				}
			} else {
				connection.getService().initRealm(jid);
			}
			LogUtils.debug(TAG, "login init:is released?true;has decrypted?" + connection.getService().isLoggedIn());
			connection.onConnected2();
		}
	}


	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Besides the base callback, it reports a login failure with a null message to listeners.
		CallbackHub.getInstance().notifyLoginFailed(null);
	}

	@Override
	public void run() {
		ak connection = this.connection.getConnection();
		CallbackHub notifier = CallbackHub.getInstance();
		NexucService service = this.connection.getService();		
		LogUtils.debug(TAG, "LoginTask.run...");

		if(!this.connection.isOnline()){
			try {
				connection.a(username, password, "Vhome", profile, loginOptions);
				LogUtils.debug(TAG, "login successfully");

				// jid has to be set here, before applyLoginState compares it with the stored
				// realm.
				jid = connection.b();
				
				this.connection.saveLoginInfo(JidUtils.getLocalPart(connection.p()), password, jid, username);	

				EventDispatcher2.getInstance().notifyNotifyEvent(connection.D());

				CryptoUtil.initMode(service);

				notifier.notifyLoginAccepted();
				applyLoginState();				

				this.connection.keepAlive();
				this.connection.acceptGwInfoTask();

			} catch (am e) {
				e.printStackTrace();
				// That exact message maps to the localized login_failure string; any other message
				// is converted by streamErrorMessage.
				notifier.notifyLoginFailed(("No response from the server.".equals(e.getMessage())) 
						? service.getString(R.string.login_failure) : service.streamErrorMessage(e));
				// Only this failure type restarts the task queue; the other catches report the
				// error without restarting it.
				this.connection.restartTasks();
				
				// When the nested value from e.a().a() equals "not-authorized", a refresh
				// notification is also sent.
				if (null != e && null != e.a()) {
					if (null != e.a().a() && "not-authorized".equals(e.a().a())) {
						notifier.notifyRefresh();
					}
				}
				
			} catch (java.lang.IllegalStateException iex) {
				iex.printStackTrace();
				notifier.notifyLoginFailed(service.getString(R.string.illegal_state));
			} catch (Exception ex) {
				ex.printStackTrace();
				notifier.notifyLoginFailed(ex.getMessage());
			} finally {
				this.connection.stopKeepAlive();
			}
        }else{
			// Gateway info is still requested on the already-online path.
			this.connection.acceptGwInfoTask();
            LogUtils.debug(TAG, "XMPP user authenticated already");
            notifier.notifyAlreadyLoggedIn();
            this.connection.stopKeepAlive();
        }
	}
}
