/*
 * Opens the room action menu for the page currently shown in the pager. The menu offers add
 * device, add strategy, change background, rename and delete, and 255 is passed to
 * IntentRouter.showMenu alongside the actions.
 */
package com.sn.vhome.ui.room2;

import android.view.View;

import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.utils.IntentRouter;

/**
 * Click that shows the room menu.
 */
class AddMenuClickListener implements View.OnClickListener {
    final Room2Activity activity;

    AddMenuClickListener(Room2Activity room2Activity) {
        this.activity = room2Activity;
    }

    @Override
    public void onClick(View v) {
        // The pager index is used directly as the adapter's room index.
        RoomRecord item = activity.roomAdapter.getRoom(activity.viewPager.getCurrentItem());
        // When getRoom returns null for that index, the click does nothing.
        if (item!=null){
            // 显示对应的菜单
            MenuAction[] menuActions = new MenuAction[] { MenuAction.addDev,
                    MenuAction.addStrategy, MenuAction.changeBg,
                    MenuAction.rename, MenuAction.del };
            IntentRouter.showMenu(this.activity,
                    255,
                    menuActions);
        }
    }
};
