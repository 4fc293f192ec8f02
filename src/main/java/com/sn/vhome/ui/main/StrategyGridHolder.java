/*
 * Cached views for a grid-style strategy page: a mode grid and three further grids, each with a
 * label view, a StrategyAdapter and the list that adapter shows, all filled by RosterPagerAdapter.
 */
package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.GridView;

import java.util.List;

class StrategyGridHolder {
    View contentView;
    View emptyView;

    //组件
    GridView modeGrid;
    GridView grid1;
    GridView grid2;
    GridView grid3;

    View modeTag;
    View grid1Tag;
    View grid2Tag;
    View grid3Tag;

    StrategyAdapter modeAdapter;
    StrategyAdapter grid1Adapter;
    StrategyAdapter grid2Adapter;
    StrategyAdapter grid3Adapter;

    List<Object> modeItems;
    List<Object> items1;
    List<Object> items2;
    List<Object> items3;
}
