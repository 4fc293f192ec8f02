/*
 * Routes button presses of the quick-setup prompt dialogs back to GWQuickLocalCfgSet, using the
 * Message the dialog was opened with as the payload. The message's what code picks the action. On
 * the left button, 252 closes the screen and 254 sends a WAN config map. On the right button, 251
 * sends wifi credentials, 253 changes the SSID and 250 sends a WAN config map. The dialog is
 * always dismissed first, and a null message leads to no further action.
 */
package com.sn.vhome.ui.gateway;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;

import com.sn.vhome.gateway.WirelessField;
import com.sn.vhome.widgets.PromptListener;

import java.util.Map;

class QuickCfgDialogListener implements PromptListener {
    final GWQuickLocalCfgSet activity;

    QuickCfgDialogListener(GWQuickLocalCfgSet gwquicklocalcfgset) {
        activity = gwquicklocalcfgset;
    }

    @Override
    public void onCancel(Dialog dialog, Object obj) {
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean flag) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object obj) {
        Message msg = (Message) obj;
        dialog.dismiss();
        if(msg != null) {
            switch(msg.what) {
                // 252 is the code QuickCfgHandler attaches to its first-load notice, so the left
                // button of that notice closes the activity.
                case 252:
                    activity.finish();
                    break;
                case 254:
                    Map map2 = (Map) msg.obj;
                    activity.sendWanConfig(map2);
                    break;

                default:
                    // do nothing
                    break;
            }
        }
    }

    @Override
    public void onRightClick(Dialog dialog, Object obj) {
        Message msg = (Message) obj;
        dialog.dismiss();
        if(msg != null) {
            switch(msg.what) {
            case 251:
                Bundle bundle = msg.getData();
                // Both the SSID key and the password key must be present; a bundle missing either
                // is dropped without sending anything. A key that is present with a null value
                // still passes this check.
                if(bundle != null && bundle.containsKey(WirelessField.Ssid.getValue()) && bundle.containsKey(WirelessField.SsidPwd.getValue())) {
                    activity.sendWifiConfig(bundle.getString(WirelessField.Ssid.getValue()), bundle.getString(WirelessField.SsidPwd.getValue()));
                }
                break;
            case 253:
                Bundle bundle2 = msg.getData();
                if(bundle2 != null && bundle2.containsKey(WirelessField.Ssid.getValue()) && bundle2.containsKey(WirelessField.SsidPwd.getValue())) {
                    activity.sendSsidChange(bundle2.getString(WirelessField.Ssid.getValue()), bundle2.getString(WirelessField.SsidPwd.getValue()));
                }
                break;
            case 250:
                Map map1 = (Map) msg.obj;
                activity.sendWanConfig(map1);
                break;
            default:
                break;
            }
        }
    }
}
