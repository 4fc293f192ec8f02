/*
 * Selection callbacks from UiEventDispatcher; onModelSelected receives a null item when it is
 * called from notifyUploadFailed.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.SortableItem;

public interface SelectionListener {
    void onIndexedText(int type, String value);

    void onModelSelected(String puid, SortableItem item);

    void onTextSelected(String cloudId);
}
