/*
 * Receives action events from ModelEventHub, either one action name through onActionChanged or a
 * list of Setting entries through onActionListChanged.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Setting;
import java.util.List;

public interface ActionListener2 {

    void onActionChanged(String hubId, String zoneId, String action, String status, String name);

    void onActionListChanged(String hubId, String zoneId, String action, String status, List<Setting> settings);
}
