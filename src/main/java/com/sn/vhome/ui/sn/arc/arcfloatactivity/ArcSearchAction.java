/*
 * A floating confirmation screen for the air-conditioner search, with yes and no buttons. Yes sets
 * RESULT_OK and closes it; no just closes it. Each button works through a small listener class
 * that holds this activity. A touch that reaches the activity in the upper three fifths of the
 * display also closes it, without setting a result.
 */
package com.sn.vhome.ui.sn.arc.arcfloatactivity;

import android.content.Intent;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.Button;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;

/**
 * @ClassName: ArcSearchAction
 * Usage: 空调搜索确认浮层，点击屏幕上方区域关闭
 *
 */
public class ArcSearchAction extends PlainBaseActivity {

    private Button noButton;
    private Button yesButton;

    @Override
    public int getLayoutId() {
        return R.layout.air_condition_bottom;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initView() {
        this.noButton = (Button) this.findViewById(R.id.noAction);
        this.yesButton = (Button) this.findViewById(R.id.yesAction);

        this.noButton.setOnClickListener(new CancelClickListener(this));
        this.yesButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Display display = this.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        // This is integer arithmetic: on a display 1920 pixels high, target is 1920 * 3 / 5 =
        // 1152, so a touch with y below 1152 closes the screen.
        int target = height * 3 / 5;
        float fy = event.getY();
        if (fy < target) {
            finish();
        }
        return false;
    }

}
