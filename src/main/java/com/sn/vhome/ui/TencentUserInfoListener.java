/*
 * Tencent SDK callback that saves the nickname from the user-info response into the Login screen's
 * preferences under LAST_NICKNAME. A response without a nickname field prints a stack trace and
 * stores nothing; cancel and error do nothing.
 */
package com.sn.vhome.ui;

import com.sn.vhome.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class TencentUserInfoListener implements IUiListener {

	final Login owner;

	TencentUserInfoListener(Login login) {
		this.owner = login;
	}

	@Override
	public void onComplete(Object response) {

		if (response == null) {
			return;
		}

		JSONObject json = (JSONObject) response;
		Logger.debug(Login.logTag, "ui-login ##登入以后获取的信息.json:" + json);
		if (json != null) {
			try {

				String nick_name = json.getString("nickname");
				// commit writes synchronously on the calling thread.
				this.owner.preferences.edit().putString("LAST_NICKNAME", nick_name).commit();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onError(UiError e) {
	}
}
