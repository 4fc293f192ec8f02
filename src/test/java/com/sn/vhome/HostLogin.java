/*
 * Shared setup for the job tests. It provides one XmppHost with a known account, whose stop also
 * waits out the app's threads, and helpers that create NexucService with a saved login, log it in,
 * bind services as the system would, and wait on the main looper. The constructor starts the host;
 * start then writes the account and creates the service once; login connects and waits. settle
 * samples every thread's stack until no app thread has been busy for 2 s, and fails after 30 s.
 */
package com.sn.vhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.XmppHost;

/**
 * For the job tests: the app's service logged in to the XMPP server stand-in as a returning user would
 * be (the account saved by an earlier login, as XmppManager.saveLoginInfo leaves it), through
 * XmppManager.connect(). The app keeps its managers in statics, so one login a test JVM.
 */
public final class HostLogin {
	public static final String DOMAIN = "ds.home-service.example";
	public static final String USER = "u100";
	/** the stored form of the password that the app sends */
	public static final String PASSWORD = "5eb65d433a752f20d1da4eb86c784c8a";

	/**
	 * Built through server, so stopping it also settles the app.
	 */
	public final XmppHost host = server(DOMAIN);

	/**
	 * The XMPP server stand-in for a job test. The tests stop the server (their gateways before it) at their end,
	 * with the app still logged in: what that sets going in the app must end before the test does, since the
	 * teardown closes the app's database (VhomeApplication.onTerminate). So the stop ends the app's work (settleApp).
	 */
	public static XmppHost server(String domain) {
		return new XmppHost(domain) {
			@Override
			public void stop() {
				super.stop();
				// The server goes first, so the app sees it gone; settleApp then waits for what
				// that sets off.
				settleApp();
			}
		};
	}

	/**
	 * Ends the app's work once its server is gone or it has logged out: ends the LAN search (NsdpService.stopNsdp,
	 * as the app's exit does), waits for the app's threads (a gateway gone offline: GatewayManager.onPresence starts
	 * GatewayOfflineTask, which reads the devices; the connection's end told to the pages; stanzas and requests in
	 * hand), then ends the reconnection that the connection's end started (it would connect again 10 s on).
	 */
	public static void settleApp() {
		VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
		// Skipped when the application holds no NsdpService, as in tests that never bound one.
		if (app.getNsdpService() != null) {
			app.getNsdpService().stopNsdp();
		}
		settle();
		// This comes after settle, so a reconnection started while the app was winding down is
		// also ended.
		XmppManager.getInstance(app).interruptReconnectionThread();
	}

	/**
	 * The account is added before start, so it exists from the host's first connection.
	 */
	public HostLogin() throws Exception {
		host.addAccount(USER, PASSWORD);
		host.start();
	}

	private NexucService service;

	/** The app's service, pointed at the host with the account saved, not yet logged in. */
	public NexucService start() {
		// Guarded so that repeated calls return the same service and the preferences are written
		// only on the first.
		if (service == null) {
			Application app = RuntimeEnvironment.getApplication();
			host.pointAppAt(app);
			// Mirrors a saved login (LOGIN_STATUS true, user name, stored password, LOGIN_MODE 0),
			// committed synchronously before create() runs.
			app.getSharedPreferences("nexuc_preferences", 0).edit().putBoolean("LOGIN_STATUS", true)
					.putString("XMPP_USERNAME", USER).putString("XMPP_PASSWORD", PASSWORD).putInt("LOGIN_MODE", 0).commit();
			// Created but neither started nor bound; bind does that when a test needs it.
			service = Robolectric.buildService(NexucService.class).create().get();
		}
		return service;
	}

	/** Logs the app in and waits until the login has saved its account (XmppManager.saveLoginInfo); the host's accounts and gateway lists are set up before. */
	public NexucService login() {
		NexucService service = start();
		// connect only starts the login; the wait below needs online, logged in and isLoginPending
		// all true together, polled about every 100 ms.
		XmppManager.getInstance(service).connect();
		// logged in once the stream's acks are enabled (StreamManagementTask): the app's sends wait for their ack from then on
		await(() -> XmppManager.getInstance(service).isOnline() && XmppManager.getInstance(service).isLoggedIn()
				&& XmppManager.getInstance(service).isLoginPending());
		return service;
	}

