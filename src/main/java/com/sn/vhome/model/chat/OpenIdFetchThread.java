/*
 * Background fetch of an open id. It downloads the URL through the owner's httpGet and takes what
 * TextHelper.findFirstMatch returns for a brace-delimited run of non-whitespace text. It then
 * reads that text's "openid" field and passes it to CallbackHub.notifyDataRemoved.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.utils.TextHelper;

import org.json.JSONObject;

class OpenIdFetchThread extends Thread {
	final String url;
	final OpenLoginManager owner;

	OpenIdFetchThread(OpenLoginManager olm, String url) {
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
			CallbackHub.getInstance().notifyDataRemoved(null);
		} else {
			// json
			String json = TextHelper.findFirstMatch(data, "\\{(\\S+?)\\}");
			// A null response, no match or a JSON error each send null instead of an id, so the
			// callback is reached on every path.
			if (json == null) {
				CallbackHub.getInstance().notifyDataRemoved(null);
			} else {
				try {
					JSONObject jsonObj = new JSONObject(json);
					// open id
					String openId = jsonObj.getString("openid");
					CallbackHub.getInstance().notifyDataRemoved(openId);
				} catch (Exception e) {
					e.printStackTrace();
					CallbackHub.getInstance().notifyDataRemoved(null);
				}
			}
		}
	}
}
