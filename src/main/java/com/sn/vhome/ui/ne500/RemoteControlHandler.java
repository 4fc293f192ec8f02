/*
 * Dispatches messages on the main thread for SensorRemoteControl, applying service results to its
 * fields and views by message code. Returned key lists replace the contents of keyList. Error
 * texts become toasts. Codes 249 and 250 settle a strategy request held in waitingForResult and
 * pendingKeyRecord. Codes not listed go to handleCommonMessage.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.utils.IntentRouter;

import java.util.List;

class RemoteControlHandler extends Handler {

    final SensorRemoteControl remoteControl;

    RemoteControlHandler(SensorRemoteControl remoteControl) {
        this.remoteControl = remoteControl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 255:
            // moreButton is reset even when the message carries no list.
            remoteControl.moreButton.reset();
            if (msg.obj != null) {
                List kl = (List) msg.obj;
                remoteControl.ctrlPanel.setVisibility(View.VISIBLE);
                remoteControl.keyList.clear();
                remoteControl.keyList.addAll(kl);
                // While editing, the new keys are stored in keyList but updateKeyList is not
                // called, so the keys being edited on screen stay as they are.
                if (!remoteControl.editMode) {
                    remoteControl.updateKeyList(remoteControl.keyList);
                }
            }
            break;
        case 254:
            remoteControl.showToastText((String) msg.obj);
            break;
        case 253:
            remoteControl.dismissProgressDialog();
            // Edit mode is turned off before the returned list is applied, and the list is then
            // passed to updateKeyList every time.
            remoteControl.setEditMode(false);
            if(msg.obj != null){
                List kList = (List) msg.obj;
                remoteControl.keyList.clear();
                remoteControl.keyList.addAll(kList);
                remoteControl.updateKeyList(remoteControl.keyList);
            }
            break;
        case 252:
            remoteControl.dismissProgressDialog();
            remoteControl.showToastText((String)msg.obj);
            break;
        case 251:
            if(msg.obj != null){
                remoteControl.deviceName = (String) msg.obj;
                remoteControl.setTitle(remoteControl.deviceName);
            }
            break;
        case 249:
            // Both strategy codes act only while a request is pending. Clearing the flag and the
            // record afterwards makes a second reply for the same request do nothing.
            if (remoteControl.waitingForResult && remoteControl.pendingKeyRecord != null) {
                remoteControl.openAddStrategy(remoteControl.pendingKeyRecord);
                remoteControl.waitingForResult = false;
                remoteControl.pendingKeyRecord = null;
            }
            break;
        case 250:
            if (remoteControl.waitingForResult && remoteControl.pendingKeyRecord != null) {
                // A StrategyInfoRecord in obj is opened directly. With no obj, the pending key
                // goes to openAddStrategy, the same path code 249 always takes.
                if (msg.obj != null) {
                    StrategyInfoRecord strategyRecord = (StrategyInfoRecord) msg.obj;
                    IntentRouter.openStrategy(remoteControl, strategyRecord);
                } else {
                    remoteControl.openAddStrategy(remoteControl.pendingKeyRecord);
                }
                remoteControl.waitingForResult = false;
                remoteControl.pendingKeyRecord = null;
            }
            break;
        default:
            remoteControl.handleCommonMessage(msg);
            break;
        }
    }

}
