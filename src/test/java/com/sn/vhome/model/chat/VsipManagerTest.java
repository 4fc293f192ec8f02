/*
 * Logs in before each test, drains the main looper, and registers a proxy ConfigEventListener that
 * records the arguments of every onTextQuadE call. The test reads the engine's call count, asks
 * the service to start video with an empty channel, and checks both the recorded error and the
 * count, which must be unchanged. tearDown unregisters the listener and then stops the host, so
 * the singleton dispatcher keeps no listener from this class.
 */
package com.sn.vhome.model.chat;

import static org.junit.Assert.assertEquals;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Video calls to a camera: a start for a camera without a channel places no call with the SIP engine
 * (the libvsip stand-in, which counts the calls it holds) and tells the player page why.
 * The call itself, start and stop, is IpcPlayerTest's.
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
		// Runs the tasks that login posted to the main looper, so they are finished before the
		// listener is added and the test makes its call.
		ShadowLooper.idleMainLooper();
		// the player page's listener for play errors (EventDispatcher.notifyPlayError)
		listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ConfigEventListener.class }, (p, m, a) -> {
			if (m.getDeclaringClass() == Object.class) {
				// equals and hashCode are answered by identity, so unregister in tearDown finds
				// this same listener.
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
	public void startWithoutChannelTellsThePageAndPlacesNoCall() throws Exception {
		long calls = vapi.vsip_call_get_count();
		// as IpcPlayerFragment starts its video, for a camera without a channel
		service.startVideo("gw-1", "gw-1", "");
		// playErrors is read right after the call without any wait, which holds only if the error
		// is delivered on the test thread. The expected arguments are the two ids, the empty
		// channel and the failure text.
		assertEquals(Arrays.asList("gw-1", "gw-1", "", service.getString(R.string.loc_play_failure)), playErrors.get(0));
		// The count is compared with its value before the call rather than with zero, so calls
		// left by other tests do not matter.
		assertEquals(calls, vapi.vsip_call_get_count());
	}
}
