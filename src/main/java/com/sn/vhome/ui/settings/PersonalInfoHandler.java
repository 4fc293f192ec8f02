/*
 * Applies results delivered to the PersonalInfo screen by message code. Code 0 fills the id,
 * masked phone and nickname from the bundle, stores uid and requests the third-party nickname for
 * it. Code 1 shows an error text and sets id and phone to the unknown string. Codes 2 and 3 set
 * the avatar and nickname. Codes 4 and 5 close the progress dialog; code 6 reads a nickname from a
 * JSONObject.
 */
package com.sn.vhome.ui.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.TextHelper;

import org.json.JSONObject;

class PersonalInfoHandler extends Handler{
	final PersonalInfo activity;
	
	PersonalInfoHandler(PersonalInfo activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:{
			Bundle bundle = msg.getData();
			activity.nexucIdText.setText(bundle.getString("nexucid"));
			activity.phoneText.setText(TextHelper.maskText(bundle.getString("username"), 4));
			activity.nickText.setText(bundle.getString("name"));
			activity.uid = bundle.getString("uid");
			// uid is assigned on the line above because this request passes it.
			if(activity.nexusService != null)activity.nexusService.requestThirdNickname(activity.uid);
			break;
		}
		case 1:{
			activity.showToastText((String)msg.obj);

			activity.nexucIdText.setText(activity.getString(R.string.unknown));
			activity.phoneText.setText(activity.getString(R.string.unknown));
			break;
		}
		case 2:{
			// A null bitmap is still stored in avatarBitmap but leaves the current image in place.
			activity.avatarBitmap = (Bitmap)msg.obj;
			if(activity.avatarBitmap != null) activity.avatarImage.setImageBitmap(activity.avatarBitmap);
			break;
		}
		case 3:{
			activity.nickText.setText((String)msg.obj);
			break;
		}
		case 4:
			activity.dismissProgressDialog();
			String password = (String)msg.obj;
			// A blank or whitespace-only value counts as no password set, which leads straight to
			// SetIndiePassword. A real value opens the check dialog, which compares against it.
			if(password != null && !password.trim().equals("")){
				activity.showEditDialog(password);
			}else{
				Intent intent = new Intent(activity,
						SetIndiePassword.class);
				activity.startActivity(intent);
			}
			break;
		case 5:
			activity.dismissProgressDialog();
			activity.showToastText((String)msg.obj);
			break;
		case 6:
			try {
				JSONObject map = (JSONObject) msg.obj;		
				if (null != map) {
					// JSONObject.getString throws when the key is missing. The catch absorbs this
					// and leaves the text unchanged.
					String nick = map.getString("nickname");
					if (null != nick) {
						activity.thirdNickText.setText(nick);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		break;
		}
	}
}
