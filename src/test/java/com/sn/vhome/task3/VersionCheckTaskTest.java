package com.sn.vhome.task3;

import static org.junit.Assert.assertArrayEquals;

import com.sn.vhome.HostLogin;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.PlayListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The upgrade check of the About page: with no release of the app on the server it ends with the
 * server's error; a newer release reaches the page with its title, version and link; the release the
 * app already runs reaches it as "up to date".
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {

	@Test
	public void newerReleaseReachesTheAboutPage() throws Exception {
		HostLogin on = new HostLogin();
		try {
			Map<String, Object[]> heard = new ConcurrentHashMap<>();
			NexucService service = on.login();
			String app = XmppManager.getInstance(service).getProductName();
			DeviceEventHub.getInstance().register(HostLogin.listener(heard, PlayListener.class));

			// no release of the app on the server: the check ends with the server's error
			service.checkVersion();
			HostLogin.await(() -> heard.containsKey("onSceneRemoved"));

			on.host.addRelease(app, "9.9.9", "https://downloads.home-service.example/vhome-9.9.9.apk", "新版本", "修复问题");
			service.checkVersion();
			HostLogin.await(() -> heard.containsKey("onSceneChanged"));
			assertArrayEquals(new Object[] {"新版本", "9.9.9", "https://downloads.home-service.example/vhome-9.9.9.apk"},
					heard.get("onSceneChanged"));

			on.host.addRelease(app, service.getAppVersion(), "https://downloads.home-service.example/vhome.apk", "当前版本", "");
			service.checkVersion();
			HostLogin.await(() -> heard.containsKey("onSceneReset"));
		} finally {
			on.host.stop();
		}
	}
}
