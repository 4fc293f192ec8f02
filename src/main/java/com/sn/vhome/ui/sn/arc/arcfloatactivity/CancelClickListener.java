/*
 * Click listener for the no button of ArcSearchAction. It closes that screen without setting a
 * result, so the caller sees the default cancelled result.
 */
package com.sn.vhome.ui.sn.arc.arcfloatactivity;

import android.view.View;

/**
 * @ClassName: CancelClickListener
 * Usage: 取消按钮，关闭界面
 */
class CancelClickListener implements View.OnClickListener {
    final ArcSearchAction owner;

    CancelClickListener(ArcSearchAction activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
