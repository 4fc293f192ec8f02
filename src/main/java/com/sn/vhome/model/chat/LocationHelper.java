/*
 * Wraps one Baidu LocationClient that reports fixes through LocationReceiver, and offers static
 * conversions between WGS-84, GCJ-02 and BD-09 coordinates. getInstance builds the single instance
 * and the shared WifiHelper, and the constructor sets the client options and registers the
 * receiver. setLocation stores the info object the receiver fills in, marks a one-shot request,
 * and either starts the client or asks it for a fix; the receiver then stops the client. The
 * public conversion methods change the GeoPoint they are given and return that same object.
 */
package com.sn.vhome.model.chat;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.WifiLocationInfo;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.utils.Logger;

public class LocationHelper {
	private static final String TAG = LocationHelper.class.getCanonicalName();
	private static LocationHelper instance = null;
    WifiLocationInfo location = null;
    
    private LocationClient client;
    Context context;
    
	private int interval = 5000;
	private LocationMode locationMode = LocationMode.Device_Sensors;
	private CoordType coordType = CoordType.BD_09ll;
	private boolean needAddress = true;
	private boolean needDeviceDirect = false;
	private boolean openGps = false;
	
	
	LocationClientOption option = null;
	/**
	 * Set once in getInstance; LocationReceiver reads the current SSID from it.
	 */
	static WifiHelper dataHelper;
	
	private LocationHelper(Context context){
		if(context != null) {
			client = new LocationClient(context);
			initOption();
			this.context = context;
		}
	}

	/**
	 * Returns null for a null context. Otherwise the first call's context builds the instance and
	 * later contexts are ignored. The second null check inside the lock stops two racing callers
	 * from each building an instance.
	 */
	public static LocationHelper getInstance(Context context) {
		if(context == null)
			return null;
		
		if(instance == null) {
			synchronized (LocationHelper.class) {
				if(instance == null) {
					instance = new LocationHelper(context);
					dataHelper = WifiHelper.getInstance(context);
				}
			}
		}
		
		return instance;
	}    

	/**
	 * Polynomial plus sine terms, where x is longitude minus 105 and y is latitude minus 35, as
	 * passed by wgsToGcj and offsetCoord.
	 */
	private static double transformLat(double x, double y) {
		double ret = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
		ret += (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3;
		ret += (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
		return ret;
	}
	
	private static double transformLng(double x, double y) {
		double ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
		ret += (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3;
		ret += (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
		return ret;
	}	

	/**
	 * Inside the outsideChina box, scales the transform output into degrees using the curvature at
	 * that latitude and adds it to the point. Outside the box the point comes back unchanged.
	 */
	public static GeoPoint wgsToGcj(GeoPoint point) {
		if(!LocationHelper.outsideChina(point)) {
			double dLat = LocationHelper.transformLat(point.getLongitude() - 105.0, point.getLatitude() - 35.0);
			double dLon = LocationHelper.transformLng(point.getLongitude() - 105.0, point.getLatitude() - 35.0);
			
			double radLat = point.getLatitude() / 180.0 * Math.PI;
			
			double a = 6378245.0;
			double ee = 0.00669342162296594323;
			
			double magic = Math.sin(radLat);
			magic = 1 - ee * magic * magic;
			
			double sqrtMagic = Math.sqrt(magic);
			dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
			dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);  
			
			double startWGSLat = point.getLatitude() + dLat;  
			double startWGSLon = point.getLongitude() + dLon;  
			
			point.setLatitude(startWGSLat);
			point.setLongitude(startWGSLon);
		}

		return point;
	}
	
	/**
	 * Inverts the offset by reflection: offsetCoord shifts the point as if it were WGS, and the
	 * result is 2·point − shifted. Example: longitude 116.402 whose shift gives 116.404 becomes
	 * 116.400. Outside the box offsetCoord returns the point itself, so nothing changes.
	 */
	public static GeoPoint gcjToWgs(GeoPoint point) {
		GeoPoint dp = LocationHelper.offsetCoord(point);
		
		double mgLon = point.getLongitude() * 2 - dp.getLongitude();
		double mgLat = point.getLatitude() * 2 - dp.getLatitude(); 
		
		point.setLatitude(mgLat);
		point.setLongitude(mgLon);
		
		return point;
	}

	public static GeoPoint gcjToBd09(GeoPoint point) {	
		double gcjLon = point.getLongitude();
		double gcjLat = point.getLatitude();
		
		double x = gcjLon;
		double y = gcjLat;
		
		// Converts to polar form with small sine and cosine perturbations, then shifts by 0.0065
		// in longitude and 0.006 in latitude; bd09ToGcj undoes these steps in reverse order.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);  
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);  
		
		double bdLon = z * Math.cos(theta) + 0.0065;  
		double bdLat = z * Math.sin(theta) + 0.006;  
		
		point.setLongitude(bdLon);
		point.setLatitude(bdLat);

		return point;    
	}
	
	public static GeoPoint bd09ToGcj(GeoPoint point) {
		double bdLon = point.getLongitude();
		double bdLat = point.getLatitude();
		
		// Removes the fixed shift first, then subtracts the perturbations, mirroring gcjToBd09.
		double x = bdLon - 0.0065;  
		double y = bdLat - 0.006;  
		
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);  
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);  
		
		double gcjLon = z * Math.cos(theta);  
		double gcjLat = z * Math.sin(theta);
		
		point.setLongitude(gcjLon);
		point.setLatitude(gcjLat);

		return point;
	}

