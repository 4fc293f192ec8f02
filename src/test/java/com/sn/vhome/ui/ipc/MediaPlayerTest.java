/*
 * Checks record playback against the IpcPages gateway fixture. Two record rows for today are
 * joined, and the player's media button opens MediaPlayer, whose timeline must show one line and
 * one alarm. The timeline is scrolled into the first record, and play must reach playState 3 with
 * one call to the camera's address. Volume keys leave the sound on, and stop returns to playState
 * 0 with no call. Last, the day picker is opened directly with an empty day list and must hold no
 * days and not be loading.
 */
package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.sn.vhome.HostLogin;
import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.taltevik.vsua.vapi;
import org.telnevio.vsip.sip.VsipAVSession;

/**
 * Record playback: the player's media button opens the records of the camera; the day's records
 * that the gateway keeps show on the timeline; play calls the camera for the record, stop hangs up.
 * The day picker, opened after the records of its only day were deleted, opens with no day and
 * sends no request.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {

	/**
	 * Builds one row of the _niMedIdT table for the fixture's camera, keyed by SId with its day
	 * and its "Ln" line.
	 */
	private static Map<String, String> record(String id, String day, String line) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("SId", id);
		row.put("Did", IpcPages.CAM);
		row.put("Day", day);
		row.put("Ln", line);
		return row;
	}

	@Test
	public void dayRecordsPlayAndStop() throws Exception {
		IpcPages on = new IpcPages();
		try {
			// The day is formatted as yyyyMMdd from the current date, so the rows fall on the day
			// the page shows.
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			on.gateway.join("_niMedIdT", record("1", today, "001000,r,300"));
			// One row of each kind is joined, and the timeline counts them as one line and one
			// alarm.
			on.gateway.join("_niMedIdT", record("2", today, "002000,e,120"));
			IpcPlayer player = Robolectric.buildActivity(IpcPlayer.class, IpcPages.player()).setup().get();
			assertTrue(player.findViewById(R.id.ipc_media_img).performClick());
			Intent open = shadowOf(player).getNextStartedActivity();
			assertEquals(MediaPlayer.class.getName(), open.getComponent().getClassName());
			MediaPlayer page = Robolectric.buildActivity(MediaPlayer.class, open).setup().get();
			HostLogin.await(() -> page.timelineView.getLines() != null && page.timelineView.getLines().size() == 1);
			assertEquals(1, page.timelineView.getAlarms().size());
			// the user drags the timeline into the first record
			page.scrollToTime(10 * 60 + 30, false);
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.frame_controller_play_btn).performClick());
			// The test waits for playState 3 before checking the call.
			HostLogin.await(() -> page.playState == 3);
			assertEquals(1, vapi.vsip_call_get_count());
			assertEquals("sip:127.0.0.1:5656", VsipAVSession.getCurrentSession().getRemotePartyUri());
			// a volume key while playing turns the sound on, whether it was muted or not
			View mute = page.findViewById(R.id.frame_controller_mute_btn);
			// The key is pressed twice, and mute must stay unselected after each press. This shows
			// a press does not toggle the mute state back.
			for (int i = 0; i < 2; i++) {
				page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
				assertFalse(mute.isSelected());
			}
			Thread.sleep(300);
			assertTrue(page.findViewById(R.id.frame_controller_stop_btn).performClick());
			// playState 0 and a call count of 0 together mark the stop as complete.
			HostLogin.await(() -> page.playState == 0 && vapi.vsip_call_get_count() == 0);

			// The picker gets the state it would have after the only day's records were deleted:
			// an empty day list, the null-index flag, and 0 seconds.
			Intent days = new Intent(page, DialogMediaCalendarPick.class);
			days.putExtra(IntentKey.nid.getKey5(), IpcPages.GW);
			days.putExtra(IntentKey.did.getKey5(), IpcPages.DID);
			days.putExtra(IntentKey.subDid.getKey5(), IpcPages.CAM);
			days.putExtra("INTENT_CALENDAR_LIST", new ArrayList<String>());
			days.putExtra("INTENT_CALENDAR_INDEX_IS_NULL", true);
			days.putExtra("INTENT_CALENDAR_SEC", 0);
			DialogMediaCalendarPick picker = Robolectric.buildActivity(DialogMediaCalendarPick.class, days).setup().get();
			assertEquals(0, picker.dateWheel.getAdapter().getItemCount());
			// An empty picker must not start loading more days.
			assertFalse(picker.loadingMore);
		} finally {
			on.close();
		}
	}
}
