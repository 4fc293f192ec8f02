/*
 * Applies the results of KitchenChanEdit's background work to the screen on the thread whose
 * Looper it was created with, choosing by msg.what. Every case except 249 first dismisses the
 * progress dialog. Several codes only toast the String in msg.obj. The others show or clear the
 * bound camera and clear dnid and resId in chanRecord, cache the device list, fill the form and
 * enter view mode, or finish the activity. It reads and writes the activity's fields directly, so
 * those fields must be set before matching messages arrive.
 */
package com.sn.vhome.ui.kitchen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.LiveStream;

import java.util.List;

/**
 * Handler for {@link KitchenChanEdit}.
 */
/* package */ class KitchenChanEditHandler extends Handler {


    private final KitchenChanEdit activity;

    /* package */ KitchenChanEditHandler(KitchenChanEdit activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Codes are bare integers, so any sender must use exactly these values.
        switch (msg.what) {
            case 243:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                // arg1 == 1 also clears the binding, as case 246 does; any other arg1 only shows
                // the toast.
                if (msg.arg1 == 1) {
                    activity.showBoundDevice(null, null); /* 更新绑定按钮 取消绑定 */
                    activity.chanRecord.setDnid(null);
                    activity.chanRecord.setResId(null);
                }
                break;
            case 244: {
                activity.dismissProgressDialog();
                Bundle bundle = msg.getData();
                // Both keys must be present, otherwise the bound-device view is left as it was.
                if (bundle != null && bundle.containsKey("did") && bundle.containsKey("subDid")) {
                    String did = bundle.getString("did");
                    String cameraId = bundle.getString("subDid");
                    activity.showBoundDevice(did, cameraId);
                }
                break;
            }
            case 245:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 246:
                activity.dismissProgressDialog();
                activity.showBoundDevice(null, null); /* 更新绑定按钮 取消绑定 */
                activity.chanRecord.setDnid(null);
                activity.chanRecord.setResId(null);
                break;
            case 247:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 248: {
                activity.dismissProgressDialog();
                // Before showing the new binding, a LiveStream with its id set empty is sent for
                // the activity's current network, device and sub-device. The binding is then shown
                // from the bundle the same way as in case 244.
                LiveStream ls = new LiveStream();
                ls.setId("");
                activity.nexusService.updateLiveStream(activity.networkId, activity.deviceId, activity.subDeviceId, ls);
                Bundle bundle = msg.getData();
                if (bundle != null && bundle.containsKey("did") && bundle.containsKey("subDid")) {
                    String did = bundle.getString("did");
                    String cameraId = bundle.getString("subDid");
                    activity.showBoundDevice(did, cameraId);
                }
                break;
            }
            case 249:
                // A null obj keeps the previous list. The cast is unchecked, which is why the
                // warning is suppressed.
                if (msg.obj != null) {
                    activity.devices = (List) msg.obj;
                }
                break;
            case 250:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 251:
                activity.dismissProgressDialog();
                activity.finish();
                break;
            case 252:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 253:
                activity.dismissProgressDialog();
                // With a null obj the dialog is closed, but the form and the mode stay as they
                // were.
                if (msg.obj != null) {
                    ChannelInfo channel = (ChannelInfo) msg.obj;
                    activity.fillForm(channel);
                    activity.applyMode(ChanMode.view);
                }
                break;
            case 254:
                activity.dismissProgressDialog();
                activity.showToastText((String) msg.obj);
                break;
            case 255:
                activity.dismissProgressDialog();
                // The live stream is updated only when obj is a ChannelInfo and nexusService is
                // set. The activity finishes in every case, so a failed check silently skips the
                // update.
                if (msg.obj != null && msg.obj instanceof ChannelInfo) {
                    ChannelInfo channel = (ChannelInfo) msg.obj;
                    if (activity.nexusService != null) {
                        LiveStream ls = new LiveStream();
                        if (channel != null) {
                            ls.setId(channel.getId());
                            // String.valueOf turns deviceType into text for the call.
                            activity.nexusService.updateChannelLiveStream(activity.networkId, activity.deviceId, activity.subDeviceId, channel.getId(), String.valueOf(activity.deviceType), ls);
                        }
                    }
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
