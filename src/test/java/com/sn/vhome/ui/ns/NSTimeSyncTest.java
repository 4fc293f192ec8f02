/*
 * Checks that the task list shows the plug's own clock and that syncing sets the plug to the
 * phone's time. The plug's clock is set three hours back before the pages open, so the first read
 * can only match the plug. The helper shows compares the label's minute with a given time in
 * milliseconds.
 */
package com.sn.vhome.ui.ns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.utils.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The plug's clock on its task list: a plug three hours behind shows its time; a tap on it and the
 * prompt's sync button give the plug the phone's time, and the page shows the plug's new clock.
 */
@RunWith(RobolectricTestRunner.class)
public class NSTimeSyncTest {

	@Test
	public void plugTakesThePhonesTime() throws Exception {
		PlugPages pages = new PlugPages();
		try {
			// The plug's clock is kept in seconds, hence the division here and the multiplication
			// by 1000 before calling shows.
			pages.plug.setClock(System.currentTimeMillis() / 1000 - 3 * 3600);
			NSHomePage home = pages.home();
			home.findViewById(R.id.ns_view_pager_select_task).performClick();
			NSTaskList page = Robolectric.buildActivity(NSTaskList.class, shadowOf(home).getNextStartedActivity()).setup().get();
			TextView time = (TextView) page.findViewById(R.id.ns_time_text);
			HostLogin.await(() -> shows(time, pages.plug.clock() * 1000));
			time.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_btn_right).performClick();
			// The plug's clock is read only after page.mode is back at -1.
			HostLogin.await(() -> page.mode == -1);
			// The 60-second margin allows for the time the sync itself took.
			assertTrue(String.valueOf(pages.plug.clock()), Math.abs(pages.plug.clock() - System.currentTimeMillis() / 1000) < 60);
			assertTrue(time.getText().toString(), shows(time, System.currentTimeMillis()));
		} finally {
			pages.close();
		}
	}

	/** The page shows the given clock's minute (or the one before, should the minute turn meanwhile). */
	private static boolean shows(TextView time, long millis) {
		// The previous minute is also accepted in case the clock turns between the page's update
		// and this read; for example, 10:00 shown and read at 10:01:02 matches millis - 60000.
		String shown = time.getText().toString();
		return shown.equals(DateTimeUtil.formatDate(millis, "HH:mm")) || shown.equals(DateTimeUtil.formatDate(millis - 60000, "HH:mm"));
	}
}
