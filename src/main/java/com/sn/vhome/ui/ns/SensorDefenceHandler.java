/*
 * Handles the two results of a DialogSensorDefence request. Both codes close the progress dialog
 * and, 300 ms later, run a runnable posted on dialog.handler. Code 0 posts FinishActivityRunnable,
 * while code 1 first shows the error text from msg.obj and posts FinishRunnable.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

class SensorDefenceHandler extends Handler {
    final DialogSensorDefence dialog;

    SensorDefenceHandler(DialogSensorDefence dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0://关闭布防撤防成功
                dialog.dismissProgressDialog();
                dialog.handler.postDelayed(new FinishActivityRunnable(this), 300L);
                break;
            case 1://关闭布防撤防失败
                dialog.dismissProgressDialog();
                dialog.showToastText((String) msg.obj);
                dialog.handler.postDelayed(new FinishRunnable(this), 300L);
                break;
        }
    }
}
