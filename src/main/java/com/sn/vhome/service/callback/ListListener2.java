/*
 * Receives a list of strings from StatusEventHub's notifyList.
 */
package com.sn.vhome.service.callback;

import java.util.List;

public interface ListListener2 {

    void onListChanged(List<String> values);
}
