/*
 * Handles the left title-bar button of the channel editor, after the click-interval check. In view
 * and add modes it closes the screen, while in edit mode it returns to view mode, so leaving an
 * edit takes two presses.
 */
package com.sn.vhome.ui.kitchen;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

/**
 * Left button click listener for {@link KitchenChanEdit}.
 */
/* package */ class KitchenChanEditLeftClickListener implements OnLeftButtonClickListener {


    private final KitchenChanEdit activity;

    /* package */ KitchenChanEditLeftClickListener(KitchenChanEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick(View view) {
        if (activity.checkClickInterval()) {
            switch (activity.mode) { /* 根据用户当前所处模式决定关闭界面或返回查看模式 */
                case view:
                    activity.finish();
                    break;
                case edit:
                    activity.applyMode(ChanMode.view);
                    break;
                case add:
                    activity.finish();
                    break;
            }
        }
    }
}
