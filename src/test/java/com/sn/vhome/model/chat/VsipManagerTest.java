package com.sn.vhome.model.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.UrlType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ConfigEventListener;
import com.sn.vhome.service.callback.EventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.taltevik.vsua.vapi;
import org.telnevio.vsip.sip.VsipAVSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Video calls to a camera: the player page's start goes through NexucService to VsipManager, which places
 * the call with the SIP engine (the libvsip stand-in, which counts the calls it holds) at the address
 * that the camera's media details name; the page's stop hangs it up.
 */
@RunWith(RobolectricTestRunner.class)
public class VsipManagerTest {

	private HostLogin login;
	private NexucService service;
	private Object listener;
	private final List<List<Object>> playErrors = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		login = new HostLogin();
		service = login.login();
		ShadowLooper.idleMainLooper();
		// the player page's listener for play errors (EventDispatcher.notifyPlayError)
		listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ConfigEventListener.class }, (p, m, a) -> {
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("equals") ? p == a[0] : System.identityHashCode(p);
			}
			if (m.getName().equals("onTextQuadE")) {
				playErrors.add(Arrays.asList(a));
			}
			return null;
		});
		EventDispatcher.getInstance().register(listener);
	}

	@After
	public void tearDown() {
		EventDispatcher.getInstance().unregister(listener);
		login.host.stop();
	}

	@Test
	public void startVideoCallsTheCameraAndStopVideoHangsUp() throws Exception {
		// the camera's media details, as SnapshotCacheManager.onDeviceDetail saves them (its LAN address: this machine)
		StreamSource nma = new StreamSource();
		nma.title = "gw-1";
		nma.host = "127.0.0.1:5656";
		nma.urlType = UrlType.IDL_URL;
		DeviceDataManager.getInstance(service).saveNmaInfo(nma);

		// as IpcPlayerFragment starts and stops its video
		assertEquals(0, service.startVideo("gw-1", "gw-1", "2"));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(), playErrors);
		long calls = vapi.vsip_call_get_count();
		assertEquals(1, VsipManager.getInstance(service).getSessionCount());
		VsipAVSession call = VsipAVSession.getCurrentSession();
		assertTrue(call.isVideo());
		assertEquals("sip:127.0.0.1:5656", call.getRemotePartyUri());

		service.stopVideo("gw-1", "gw-1", "2");
		ShadowLooper.idleMainLooper();
		assertEquals(calls - 1, vapi.vsip_call_get_count());

		// a camera without a channel places no call and tells the page
		service.startVideo("gw-1", "gw-1", "");
		assertEquals(Arrays.asList("gw-1", "gw-1", "", service.getString(R.string.loc_play_failure)), playErrors.get(0));
		assertEquals(calls - 1, vapi.vsip_call_get_count());
	}
}