	public static GeoPoint bd09ToWgs(GeoPoint point) {
		return LocationHelper.gcjToWgs(LocationHelper.bd09ToGcj(point));
	}
	
    private void initOption() {
    	
        // Each call builds fresh options from the fields above and registers another
        // LocationReceiver on the client.
        option = new LocationClientOption();  
        option.setOpenGps(openGps);
        option.setCoorType(coordType.getValue());
        option.setLocationMode(locationMode);
        option.setProdName("Vhome");
        option.setIsNeedAddress(needAddress);
        option.setNeedDeviceDirect(needDeviceDirect);
        client.setLocOption(option);
        client.registerLocationListener(new LocationReceiver(this));
    }

	public static GeoPoint wgsToBd09(GeoPoint point) {
		return LocationHelper.gcjToBd09(LocationHelper.wgsToGcj(point));
	}
	
	private static boolean outsideChina(GeoPoint point) {
		// True when longitude is outside 72.004–137.8347 or latitude is outside 0.8293–55.8271;
		// for example, longitude 2.35 gives true.
		return (point.getLongitude() < 72.004 || point.getLongitude() > 137.8347) || ((point.getLatitude() < 0.8293 || point.getLatitude() > 55.8271) || false);  
	}
	
	/**
	 * Same shift as wgsToGcj, but written into a new point so that gcjToWgs can still read the
	 * original.
	 */
	private static GeoPoint offsetCoord(GeoPoint point) {
		if(!LocationHelper.outsideChina(point)) {
			GeoPoint dp = new GeoPoint();
			
			double dLat = LocationHelper.transformLat(point.getLongitude() - 105.0, point.getLatitude() - 35.0);
			double dLon = LocationHelper.transformLng(point.getLongitude() - 105.0, point.getLatitude() - 35.0);
			
			double radLat = point.getLatitude() / 180.0 * Math.PI;
			
			double a = 6378245.0;
			double ee = 0.00669342162296594323;
			
			double magic = Math.sin(radLat);
			magic = 1 - ee * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			
			dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
			dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
			double startWGSLat = point.getLatitude() + dLat;  
			double startWGSLon = point.getLongitude() + dLon;
			
			dp.setLatitude(startWGSLat);
			dp.setLongitude(startWGSLon);
			
			return dp;
		}
		
		return point;
	}
    
    public WifiLocationInfo getLocation() {
    	return location;
    }
    
    /**
     * Sets requesting so that LocationReceiver stops the client after the next fix. A stopped
     * client is started; a running one is asked for a new fix through requestLocation.
     */
    public void setLocation(WifiLocationInfo location) {
    	this.location = location;
		requesting = true;
		
    	if(client != null) {
	    	if(!client.isStarted()){
	    		startLocation();
	 		} else {
	    		int res = client.requestLocation();
	    		Logger.debug(TAG, "Location Request:Time = " + interval + ";Result = " + res);
	    	}
    	}
    }
    
    public boolean isLocationChanged(GeoPoint start, GeoPoint end) {
    	boolean result = false;
    	
		try {
			// A move of more than 0.000329 in latitude or 0.000696 in longitude counts as a
			// change; for example, 30.0000 to 30.0004 differs by 0.0004 and returns true. A null
			// point throws inside the try and yields false.
			if(Math.abs(start.getLatitude() - end.getLatitude()) > 0.000329 || Math.abs(start.getLongitude() - end.getLongitude()) > 0.000696) 
			{             
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger.debug(TAG, "notifyEvent isLocationChanged " + result);
		return result;
    }
    
    /**
     * Builds the options first if the client has none, so start never runs without them.
     */
    public void startLocation() {
    	if(client != null) {
    		if(client.getLocOption() == null)
    			initOption();	
    		
    		Logger.debug(TAG, "Start Location");
    		client.start();
    	}
    }
    
    /**
     * One-shot flag, set by setLocation and cleared by LocationReceiver when it stops the client.
     */
    boolean requesting = false;
    
    public void stopLocation() {
    	if(client != null) {
	    	Logger.debug(TAG, "Stop Location");
	    	
	    	client.stop();
		}
    }    
}
