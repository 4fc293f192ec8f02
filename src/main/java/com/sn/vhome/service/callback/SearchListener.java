/*
 * Declares search callbacks. onItems and onItemsB share a signature delivering ItemInfo results,
 * while the other two carry error or id strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ItemInfo;

import java.util.List;

public interface SearchListener {
    void onItems(String did, String query, List<ItemInfo> results);
    void onItemsB(String did, String query, List<ItemInfo> results);
    void onSearchResult(String did, String errorCode, String errorMessage);
    void onSearchDone(String did, String searchId, String errorMessage);
}
