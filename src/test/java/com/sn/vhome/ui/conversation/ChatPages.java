/*
 * Helpers the chat tests share. listing opens Main, switches to its fourth tab, waits for the
 * Messages entry, taps it and builds Conversation from the intent Main started. say sends a
 * contact's group-chat stanza with a Base64 body. The shown methods flatten the text of views, or
 * of an adapter's rows, into one newline-separated string for asserts.
 */
package com.sn.vhome.ui.conversation;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.main.Main;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import host.XmppPeer;

/** For the chat job tests: the service logged in and bound to the app, a contact's chat, the texts a page shows. */
public final class ChatPages {

	/**
	 * Private, so the class serves only its static methods.
	 */
	private ChatPages() {
	}

	/** The conversation list as the user opens it: Main, its fourth tab, Messages. */
	public static Conversation conversations() {
		// Only the page is returned; the controller is dropped.
		return listing().get();
	}

	/** The same, with its controller, for a page that goes and comes back. */
	public static ActivityController<Conversation> listing() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.tab_container4).findViewById(R.id.tab_btn).performClick();
		// The Messages entry is awaited before the click because it may not exist yet when the tab
		// button's click returns.
		HostLogin.await(() -> main.findViewById(R.id.info_message_item) != null);
		main.findViewById(R.id.info_message_item).performClick();
		// Built from the intent Main started, so the page gets the same extras Main put on it.
		return Robolectric.buildActivity(Conversation.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The contact's text chat to the user, as its client sends it. */
	public static void say(XmppPeer contact, String text) throws IOException {
		// The stanza id is the text's hashCode, so sending the same text twice reuses the same id.
		contact.send("<message to='" + HostLogin.jid(HostLogin.USER) + "' type='groupchat' id='" + text.hashCode() + "'><body>"
				+ Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "</body></message>");
	}

	/** The texts of the adapter's rows as they show them, one a line. */
	public static String shown(Adapter adapter, ViewGroup parent) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is made fresh, with no convertView; parent only gives the row its layout
			// parameters.
			texts(adapter.getView(i, null, parent), all);
		}
		return all.toString();
	}

	/**
	 * The text of every TextView under one view, in the same one-per-line format.
	 */
	public static String shown(View view) {
		StringBuilder all = new StringBuilder();
		texts(view, all);
		return all.toString();
	}

	/**
	 * Depth-first in child order: each TextView adds its text and a newline, and any other leaf
	 * adds nothing. Buttons and EditTexts are TextViews, so their text counts too.
	 */
	private static void texts(View view, StringBuilder all) {
		if (view instanceof TextView) {
			all.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}
}
