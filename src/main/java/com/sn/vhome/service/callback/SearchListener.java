package com.sn.vhome.service.callback;

import com.sn.vhome.model.ItemInfo;

import java.util.List;

/**
 * Callback for search results; onSearchMore delivers further results for the same query.
 */
public interface SearchListener {
    void onSearch(String did, String query, List<ItemInfo> results);
    void onSearchMore(String did, String query, List<ItemInfo> results);
    void onSearchError(String did, String errorCode, String errorMessage);
    /**
     * Ends a search given by its id, with an error message.
     */
    void onSearchDone(String did, String searchId, String errorMessage);

    void onSearchResult(String sipAccount, String didA, String searchTip);

    void onItems(String text, String a, List<ItemInfo> list);

    void onItemsB(String text, String a, List<ItemInfo> list);
}
