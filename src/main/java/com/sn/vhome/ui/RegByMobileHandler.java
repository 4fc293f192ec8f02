/*
 * Main-thread handler for the mobile registration screen, keyed by what: progress, code sent or
 * failed, login after registration, password reset and the resend countdown. Message 5 arms a 30 s
 * timeout as message 15, which 7, 14 and 15 remove before leaving the screen.
 * VerificationCountdownTask sends 10 and 11 to drive the countdown shown on the code button.
 */
package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class RegByMobileHandler extends Handler {
	final RegByMobile owner;

	RegByMobileHandler(RegByMobile mobile) {
		this.owner = mobile;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 0: {
			this.owner.hideProgress();
			this.owner.showError((String) msg.obj);
			break;
		}
		case 1: {
			this.owner.showProgressDialog();
			break;
		}
		case 4: {
			this.owner.showProgressDialog();
			break;
		}

		case 2: {
			this.owner.hideProgress();
			this.owner.showToast(R.string.verification_code_sended);
			break;
		}
		case 3: {
			this.owner.hideProgress();
			this.owner.stopCountdown();

			this.owner.identifyCodeButton.setEnabled(true);
			this.owner.identifyCodeButton.setText(this.owner.getString(R.string.get_verification_code));
			String hint = (String) msg.obj;
			// An arg1 of 1 (the account exists) asks whether to reset its password or log in.
			if (msg.arg1 == 1) {
				this.owner.showWaitDialog(hint);
			} else {
				this.owner.showError(hint);
			}
			break;
		}
		case 7: {
			this.owner.handler.removeMessages(15);
			this.owner.hideProgress();
			this.owner.showError((String) msg.obj);
			this.owner.goToLogin(null);

			break;
		}

		case 5: {

			if (this.owner.getProgressDialog() != null) {
				this.owner.getProgressDialog().setMessage(R.string.logging);
			}
			// Example: a 5 at t=0 posts 15 for t=30 s; a 14 before then removes it and goes home,
			// otherwise 15 shows the timeout hint and returns to login.
			this.owner.handler.sendEmptyMessageDelayed(15, 30000);

			break;
		}

		case 6: {
			this.owner.hideProgress();
			this.owner.showError((String) msg.obj);
			break;
		}
		case 14: {
			this.owner.handler.removeMessages(15);

			this.owner.goToHome();

			break;
		}

		case 15: {
			// Also drops any further queued 15 messages so the timeout acts once.
			this.owner.handler.removeMessages(15);
			this.owner.hideProgress();
			this.owner.showToast(R.string.login_timeout_hint);
			this.owner.goToLogin(null);
			break;
		}
		case 8: {
			this.owner.hideProgress();
			// 重置密码后即登录
			this.owner.showToast(R.string.reset_password_success_and_login);
			// 登录
			this.owner.goToLogin(null);
			break;
		}

		case 9: {
			this.owner.hideProgress();
			this.owner.showError((String) msg.obj);
			break;
		}

		case 10: {
			// Each tick shows the current value and then decrements it; with countdownSeconds 3
			// the button reads (3), (2), (1), and at 0 the task sends 11 instead.
			if (this.owner.counting) {
				this.owner.identifyCodeButton.setText(this.owner.getString(R.string.get_verification_code)
						+ "(" + this.owner.countdownSeconds + ")");
				this.owner.countdownSeconds--;
			}
			break;
		}
		case 11: {
			// End of countdown: the button text and enabled state return to the resend state.
			this.owner.stopCountdown();

			this.owner.identifyCodeButton.setText(this.owner.getString(R.string.get_verification_code));
			this.owner.identifyCodeButton.setEnabled(true);
			break;
		}

		case 12: {
			this.owner.hideProgress();
			break;
		}

		case 13: {
			this.owner.hideProgress();
			this.owner.stopCountdown();

			this.owner.identifyCodeButton.setEnabled(true);
			this.owner.identifyCodeButton.setText(this.owner.getString(R.string.get_verification_code));

			break;

		}

		}
	}
}
