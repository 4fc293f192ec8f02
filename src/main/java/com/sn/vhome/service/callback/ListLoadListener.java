/*
 * Receives the list passed to UiEventDispatcher's notifyDataList or notifyMentions.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ImageItem;

import java.util.List;

public interface ListLoadListener {
    void onListLoaded(List<ImageItem> list);
}
