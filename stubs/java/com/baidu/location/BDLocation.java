// Stands in for the Baidu location SDK (a location service, not rebuilt): no fix is ever made.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's fix result. The location service is not rebuilt, so
 * LocationClient only ever hands out results of type TypeCriteriaException (no fix could be made):
 * no coordinates, no address.
 */
public class BDLocation {

    /** A fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** No fix: nothing to locate by. */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    public static final int OPERATORS_TYPE_UNKNOWN = 0;
    public static final int OPERATORS_TYPE_MOBILE = 1;
    public static final int OPERATORS_TYPE_UNICOM = 2;
    public static final int OPERATORS_TYPE_TELECOMU = 3;

    private final int locType;
    private final String time;

    BDLocation(int locType) {
        this.locType = locType;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Always 0 in this stub, as are longitude, radius, speed, satellite count and direction,
     * whatever the result type; the real SDK fills them from the fix.
     */
    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public float getRadius() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public String getAddrStr() {
        return null;
    }

    public float getDirection() {
        return 0;
    }

    public String getFloor() {
        return null;
    }

    public int getOperators() {
        return OPERATORS_TYPE_UNKNOWN;
    }
}
