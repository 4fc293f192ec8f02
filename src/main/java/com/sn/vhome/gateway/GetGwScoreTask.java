/*
 * Fetches a gateway's security score over HTTP and reports it through EventDispatcher5, on
 * whatever thread runs this Runnable. run builds a node address from the XMPP username and the
 * stored XMPP_SERVICE_NAME preference, then sends a GET with table=_gwScore and type=get. It
 * checks the status and content type, turns the _gwScore JSON object into a SecurityScore and
 * calls notifyScore. Each failure path calls notifyGwScoreFailed with the same localized message.
 * The owning GatewayManager supplies the context, preferences, version strings and closeQuietly.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.SecurityScore;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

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

class GetGwScoreTask implements Runnable {
	final GatewayManager owner;
	final String deviceId;
	/**
	 * The query string is appended straight after this value starting with "?nid=", so it must not
	 * already hold a query.
	 */
	final String baseUrl;
	
	GetGwScoreTask(GatewayManager owner, String deviceId, String baseUrl) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.baseUrl = baseUrl;
	}
	@Override
	public void run() {		
		String username = XmppManager.getInstance(this.owner.context).getXmppUsername();
		// Without a logged-in XMPP user there is no node address, so failure is reported before
		// any network call.
		if (username == null || "".equals(username)) {
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.deviceId, this.owner.context.getString(R.string.get_gw_score_failure));
			return;
		}
		// For username "u1" and service "host" this gives "u1@host"; with no stored service name
		// it ends in a bare "@".
		String nodeAddress = username + "@" + this.owner.preferences.getString("XMPP_SERVICE_NAME", "");

		// The node address goes into the query unencoded.
		String restUrl = baseUrl + "?nid=" + nodeAddress + "&table=_gwScore&type=get";
		
		HttpURLConnection urlConnection = null;
		BufferedReader in = null;
		try {
			Logger.debug(GatewayManager.TAG, "GW location: " + restUrl);
			urlConnection = (HttpURLConnection) new URL(restUrl).openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("GET");
			// Both timeouts are in milliseconds, so reads and connects each wait up to ten
			// seconds.
			urlConnection.setReadTimeout(10000);  
			urlConnection.setConnectTimeout(10000);  
			urlConnection.setRequestProperty("User-Agent", "GatewayClient/" + this.owner.getVersionName()
					+ " (Android " + this.owner.getOsVersion()
					+ ")");
			urlConnection.setRequestProperty("Connection", "Close");
			urlConnection.setUseCaches(false);
			urlConnection.connect();

			in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));

			Logger.debug(GatewayManager.TAG,
					"Http ResponseCode : " + urlConnection.getResponseCode());
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException();
			}
			String contentType = urlConnection.getHeaderField("Content-Type");
			Logger.debug(GatewayManager.TAG, "Http Content-Type :" + contentType);
			// A missing Content-Type header gives null, which throws here and lands in the generic
			// catch; "contains" accepts values such as "application/json; charset=utf-8".
			if (!contentType.trim().contains("application/json")) {
				throw new HttpException();
			}
			StringBuilder httpBody = new StringBuilder();
			String line;
			// readLine drops line breaks, so lines are joined with no separator, which is harmless
			// for JSON.
			while ((line = in.readLine()) != null) {
				httpBody.append(line);
			}
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(httpBody.toString());
			Logger.debug(GatewayManager.TAG, "http body : " + jsonObject);

			if (!jsonObject.has("_gwScore")) {
	            throw new HttpException();
	        } 	
			JSONObject scoreObject = jsonObject.getJSONObject("_gwScore");
			SecurityScore score = new SecurityScore();
			// Each field is optional and left unset when absent; values arrive URL-encoded, so
			// "80%25" decodes to "80%". The gwMemoryScore value is stored through setStrengthText.
			if (scoreObject.has(GwScoreKey.gwScore.getValue())) {
				score.setScoreText(URLDecoder.decode(scoreObject.getString(GwScoreKey.gwScore.getValue()), "UTF-8"));
			}
			if (scoreObject.has(GwScoreKey.gwSSIDPWScore.getValue())) {
				score.setSsidPwdText(URLDecoder.decode(scoreObject.getString(GwScoreKey.gwSSIDPWScore.getValue()), "UTF-8"));
			}
			if (scoreObject.has(GwScoreKey.gwWebPWScore.getValue())) {
				score.setWebText(URLDecoder.decode(scoreObject.getString(GwScoreKey.gwWebPWScore.getValue()), "UTF-8"));
			}
			if (scoreObject.has(GwScoreKey.gwFirewallScore.getValue())) {
				score.setFirewallText(URLDecoder.decode(scoreObject.getString(GwScoreKey.gwFirewallScore.getValue()), "UTF-8"));
			}
			if (scoreObject.has(GwScoreKey.gwPortalScore.getValue())) {
				score.setPortalText(URLDecoder.decode(scoreObject.getString(GwScoreKey.gwPortalScore.getValue()), "UTF-8"));
			}
			if (scoreObject.has(GwScoreKey.gwMemoryScore.getValue())) {
				score.setStrengthText(URLDecoder.decode(scoreObject.getString(GwScoreKey.gwMemoryScore.getValue()), "UTF-8"));
			}
			EventDispatcher5.getInstance().notifyScore(deviceId, score);
		} catch (ConnectTimeoutException e) {
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.deviceId, this.owner.context.getString(R.string.get_gw_score_failure));
		} catch (HttpException e) {
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.deviceId, this.owner.context.getString(R.string.get_gw_score_failure));
		} catch (JSONException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.deviceId, this.owner.context.getString(R.string.get_gw_score_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.deviceId, this.owner.context.getString(R.string.get_gw_score_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.deviceId, this.owner.context.getString(R.string.get_gw_score_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyGwScoreFailed(this.deviceId, this.owner.context.getString(R.string.get_gw_score_failure));
		} finally {
			// Runs after both success and failure, releasing the connection and reader after the
			// listener has been notified.
			this.owner.closeQuietly(urlConnection, in);
		}		
	}
}
