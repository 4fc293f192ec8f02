package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-page state kept in a page view's tag: the list view, its empty view, its FloorRoomAdapter,
 * and the flat floor-and-room item list that the adapter displays.
 */
class PageHolder {
    FloorRoomAdapter adapter;
    View emptyView;
    List<Object> items;
    ListView listView;

    PageHolder() {
        this.items = new ArrayList<>();
    }
}
