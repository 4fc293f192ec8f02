/*
 * Record callbacks from UiEventDispatcher: onRecordsLoaded comes via notifyItemsLoaded or
 * notifyHistory, and onRecordChanged via notifyItemPair or notifyHistoryFailed.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DetailItem;

import java.util.List;

public interface RecordListener2 {
    void onRecordsLoaded(String itemId, int count, List<DetailItem> records);

    void onRecordChanged(String itemId, String condition);
}
