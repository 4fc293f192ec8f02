/*
 * Pushes gateway settings with one GET request (table=_gwDevinf, type=set): the portal attention
 * mode and, when either list is given, the access lists as a JSON array in gwHostTableEntry.
 * Entries from the normal and black lists become objects with Mac, Rtype set to normal or black,
 * Blk set to unblock, and a nickname when the entry is checked. An HTTP 200 is reported through
 * notifyAttentionLists with the inputs as passed; failures go to notifyAttentionListsText with the
 * same inputs plus a failure string. The connection and reader are closed in finally.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GwHostTableSetter implements Runnable{

	private final String sessionId;
	private final AttentionMode portal;
	/**
	 * Raw lists whose elements are cast to AccessEntry when the query is built; null elements are
	 * skipped.
	 */
	private final List normalList;
	private final List blackList;
	private final String baseUrl;

	private final GatewayManager owner;

	GwHostTableSetter(GatewayManager owner, String sessionId, AttentionMode portal,List normalList, List blackList, String baseUrl) {
		this.owner = owner;
		this.sessionId = sessionId;
		this.portal=portal;
		this.normalList = normalList;
		this.blackList = blackList;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {

		BufferedReader br = null;
		HttpURLConnection conn = null;
		String nid = XmppManager.getInstance(owner.context).getXmppUsername();
		// With no username no request is sent, and the failure event carries the unchanged inputs.
		if (null == nid || "".equals(nid)) {
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId, portal, normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
			return;
		}
		nid += ("@" + owner.preferences.getString("XMPP_SERVICE_NAME", ""));

		StringBuilder sb = new StringBuilder();
		sb.append("?nid=" + nid);
		sb.append("&table=_gwDevinf");
		sb.append("&type=set");

		try {
			// The portal value is always sent, whether or not any list is supplied.
			sb.append("&" + GwInfoKey.gwPortal.getValue() + "=" + URLEncoder.encode(portal.getValue(), "UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId,portal,normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
		}

		//extract info from parameter
		try {

			// When both lists are null the gwHostTableEntry parameter is left out and only the
			// portal setting is written.
			if (normalList != null || blackList != null) {
				JSONArray hosts = new JSONArray();
				if(normalList != null){
					for(Object obj : normalList){
						AccessEntry host = (AccessEntry)obj;
						// Normal-list entries in the timerest category are left out of the
						// request, while the black list below has no category filter.
						if(host != null && host.category!=BlacklistMode.timerest){
							JSONObject newhost = new JSONObject();
							newhost.put("Mac", host.mac);
							newhost.put("Rtype", BlacklistMode.normal.getValue());
							// Blk is unblock for entries from both lists, so normal and black
							// entries differ only in Rtype.
							newhost.put("Blk", BlockState.unblock.getValue());
							// A nickname is sent only for checked entries with a non-null version,
							// and its value is taken from the version field.
							if(host.checked){
								if(host.version!=null)
								newhost.put(HostKey.hostNick.getValue(), host.version);
							}
							hosts.put(newhost);
						}
					}
				}
				if(blackList!=null){
					for(Object obj : blackList){
						AccessEntry host = (AccessEntry)obj;
						if(host != null){
							JSONObject newhost = new JSONObject();
							newhost.put("Mac", host.mac);
							newhost.put("Rtype", BlacklistMode.black.getValue());
							newhost.put("Blk", BlockState.unblock.getValue());
                            if(host.checked){
                                if(host.version!=null)
                                    newhost.put(HostKey.hostNick.getValue(), host.version);
                            }
							hosts.put(newhost);
						}
					}
				}
				// The whole array is one URL-encoded parameter, e.g. an array starting with [{ is
				// sent as %5B%7B followed by the encoded fields.
				sb.append("&gwHostTableEntry=" + URLEncoder.encode(hosts.toString(), "UTF-8"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId,portal,normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId,portal,normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
		}

		String locationUrl = baseUrl + sb.toString();

		try {
			Logger.debug(GatewayManager.TAG,"GW location: "+locationUrl);
			URL location = new URL(locationUrl);
			conn = (HttpURLConnection) location.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);

			conn.setRequestProperty("User-Agent", "NexhomeClient" + "/" + owner.getVersionName()
					+ " (Android " + owner.getOsVersion() + ")");
			conn.setRequestProperty("Connection", "Close");
			conn.setUseCaches(false);

			conn.connect();

			// Error statuses of 400 and up make getInputStream throw IOException, reported through
			// the IOException branch.
			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			Logger.debug(GatewayManager.TAG,"Http ResponseCode : "+conn.getResponseCode());
			// Only the status counts and the body is ignored; the success event returns the lists
			// as passed in, including normal entries left out of the request.
			if(conn.getResponseCode() == 200){
				EventDispatcher5.getInstance().notifyAttentionLists(sessionId,portal,normalList,blackList);
				return;
			}else{
				throw new HttpException();
			}

		} catch (ConnectTimeoutException ce) {
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId,portal,normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
		} catch(HttpException e){
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId,portal,normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
		}catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId,portal,normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
		}catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId,portal,normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
		}catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyAttentionListsText(sessionId,portal,normalList, blackList, owner.context.getString(R.string.set_gw_baseinfo_failure));
		} finally {
			// Also runs after the success return, so the connection is closed on every path
			// through the try.
			owner.closeQuietly(conn, br);
		}

	}

}
