/*
 * Routes the messages posted to the add-camera screen's Handler into changes of AddIpcActivity
 * fields and views. These messages carry gateway info, camera list results, pairing timeout,
 * failure, success and the add-result step. The activity's fields are shared state here: bridging
 * comes from gateway config, and waitingAdd marks an add in progress. Cases 238, 239 and 240 act
 * on a pending add only while waitingAdd is set and then clear it, so a later outcome for the same
 * add finds nothing to reset. Case 240 still toasts, opens the rename screen and finishes either
 * way.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.gateway.EnabledState;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.ui.ipc.IpcRename;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;
import java.util.Map;

class AddIpcActivityHandler extends Handler {
    final AddIpcActivity activity;

    AddIpcActivityHandler(AddIpcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The map holds gateway config values. A compulsory-NAT value that counts as disabled
            // gives bridging true, and any other value gives false. A null obj leaves bridging as
            // it was.
            case 237://	网关信息
                if (msg.obj != null) {
                    Map<String, String> obj = (Map<String, String>) msg.obj;
                    String key = GwConfigKey.gwCompulsoryNat.getValue();
                    if (obj.containsKey(key)) {
                        activity.bridging = EnabledState.isDisabledValue(obj.get(key));
                    } else {
                        //假如没有，我们就认为是普通模式
                        activity.bridging = false;
                    }
                }
                break;
            // The view state returns to 1 whether or not a list arrived.
            case 241:
                if (msg.obj != null) {
                    List<ItemInfo> dds = (List<ItemInfo>) msg.obj;
                    activity.showIpcList(dds);
                }
                activity.updateViewState(1);
                break;
            // On a listing failure the list is cleared by passing null, and msg.obj carries the
            // error text.
            case 242:
                activity.showIpcList(null);
                activity.updateViewState(1);
                activity.showToastText((String) msg.obj);
                break;
            case 238:
                //	配对等待超时
                activity.stopSearch();
                // Drops further queued timeout messages so a duplicate does not run this case
                // again.
                activity.handler.removeMessages(238);
                if (activity.waitingAdd) {
                    activity.showToast(R.string.ipc_set_timeout);
                    activity.waitingAdd = false;
                    activity.updateViewState(1);
                }
                break;
            case 239: {
                //	请求失败
                activity.stopSearch();
                if (activity.waitingAdd) {
                    activity.showToastText((String) msg.obj);
                    activity.waitingAdd = false;
                    activity.updateViewState(1);
                }
            }
            break;
            // msg.obj carries the new camera's sub id, which is passed to the rename screen next
            // to did and nid before this screen finishes.
            case 240: {
                activity.stopSearch();
                if (activity.waitingAdd) {
                    activity.removeIpc(activity.pendingAccount);
                    activity.updateViewState(1);
                    activity.refreshNetwork(false);
                    activity.waitingAdd = false;

                }
                //	添加成功
                activity.showToast(R.string.success_conf_setting);
                Intent intent = new Intent(activity, IpcRename.class);
                intent.putExtra("vhome.data.device.did", activity.did);
                intent.putExtra("vhome.data.device.jid", activity.nid);
                intent.putExtra("vhome.data.device.subdid", (String) msg.obj);
                activity.startActivity(intent);
                activity.finish();
            }
            break;
            // Only runs while nexusService is set. The state returned by addIpc always goes to
            // showTaskFailure, and an offline code also resets the view state to 1.
            case 243: {
                //	返回添加结果
                if (activity.nexusService != null) {
                    int state = activity.nexusService.addIpc(
                            activity.nid, activity.did, activity.ipcName);
                    if (DeviceCapabilityUtils.isOfflineCode(state)) {
                        activity.updateViewState(1);
                    }
                    activity.showTaskFailure(state);
                }
                break;
            }
            case 247:
                activity.finish();
                break;
        }
    }
}
