/*
 * Opens the next page once the welcome delay ends. If the service reports no login, it opens the
 * encryption screen. Otherwise it opens the main page and copies the type, QR path and shortcut
 * extras from the launch intent. Both branches clear activities above the target, finish the
 * welcome screen and apply its closing animation.
 */
package com.sn.vhome.ui;

import android.content.Intent;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.main.Main;

class NextPageTask implements Runnable {

	final Welcome welcome;

	NextPageTask(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void run() {
		if (!welcome.nexusService.isLoggedIn()) {
			Intent intent = new Intent(welcome, DBEncryption.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			welcome.startActivity(intent);
			welcome.finish();
			welcome.finishWithAnimation();
		} else {
			Intent intent = new Intent(welcome, Main.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The QR path is copied only when a type is present, so a launch with a QR path but no
			// type passes neither. Shortcut data is copied on its own.
			if (welcome.getIntent().hasExtra(IntentKey.type.getKey())) {
				intent.putExtra(IntentKey.type.getKey(),
						welcome.getIntent().getStringExtra(IntentKey.type.getKey()));
				if (welcome.getIntent().hasExtra(IntentKey.qrPath.getKey())) {
					intent.putExtra(IntentKey.qrPath.getKey(),
							welcome.getIntent().getStringExtra(IntentKey.qrPath.getKey()));
				}
			}
			if (welcome.getIntent().hasExtra(IntentKey.shortCutData.getKey())) {
				intent.putExtra(IntentKey.shortCutData.getKey(),
						welcome.getIntent().getStringExtra(IntentKey.shortCutData.getKey()));
			}
			welcome.startActivity(intent);
			welcome.finish();
			welcome.finishWithAnimation();
		}
	}
}
