package com.sn.vhome.ui.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.sn.vhome.model.IntentKey;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Record playback's day picker, opened (as the player's calendar button does) after the records of
 * the only listed day were deleted, so its day list is empty: the picker opens with no day and
 * sends no request.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCalendarEmptyTest {

	@Test
	public void emptyDayListOpensPicker() throws Exception {
		IpcPages on = new IpcPages();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogMediaCalendarPick.class);
			intent.putExtra(IntentKey.nid.getKey5(), IpcPages.GW);
			intent.putExtra(IntentKey.did.getKey5(), IpcPages.DID);
			intent.putExtra(IntentKey.subDid.getKey5(), IpcPages.CAM);
			intent.putExtra("INTENT_CALENDAR_LIST", new ArrayList<String>());
			intent.putExtra("INTENT_CALENDAR_INDEX_IS_NULL", true);
			intent.putExtra("INTENT_CALENDAR_SEC", 0);
			DialogMediaCalendarPick page = Robolectric.buildActivity(DialogMediaCalendarPick.class, intent).setup().get();
			assertEquals(0, page.dateWheel.getAdapter().getItemCount());
			assertFalse(page.loadingMore);
		} finally {
			on.close();
		}
	}
}
