/*
 * Fetches user-info JSON from a URL on its own thread through the owner's httpGet and passes the
 * parsed object to CallbackHub.notifyJsonData. It then saves the object's nickname field through
 * the owner.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoFetchThread extends Thread {
	final String url;
	final OpenLoginManager owner;

	UserInfoFetchThread(OpenLoginManager olm, String url) {
		super();
		this.owner = olm;
		this.url = url;
	}

	@Override
	public void run() {
		// response data
		String data = owner.httpGet(url);
		// null
		if (data == null) {
			CallbackHub.getInstance().notifyJsonData(null);
		} else {
			// json
			try {
				// log
				Logger.info(OpenLoginManager.TAG, "login tencent user info:#" + data + "#");
				// json data
				JSONObject json_obj = new JSONObject(data);
				CallbackHub.getInstance().notifyJsonData(json_obj);

				// This runs after the object was already sent, so a missing "nickname" throws and
				// triggers a second notifyJsonData call, this time with null.
				String nickname = json_obj.getString("nickname");
				owner.saveNickname(nickname);
			} catch (JSONException e) {
				e.printStackTrace();
				CallbackHub.getInstance().notifyJsonData(null);
			}
		}
	}
}
