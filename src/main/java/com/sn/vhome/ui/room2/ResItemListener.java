/*
 * Handles taps on resources in a room page. A strategy resource is looked up in the background
 * through StrategyLoader, and StrategyResultSubscriber then runs it. Any other resource type is
 * opened directly, and a long press shows the resource menu.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.utils.RxSchedulerUtils;

/**
 * The response content in the room is clicked.
 */
class ResItemListener implements ResActionListener {
    final Room2Activity activity;

    ResItemListener(Room2Activity room2Activity) {
        this.activity = room2Activity;
    }

    @Override
    public void onResClick(View v, String floorId, String roomId, ResRecord res) {
        if (res != null) {
            // The type is matched by comparing its string key with the strategy enum's key.
            if (Ne500Defines.ResType.strategy.getKey().equals(res.getType())) {
                //加载场景详细信息
                RxSchedulerUtils.subscribeInBackground(new StrategyLoader(this, res),
                        new StrategyResultSubscriber(this));
            } else {
                activity.openRes(res);
            }
        }
    }

    @Override
    public void onResLongClick(View v, String floorId, String roomId, ResRecord res) {
        // A null resource is ignored for both tap kinds.
        if (res != null) {
            activity.showResMenu(activity.nid, activity.did, res);
        }
    }
};
