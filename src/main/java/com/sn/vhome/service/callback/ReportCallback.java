/*
 * Declares report callbacks; only the received callback carries a timestamp string.
 */
package com.sn.vhome.service.callback;

public interface ReportCallback {
    void onReportReceived(String reportId, String deviceId, String reportType, String timestamp);
    void onReportCompleted(String reportId, String deviceId, String reportType);
}
