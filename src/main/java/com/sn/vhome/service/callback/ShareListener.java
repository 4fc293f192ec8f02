/*
 * Reports a labelled GeoPoint location with text, or a failed gateway position report.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.GeoPoint;

public interface ShareListener {
    void onLocation(String label, String text, GeoPoint point);
    void onGatewayPositionReportFailed(String label, String number);
}
