// Stands in for the Baidu location SDK (a location service, not rebuilt): no fix is ever made.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener for location results.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
