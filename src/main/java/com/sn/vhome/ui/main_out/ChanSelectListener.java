/*
 * Handles a tap in ChanEdit's bind dialog list. It closes the dialog and looks up the address of
 * the chosen sub device's parent did through DeviceDataManager. It then asks ChanEdit to rebind
 * the channel item when a type was given, or to add a new one when it was not. A bad position,
 * null entry or unknown address shows a params_error toast instead.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

class ChanSelectListener implements AdapterView.OnItemClickListener{
	final ChanEdit owner;
	final List list;
	final String type;
	ChanSelectListener(ChanEdit owner,List list,String type){
		this.owner = owner;
		this.list = list;
		this.type = type;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismissed before any check, so the dialog closes even when the pick fails.
		owner.bindDialog.dismiss();
		if(list != null && list.size() > position){
			// The list must hold DeviceInfo2 entries, or this cast throws.
			DeviceInfo2 subDevice = (DeviceInfo2) list.get(position);
			if(subDevice != null){
				String addr = DeviceDataManager.getInstance(owner.getApplicationContext()).getDeviceAddress(subDevice.getDid());
				if(addr != null){
					if(type != null){
						owner.rebindChanItem(addr,subDevice.getDid(),subDevice.getSubDid(), subDevice.getDeviceType());
					} else{
						owner.addChanItem(addr,subDevice.getDid(),subDevice.getSubDid(), subDevice.getDeviceType());
					}
				} else{
					owner.showToast(R.string.params_error);
				}
			} else{
				owner.showToast(R.string.params_error);
			}
		} else{
			owner.showToast(R.string.params_error);
		}
	}
}
