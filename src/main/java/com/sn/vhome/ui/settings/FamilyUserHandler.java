/*
 * Merges incoming lists of family members into the screen's list on its thread, keeping one item
 * per title.
 */
package com.sn.vhome.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.HomeItem;

import java.util.List;

class FamilyUserHandler extends Handler {
    final FamilyUser familyUser;
    FamilyUserHandler(FamilyUser familyUser) {
        super();
        this.familyUser = familyUser;
    }
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // Code 255 carries a List<HomeItem>. Items with a null title are skipped, and a title
        // already in titleSet is not added again. For example, with {"A"} present and A, B
        // incoming, only B is appended before the adapter receives the whole list.
        case 255:
            if (msg.obj != null) {
                List<HomeItem> items = (List<HomeItem>) msg.obj;
                for (HomeItem homeItem : items) {
                    if (homeItem != null && homeItem.title != null) {
                        if (familyUser.titleSet.add(homeItem.title)) {
                            familyUser.homeItems.add(homeItem);
                        }
                    }
                }
                familyUser.adapter.setItems(familyUser.homeItems);
            }
        }
    }
}
