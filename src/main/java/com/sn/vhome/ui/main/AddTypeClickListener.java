/*
 * Handles a tap on MainRoomFragment's add control. If the pager's current page has a home record,
 * it opens a menu offering to add a floor or a room; otherwise it shows a toast.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.utils.IntentRouter;

class AddTypeClickListener implements View.OnClickListener {
    final MainRoomFragment owner;

    AddTypeClickListener(MainRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // getHome gives null when the current item lies past the end of the home list, or when the
        // entry there is null.
        if (this.owner.adapter.getHome(this.owner.viewPager.getCurrentItem()) == null) {
            this.owner.showToast(R.string.none_support_gw);
        } else {
            IntentRouter.showMenuFromFragment(this.owner.context, this.owner, 255, new MenuAction[]{MenuAction.addFloor, MenuAction.addRoom});
        }
    }
}
