/*
 * Sets a gateway's web key with a GET to gwUrl, using table _gwWebConf and type=set. Whether the
 * key is URL-encoded depends on comparing a fixed reference version with firmwareVersion. Success
 * reports notifyWebKeySet and any failure reports notifyWebKeySetFailed. A missing user name sends
 * the login-failure text instead of the set-key failure text.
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
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

class SetGwWebKeyTask implements Runnable {

	final GatewayManager service;

	final String gwDid;

	final String firmwareVersion;

	final String webKey;

	final String gwUrl;

	SetGwWebKeyTask(GatewayManager service, String gwDid,
	        String firmwareVersion, String webKey, String gwUrl) {
		this.service = service;
		this.gwDid = gwDid;
		this.firmwareVersion = firmwareVersion;
		this.webKey = webKey;
		this.gwUrl = gwUrl;
	}

	@Override
	public void run() {
		String nid = XmppManager.getInstance(service.context).getXmppUsername();
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;
		// Only meaningful once nid is present, where it is overwritten from the version check.
		boolean isEncode = true;
		if (nid != null && !"".equals(nid)) {
			nid += "@" + this.service.preferences.getString("XMPP_SERVICE_NAME", "");
			Version appVersion = new Version("2.4.2.9");
			// If the reference version reports itself newer than firmwareVersion the key goes raw;
			// otherwise the key is encoded and flagged with an Encode parameter.
			isEncode = appVersion.isNewerThanString(firmwareVersion) ? false : true;
			StringBuilder strParams = new StringBuilder();
			strParams.append("?nid=" + nid);
			strParams.append("&table=_gwWebConf");
			strParams.append("&type=set");
			try {
			    if (isEncode) {
			        // Example: key "a b&c" is sent as "a+b%26c" with UTF-8 URLEncoder encoding,
			        // alongside the Encode code from CodeType.
			        strParams.append("&Encode=" + CodeType.encode.getValue());
			        strParams.append("&Webk=" + URLEncoder.encode(webKey, "UTF-8"));
			    } else {
                    strParams.append("&Webk=" + webKey);
			    }
				String location = gwUrl + strParams.toString();
				// Logs only gwUrl, so the query carrying the key is not written to the log.
				Logger.debug(GatewayManager.TAG, "GW location: " + gwUrl);
				URL url = new URL(location);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoInput(true);
				// Unlike the authority check, redirects are left at the HttpURLConnection default.
				urlConnection.setRequestMethod("GET");
				urlConnection.setReadTimeout(10000);
				urlConnection.setConnectTimeout(10000);
				urlConnection.setRequestProperty("User-Agent", "NexhomeClient/"
						+ this.service.getVersionName() + " (Android " + this.service.getOsVersion() + ")");
				urlConnection.setRequestProperty("Connection", "Close");
				urlConnection.setUseCaches(false);
				urlConnection.connect();
				// For a status of 400 or more, getInputStream throws IOException, which reaches
				// the IOException catch before the status check.
				reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + urlConnection.getResponseCode());
				if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new HttpException();
				}
				// Listeners receive the key as given, not its encoded form.
				this.service.deviceManager.notifyWebKeySet(gwDid, webKey);
			} catch (ConnectTimeoutException e) {
				this.service.deviceManager.notifyWebKeySetFailed(gwDid, this.service.context.getString(R.string.set_web_key_failure));
			} catch (HttpException e) {
				this.service.deviceManager.notifyWebKeySetFailed(gwDid, this.service.context.getString(R.string.set_web_key_failure));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				this.service.deviceManager.notifyWebKeySetFailed(gwDid, this.service.context.getString(R.string.set_web_key_failure));
			} catch (IOException e) {
				e.printStackTrace();
				this.service.deviceManager.notifyWebKeySetFailed(gwDid, this.service.context.getString(R.string.set_web_key_failure));
			} catch (Exception e) {
				e.printStackTrace();
				this.service.deviceManager.notifyWebKeySetFailed(gwDid, this.service.context.getString(R.string.set_web_key_failure));
			} finally {
			    // Runs on success and failure; either argument may still be null.
			    this.service.closeQuietly(urlConnection, reader);
			}
		} else {
			this.service.deviceManager.notifyWebKeySetFailed(gwDid, this.service.context.getString(R.string.login_fialure_please_retry));
		}
	}
}
