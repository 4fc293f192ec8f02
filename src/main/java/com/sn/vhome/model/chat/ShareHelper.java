/*
 * Wraps the Tencent SDK share calls behind one lazily created instance. Each public method builds
 * a Bundle holding req_type and content keys. shareTo sends it with shareToQQ or shareToQzone,
 * attaching a new ShareUiListener bound to the given activity, and the share overloads only
 * forward to the named methods.
 */
package com.sn.vhome.model.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareHelper {
	private static ShareHelper instance = null;
	private Tencent tencent = null;

	/**
	 * The Tencent instance is created once here, with the first context passed to getInstance.
	 */
	private ShareHelper(Context c) {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", c);
	}

	/**
	 * Unlike the other managers, a null context is not rejected; it is passed on to the
	 * constructor.
	 */
	public static ShareHelper getInstance(Context c) {
		if (instance == null)
			instance = new ShareHelper(c);
		return instance;
	}

	private void shareTo(Activity context, Bundle params, ShareTarget target) {
		// Any target other than Friend, including FriendCircle, goes to shareToQzone.
		if (target == ShareTarget.Friend) {
			tencent.shareToQQ(context, params, new ShareUiListener(this,
					context));
		} else {
			tencent.shareToQzone(context, params, new ShareUiListener(this,
					context));
		}
	}

	/**
	 * Sends req_type 5 with the local image path under imageLocalUrl or, when imageFile is null, a
	 * fixed default poster URL under imageUrl.
	 */
	public void shareImage(Activity context, String imageFile) {
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		if (imageFile != null) {
			params.putString("imageLocalUrl", imageFile);
		} else {
			String imgUrl = "http://media.example/videoDetail/img/defaultPoster.png";
			params.putString("imageUrl", imgUrl);
		}
		shareTo(context, params, ShareTarget.Friend);
	}

	/**
	 * The appName argument fills the title key and title fills summary; imageUrl is added only
	 * when it is non-null.
	 */
	public void shareToFriend(Activity context, String appName, String title,
			String targetUrl, String imageUrl) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", appName);
		params.putString("summary", title);
		params.putString("targetUrl", targetUrl);
		if (imageUrl != null)
			params.putString("imageUrl", imageUrl);
		shareTo(context, params, ShareTarget.Friend);
	}

	public void shareToZone(Activity context, String targetUrl, String title,
			String summary, ArrayList<String> imageUrl) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		params.putStringArrayList("imageUrl", imageUrl);
		shareTo(context, params, ShareTarget.Zone);
	}

	@Deprecated
	public void shareLocalImagesToZone(Activity context,
			ArrayList<String> imageFile) {
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putStringArrayList("imageLocalUrl",
				imageFile);
		shareTo(context, params, ShareTarget.Zone);
	}

	/**
	 * Puts one image, or the default poster URL when imageUrl is null, in a list for shareToZone.
	 * Its parameter order differs from shareToZone's.
	 */
	public void shareToZoneWithImage(Activity context, String title,
			String summary, String targetUrl, String imageUrl) {
		ArrayList<String> imageLocalUrl = new ArrayList<String>();
		if (imageUrl != null) {
			imageLocalUrl.add(imageUrl);
		} else {
			imageLocalUrl
					.add("http://media.example/videoDetail/img/defaultPoster.png");
		}
		shareToZone(context, targetUrl, title, summary, imageLocalUrl);
	}

	/**
	 * Because shareToFriend puts appName under title and title under summary, this overload's
	 * title and summary end up under those same keys.
	 */
	public void share(Activity context, String targetUrl, String title, String summary, String imageUrl) {
		shareToFriend(context, title, summary, targetUrl, imageUrl);
	}

	public void share(Activity context, String targetUrl, String title, String summary, ArrayList<String> imageUrl) {
		shareToZone(context, targetUrl, title, summary, imageUrl);
	}

	public void share(Activity context, String imageFile) {
		shareImage(context, imageFile);
	}

	public void share(Activity context, ArrayList<String> imageFile) {
		shareLocalImagesToZone(context, imageFile);
	}
}
