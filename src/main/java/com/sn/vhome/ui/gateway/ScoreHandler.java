/*
 * Applies events for the gateway security-score screen, GWScore, using codes counted down from
 * 255. Code 255 delivers a finished score and 254 a failure. Both stop the refresh indicator,
 * clear testing and re-enable the velocimeter so another test can start. Other codes store device
 * name, connection, attention mode or gw mode on the activity, or rerun runScoreTest. Codes 251
 * and 250 close the progress dialog that was opened when attention mode was requested.
 */
package com.sn.vhome.ui.gateway;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.model.SecurityScore;

class ScoreHandler extends Handler {
    final GWScore activity;

    ScoreHandler(GWScore gwscore) {
        activity = gwscore;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 255: // '\377'
                activity.refreshHolder.setRefreshing(false);
                activity.testing = false;
                activity.velocimeter.setEnabled(true);
                // A null score still ends the test state but keeps the previous scoreModel and its
                // display.
                if (message.obj != null) {
                    activity.scoreModel = (SecurityScore) message.obj;
                    activity.showScoreModel(activity.scoreModel);
                    return;
                }
                break;

            case 254: // '\376'
                activity.refreshHolder.setRefreshing(false);
                activity.testing = false;
                activity.velocimeter.setEnabled(true);
                // updateOptimizeButton(false) runs only when no score was ever loaded, so a failed
                // retest leaves the earlier result's button alone.
                if (activity.scoreModel == null) {
                    activity.updateOptimizeButton(false);
                }
                String errorString = (String) message.obj;
                activity.showToastText(errorString);
                return;

            case 253: // 'ý'
                activity.finish();
                return;

            case 252: // 'ü'
                if (message.obj != null) {
                    activity.deviceName = (String) message.obj;
                    activity.getTitleBar().setTitleTag(activity.deviceName);
                }
                return;

            // After the attention-mode request succeeds, the test is rerun before the dialog
            // closes, so the new score reflects the new mode.
            case 251: // 'û'
                activity.runScoreTest();
                activity.dismissProgressDialog();
                activity.showToast(R.string.set_success);
                return;

            case 250: // 'ú'
                activity.dismissProgressDialog();
                String reason = (String) message.obj;
                activity.showToastText(reason);
                return;

            case 249: // 'ù'
                if (message.obj != null) {
                    activity.setConnected((Boolean) message.obj);
                    return;
                }
                break;

            // 248 stores the attention mode and then retests, while 245 only stores it.
            case 248: // 'ø'
                if (message.obj != null) {
                    AttentionMode mode = (AttentionMode) message.obj;
                    activity.state = mode.getValue();
                }
                activity.runScoreTest();
                return;

            case 247: // '÷'
                activity.runScoreTest();
                return;

            case 246: // 'ö'
                activity.runScoreTest();
                return;

            case 245: // 'õ'
                if (message.obj != null) {
                    AttentionMode attentionMode = (AttentionMode) message.obj;
                    activity.state = attentionMode.getValue();
                }
                break;

            case 244: // 'ô'
                activity.runScoreTest();
                return;

            case 243: // 'ó'
                activity.gwMode = (String) message.obj;
                return;

            case 242: // 'ò'
                activity.runScoreTest();
                return;

            default:
                return;
        }
    }
}
