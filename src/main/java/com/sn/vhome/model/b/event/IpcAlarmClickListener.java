/*
 * Opens the recording player for an IPC alarm card when its button is tapped. onClick rebuilds the
 * ids from the stored item: the node id from the title, the device uid through DeviceDataManager,
 * and the sub-device id from the JSON in iconUrl. It then starts MediaPlayer with those ids. JSON
 * carrying "mid" opens the player with the ids only, while JSON carrying "day" and "res" also
 * passes a play day, a time taken from the res path and a signed offset. An exception outside the
 * offset parsing is printed and ends the click before any activity starts.
 */
package com.sn.vhome.model.b.event;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.FileEntry;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.ui.ipc.MediaPlayer;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.message.ButtonClickCallback;

import org.json.JSONObject;

/**
 * 显示IPC摄像机告警文件的监听类
 */
class IpcAlarmClickListener implements ButtonClickCallback {

	final IpcAlarmMessage owner;
	/**
	 * The stored alarm item; its title yields the node id and its iconUrl holds the JSON written
	 * by IpcAlarmMessage.parseMessages.
	 */
	final SortableItem message;
	
	IpcAlarmClickListener(IpcAlarmMessage owner, SortableItem message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View v, Context context) {
		
		try {
			DeviceDataManager ddm = DeviceDataManager.getInstance(context);
			String nid = JidUtils.stripVhomeDomain(message.title);
			String did = ddm.getDeviceUid(nid);
			String filePath = null;
			JSONObject jsonObject = new JSONObject(message.iconUrl);
			// getString throws when "name" is missing, so such a record opens nothing.
			jsonObject.getString("name");
			String subDid = jsonObject.getString("did");
			DeviceInfo2 info = ddm.findDevice(did, subDid);
			if (jsonObject.has("mid")) {
				filePath = jsonObject.getString("mid");
				FileEntry fe = new FileEntry();
				fe.setPath(filePath);
				
				Intent intent = new Intent(context, MediaPlayer.class);
				intent.putExtra(IntentKey.did.getKey5(), did);
				intent.putExtra(IntentKey.nid.getKey5(), nid);
				intent.putExtra(IntentKey.subDid.getKey5(), subDid);
				// Type and display name are added only when the device is in the local store;
				// otherwise the player gets just the ids.
				if(info != null) {
					intent.putExtra(IntentKey.type.getKey5(), info.getType());
					intent.putExtra(IntentKey.name.getKey5(),info.getDisplayText());
				}
				context.startActivity(intent);
			} else if (jsonObject.has("day") && jsonObject.has("res")) {
				String day = jsonObject.has("day") ? jsonObject.getString("day")
						: null;
				String res = jsonObject.has("res") ? jsonObject
						.getString("res") : null;
				// res is read as a slash path, and only segments 6 and 7 are used, both requiring
				// at least eight segments; for example "a/b/c/d/e/f/T/+5" gives ress[6]="T" and
				// ress[7]="+5".
				String[] ress = res.split("/");
				Intent intent = new Intent(context, MediaPlayer.class);
				intent.putExtra(IntentKey.did.getKey5(), did);
				intent.putExtra(IntentKey.nid.getKey5(), nid);
				intent.putExtra(IntentKey.subDid.getKey5(), subDid);
				
				if (ress.length > 7 && ress[6]!= null) {
					intent.putExtra("PLAY_DAY", day);
					// Segment 6 is sent both as text (PLAY_TIME) and as seconds from
					// TextHelper.parseTimeToSeconds (PLAY_SEC).
					Long playsec = TextHelper.parseTimeToSeconds(ress[6]);
					intent.putExtra("PLAY_TIME", ress[6]);
					intent.putExtra("PLAY_SEC", playsec);
				}
				long offset = 0;
				if (ress.length > 7 && ress[7]!= null){
					try {
						// The first character is the sign and the rest is the magnitude: "+30"
						// gives 30 and "-30" gives -30; a magnitude that fails to parse leaves
						// offset at 0, and PLAY_OFFSET is still sent.
						offset = Long.parseLong(ress[7].substring(1,ress[7].length()));
						if(ress[7].charAt(0) == '+'){
							// a positive offset is used as parsed
						}else if(ress[7].charAt(0) == '-'){
							offset = 0 - offset;
						}else{
							throw new Exception("Offset Unknow; "+ "offset = " + ress[7]);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					intent.putExtra("PLAY_OFFSET", offset);
				}
				
				if(info != null) {
					intent.putExtra(IntentKey.name.getKey5(), info.getDisplayText());
					intent.putExtra(IntentKey.type.getKey5(), info.getType());
				}
				context.startActivity(intent);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}}
