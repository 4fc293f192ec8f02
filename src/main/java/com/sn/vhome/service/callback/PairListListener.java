/*
 * Receives two string lists together from StatusEventHub's notifyPairLists.
 */
package com.sn.vhome.service.callback;

import java.util.List;

public interface PairListListener {

    void onPairListChanged(List<String> items, List<String> values);
}
