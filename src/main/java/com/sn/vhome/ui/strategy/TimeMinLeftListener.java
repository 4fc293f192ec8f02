/*
 * Closes the minute-picker dialog when its left button is clicked.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

/**
 *
 * <strong>功能描述</strong><br />
 * 选择分钟事件的关闭事件<br />
 *
 */
class TimeMinLeftListener implements OnLeftButtonClickListener {
    final DialogTimeMin dialog;

    TimeMinLeftListener(DialogTimeMin dialogTimeMin) {
        dialog = dialogTimeMin;
    }

    @Override
    public void onLeftBtnClick(View view) {
        dialog.finish();
    }
}
