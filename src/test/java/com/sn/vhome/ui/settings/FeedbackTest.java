/*
 * Follows the help and feedback path. Settings' help row opens HelpWebView, whose WebView must
 * have loaded a URL containing "faq", and the page's title button opens Feedback. A suggestion
 * containing quotes is refused with a toast. A plain one brings the success toast, closes the page
 * and reaches the host.
 */
package com.sn.vhome.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Help and feedback: Settings' help opens the FAQ page, whose title button opens Feedback; the
 * suggestion typed there reaches the server's HTTP manager, which keeps it, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void suggestionReachesServer() throws Exception {
		HostLogin on = new HostLogin();
		try {
			HostLogin.bind(on.login());
			Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
			settings.findViewById(R.id.settings_help_item).performClick();
			Intent open = shadowOf(settings).getNextStartedActivity();
			HelpWebView help = Robolectric.buildActivity(HelpWebView.class, open).setup().get();
			// Only the fragment "faq" is checked, so the test does not depend on the full address
			// the page loads.
			assertTrue(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl().contains("faq"));
			assertTrue(AccountPages.tapTitleButton(help));
			Feedback page = Robolectric.buildActivity(Feedback.class, shadowOf(help).getNextStartedActivity()).setup().get();

			EditText text = (EditText) page.findViewById(R.id.feedback_text);
			// quotes are refused on the page
			text.setText("the \"door\" sensor");
			// The expected toast text comes from the page's own string resources, so the check
			// does not depend on the language of those strings.
			assertEquals(page.getString(R.string.input_illegal_char), AccountPages.tapForToast(page.findViewById(R.id.submit_feedback)));
			text.setText("The door sensor reports late");
			assertEquals(page.getString(R.string.submit_feedback_msg_success), AccountPages.tapForToast(page.findViewById(R.id.submit_feedback)));
			assertTrue(page.isFinishing());
			// The host keeps each suggestion as an array holding the sender first and the text
			// second. A size of exactly 1 shows the refused attempt never reached the server.
			assertEquals(1, on.host.getSuggestions().size());
			assertEquals(HostLogin.USER, on.host.getSuggestions().get(0)[0]);
			assertEquals("The door sensor reports late", on.host.getSuggestions().get(0)[1]);
		} finally {
			on.host.stop();
		}
	}
}
