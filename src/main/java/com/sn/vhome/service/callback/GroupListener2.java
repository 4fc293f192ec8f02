/*
 * Receives group status changes, and group detail changes carrying an extra detail string.
 */
package com.sn.vhome.service.callback;

public interface GroupListener2 {

    void onGroupDetailChanged(String hubId, String zoneId, String groupId, String name, String detail);

    void onGroupChanged(String hubId, String zoneId, String groupId, String status);
}
