/*
 * Drives the whole app under Robolectric as a device would. It starts the XMPP host, opens the
 * first launcher activity, and then loops until the time limit: it idles the main looper, starts
 * the services the app has requested and opens each newly started activity. Services live in a map
 * keyed by class, so a repeated start reaches the existing instance. PhoneScreensTest reuses
 * startServices, open and classOf to run the same loop. The host is stopped in a finally block, so
 * it stops even when a step throws.
 */
package com.sn.vhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import host.XmppHost;

/**
 * The start: runs the app as Android would, in Robolectric. The XMPP server stand-in (stubs/host) starts first
 * and the app's own server setting points at it; Robolectric creates the manifest's application, then the
 * launcher activity starts, and the services and activities that the app's intents ask for are created in turn
 * for vhome.start.seconds (default 20), each named on the console as it comes up. On the first-run guide the
 * harness taps the start button, as the user would; with no saved account that leads to the login page.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dvhome.start.launcher=Main2]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// the LAN search of NsdpService asks this machine only, not the network
		System.setProperty("vhome.nsdp.address", "127.0.0.1");
		XmppHost host = new XmppHost("ds.home-service.example");
		host.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			host.pointAppAt(app);
			Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// the app's launchers: the first opens now; -Dvhome.start.launcher names another home page (Main2, KitchenMain,
			// RW7620Main, SmartFamily), whose icon the user taps once the app runs (opened before, a home page restarts the app)
			String wanted = System.getProperty("vhome.start.launcher", "");
			List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
			String home = null;
			// The last launcher whose class name ends in "." plus the wanted name is kept: "Main2"
			// matches x.Main2 but not x.Main. An empty property chooses none.
			for (ResolveInfo entry : launchers) {
				if (!wanted.isEmpty() && entry.activityInfo.name.endsWith("." + wanted)) {
					home = entry.activityInfo.name;
				}
			}
			// The first launcher in the manifest's order opens; with no launcher at all, get(0)
			// throws and the test fails at once.
			Activity current = open(new Intent(main).setClassName(app, launchers.get(0).activityInfo.name));
			// Long.getLong reads the system property, so -Dvhome.start.seconds=60 gives a 60000 ms
			// run; the default of 20 gives 20000.
			long end = System.currentTimeMillis() + Long.getLong("vhome.start.seconds", 20) * 1000;
			while (System.currentTimeMillis() < end) {
				// Each turn idles the looper for 100 ms, then starts queued services, then opens
				// one started activity, so work that a page posts runs before the next page is
				// built.
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				startServices(app, services);
				Intent next = shadowOf(current).getNextStartedActivity();
				if (next != null) {
					current = open(next);
				} else if (home != null && ((com.sn.vhome.ui.VhomeApplication) app).getNexucService() != null) {
					current = open(new Intent(main).setClassName(app, home));
					home = null;
				}
				// the first-run guide waits for its start button: tap it, as the user would
				View guideStart = current.isFinishing() ? null : current.findViewById(R.id.navigation_page_start);
				if (guideStart != null) {
					guideStart.performClick();
				}
			}
		} finally {
			host.stop();
		}
	}

	/** Creates, binds and starts the services that the app has asked for since the last turn, as AppStart runs them. */
	static void startServices(Application app, Map<Class<? extends Service>, ServiceController<? extends Service>> services) throws ClassNotFoundException {
		ShadowApplication system = shadowOf(app);
		// the starts queued so far; those they send in turn wait for the next turn of the looper, as on a device
		List<Intent> started = new ArrayList<>();
		// The queue is drained into a snapshot first, so services that these starts request wait
		// for the next call.
		for (Intent queued; (queued = system.getNextStartedService()) != null; ) {
			started.add(queued);
		}
		for (Intent service : started) {
			Class<? extends Service> type = classOf(app, service).asSubclass(Service.class);
			// a started service is created once; later starts only deliver their intent
			ServiceController<? extends Service> running = services.get(type);
			// filterEquals ignores extras, so an intent that names only this class, as the app's
			// bind does, is taken for a bind and skipped.
			if (running != null && service.filterEquals(new Intent(app, type))) {
				// Robolectric lists each bindService among the started services: a bind only connects
				continue;
			}
			if (running != null) {
				// Every start passes flags 0 and start id 1, so a service sees the same id on each
				// delivery.
				running.withIntent(service).startCommand(0, 1);
				continue;
			}
			// create() runs onCreate before onBind is asked for the binder below.
			running = Robolectric.buildService(type, service).create();
			services.put(type, running);
			// bindService calls for this service get its binder, as the system would hand it over: Robolectric
			// takes the binder at bind time, by the bind's own intent (the app binds by class), and the bind
			// may come from the start command itself
			ComponentName name = new ComponentName(app, type);
			Intent bind = new Intent(app, type);
			system.setComponentNameAndServiceForBindServiceForIntent(bind, name, running.get().onBind(bind));
			System.out.println("vhome start: service " + name.getClassName());
			running.startCommand(0, 1);
		}
	}

	static Activity open(Intent intent) throws ClassNotFoundException {
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// the page is shown when it is returned.
		Activity activity = Robolectric.buildActivity(classOf(RuntimeEnvironment.getApplication(), intent).asSubclass(Activity.class), intent).setup().get();
		System.out.println("vhome start: activity " + activity.getClass().getName());
		return activity;
	}

	/**
	 * Serves both pages and services. For an intent without a component, setPackage changes the
	 * caller's intent, and a service the manifest does not declare makes resolveService give null
	 * and the call fail.
	 */
	static Class<?> classOf(Application app, Intent intent) throws ClassNotFoundException {
		if (intent.getComponent() != null) {
			return Class.forName(intent.getComponent().getClassName());
		}
		// an intent by action, as NexucService.createIntent() makes: the manifest names the class
		return Class.forName(app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0).serviceInfo.name);
	}
}
