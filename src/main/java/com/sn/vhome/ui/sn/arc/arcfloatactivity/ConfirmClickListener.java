/*
 * Click listener for the yes button of ArcSearchAction. It sets RESULT_OK before calling finish,
 * so the result is in place when the screen closes and the caller receives it.
 */
package com.sn.vhome.ui.sn.arc.arcfloatactivity;

import android.app.Activity;
import android.view.View;

/**
 * @ClassName: ConfirmClickListener
 * Usage: 确认按钮，返回成功结果并关闭界面
 */
class ConfirmClickListener implements View.OnClickListener {
    final ArcSearchAction owner;

    ConfirmClickListener(ArcSearchAction activity) {
        owner = activity;
    }


    @Override
    public void onClick(View view) {
        owner.setResult(Activity.RESULT_OK);
        owner.finish();
    }

}
