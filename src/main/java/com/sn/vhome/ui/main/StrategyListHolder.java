/*
 * Cached views for a list-style strategy page: content and empty views, the list, its adapter and
 * backing items.
 */
package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.ListView;

import com.sn.vhome.ui.ns.LinkageListAdapter;

import java.util.List;

class StrategyListHolder {
    View contentView;
    View emptyView;

    ListView listView;
    LinkageListAdapter adapter;

    List<Object> items;

 }
