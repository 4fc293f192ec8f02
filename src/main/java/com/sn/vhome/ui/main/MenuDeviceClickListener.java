/*
 * Handles the two buttons of the device pick menu. Rename passes the selected device's nid, did
 * and name to GWRename, and cancel just closes. Either way the menu activity finishes, so it never
 * stays open after a choice.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.gateway.GWRename;
import com.sn.vhome.widgets.ClickListener;

class MenuDeviceClickListener implements ClickListener{
    final MenuDeviceList menuList;

    MenuDeviceClickListener(MenuDeviceList menuList) {
        this.menuList = menuList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_pick_rename:{
                // With no device selected, rename only closes the menu.
                if(menuList.selectedDevice==null){
                    menuList.finish();
                    return;
                }
                Intent intent = new Intent(menuList,GWRename.class);
                // The nid goes under the "jid" extra key.
                intent.putExtra("vhome.data.device.jid", menuList.selectedDevice.nid);
                intent.putExtra("vhome.data.device.did", menuList.selectedDevice.did);
                intent.putExtra("vhome.data.device.name", menuList.selectedDevice.deviceName);
                menuList.startActivity(intent);
                menuList.finish();
                break;
            }
            case R.id.dialog_pick_cancel:{
                menuList.finish();
                break;
            }
            default:
                break;
        }
    }
}
