/*
 * Probes the gateway of the current Wi-Fi network by posting a "discover" request for the
 * _gwDevinf table to its local.conf URL and parsing the reply with the owner's parseGateway. If
 * the result counts as a gateway device, it is announced and a separate thread queries its base
 * info. Errors are caught and only printed.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.codec.WifiHelper;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class DiscoverGatewayTask implements Runnable {
	final GatewayManager owner;
	
	DiscoverGatewayTask(GatewayManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String message = null;
		String wifiInfoIpAddress = WifiHelper.getInstance(owner.context).getGatewayIp();
		String portHost = wifiInfoIpAddress + ":80";
		String conf = "http://" + portHost + "/local.conf";
		try {
			HttpRequester request = new HttpRequester(owner.context);
			StringBuilder result = request.postToUrl("_gwDevinf", "discover", conf, null);
            JSONObject jsonObject = new JSONObject(result.toString()).getJSONObject("_gwDevinf");
            DeviceKey key = owner.parseGateway(jsonObject);
            key.note = portHost;
            key.gwId = conf;
            // Only keys whose channel and extraA pass isGatewayDevice are announced; others are
            // dropped silently.
            if (NsdpService.isGatewayDevice(key.channel, key.extraA)) {
            	EventDispatcher2.getInstance().notifyAccountRemoved(key);
  
				String gwName = key.userId;
				String gwId = key.host;
				// The follow-up query runs on its own thread, so run returns without waiting; it
				// receives userId as the name and host as the id.
				Thread task = new Thread(new NotifyGatewayTask(this, gwName, conf, gwId));
				task.start();
            }
		} catch (HttpException e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		} catch (MalformedURLException e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		} catch (IOException e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		} catch (Exception e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		}
	}

}
