/*
 * Copies each location fix into the helper's shared WifiLocationInfo, adds the current Wi-Fi SSID,
 * and publishes it through LocationCallbackHub. When the helper has a one-shot request pending,
 * the first fix clears it and stops the client.
 */
package com.sn.vhome.model.chat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.sn.vhome.R;
import com.sn.vhome.model.WifiLocationInfo;
import com.sn.vhome.service.callback.LocationCallbackHub;

public class LocationReceiver implements BDLocationListener {

	final LocationHelper owner;

	public LocationReceiver(LocationHelper helper) {
		owner = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			// Created lazily, so fixes are recorded even if setLocation never supplied an object;
			// later fixes overwrite this same instance.
			if (owner.location == null) {
				owner.location = new WifiLocationInfo();
			}
			
			owner.location.setTime(location.getTime());
			owner.location.setErrorCode(location.getLocType());
            
			owner.location.setLatitude(location.getLatitude());
            owner.location.setLongitude(location.getLongitude());
            owner.location.setRadius(location.getRadius());
            owner.location.setWifiName(LocationHelper.dataHelper.getCurrentSsid());
            
			// Only GPS fixes fill speed, satellite number and direction. For other fix types,
			// values from earlier fixes stay in the shared object.
			if (location.getLocType() == BDLocation.TypeGpsLocation){			//GPS位置
				owner.location.setSpeed(location.getSpeed());
				owner.location.setNetworkType(location.getSatelliteNumber());
                owner.location.setAddress(location.getAddrStr());
                owner.location.setAccuracy(location.getDirection());
                owner.location.setRemark(location.getFloor());
            }
            else if (location.getLocType() == BDLocation.TypeNetWorkLocation){ //网络位置
                owner.location.setAddress(location.getAddrStr());
                owner.location.setRemark(location.getFloor());	
				// Operator codes map to localized strings, and any code not listed falls back to
				// the unknown string.
				switch (location.getOperators()) {
				case BDLocation.OPERATORS_TYPE_UNKNOWN:
					owner.location.setOperators(owner.context.getString(R.string.lbs_operators_unknow));
					break;
				case BDLocation.OPERATORS_TYPE_MOBILE:
					owner.location.setOperators(owner.context.getString(R.string.lbs_operators_mobile));
					break;
				case BDLocation.OPERATORS_TYPE_UNICOM:
					owner.location.setOperators(owner.context.getString(R.string.lbs_operators_unicom));
					break;
				case BDLocation.OPERATORS_TYPE_TELECOMU:
					owner.location.setOperators(owner.context.getString(R.string.lbs_operators_telecomu));
					break;
				default:
					owner.location.setOperators(owner.context.getString(R.string.lbs_operators_unknow));		
					break;
				}
			}
			
			// Notifies for every fix type, including types that match neither branch above.
			LocationCallbackHub.getInstance().notifyLocation(owner.location);
			
			if (owner.requesting) {
				owner.requesting = false;
				owner.stopLocation();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
