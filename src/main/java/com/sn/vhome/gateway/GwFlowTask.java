/*
 * Fetches the gateway's traffic counters over HTTP and reports them, or a failure, through
 * EventDispatcher5 keyed by homeId. run builds a node id from the XMPP username and the stored
 * XMPP_SERVICE_NAME preference. It then sends a GET for the _gwDevinf table with Flow=1 to baseUrl
 * and expects a JSON body holding a _gwDevinf object. The up, down and time values are each
 * optional: whatever parsed is passed to notifyTimed, with nulls for the rest. Each error path,
 * including a missing username, ends in notifyAlarmPair with the same failure string, and once the
 * try block is entered the connection and reader are handed to closeQuietly.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * run performs blocking HTTP I/O, which Android rejects on the main thread; each instance holds
 * only its constructor arguments and describes one request.
 */
class GwFlowTask implements Runnable {
	final GatewayManager client;
	final String homeId;

	/**
	 * The query string, starting with ?, is appended directly to this value, so it must not
	 * already carry a query of its own.
	 */
	final String baseUrl;

	GwFlowTask(GatewayManager client, String homeId, String baseUrl) {
		this.client = client;
		this.homeId = homeId;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		HttpURLConnection httpConnection = null;
		BufferedReader responseReader = null;
		// The node id is userName@service, e.g. user u1 and service svc give u1@svc; an absent
		// service preference yields u1@ with an empty domain.
		String nid = null;
		{
			String userName = XmppManager.getInstance(client.context).getXmppUsername();
			if (userName != null && !"".equals(userName)) {
				nid = userName + "@" + client.preferences.getString("XMPP_SERVICE_NAME", "");
			} else {
				EventDispatcher5.getInstance().notifyAlarmPair(homeId, client.context.getString(R.string.get_gw_flow_failure));
				return;
			}
		}
		StringBuilder builder = new StringBuilder();
		builder.append("?nid=" + nid);

		// Resulting query, e.g. ?nid=u1@svc&table=_gwDevinf&type=get&Flow=1; nid is appended
		// unencoded, so it must contain no & or spaces.
		builder.append("&table=_gwDevinf").append("&type=get").append("&Flow=1");

		String urlString = baseUrl + builder.toString();
		try {
			Logger.debug(GatewayManager.TAG, "GW location: " + urlString);
			URL url = new URL(urlString);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setDoInput(true);
			httpConnection.setRequestMethod("GET");
			// A timeout surfaces as a java.net SocketTimeoutException, which is an IOException and
			// is reported by the IOException branch.
			httpConnection.setReadTimeout(10 * 1000);
			httpConnection.setConnectTimeout(10 * 1000);
			httpConnection.setRequestProperty("User-Agent", "NexhomeClient/" + client.getVersionName() + " (Android " + client.getOsVersion() + ")");
			httpConnection.setRequestProperty("Connection", "Close");
			httpConnection.setUseCaches(false);
			httpConnection.connect();

			// getInputStream throws IOException for 4xx and 5xx statuses, so the status check
			// below only sees success codes, and any other than 200 (e.g. 204) is treated as a
			// failure.
			responseReader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));

			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + httpConnection.getResponseCode());
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String contentTypeHeaderString = httpConnection.getHeaderField("Content-Type");
				Logger.debug(GatewayManager.TAG, "Http Content-Type :" + contentTypeHeaderString);
				// A missing Content-Type header makes trim() throw NullPointerException, which the
				// generic catch turns into the same failure notice; a value like application/json;
				// charset=utf-8 passes this test.
				if (contentTypeHeaderString.trim().contains("application/json")) {
					StringBuilder response = new StringBuilder();
					String line;
					// readLine strips line breaks, so the body is joined into one string before
					// parsing, which JSON does not mind.
					while ((line = responseReader.readLine()) != null) {
						response.append(line);
					}
					JSONObject json = new JSONObject(response.toString());
					Logger.debug(GatewayManager.TAG, "http body : " + json);
					if (json.has("_gwDevinf")) {
						json = json.getJSONObject("_gwDevinf");
						Long flow = null;
						Long flowDown = null;
						Date now = null;

						// Each counter is URL-decoded and parsed as a Long, e.g. 12%33 decodes to
						// 123. A bad number is only logged and leaves that field null, so one
						// unreadable counter doesn't cancel the report.
						if (json.has(GwInfoKey.gwFlow.getValue())) {
							try {
								String strFlow = URLDecoder.decode(json.getString(GwInfoKey.gwFlow.getValue()), "UTF-8");
								flow = Long.valueOf(strFlow);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (json.has(GwInfoKey.gwFlowDown.getValue())) {
							try {
								String strFlow = URLDecoder.decode(json.getString(GwInfoKey.gwFlowDown.getValue()), "UTF-8");
								flowDown = Long.valueOf(strFlow);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Unlike the counters, a malformed escape here is not caught locally and
						// aborts the whole report through the outer handlers. The time text goes
						// through a throwaway DeviceRecord and is read back as a Date.
						if (json.has(GwInfoKey.gwNow.getValue())) {
							String nowS = URLDecoder.decode(json.getString(GwInfoKey.gwNow.getValue()), "UTF-8");
							DeviceRecord deviceRecord = new DeviceRecord();
							deviceRecord.setLastSeenText(nowS);
							now = deviceRecord.getLastSeen();
						}

						// Called with any mix of nulls, e.g. a body with only gwFlow gives
						// (homeId, that number, null, null).
						EventDispatcher5.getInstance().notifyTimed(homeId, flow, flowDown, now);
					} else {
						// HttpException only routes control into the shared failure notice; the
						// three throws cover a missing table, a non-JSON type and a non-200
						// status.
						throw new HttpException();
					}
				} else {
					throw new HttpException();
				}
			} else {
				throw new HttpException();
			}
		} catch (ConnectTimeoutException e) {
			EventDispatcher5.getInstance().notifyAlarmPair(homeId, client.context.getString(R.string.get_gw_flow_failure));
		} catch (HttpException e) {
			EventDispatcher5.getInstance().notifyAlarmPair(homeId, client.context.getString(R.string.get_gw_flow_failure));
		} catch (JSONException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyAlarmPair(homeId, client.context.getString(R.string.get_gw_flow_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyAlarmPair(homeId, client.context.getString(R.string.get_gw_flow_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyAlarmPair(homeId, client.context.getString(R.string.get_gw_flow_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyAlarmPair(homeId, client.context.getString(R.string.get_gw_flow_failure));
		} finally {
			client.closeQuietly(httpConnection, responseReader);
		}
	}
}
