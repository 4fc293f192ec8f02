/*
 * Turns the gateway firewall on or off with one HTTP GET and reports the outcome through
 * EventDispatcher5 for the given homeId. run builds the same userName@service node id as the flow
 * task, adds table=_gwFWConf, type=set and the firewall key set to 1 for ON or 0 otherwise, then
 * reads the whole body. A 200 status yields notifyOnOff with the requested state, while the body
 * is only logged. Any failure, including an empty username, yields notifyOnOffText carrying that
 * same state and a failure string.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

class SetGwFirewallTask implements Runnable {
	final GatewayManager client;
	final String homeId;
	/**
	 * The requested state is echoed back in success and failure notices alike.
	 */
	final OnOffState state;

	final String baseUrl;

	SetGwFirewallTask(GatewayManager client, String homeId, OnOffState state, String baseUrl) {
		this.client = client;
		this.homeId = homeId;
		this.state = state;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		String nid = null;
		HttpURLConnection httpConnection = null;
		BufferedReader responseReader = null;
		{
			String userName = XmppManager.getInstance(client.context).getXmppUsername();
			if (userName != null && !"".equals(userName)) {
				nid = userName + "@" + client.preferences.getString("XMPP_SERVICE_NAME", "");
			} else {
				EventDispatcher5.getInstance().notifyOnOffText(homeId, state, client.context.getString(R.string.set_gw_fire_wall_failure));
				return;
			}
		}

		StringBuilder builder = new StringBuilder();
		builder.append("?nid=" + nid);

		// Any state other than ON, including null, is sent as 0; e.g. ON gives
		// ...&table=_gwFWConf&type=set&<firewall key>=1.
		builder.append("&table=_gwFWConf").append("&type=set").append("&" + GwFirewallKey.gwFirewall.getValue() + "=" + (state == OnOffState.ON ? "1" : "0"));

		String urlString = baseUrl + builder.toString();
		try {
			Logger.debug(GatewayManager.TAG, "GW location: " + urlString);
			URL url = new URL(urlString);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setDoInput(true);
			httpConnection.setRequestMethod("GET");
			httpConnection.setReadTimeout(10 * 1000);
			// Both connect and read waits are capped at 10 seconds; a timeout arrives as
			// SocketTimeoutException and is handled by the IOException branch.
			httpConnection.setConnectTimeout(10 * 1000);
			httpConnection.setRequestProperty("User-Agent", "NexhomeClient/" + client.getVersionName() + " (Android " + client.getOsVersion() + ")");
			httpConnection.setRequestProperty("Connection", "Close");
			httpConnection.setUseCaches(false);
			httpConnection.connect();

			// getInputStream throws IOException for 4xx and 5xx statuses, so those reach the
			// IOException branch rather than the HttpException throw.
			responseReader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));

			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + httpConnection.getResponseCode());
			String line;
			StringBuilder responseBody = new StringBuilder();
			// The body is drained before the status check but is used only for the debug log.
			while ((line = responseReader.readLine()) != null) {
				responseBody.append(line);
			}
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Logger.debug(GatewayManager.TAG, "Http body : " + responseBody.toString());

				// Success is judged from the status alone; the body content does not affect it.
				EventDispatcher5.getInstance().notifyOnOff(homeId, state);
			} else {
				throw new HttpException();
			}
		} catch (ConnectTimeoutException e) {
			EventDispatcher5.getInstance().notifyOnOffText(homeId, state, client.context.getString(R.string.set_gw_fire_wall_failure));
		} catch (HttpException e) {
			EventDispatcher5.getInstance().notifyOnOffText(homeId, state, client.context.getString(R.string.set_gw_fire_wall_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyOnOffText(homeId, state, client.context.getString(R.string.set_gw_fire_wall_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyOnOffText(homeId, state, client.context.getString(R.string.set_gw_fire_wall_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyOnOffText(homeId, state, client.context.getString(R.string.set_gw_fire_wall_failure));
		} finally {
			// Runs whether the request succeeded or failed, but not after the early username
			// return, which happens before anything is opened.
			client.closeQuietly(httpConnection, responseReader);
		}
	}
}
