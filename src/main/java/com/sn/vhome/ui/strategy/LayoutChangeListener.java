/*
 * On each layout pass, compares the view's new bottom edge with the old one and, past the
 * threshold, clears the dialog's current focus.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

/**
 * 根布局大小改变回调<br />
 * When the root view grows back by more than a third of its height, the soft keyboard has been
 * closed, so the edit that had the focus gives it up.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {

    final DialogRuleSelect dialog;

    LayoutChangeListener(DialogRuleSelect dialogRuleSelect) {
        dialog = dialogRuleSelect;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // oldBottom is 0 on the first layout. Example with top 0: bottom 900 to 1500 grows 600,
        // above 1500/3, and clears focus.
        if (oldBottom != 0 && bottom - oldBottom > v.getHeight() / 3) {
            View focused = dialog.getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }
    }
}
