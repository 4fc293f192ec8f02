/*
 * Holds one room page's two sections, devices and strategies, each with a title, grid, adapter and
 * backing list, plus the page background. RoomDataSource clears and refills the lists, calls
 * updateVisibility and the configuration setters, and then submitLists hands the lists to the
 * adapters.
 */
package com.sn.vhome.ui.room2;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sn.vhome.model.ne500.ResRecord;

import java.util.ArrayList;
import java.util.List;

class RoomPageHolder {
    GridView deviceGrid;
    RoomGridAdapter deviceAdapter;
    List<ResRecord> devices = new ArrayList();
    View deviceTitle;
    ImageView backgroundImage;
    GridView strategyGrid;
    RoomStrategyGridAdapter strategyAdapter;
    List<ResRecord> strategies = new ArrayList();
    View strategyTitle;

    RoomPageHolder() {
    }

    void clearLists() {
        this.devices.clear();
        this.strategies.clear();
    }

    /**
     * Passes the holder's own lists, so the adapters get exactly what loadPage put in them.
     */
    void submitLists() {
        this.deviceAdapter.setItems(this.devices);
        this.strategyAdapter.setItems(this.strategies);
    }

    /**
     * A section's title and grid are GONE when its list is empty, otherwise VISIBLE.
     */
    void updateVisibility() {
        int deviceVisibility;
        int strategyVisibility = View.VISIBLE;
        if (this.devices.size() != 0) {
            deviceVisibility = View.VISIBLE;
        } else {
            deviceVisibility = View.GONE;
        }
        this.deviceTitle.setVisibility(deviceVisibility);
        this.deviceGrid.setVisibility(deviceVisibility);
        if (this.strategies.size() == 0) {
            strategyVisibility = View.GONE;
        }
        this.strategyTitle.setVisibility(strategyVisibility);
        this.strategyGrid.setVisibility(strategyVisibility);
    }

    /**
     * Both grid adapters receive the nid and did of the page's room.
     */
    void setFilter(String nid, String did) {
        this.deviceAdapter.setFloorId(nid);
        this.strategyAdapter.setNid(nid);
        this.deviceAdapter.setRoomId(did);
        this.strategyAdapter.setDid(did);
    }

    /**
     * Gives both adapters the pager's caches, so each cell can look up the latest device or
     * strategy record.
     */
    void setPageAdapter(RoomDataSource pageAdapter) {
        this.deviceAdapter.setDataSource(pageAdapter);
        this.strategyAdapter.setPagerAdapter(pageAdapter);
    }

    void setListener(ResActionListener listener) {
        this.deviceAdapter.setListener(listener);
        this.strategyAdapter.setListener(listener);
    }
}