	/**
	 * The service (NexucService or NsdpService) started and bound to the app, as on a device: its binder is what the
	 * app's own bindService gets, its start reports itself (VhomeServiceReceiver), and the app binds it.
	 */
	public static <T extends Service> T bind(T service) {
		VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, service.getClass());
		// The binder is registered before onStartCommand, so a bindService that the app makes in
		// reaction to the start receives this binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, service.getClass()), service.onBind(bind));
		service.onStartCommand(bind, 0, 1);
		// Done when the application's field for either kind of service holds this very instance.
		await(() -> app.getNexucService() == service || app.getNsdpService() == service);
		return service;
	}

	/** Runs the main looper until the condition holds, for 30 s at most. */
	public static void await(BooleanSupplier done) {
		// The deadline is checked only between tries, so a condition that itself blocks can run
		// past 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs posted main-thread work; the sleep gives the app's own threads real
			// time.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits, 30 s at most, until no other thread runs the app's code (or its XMPP connection's) but in a loop's rest,
	 * for 2 s in a row: longer than the rests that a task takes before its end (task3.MessageDispatcher looks at its
	 * queue each second; a LAN search, SearchSenderTask, reports 1.5 s after its start).
	 */
	private static void settle() {
		long end = System.currentTimeMillis() + 30000;
		// still counts quiet 100 ms rounds. Setting it to -1 makes the loop's increment restart it
		// at 0, so only 20 quiet rounds in a row, about 2 s, end the wait. A busy thread in round
		// 7 starts the count over.
		for (int still = 0; still < 20; still++) {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				if (t.getKey() != Thread.currentThread() && busy(t.getKey(), t.getValue())) {
					// The 30 s limit is checked only when a thread is found busy, so the error
					// names a thread that still runs, with its stack.
					if (System.currentTimeMillis() > end) {
						throw new AssertionError("the app's thread " + t.getKey().getName() + " runs on: " + Arrays.toString(t.getValue()));
					}
					still = -1;
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Whether the thread is in the app's code (or its connection's) other than at a loop's rest: a sleep or wait in
	 * the JDK straight from its run.
	 */
	private static boolean busy(Thread thread, StackTraceElement[] stack) {
		for (int i = 0; i < stack.length; i++) {
			if (app(stack[i])) {
				// At the first app frame from the top, the thread is busy if that frame is on top,
				// if the thread is runnable, or if the frame is not a run method. A thread in
				// TIMED_WAITING inside Thread.sleep, called straight from an app run(), counts as
				// resting.
				return i == 0 || thread.getState() == Thread.State.RUNNABLE || !"run".equals(stack[i].getMethodName());
			}
			String type = stack[i].getClassName();
			// A non-JDK frame above any app frame is library code; it counts as busy only if an
			// app frame is anywhere on the stack.
			if (!type.startsWith("java.") && !type.startsWith("jdk.") && !type.startsWith("sun.")) {
				// a library at work (the database, the XML parser, a class load), for the app if the app called it
				return Arrays.stream(stack).anyMatch(HostLogin::app);
			}
		}
		// Stacks of only JDK frames, such as idle pool threads, never count.
		return false;
	}

	private static boolean app(StackTraceElement frame) {
		// Frames of org.jivesoftware. classes count too, since the app's XMPP connection runs in
		// them.
		return frame.getClassName().startsWith("com.sn.") || frame.getClassName().startsWith("org.jivesoftware.");
	}

	/**
	 * A listener of the given page listener types that keeps, by method name, the arguments of the
	 * last call; for the events a page gets through these types.
	 */
	public static Object listener(Map<String, Object[]> heard, Class<?>... types) {
		// Object methods answer by identity (equals by reference, hashCode as the identity hash,
		// toString "page"), so the proxy can be held in collections; every other call records its
		// arguments and returns null.
		return Proxy.newProxyInstance(types[0].getClassLoader(), types, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return "equals".equals(method.getName()) ? proxy == args[0]
						: "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "page";
			}
			// A call without arguments is stored as an empty array, so containsKey still shows
			// that it happened; a later call of the same method replaces the earlier one.
			heard.put(method.getName(), args == null ? new Object[0] : args);
			return null;
		});
	}

	/**
	 * Builds an account's address on the test domain.
	 */
	public static String jid(String account) {
		return account + "@" + DOMAIN;
	}
}
