/*
 * Exercises About's version check against the HostLogin test host, changing the host's release
 * list between taps. With no release registered, tapping the version row yields a toast that is
 * not the latest-version text. After a newer release is added, the row opens connectDialog titled
 * with that version. After the running version is registered, the toast reads latest version.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The About page's version check, as the user taps its version row: with no release of the app on
 * the server the server's error shows; a newer release opens the upgrade prompt naming its version;
 * the release the app already runs shows "latest version".
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void versionRowChecksTheServersRelease() throws Exception {
		HostLogin on = new HostLogin();
		try {
			NexucService service = HostLogin.bind(on.login());
			// The product name read from XmppManager is the key the releases below are added
			// under.
			String app = XmppManager.getInstance(service).getProductName();
			ShadowToast.reset();
			About about = Robolectric.buildActivity(About.class).setup().get();
			// the page checks once as it opens
			HostLogin.await(() -> ShadowToast.getLatestToast() != null);

			// tapForToast returns the toast text after the tap; the check only requires that it
			// differ from the latest-version string, not that it match a particular error.
			String error = AccountPages.tapForToast(about.findViewById(R.id.about_version_item));
			assertNotEquals(about.getString(R.string.is_latest_version), error);

			on.host.addRelease(app, "9.9.9", "https://downloads.home-service.example/vhome-9.9.9.apk", "新版本", "修复问题");
			Thread.sleep(350);
			about.findViewById(R.id.about_version_item).performClick();
			// The prompt appears asynchronously after the server answers, so connectDialog is
			// polled until it exists and is showing.
			HostLogin.await(() -> about.connectDialog != null && about.connectDialog.isShowing());
			Dialog prompt = about.connectDialog;
			// The title is software_upgrade_version followed directly by the release's version
			// string.
			assertEquals(about.getString(R.string.software_upgrade_version) + "9.9.9",
					((TextView) prompt.findViewById(R.id.prompt_title)).getText().toString());
			prompt.dismiss();

			// With the version the service reports as running now registered, the next tap must
			// report latest version.
			on.host.addRelease(app, service.getAppVersion(), "https://downloads.home-service.example/vhome.apk", "当前版本", "");
			assertEquals(about.getString(R.string.is_latest_version), AccountPages.tapForToast(about.findViewById(R.id.about_version_item)));
		} finally {
			// Stopped in finally so the host does not outlive a failed assertion.
			on.host.stop();
		}
	}
}
