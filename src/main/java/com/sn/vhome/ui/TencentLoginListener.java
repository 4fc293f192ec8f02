/*
 * Tencent SDK login callback for the Login screen. A completed response goes as JSON to
 * loginWithQqToken, and the SDK session is logged out afterwards on success or failure. Cancel and
 * error only hide the progress, and an error is logged with its details.
 */
package com.sn.vhome.ui;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class TencentLoginListener implements IUiListener {

	final Login owner;

	TencentLoginListener(Login login) {
		this.owner = login;
	}

	@Override
	public void onComplete(Object response) {

		// A null response returns without hiding the progress.
		if (response == null) {
			return;
		}
		try {

			// A response that is not a JSONObject throws here and is handled by the catch as a
			// login failure.
			JSONObject json = (JSONObject) response;
			this.owner.loginWithQqToken(json);

			this.owner.tencent.logout(this.owner);

		} catch (Exception e) {
			e.printStackTrace();
			this.owner.showError(this.owner.getString(R.string.login_failure));
			this.owner.tencent.logout(this.owner);
		}
	}

	@Override
	public void onCancel() {
		this.owner.hideProgress();
	}

	@Override
	public void onError(UiError e) {
		Logger.warn(//
				Login.logTag, //
				"ui-login tecent login error:" + e.errorDetail //
						+ "(" + e.errorCode + ")" //
						+ ";error msg:" + e.errorMessage);

		this.owner.hideProgress();
	}
}
