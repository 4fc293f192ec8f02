/*
 * Main-thread handler for the encryption screen. Message 0 calls gotoMain, and any other code is
 * ignored.
 */
package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;

class EncryptionHandler extends Handler {
	final DBEncryption encryption;
	
	EncryptionHandler(DBEncryption encryption){
		super();
		this.encryption = encryption;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			encryption.gotoMain();
			break;
		}
	}
}
