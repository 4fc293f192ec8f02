/*
 * Handles button and avatar taps on HomeFragment's device items. Each tap is first passed through
 * the fragment's click-interval check, then the handler branches on the runtime type of the item's
 * tag. A DeviceKey opens GWObtainAuth with its fields as extras, and an "ns_" Wi-Fi scan result
 * opens SwitchSettings. On an avatar tap, a Device2 opens PersonalInfo. Item taps are ignored.
 */
package com.sn.vhome.ui.kitchen;

import android.content.Intent;
import android.net.wifi.ScanResult;

import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.Device2;
import com.sn.vhome.ui.gateway.GWObtainAuth;
import com.sn.vhome.ui.main_out.HomeItemActionCallback;
import com.sn.vhome.ui.ns.SwitchSettings;
import com.sn.vhome.ui.settings.PersonalInfo;

class DeviceActionListener implements HomeItemActionCallback {

    final HomeFragment owner;

    DeviceActionListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onItemClick(int mode, Object tag) {
    }

    @Override
    public void onButtonClick(int mode, Object tag) {
        // Drops clicks that come too soon after the previous one, as judged by the fragment.
        if (!owner.checkClickInterval()) {
            return;
        }
        if (tag != null) {
            if (tag instanceof DeviceKey) {
                DeviceKey key = (DeviceKey) tag;
                Intent intent = new Intent(owner.context, GWObtainAuth.class);
                // Port 2 maps to interface type 4094; any other port maps to 4095.
                int type = key.port == 2 ? 4094 : 4095;
                intent.putExtra("interface_type", type);
                intent.putExtra("vhome.data.device.jid", key.tag);
                intent.putExtra("vhome.data.device.type", key.channel);
                intent.putExtra("vhome.data.device.name", key.name);
                intent.putExtra("vhome.data.device.did", key.userId);
                owner.startActivity(intent);
            } else if (tag instanceof ScanResult) {
                ScanResult result = (ScanResult) tag;
                // Only networks whose SSID starts with "ns_" open settings; the full SSID is
                // passed on as the nick. Other scan results do nothing.
                if (result.SSID.startsWith("ns_")) {
                    Intent intent = new Intent(owner.context, SwitchSettings.class);
                    intent.putExtra("vhome.data.contact.nick", result.SSID);
                    owner.startActivity(intent);
                }
            }

        }
    }

    @Override
    public void onAvatarClick(int mode, Object tag) {
        if (!owner.checkClickInterval()) {
            return;
        }
        // Only a Device2 avatar opens a screen, and it passes no extras; a DeviceKey avatar falls
        // through to an empty branch.
        if (tag instanceof Device2) {
            Intent intent = new Intent(owner.context, PersonalInfo.class);
            owner.startActivity(intent);
        } else if (tag instanceof DeviceKey) {
        }
    }

}
