/*
 * Fetches a gateway's web key over HTTP and reports the outcome to the device manager. run builds
 * a GET query for the _gwWebConf table from the logged-in XMPP user and the stored service name,
 * then sends it to baseUrl. It expects a 200 JSON reply holding a _gwWebConf object. The key goes
 * to onWebKeyReceived, URL-decoded first when the request carried the Encode flag. A missing XMPP
 * login and every caught failure go to notifyWebKeyFailure with a localized message.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.CodeType;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inputs are fixed in final fields by the constructor, and the result leaves only through the
 * controller's deviceManager callbacks, never as a return value.
 */
class WebKeyFetchTask implements Runnable {
	final String version;
	final String baseUrl;
	final String deviceId;
	final GatewayManager controller;

	WebKeyFetchTask(GatewayManager controller, String deviceId, String version, String baseUrl) {
		this.controller = controller;
		this.deviceId = deviceId;
		this.version = version;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		// Stays null if the reply's _gwWebConf object has no Webk field, and is still passed to
		// onWebKeyReceived in that case.
		String webk = null;
		// Records whether Encode was sent, so reply parsing knows to URL-decode the key.
		Boolean isUriEncode = false;
		String xmppUser = XmppManager.getInstance(controller.context).getXmppUsername();
		// Without an XMPP username no nid can be built, so the task fails before opening anything;
		// this return skips the finally cleanup.
		if (xmppUser == null || "".equals(xmppUser)) {
			controller.deviceManager.notifyWebKeyFailure(deviceId,
					controller.context.getString(R.string.login_fialure_please_retry));
			return;
		}
		// nid has the form user@service, e.g. u1 with service svc gives u1@svc; an unset
		// XMPP_SERVICE_NAME leaves a trailing @.
		String nid = xmppUser + "@" + controller.preferences.getString("XMPP_SERVICE_NAME", "");
		HttpURLConnection httpConnection = null;
		StringBuilder sb = new StringBuilder();
		sb.append("?nid=" + nid);
		sb.append("&table=_gwWebConf");
		sb.append("&type=get");
		//之前的版本没做编码，故加此兼容
		if (!new Version("2.4.2.9").isNewerThanString(version)) {
			isUriEncode = true;
			sb.append("&Encode=" + CodeType.encode.getValue());
		}
		String location = baseUrl + sb.toString();
		BufferedReader in = null;
		try {
			Logger.debug(GatewayManager.TAG, "GW location: " + location);
			URL gatewayLocation = new URL(location);
			httpConnection = (HttpURLConnection) gatewayLocation.openConnection();
			httpConnection.setDoInput(true);
			httpConnection.setRequestMethod("GET");
			httpConnection.setReadTimeout(10 * 1000);
			httpConnection.setConnectTimeout(10 * 1000);

			httpConnection.setRequestProperty("User-Agent", "NexhomeClient/" + controller.getVersionName() + " (Android " + controller.getOsVersion() + ")");
			httpConnection.setRequestProperty("Connection", "Close");
			httpConnection.setUseCaches(false);
			httpConnection.connect();
			in = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));

			// The input stream is opened before the status is read; HttpURLConnection throws
			// IOException there for statuses of 400 and up, so those never reach the non-200
			// branch.
			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + httpConnection.getResponseCode());
			if (httpConnection.getResponseCode() == 200) {

				String contentType = httpConnection.getHeaderField("Content-Type");
				Logger.debug(GatewayManager.TAG, "Http Content-Type :" + contentType);

				// Only a JSON content type is parsed; any other type counts as failure through
				// HttpException.
				if (contentType.trim().contains("application/json")) {
					StringBuilder resp = new StringBuilder();
					String line;
					// readLine drops line breaks, so a multi-line body is joined into one string
					// before JSON parsing.
					while ((line = in.readLine()) != null) {
						resp.append(line);
					}

					JSONObject json = new JSONObject(resp.toString());
					// 响应体含 Web 密钥，不写入日志
					Logger.debug(GatewayManager.TAG, "http body received");

					// A body without _gwWebConf counts as an HTTP failure instead of a null key.
					if (json.has("_gwWebConf")) {
						JSONObject WebKeyObject = json.getJSONObject("_gwWebConf");
						if (isUriEncode) {
							if (WebKeyObject.has("Webk")) {
								// Decoding uses UTF-8, matching the Encode request; e.g. a%2Bb
								// becomes a+b, and a plain + becomes a space.
								webk = URLDecoder.decode(WebKeyObject.getString("Webk"), "UTF-8");
							}
						} else {
							if (WebKeyObject.has("Webk")) {
								webk = WebKeyObject.getString("Webk");
							}
						}
						controller.deviceManager.onWebKeyReceived(deviceId, webk);
					} else {
						throw new HttpException();
					}
				} else {
					throw new HttpException();
				}
			} else {
				throw new HttpException();
			}
		} catch (ConnectTimeoutException e) {
			controller.deviceManager.notifyWebKeyFailure(deviceId,
					controller.context.getString(R.string.get_web_key_failure));
		} catch (HttpException e) {
			controller.deviceManager.notifyWebKeyFailure(deviceId,
					controller.context.getString(R.string.get_web_key_failure));
		} catch (JSONException e) {
			// Covers both an unparsable body and a _gwWebConf value that is not an object.
			e.printStackTrace();
			controller.deviceManager.notifyWebKeyFailure(deviceId,
					controller.context.getString(R.string.get_web_key_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			controller.deviceManager.notifyWebKeyFailure(deviceId,
					controller.context.getString(R.string.get_web_key_failure));
		} catch (IOException e) {
			// HTTP 错误
			e.printStackTrace();
			controller.deviceManager.notifyWebKeyFailure(deviceId,
					controller.context.getString(R.string.get_web_key_failure));
		} catch (Exception e) {
			e.printStackTrace();
			controller.deviceManager.notifyWebKeyFailure(deviceId,
					controller.context.getString(R.string.get_web_key_failure));
		} finally {
			// Runs after success and after every caught failure; either argument may still be null
			// if the failure came before it was assigned.
			controller.closeQuietly(httpConnection, in);
		}
    }
}
