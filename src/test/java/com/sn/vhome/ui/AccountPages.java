/*
 * Helpers for the account and settings page tests. bindService points the app at the host, creates
 * and binds NexucService, and sends the connectivity broadcast so the service starts connecting,
 * then waits until XmppManager reports connected. The tap helpers wait out the tap interval, click
 * and read back the toast, or find the clickable view in a page's title bar.
 */
package com.sn.vhome.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sn.vhome.HostLogin;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.XmppHost;

/** For the account and settings page tests: the app's service bound as on a device, and taps. */
public final class AccountPages {
	private AccountPages() {
	}

	/**
	 * The app's service, bound as on a device, pointed at the host, nobody logged in; connected, as the
	 * phone's network broadcast (sticky on a device, not sent by Robolectric) has it on start.
	 */
	public static NexucService bindService(XmppHost host) {
		VhomeApplication app = (VhomeApplication) RuntimeEnvironment.getApplication();
		host.pointAppAt(app);
		// Built through Robolectric so the service's onCreate runs before it is bound.
		NexucService service = Robolectric.buildService(NexucService.class).create().get();
		HostLogin.bind(service);
		app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		HostLogin.await(() -> XmppManager.getInstance(service).isConnected());
		return service;
	}

	/** Taps the view (after the pages' 300 ms tap interval) and waits for a toast; its text. */
	public static String tapForToast(View view) throws InterruptedException {
		// 350 ms exceeds the 300 ms interval by a margin, so a tap right after an earlier one
		// still counts.
		Thread.sleep(350);
		// Reset first, so a toast left from an earlier tap cannot satisfy the wait.
		ShadowToast.reset();
		view.performClick();
		HostLogin.await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the title bar's right button of the page; whether it had one. */
	public static boolean tapTitleButton(Activity page) {
		View button = titleButton(page);
		// Short-circuits to false when the title bar has no view with a click listener.
		return button != null && button.performClick();
	}

	/** The title bar's right button of the page (the first view there that takes taps), or null. */
	public static View titleButton(Activity page) {
		return clickable(page.findViewById(com.sn.vhome.R.id.title_right_view));
	}

	/**
	 * Depth-first search in child order: the view itself if it has a click listener, otherwise the
	 * first such view among its descendants, otherwise null.
	 */
	private static View clickable(View view) {
		if (view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = clickable(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
