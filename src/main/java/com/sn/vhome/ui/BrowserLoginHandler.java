/*
 * Handles login steps posted to the browser login screen by message code. 0 hides the loading
 * indicator only while the web view is visible, 1 receives the open id in msg.obj and completes
 * the result JSON, 3 passes a result string to handleLoginResult, and any other code is ignored.
 */
package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.AuthUrls;
import com.sn.vhome.utils.Logger;

import org.json.JSONException;

class BrowserLoginHandler extends Handler {

	final BrowserLogin login;

	BrowserLoginHandler(BrowserLogin login) {
		super();
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(login.webView.getVisibility() == View.VISIBLE){
				login.loadingView.setLoading(false);
			}
			break;
		case 1:
			if (msg.obj != null) {
				String openId = (String) msg.obj;
				String clientId = login.clientId;
				String atk = null;
				try {
					login.resultJson.put("openid", openId);
					// The access token was put into resultJson by the web view client when the
					// redirect arrived; if the key is missing, the caught exception leaves atk
					// null.
					atk = login.resultJson.getString("access_token");
				} catch (JSONException e) {

					e.printStackTrace();
				}
				Logger.debug(BrowserLogin.TAG, "ui:qq web login openid:" + openId + ";atk:" + atk);
				String usarinfo = AuthUrls.getUserInfoUrl(atk, clientId, openId);
				Logger.debug(BrowserLogin.TAG, "ui:qq web login user info url:" + usarinfo);
				if (usarinfo == null) {
					login.returnResult(login.resultJson.toString());
				}
				if (login.nexusService != null) {
					login.nexusService.requestUserInfo(usarinfo);
					login.returnResult(login.resultJson.toString());
				}
			} else {
				// A message 1 without an object ends the login with the parameter-failure text.
				login.handleLoginResult(login.getString(R.string.qq_login_parma_fail));
			}
			break;
		case 3:
			String result = (String) msg.obj;
			login.handleLoginResult(result);
			break;
		default:
			break;
		}
	}
}
