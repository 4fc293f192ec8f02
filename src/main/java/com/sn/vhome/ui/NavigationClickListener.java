/*
 * Click handler for the navigation page's start and experience buttons. Start routes by login and
 * service state to DBEncryption, Main or Login, copying the type, qrPath and shortCutData extras
 * from the page's own intent, and then finishes the page. Experience opens VideoBrower on a fixed
 * page.
 */
package com.sn.vhome.ui;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.widgets.webview.VideoBrower;

class NavigationClickListener implements View.OnClickListener {

	final NavigationPage owner;

	NavigationClickListener(NavigationPage page) {
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.navigation_page_start:
			// For a logged-in user, a service that exists but is not connected leads to
			// DBEncryption; a null service or a connected one goes straight to Main.
			if (this.owner.app.isLoggedIn()) {
				this.owner.loadService();
				if (this.owner.nexusService != null && !this.owner.nexusService.isConnected()) {
					intent = new Intent(this.owner, DBEncryption.class);
					// qrPath is forwarded only when type is present, while shortCutData is
					// forwarded on its own; for example, an intent with qrPath but no type passes
					// neither of the first two.
					if (this.owner.getIntent().hasExtra(IntentKey.type.getKey())) {
						intent.putExtra(IntentKey.type.getKey(), this.owner.getIntent()
								.getStringExtra(IntentKey.type.getKey()));
						if (this.owner.getIntent().hasExtra(IntentKey.qrPath.getKey())) {
							intent.putExtra(IntentKey.qrPath.getKey(), this.owner.getIntent()
									.getStringExtra(IntentKey.qrPath.getKey()));
						}
					}
					if (this.owner.getIntent().hasExtra(IntentKey.shortCutData.getKey())) {
						intent.putExtra(IntentKey.shortCutData.getKey(), this.owner.getIntent()
								.getStringExtra(IntentKey.shortCutData.getKey()));
					}
					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of
					// the target, so repeated starts do not stack copies.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.owner.startActivity(intent);

				} else {
					intent = new Intent(this.owner, Main.class);
					if (this.owner.getIntent().hasExtra(IntentKey.type.getKey())) {
						intent.putExtra(IntentKey.type.getKey(), this.owner.getIntent()
								.getStringExtra(IntentKey.type.getKey()));
						if (this.owner.getIntent().hasExtra(IntentKey.qrPath.getKey())) {
							intent.putExtra(IntentKey.qrPath.getKey(), this.owner.getIntent()
									.getStringExtra(IntentKey.qrPath.getKey()));
						}
					}
					if (this.owner.getIntent().hasExtra(IntentKey.shortCutData.getKey())) {

						intent.putExtra(IntentKey.shortCutData.getKey(), this.owner.getIntent()
								.getStringExtra(IntentKey.shortCutData.getKey()));
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.owner.startActivity(intent);
				}
				// Cleared only on the logged-in path, after the next screen has been started.
				this.owner.app.setFirstLogin(false);
				this.owner.finish();
			} else {
				intent = new Intent(this.owner, Login.class);
				if (this.owner.getIntent().hasExtra(IntentKey.type.getKey())) {
					intent.putExtra(IntentKey.type.getKey(), this.owner.getIntent()
							.getStringExtra(IntentKey.type.getKey()));
					if (this.owner.getIntent().hasExtra(IntentKey.qrPath.getKey())) {
						intent.putExtra(IntentKey.qrPath.getKey(), this.owner.getIntent()
								.getStringExtra(IntentKey.qrPath.getKey()));
					}
				}
				if (this.owner.getIntent().hasExtra(IntentKey.shortCutData.getKey())) {

					intent.putExtra(IntentKey.shortCutData.getKey(), this.owner.getIntent()
							.getStringExtra(IntentKey.shortCutData.getKey()));
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.owner.startActivity(intent);
				this.owner.finish();
			}
			break;
		case R.id.navigation_page_experience:
			intent = new Intent(this.owner, VideoBrower.class);
			// The page address travels in the vhome.browser.url extra.
			intent.putExtra("vhome.browser.url", "http://video.homeapp.example/live/m/index.html");
			this.owner.startActivity(intent);
			break;
		}

	}
}
