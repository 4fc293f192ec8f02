/*
 * Checks that TimerestNotice renders a forbidden-host time-restriction notice the same way in its
 * summary and in its card. A gateway device is saved, and a SortableItem is built whose iconUrl
 * holds the notice JSON with type "1". Both outputs are compared with mmiHostTimerestBlock,
 * formatted with the actor's and the host's nicknames.
 */
package com.sn.vhome.model.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import org.json.JSONStringer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A gateway's notice that a host's time restriction changed, as its card and its summary read.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerestNoticeTest {

	@Test
	public void forbiddenHostReadsBlockedOnCardAndSummary() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DeviceDataManager dm = DeviceDataManager.getInstance(app);
		dm.reload();
		Device2 gateway = new Device2();
		gateway.nid = "gw01@svc.local";
		gateway.did = "A45E60010203";
		gateway.deviceName = "客厅";
		dm.saveDevice(gateway);

		TimerestNotice notice = new TimerestNotice();
		notice.init(app);
		SortableItem menu = new SortableItem();
		// The title is the gateway nid with a "/GW" resource, while the summary carries the bare
		// nid.
		menu.title = "gw01@svc.local/GW";
		menu.summary = "gw01@svc.local";
		menu.timestamp = System.currentTimeMillis();
		menu.status = 1;
		// as parseMessages keeps a notice whose Forb is "1"
		menu.iconUrl = new JSONStringer().object().key("host").value("a4:5e:60:01:02:03")
				.key("actor").value("u100@svc.local").key("actorNick").value("me")
				.key("hostNick").value("Pad").key("didName").value("客厅")
				.key("type").value("1").endObject().toString();

		// Only actorNick "me" and hostNick "Pad" go into the expected text; the MAC, actor jid and
		// didName do not appear in it.
		String blocked = app.getString(R.string.mmiHostTimerestBlock, "me", "Pad");
		assertEquals(blocked, notice.toSummary(menu).lastChatBody);
		// The card is cast to TextMessageItem, so any other card type fails here with a
		// ClassCastException.
		assertEquals(blocked, ((TextMessageItem) notice.buildCard(menu)).getText());
	}
}
