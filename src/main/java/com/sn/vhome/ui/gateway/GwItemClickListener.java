/*
 * Routes a tap on a GWHome2 list item by the item's runtime type. A DeviceInfo2 opens IpcPlayer,
 * and a SensorDevice is handed to home.openDevice. Fixed String markers open the host list,
 * linkage, SW, chat or add-device screens. Most launches pass the host's node id, device id, name
 * and type as extras under getKey5() keys. A device entry that cannot be opened ends in a single
 * params_error toast.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.ne500.DialogSubAddType;
import com.sn.vhome.ui.ns.SensorLinkageList;
import com.sn.vhome.ui.sw.SwHome;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class GwItemClickListener implements ItemClickListener {
	final GWHome2 home;
	
	GwItemClickListener(GWHome2 home) {
		this.home = home;
	}
	
	@Override
	public void onItemClick(View view, int position, Object o) {
		// Set only by the two DeviceInfo2 paths that cannot open a player, then checked once after
		// all branches so both failures share one toast.
		boolean invalid = false;
		if(o instanceof DeviceInfo2){
			DeviceInfo2 d = (DeviceInfo2)o;
			if(d != null && d.getSubDid() != null){
				// Only local-only or smart-lock type codes open the player. A device that has a
				// sub id but neither type code is flagged invalid and shows params_error.
				if (DeviceCapabilityUtils.isLocalOnlyTypeCode(d.getDeviceType()) || DeviceCapabilityUtils.isSmartLockTypeCode(d.getDeviceType())) {
                    Intent intent = new Intent(home, IpcPlayer.class);
                    intent.putExtra(IntentKey.nid.getKey5(), home.nodeId);
                    intent.putExtra(IntentKey.did.getKey5(), home.deviceId);
                    intent.putExtra(IntentKey.subDid.getKey5(), d.getSubDid());
                    intent.putExtra(IntentKey.name.getKey5(), d.getDisplayText());
                    intent.putExtra(IntentKey.type.getKey5(), d.getDeviceType());
                    home.startActivity(intent);
                }else{
                	invalid = true;
                }
            }else{
            	invalid = true;
            }
		}else if(o instanceof SensorDevice){
    	   home.openDevice((SensorDevice)o);
		}else if(o instanceof String){
			String s = (String)o;
			// ITEM_CHAT and ITEM_ADD are among the markers GwMessageHandler puts in the list; a
			// string matching no branch does nothing.
			if("ITEM_HOST".equals(s)){
				Intent intent = new Intent(home, HostList.class);
	            intent.putExtra(IntentKey.nid.getKey5(), home.nodeId);
	            intent.putExtra(IntentKey.did.getKey5(), home.deviceId);
	            intent.putExtra(IntentKey.name.getKey5(), home.deviceName);
	            intent.putExtra(IntentKey.type.getKey5(), home.deviceType);
	            home.startActivity(intent);
			}else if("ITEM_LINKAGE".equals(s)){
				Intent intent = new Intent(home, SensorLinkageList.class);
	            // The linkage list is opened with linkageType 255 together with the host's device
	            // and node ids.
	            intent.putExtra(IntentKey.linkageType.getKey5(), 255);
	            intent.putExtra(IntentKey.did.getKey5(), home.deviceId);
	            intent.putExtra(IntentKey.nid.getKey5(), home.nodeId);
	            home.startActivity(intent);
			}else if("ITEM_SW".equals(s)){
				Intent intent = new Intent(home, SwHome.class);
	            intent.putExtra(IntentKey.nid.getKey5(), home.nodeId);
	            intent.putExtra(IntentKey.did.getKey5(), home.deviceId);
	            intent.putExtra(IntentKey.name.getKey5(), home.deviceName);
	            home.startActivity(intent);
			}else if("ITEM_CHAT".equals(s)){
				// The node id serves as the conversation uid, so without it only the roster prompt
				// toast is shown.
				if(home.nodeId == null){
					home.showToast(R.string.roster_abnormal_prompt);
				}else{
					Intent intent = new Intent(home, Chatting.class);
					String conv = home.resolveName(home.nodeId);
	            	// When resolveName returns null, a JID built from the node id is used as the
	            	// conversation id instead.
	            	if(conv == null) conv = JidUtils.toVhomeJid(home.nodeId);
	            	intent.putExtra("vhome.data.conversation.id", conv);
	            	intent.putExtra("vhome.data.conversation.uid", home.nodeId);
	            	intent.putExtra("vhome.data.conversation.nick", home.deviceName);
	            	// The draft lookup needs a conversation id, and the draft extra is attached
	            	// only when the cached conversation exists and holds a draft.
	            	if(conv != null){
	            		Notification2 noti = home.nameCache.getConversation(conv);
	            		if(noti != null && noti.draft != null){
	            			intent.putExtra("vhome.data.conversation.draft", noti.draft);
	            		}
	            	}
	            	home.startActivity(intent);
				}
			}else if("ITEM_ADD".equals(s)){
				Intent intent = new Intent(home, DialogSubAddType.class);
	            intent.putExtra(IntentKey.nid.getKey5(), home.nodeId);
	            intent.putExtra(IntentKey.did.getKey5(), home.deviceId);
	            intent.putExtra(IntentKey.name.getKey5(), home.deviceName);
	            intent.putExtra(IntentKey.type.getKey5(), home.deviceType);
	            home.startActivity(intent);
			}
		}
        if(invalid){
			home.showToast(R.string.params_error);
		}
	}
}
