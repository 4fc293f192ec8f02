/*
 * Shows a deprecated picker that lets the user choose between two kinds of camera and reports the
 * choice back to the activity that started it. Tapping either option sets RESULT_OK with a boolean
 * "SELECT_TYPE_IS_THIRD" extra and finishes. Cancel, or a touch that reaches the activity itself,
 * finishes without setting a result.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;

/**
 * 选择连接摄像头类型
 */
@Deprecated
public class DialogAddCamType extends com.sn.vhome.ui.base.PlainBaseActivity implements View.OnClickListener {


    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_camera_type;
    }

    @Override
    public void initView() {
        findViewById(R.id.tip_lyt).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.add_third_camera_item).setOnClickListener(this);
        findViewById(R.id.add_ipc_item).setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    protected boolean isNormalMode() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping outside the
     * option rows dismisses the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Callers read "SELECT_TYPE_IS_THIRD" from the result: true for the third-party camera
        // row, false for the IPC row.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                finish();
                break;
            case R.id.add_third_camera_item: {
                Intent intent = new Intent();
                intent.putExtra("SELECT_TYPE_IS_THIRD", true);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;

            case R.id.add_ipc_item: {
                Intent intent = new Intent();
                intent.putExtra("SELECT_TYPE_IS_THIRD", false);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            default:
                break;
        }
    }


}
