/*
 * Opens the navigation page with the type, QR path and shortcut extras copied from the launch
 * intent, then finishes the welcome screen with its closing animation.
 */
package com.sn.vhome.ui;

import android.content.Intent;

import com.sn.vhome.model.IntentKey;

class OpenNavigationTask implements Runnable {

	final Welcome welcome;

	OpenNavigationTask(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		Intent intent = new Intent(welcome, NavigationPage.class);
		if (welcome.getIntent().hasExtra(IntentKey.type.getKey())) {
			intent.putExtra(IntentKey.type.getKey(), welcome.getIntent().getStringExtra(IntentKey.type.getKey()));
			// The QR path is forwarded only together with a type, while shortcut data is forwarded
			// whenever it is present.
			if (welcome.getIntent().hasExtra(IntentKey.qrPath.getKey())) {
				intent.putExtra(IntentKey.qrPath.getKey(), welcome.getIntent().getStringExtra(IntentKey.qrPath.getKey()));
			}
		}
		
		if(welcome.getIntent().hasExtra(IntentKey.shortCutData.getKey())){
			intent.putExtra(IntentKey.shortCutData.getKey(), welcome.getIntent().getStringExtra(IntentKey.shortCutData.getKey()));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		welcome.startActivity(intent);
		welcome.finish();
		welcome.finishWithAnimation();
	}
}
