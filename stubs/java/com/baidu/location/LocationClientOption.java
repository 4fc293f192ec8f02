// Stands in for the Baidu location SDK (a location service, not rebuilt): no fix is ever made.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options; they are kept as set and read by nobody,
 * as no location service stands behind LocationClient.
 */
public class LocationClientOption {

    /** How a fix is made. */
    public enum LocationMode {
        Device_Sensors
    }

    private boolean openGps;
    private String coorType;
    private LocationMode locationMode;
    private String prodName;
    private boolean needAddress;
    private boolean needDeviceDirect;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}
