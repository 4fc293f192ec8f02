/*
 * Main-thread handler that drives the Login screen from numbered messages. 1 shows progress and
 * starts the timer, 2 is success, 3, 4, 5, 6 and 9 are failure paths, 8 delivers the client id for
 * Tencent login, and 10 hides the progress. Each failure path resets loginType to -1, re-enables
 * the QQ button, stops the timer and hides the progress so another attempt can start.
 * LoginTimeoutTask posts 4.
 */
package com.sn.vhome.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.NetworkState;
import com.tencent.tauth.Tencent;

class LoginHandler extends Handler {
	final Login owner;

	LoginHandler(Login login) {
		this.owner = login;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 1:

			this.owner.showProgress(R.string.logging);
			this.owner.startTimer();
			break;

		case 2:

			this.owner.stopTimer();
			this.owner.onLoginSucceeded();

			break;

		case 3: {

			this.owner.hideProgress();
			Logger.debug(Login.logTag, "ui-login login fail handler");
			this.owner.loginType = -1;
			this.owner.setQqButtonEnabled(true);
			this.owner.stopTimer();
			// A null obj carries no server message, so the timeout hint is shown instead.
			if (msg.obj == null) {
				this.owner.showToast(R.string.login_timeout_hint);
			} else {
				this.owner.showError((String) msg.obj);
			}

			break;
		}

		case 4: {

			this.owner.loginType = -1;
			this.owner.setQqButtonEnabled(true);
			this.owner.stopTimer();
			this.owner.hideProgress();
			this.owner.showToast(R.string.login_timeout_hint);

			break;
		}

		case 5: {

			this.owner.loginType = -1;
			this.owner.setQqButtonEnabled(true);
			this.owner.stopTimer();
			this.owner.hideProgress();

			String hint = (String) msg.obj;
			// The hint is shown only while defaultEnabled is true, which is then cleared, so
			// repeated 5 messages show it once until something sets the flag again.
			if (this.owner.defaultEnabled && hint != null) {
				this.owner.showError(hint);
				this.owner.defaultEnabled = false;
			}

			break;
		}

		case 6: {

			this.owner.loginType = -1;
			this.owner.setQqButtonEnabled(true);
			this.owner.stopTimer();
			this.owner.hideProgress();

			break;
		}

		case 9: {

			this.owner.loginType = -1;
			this.owner.setQqButtonEnabled(true);
			this.owner.stopTimer();
			this.owner.hideProgress();

			this.owner.showError((String) msg.obj);

			break;
		}

		case 8: {
			String clientId = (String) msg.obj;
			this.owner.clientId = clientId;
			// A null client id returns before any other step, leaving the timer and progress as
			// they were.
			if (this.owner.clientId == null) {
				return;
			}

			// Only loginType 1 acts on the id; for any other value the id is just stored.
			if (this.owner.loginType == 1) {
				this.owner.stopTimer();

				// An installed app selects SDK login; otherwise login goes through the
				// BrowserLogin activity, or fails when there is no network.
				boolean isQqExit = FileUtils.isAppInstalled(this.owner.getApplicationContext(), "com.tencent.mobileqq");
				Logger.debug(Login.logTag, "ui:tencent login.cid:" + this.owner.clientId + ";QQ isExit:" + isQqExit);

				if (isQqExit) {
					if (this.owner.tencent == null) {
						this.owner.tencent = Tencent.createInstance(//
								this.owner.clientId, this.owner.getApplicationContext());
					}

					// With no valid session, the SDK login starts and message 10 hides the
					// progress after 1 s; with a valid session, it is logged out and user info is
					// fetched directly.
					if (!this.owner.tencent.isSessionValid()) {
						this.owner.tencent.login(this.owner, "get_simple_userinfo", new TencentLoginListener(this.owner));
						this.owner.handler.sendEmptyMessageDelayed(10, 1000);
					} else {
						this.owner.hideProgress();
						Logger.debug(Login.logTag, "tencent logout.");
						this.owner.tencent.logout(this.owner);
						this.owner.fetchQqUserInfo();
					}
				} else {

					if (NetworkState.isNetworkAvailable(this.owner.getApplicationContext())) {

						// 通过腾讯网页登陆
						Intent browserIntent = new Intent(this.owner, BrowserLogin.class);
						browserIntent.putExtra("login_client_id", clientId);
						// The browser result comes back with request code 255.
						this.owner.startActivityForResult(browserIntent, 255);
						this.owner.hideProgress();
					} else {
						this.owner.showToast(R.string.network_disabled);
						this.owner.loginType = -1;
						this.owner.setQqButtonEnabled(true);
						this.owner.hideProgress();
					}
				}
			}

			break;
		}

		case 10: {

			this.owner.hideProgress();

			break;
		}

		}
	}
}
