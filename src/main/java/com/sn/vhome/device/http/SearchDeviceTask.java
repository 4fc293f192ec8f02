/*
 * Asks a device at the given location to run a search, then announces either success or a pairing
 * failure. The current Wi-Fi SSID is read first and a search request is posted with parameters
 * derived from the device type. A reply leads to notifyResponseEvent with that SSID, and errors
 * lead to notifyPairEventAlt with a localized message.
 */
package com.sn.vhome.device.http;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LogUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class SearchDeviceTask implements Runnable {

	final String deviceId;
	final String location;
	final Integer deviceType;
	final DeviceHttpClient owner;

	SearchDeviceTask(DeviceHttpClient owner, String deviceId, String location, Integer deviceType) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.location = location;
		this.deviceType = deviceType;
	}

	@Override
	public void run() {

		// Read before the request, so the success event carries the network the phone was on when
		// the search began.
		String ssid = WifiHelper.getInstance(owner.context).getCurrentSsid();

		// Failure is announced, but the run continues into the request.
		if(null==deviceId || null==location) {
			LogUtils.debug(DeviceHttpClient.TAG, "requestSearchDev null==did || null==location");
			EventDispatcher2.getInstance().notifyPairEventAlt(deviceId, owner.context.getString(R.string.loc_search_dev_failure));
		}

		try {
			 HttpRequester httpRequester = new HttpRequester(owner.context);
		     Map<String, String> params =new HashMap<String, String>();
		  
		     // Camera-range types send only the third-device flag 1. Other types send 0 plus the
		     // type number, and a null type sends 0 alone; for example, a non-camera type 12 gives
		     // flag 0 and type 12.
		     if(deviceType != null) {
		     		boolean isInCameraRange = DeviceCapabilityUtils.isInCameraRange(deviceType);
		     		if(isInCameraRange) {
		  		  		params.put(DeviceParamKey.niThirdDevice.getKey(), "1");
		  		  	} else {
		  		  		params.put(DeviceParamKey.niThirdDevice.getKey(), "0");
		  		  		params.put(DeviceParamKey.niDeviceType.getKey(), String.valueOf(deviceType));
		  		  	}
		  		} else {
		  			params.put(DeviceParamKey.niThirdDevice.getKey(), "0");
		  		}
		  	     
			   // The location is the request target, and the reply body is only logged. A null
			   // reply fails in toString and ends in the generic failure branch.
			   StringBuilder response = httpRequester.postToUrl(null, "search", location, params);
			   	
				LogUtils.debug(DeviceHttpClient.TAG, "http respose : "+ response.toString());
				EventDispatcher2.getInstance().notifyResponseEvent(ssid,deviceId,deviceType);
			
		}catch(HttpException e) {
			e.printStackTrace();
			NexucService ns = VhomeApplication.getInstance().getNexucService();
			// An HTTP 400 is read as missing authorization only when the service is available and
			// reports the device as unauthorized; otherwise the generic search-failure message is
			// sent.
			if(e.getCode()== HttpURLConnection.HTTP_BAD_REQUEST &&
					null!=ns &&
					!ns.isDeviceAuthorized(deviceId)) {
				EventDispatcher2.getInstance().notifyPairEventAlt(deviceId, owner.context.getString(R.string.loc_search_dev_failure_noauth));
				LogUtils.error(DeviceHttpClient.TAG, owner.context.getString(R.string.loc_search_dev_failure_noauth));
			}
			else {
				EventDispatcher2.getInstance().notifyPairEventAlt(deviceId, owner.context.getString(R.string.loc_search_dev_failure));
				LogUtils.error(DeviceHttpClient.TAG, owner.context.getString(R.string.loc_search_dev_failure));
			}
		}catch (Exception e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifyPairEventAlt(deviceId, owner.context.getString(R.string.loc_search_dev_failure));
			LogUtils.error(DeviceHttpClient.TAG, owner.context.getString(R.string.loc_search_dev_failure));
		}
	}
}
