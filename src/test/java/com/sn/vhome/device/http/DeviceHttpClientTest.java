/*
 * Drives a camera detail query from end to end. The setup builds NexucService under Robolectric,
 * starts a local CameraHost, records the camera's address through DeviceSetupManager as if it had
 * answered the LAN search, and registers a proxy listener. That listener turns every callback into
 * an entry on a queue. Each test then calls queryDeviceDetail and takes the next event, waiting up
 * to fifteen seconds because the answer arrives on another thread. The camera's recorded requests
 * show what the client sent.
 */
package com.sn.vhome.device.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ConnectFailureListener;
import com.sn.vhome.service.callback.DeviceDetailCallback;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import host.CameraHost;

/**
 * Requests to an IP camera on the LAN: the IPC player asks NexucService for the camera's media details,
 * DeviceHttpClient asks the camera stand-in over HTTP at the address the LAN search found, and the result
 * reaches the listeners of EventDispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHttpClientTest {

	private NexucService service;
	private CameraHost camera;
	/**
	 * Each entry holds the callback's method name followed by its arguments. The blocking queue
	 * lets the test thread wait for callbacks delivered from the task thread.
	 */
	private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();

	@Before
	public void setUp() throws Exception {
		// These two values are set before the service is built. The request's "nid" checked later
		// is expected to be the user name and the service name joined by "@".
		PreferenceUtils.getPreferences("nexuc_preferences").edit().putString("XMPP_USERNAME", "u300")
				.putString("XMPP_SERVICE_NAME", "svc.local").commit();
		service = Robolectric.buildService(NexucService.class).create().get();
		camera = new CameraHost();
		camera.start();
		// the camera's answer to the LAN search, as NsdpService records it ("address:port")
		SsdpResponse answer = new SsdpResponse();
		answer.usn = "ipc-9";
		answer.host = camera.url().substring("http://".length(), camera.url().length() - 1);
		DeviceSetupManager.getInstance(service).buildDeviceKey(answer);
		// the listeners that take the result (SnapshotCacheManager, VsipManager)
		Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DeviceDetailCallback.class, ConnectFailureListener.class }, (proxy, method, args) -> {
					// Calls declared on Object are answered by the proxy itself, with equals by
					// identity and hashCode by identity hash, so the dispatcher can tell this
					// listener apart from others.
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
					}
					// An onDeviceDetail("ipc-9", "ipc-9", source) call becomes the entry
					// ["onDeviceDetail", "ipc-9", "ipc-9", source].
					Object[] event = new Object[args.length + 1];
					event[0] = method.getName();
					System.arraycopy(args, 0, event, 1, args.length);
					events.add(event);
					return null;
				});
		EventDispatcher.getInstance().register(listener);
	}

	@After
	public void tearDown() {
		// the listener stays registered: the task thread may still be looping over the listeners
		camera.stop();
	}

	private Object[] next() throws InterruptedException {
		// poll returns null once fifteen seconds pass. The assert turns that into a failure with a
		// message, rather than a NullPointerException further on.
		Object[] event = events.poll(15, TimeUnit.SECONDS);
		assertNotNull("no event reached the listener", event);
		return event;
	}

	@Test
	public void playerGetsTheMediaDetailsFromTheCamera() throws Exception {
		// These two rows are served under the table the client asks for, and the asserts below
		// expect them back in the source's host and token fields.
		camera.put("_niNma", "Idl", "ipc-9.lan:5656");
		camera.put("_niNma", "Msl", "ms.media.example:5656");

		// as IpcPlayerFragment asks when it opens
		service.queryDeviceDetail("ipc-9");
		Object[] event = next();
		// The first three entries are the method name and the camera id twice. The fourth is the
		// StreamSource.
		assertEquals(Arrays.asList("onDeviceDetail", "ipc-9", "ipc-9"), Arrays.asList(event).subList(0, 3));
		StreamSource source = (StreamSource) event[3];
		assertEquals("ipc-9.lan:5656", source.host);
		assertEquals("ms.media.example:5656", source.token);
		// The camera records each request as a map of its parameters, and index 0 is the only
		// request this query made.
		Map<String, String> request = camera.requests().get(0);
		assertEquals("u300@svc.local", request.get("nid"));
		assertEquals("_niNma", request.get("table"));
		assertEquals("get", request.get("type"));
	}

	@Test
	public void failuresAreReportedForTheCamera() throws Exception {
		// a camera that answers without the media table
		service.queryDeviceDetail("ipc-9");
		// Nothing was put into the camera, so its answer lacks the table. The failure callback
		// carries the camera id and null, and the single recorded request shows the client did not
		// ask again.
		assertEquals(Arrays.asList("onNmaInfoRefreshFailure", "ipc-9", null), Arrays.asList(next()));
		assertEquals(1, camera.requests().size());

		// a camera that is gone
		camera.stop();
		// With the camera stopped nothing answers at the recorded address, yet the same failure
		// event is expected.
		service.queryDeviceDetail("ipc-9");
		assertEquals(Arrays.asList("onNmaInfoRefreshFailure", "ipc-9", null), Arrays.asList(next()));
	}
}
