/*
 * Main-thread handler for the realm name update screen. Message 0 restarts the app, and any other
 * code is ignored.
 */
package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;

class RealmNameHandler extends Handler {
	final DBUpdataRealmName realmName;
	
	RealmNameHandler(DBUpdataRealmName realmName){
		super();
		this.realmName = realmName;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			realmName.restartApp();
			break;
		}
	}
}
