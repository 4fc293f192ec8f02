/*
 * Walks the app from its launcher to each of Main's four tabs on a 360 x 740 dp screen, pressing
 * controls with touch events dispatched through the window. runUntil and run repeat AppStart's
 * loop of looper, services and started activities. tap first works out which view a touch at the
 * target's middle would reach, and look walks the view tree through check, recording each visible
 * view's place and adding faults. Faults collect in a list and fail the test only at the end, so
 * one run reports every screen's problems together.
 */
package com.sn.vhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.NavigationPage;
import com.sn.vhome.ui.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import host.XmppHost;

/**
 * The screens on a phone of 360 x 740 dp, drawn with native graphics: from the start (Welcome, the first-run guide,
 * login) to each of Main's tabs, every step a touch at the middle of its control. Each screen fails the walk where a
 * control or text that the code uses (a view with the app's id that takes clicks, holds a word or an image) is 0 px,
 * off the screen or cut off, and each touch where it lands on another control. -Dvhome.shots=DIR keeps a picture and
 * the views' places of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {
	/**
	 * Kept across run calls, so a later start reaches the instance that AppStart.startServices
	 * made earlier.
	 */
	private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
	private final List<String> faults = new ArrayList<>();
	private Application app;
	/**
	 * The page on top; run replaces it whenever the app starts another activity.
	 */
	private Activity current;

	@Test
	public void walkFromStart() throws Exception {
		// Set before any service starts, as in AppStart.
		System.setProperty("vhome.nsdp.address", "127.0.0.1");
		// server() gives a host whose stop settles the app's threads, so the finally block leaves
		// nothing running.
		XmppHost host = HostLogin.server(HostLogin.DOMAIN);
		host.addAccount(HostLogin.USER, HostLogin.PASSWORD);
		host.start();
		try {
			app = RuntimeEnvironment.getApplication();
			host.pointAppAt(app);
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			// As in AppStart, the first launcher in the manifest's order opens.
			current = AppStart.open(new Intent(main).setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name));
			runUntil(NavigationPage.class);
			look("guide", current.getWindow().getDecorView());
			tap(current.findViewById(R.id.navigation_page_start));
			runUntil(Login.class);
			look("login", current.getWindow().getDecorView());
			// Each field is tapped before its text is set, as a user focuses it, so the touch
			// check covers it too.
			tap(current.findViewById(R.id.login_account_auto));
			((EditText) current.findViewById(R.id.login_account_auto)).setText(HostLogin.USER);
			tap(current.findViewById(R.id.login_password_et));
			// the app sends the MD5 digest of the typed password: HostLogin.PASSWORD is that of "secret"
			((EditText) current.findViewById(R.id.login_password_et)).setText("secret");
			tap(current.findViewById(R.id.login_btn));
			runUntil(Main.class);
			// Every tab container holds its own tab_btn, so the search is scoped to the container
			// to pick that tab's button.
			int[] tabs = {R.id.tab_container1, R.id.tab_container2, R.id.tab_container3, R.id.tab_container4};
			for (int i = 0; i < tabs.length; i++) {
				tap(current.findViewById(tabs[i]).findViewById(R.id.tab_btn));
				// One second of running lets the tab's posted work finish before the screen is
				// checked.
				run(1);
				look("main-tab" + (i + 1), current.getWindow().getDecorView());
			}
		} finally {
			host.stop();
		}
		// The message puts each fault on its own line, so all of them show when the count is not
		// zero.
		assertEquals(String.join("\n", faults), 0, faults.size());
	}

	/** Runs the app: its looper, the services it starts and the pages it opens, as AppStart does. */
	private void runUntil(Class<? extends Activity> page) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// Stops at the first page of the wanted class or after 30 s; the assertion then names the
		// page the walk stands on.
		while (!page.isInstance(current) && System.currentTimeMillis() < end) {
			run(0);
		}
		assertTrue("the walk did not reach " + page.getSimpleName() + "; it is at " + current, page.isInstance(current));
		// One more second after arrival lets the new page's posted work run before it is looked
		// at.
		run(1);
	}

	private void run(int seconds) throws Exception {
		// With seconds 0, the do-while still runs one turn, which runUntil relies on to advance.
		long end = System.currentTimeMillis() + seconds * 1000L;
		do {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// The sleep gives the app's background threads time between looper turns.
			Thread.sleep(50);
			AppStart.startServices(app, services);
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				// Only one activity opens per turn; others that are queued wait for later turns.
				current = AppStart.open(next);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** A finger's tap at the middle of the view, through its window; a fault where the view is not the one it reaches. */
	private void tap(View target) {
		int[] at = new int[2];
		target.getLocationInWindow(at);
		// In window pixels, a 200 x 48 view at 80,300 is tapped at 180,324.
		float x = at[0] + target.getWidth() / 2f;
		float y = at[1] + target.getHeight() / 2f;
		View root = target.getRootView();
		View reached = reached(root, x, y);
		// A zero-sized target is a fault, since its middle lies on its edge and touches none of
		// it. Reaching a child of the target is accepted, since the touch still lands inside it.
		if (target.getWidth() == 0 || target.getHeight() == 0 || (reached != target && !isAncestor(target, reached))) {
			faults.add("a tap at the middle of " + name(target) + " reaches " + (reached == null ? "nothing" : name(reached)));
		}
		long time = SystemClock.uptimeMillis();
		// Down and up at one point 50 ms apart form a click; the events are sent even after a
		// fault, so the walk goes on.
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling runs the click that the view posts on the up event before the next step.
		ShadowLooper.idleMainLooper();
	}

	/** The view that takes a touch at the window's point: the topmost shown view there that takes clicks. */
	private static View reached(View view, float x, float y) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The bounds are half-open: a point on the right or bottom edge lies outside.
		if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are tried from last to first, since later children draw over earlier ones.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = reached(group.getChildAt(i), x, y);
				if (child != null) {
					return child;
				}
			}
		}
		// A view that takes no clicks and has no clickable child under the point gives null, so
		// its parent gets the touch.
		return view.isClickable() || view.isLongClickable() ? view : null;
	}

	private static boolean isAncestor(View ancestor, View view) {
		// The walk starts at the parent, so a view is not its own ancestor; a null view has none.
		for (ViewParent p = view == null ? null : view.getParent(); p != null; p = p.getParent()) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}

	/** Adds the screen's faults; keeps its picture and the views' places when -Dvhome.shots names a folder. */
	private void look(String label, View root) throws Exception {
		// The first line names the screen and the activity's class; check adds one indented line
		// for each visible view.
		StringBuilder places = new StringBuilder(label + " " + current.getClass().getName() + "\n");
		check(label, root, 0, places);
		String folder = System.getProperty("vhome.shots");
		if (folder != null) {
			new File(folder).mkdirs();
			// The picture has the root's size in pixels, so the root must be laid out; a 0 px root
			// makes createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream(new File(folder, label + ".png"))) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			Files.write(new File(folder, label + ".txt").toPath(), places.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private void check(String label, View view, int depth, StringBuilder places) {
		// Invisible and gone views, and their subtrees, are left out of both the places and the
		// checks.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		places.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(' ').append(name(view)).append(" [").append(at[0]).append(',')
				.append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(']');
		// Used means the view takes clicks, is an edit field, shows text or holds a drawable; used
		// views get a star in the places.
		boolean used = view.hasOnClickListeners() || view instanceof EditText
				|| (view instanceof TextView && ((TextView) view).getText().length() > 0)
				|| (view instanceof ImageView && ((ImageView) view).getDrawable() != null);
		if (view instanceof TextView) {
			places.append(" \"").append(((TextView) view).getText()).append('"');
		}
		places.append(used ? " *\n" : "\n");
		// Only ids whose top byte is 0x7f, the package of the app's own resources, are checked; a
		// view without an id (-1) has 0xff there and is skipped.
		if (used && (view.getId() >>> 24) == 0x7f) {
			Rect shown = new Rect();
			// A view of nonzero size fails when getGlobalVisibleRect shows it is not on screen or
			// is clipped in either direction, unless a scrolling parent can bring it into view.
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(label + ": " + name(view) + " is " + view.getWidth() + " x " + view.getHeight() + " px");
			} else if (!scrolls(view) && (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight())) {
				faults.add(label + ": " + name(view) + " at " + at[0] + "," + at[1] + " (" + view.getWidth() + " x " + view.getHeight() + ") is cut off or off the screen");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(label, ((ViewGroup) view).getChildAt(i), depth + 1, places);
			}
		}
	}

	/** Whether the view lies in a list, a scroll view or a pager, which show it once moved there. */
	private static boolean scrolls(View view) {
		// Parents are also matched by class name as text, so a ViewPager or RecyclerView counts,
		// as does any class whose name merely contains one of those words.
		for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
			if (p instanceof AbsListView || p instanceof ScrollView || p instanceof HorizontalScrollView
					|| p.getClass().getName().matches(".*(Scroll|Pager|Page|Recycler|Swipy).*")) {
				return true;
			}
		}
		return false;
	}

	private static String name(View view) {
		try {
			// Falls back to the class name when the view has no id, or when its id has no resource
			// entry and the lookup throws.
			return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return view.getClass().getSimpleName();
		}
	}
}
