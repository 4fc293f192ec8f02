/*
 * Receives the outcome of a share started by ShareHelper. Cancel and error both log their message
 * and show it as a toast in the activity given at construction, while completion only logs. A
 * non-null completion result is cast to JSONObject without a check.
 */
package com.sn.vhome.model.chat;

import android.app.Activity;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ShareUiListener implements IUiListener {
	final ShareHelper helper;
    public Activity activity;

	public ShareUiListener(ShareHelper helper, Activity activity) {
		this.helper = helper;
        this.activity=null;
        this.activity = activity;
	}

	@Override
	public void onCancel() {
		String message = activity.getResources().getString(
				R.string.errcode_cancel);
		Logger.debug("========", message);
		com.sn.vhome.utils.ToastUtil.showContextToastText(null, activity, message);
	}

	@Override
	public void onComplete(Object result) {
		if (result != null) {
			Logger.debug("========", ((JSONObject) result).toString());
		}
	}

	@Override
	public void onError(UiError error) {
		String message = error.errorMessage;
		Logger.debug("========", message);
		com.sn.vhome.utils.ToastUtil.showContextToastText(null, activity, message);
	}

}
