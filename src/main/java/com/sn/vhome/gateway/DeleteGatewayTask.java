/*
 * Removes a gateway or device, either by posting a "del" request to its location URL or, when no
 * location is known, by reporting failure at once. On success listeners get notifyMarkChanged. On
 * failure the device is looked up by id in the local device store, and its type code picks which
 * localized failure text goes out through notifyDeleteFailed. The task keeps no state beyond its
 * constructor arguments.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Holds the target's location URL, name and id; any may be null, and location alone decides which
 * branch run takes.
 */
class DeleteGatewayTask implements Runnable {
	private final GatewayManager owner;
	private final String location, name, id;
	
	DeleteGatewayTask(GatewayManager owner, String location, String name, String id) {
		this.owner = owner;
		this.location = location;
		this.name = name;
		this.id = id;
	}
	
	@Override
	public void run() {
		// Stays null unless the HTTP request throws, and only a non-null value triggers the
		// failure report in the request branch.
		String message = null;
		// With no location nothing can be sent, so failure is reported locally; if name is set as
		// well, run ends without sending any notification.
		if (this.location == null) {
			Logger.debug(GatewayManager.TAG, "requestDel location=null");
			if (this.name == null) {
				Device2 device2 = DeviceDataManager.getInstance(owner.context).getDeviceByKey(id);
				if (device2 != null) {
					// Gateway and Nr type codes share one message and default type codes get
					// another; every other type, or a missing record, gets the generic text.
					if (DeviceCapabilityUtils.isGatewayTypeCode(device2.deviceType)
							|| DeviceCapabilityUtils.isNrTypeCode(device2.deviceType)) {
						message = owner.context.getString(R.string.loc_del_gw_failure);
						EventDispatcher5.getInstance().notifyDeleteFailed(this.name, this.id, message);
					} else if (DeviceCapabilityUtils.isDefaultTypeCode(device2.deviceType)) {
						message = owner.context.getString(R.string.loc_del_ns_failure);
						EventDispatcher5.getInstance().notifyDeleteFailed(this.name, this.id, message);
					} else {
						// 其他网关和设备
						message = owner.context.getString(R.string.remove_gw_or_ns_failure);
						EventDispatcher5.getInstance().notifyDeleteFailed(this.name, this.id, message);
					}
					
				} else {
					message = owner.context.getString(R.string.remove_gw_or_ns_failure);
					EventDispatcher5.getInstance().notifyDeleteFailed(this.name, this.id, message);
				}
				
			}
		} else {
			try {
				HttpRequester request = new HttpRequester(owner.context);
				request.postToUrl(null, "del", location, null);
				EventDispatcher5.getInstance().notifyMarkChanged(this.name, this.id);
			} catch (HttpException e) {
				e.printStackTrace();
				// Appending "" keeps message non-null even when getMessage returns null (it
				// becomes the text "null"), so the failure branch always runs after an exception.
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
			
			// The exception text only flags failure here; it is replaced by a localized message
			// chosen from the stored device type, by the same rules as the no-location branch.
			if (message != null) {
				Device2 device2 = DeviceDataManager.getInstance(owner.context).getDeviceByKey(id);
				if (device2 != null) {
					if (DeviceCapabilityUtils.isGatewayTypeCode(device2.deviceType)
							|| DeviceCapabilityUtils.isNrTypeCode(device2.deviceType)) {
						message = owner.context.getString(R.string.loc_del_gw_failure);
						EventDispatcher5.getInstance().notifyDeleteFailed(this.name, this.id, message);
					} else if (DeviceCapabilityUtils.isDefaultTypeCode(device2.deviceType)) {
						message = owner.context.getString(R.string.loc_del_ns_failure);
						EventDispatcher5.getInstance().notifyDeleteFailed(this.name, this.id, message);
					} else {
						// 其他网关和设备
						message = owner.context.getString(R.string.remove_gw_or_ns_failure);
						EventDispatcher5.getInstance().notifyDeleteFailed(this.name, this.id, message);
					}
				} else {
					message = owner.context.getString(R.string.remove_gw_or_ns_failure);
					EventDispatcher5.getInstance().notifyDeleteFailed(this.name, this.id, message);
				}
				
			}
		}
	}
	
}
