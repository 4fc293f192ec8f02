/*
 * Applies messages to SmartFamily's panel list and its adapter on the handler's thread. A full
 * device list replaces the panel. A single item copies its owner tag, note and zone onto the
 * matching entry. A fallback list fills the panel only when it is empty, and an error text is
 * shown as a toast. Full lists and errors also hide the title bar progress, and null payloads are
 * ignored.
 */
package com.sn.vhome.ui.main_out;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.model.DeviceItem;

import java.util.ArrayList;
import java.util.List;

class FamilyHandler extends Handler {
	final SmartFamily family;
	FamilyHandler(SmartFamily family) {
		super();
		this.family = family;
	}

	@SuppressWarnings("unchecked")
	private void updateList(List<DeviceItem> list){
		if(list.size() == 0) family.emptyView.setVisibility(View.VISIBLE);
		else family.emptyView.setVisibility(View.GONE);
		family.panelList.clear();
		family.panelList.addAll(list);
		// The adapter gets the incoming list object, and the empty view follows its size.
		family.familyAdapter.setItems(list);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 43521 :{// 收到设备列表
			if(msg.obj != null){
				family.titleBarMenu.setProgressVisible(false);
				List<DeviceItem> list = (List<DeviceItem>)msg.obj;
				updateList(list);
			}
			break;
		}case 43522 :{// 单个设备信息更新
			if(msg.obj != null && msg.obj instanceof DeviceItem){
				DeviceItem di = (DeviceItem)msg.obj;
				List<DeviceItem> list = new ArrayList<DeviceItem>();
				// The copy holds the same item objects, so the edits below also change the items
				// panelList already held.
				list.addAll(family.panelList);
				for(DeviceItem d : list){
					// A match needs an equal name, ignoring case, and a stored type that ends with
					// the incoming type; only the first match is changed.
					if(d.getName().equalsIgnoreCase(di.getName()) && d.getType().endsWith(di.getType())){
						d.setOwnerTag(di.getOwnerTag());
						d.setNote(di.getNote());
						d.setZone(di.getZone());
						break;
					}
				}
				family.panelList.clear();
				family.panelList.addAll(list);
				family.familyAdapter.setItems(family.panelList);
			}
			break;
		}case 43524 :{// 设备列表，仅在当前列表为空时使用
			if(msg.obj != null){
				List<DeviceItem> list = (List<DeviceItem>)msg.obj;
				if(family.panelList.size() == 0) {
					updateList(list);
				}
			}
			break;
		}case 43525 :{// 错误信息
			if(msg.obj != null){
				family.titleBarMenu.setProgressVisible(false);
				family.showToastText(String.valueOf(msg.obj));
			}
			break;
		}
	}
	super.handleMessage(msg);
	}
}
