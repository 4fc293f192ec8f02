/*
 * Runnable that posts the given map unchanged to "_swWebConf" for one device through
 * buildSetRequest and signals success with notifyPlain. Any exception is printed and answered with
 * notifyPairCleared carrying the ns_set_webkey_failure string.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class SetWebConfTask implements Runnable {
	final String deviceId;
	final Map params;
	final String homeId;
	final HomeController owner;

	SetWebConfTask(HomeController owner,  String deviceId, Map webParams,
            String homeId) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.params = webParams;
		this.homeId = homeId;
	}

	@Override
	public void run() {
        String message = null;
        try {
            // No value is URL-encoded here; params reach buildSetRequest exactly as the caller
            // built them.
            owner.buildSetRequest("_swWebConf", this.deviceId, params);
            owner.commandHandler.notifyPlain(this.homeId);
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
        // The "" suffix on the exception message keeps message non-null after every catch, so each
        // failure reaches this notice.
        if (null != message) {
            owner.commandHandler.notifyPairCleared(this.homeId, owner.context.getString(R.string.ns_set_webkey_failure));
        }
	}
}
