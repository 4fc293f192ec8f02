/*
 * Handles the channel editor's main button, ignoring clicks that fail the activity's
 * click-interval check. In view mode the button switches the form to edit mode, and in edit or add
 * mode it saves the channel, so one button serves as both edit and save.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;

/**
 * Click listener for {@link KitchenChanEdit}.
 */
/* package */ class KitchenChanEditClickListener implements View.OnClickListener {


    private final KitchenChanEdit activity;

    /* package */ KitchenChanEditClickListener(KitchenChanEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkClickInterval()) {
            switch (activity.mode) { /* 3个状态下的按钮都经用户点击 根据用户当前所处模式决定保存、编辑 */
                case view:
                    activity.applyMode(ChanMode.edit);
                    break;
                case edit:
                    activity.saveChan();
                    break;
                case add:
                    activity.saveChan();
                    break;
            }
        }
    }
}
