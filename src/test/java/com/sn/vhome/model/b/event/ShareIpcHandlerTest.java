/*
 * Checks ShareIpcHandler.toSummary for a share-close event. DeviceDataManager is seeded with a
 * gateway and one camera under the same did. A SortableItem shaped like a stored event is built,
 * with the event's JSON (sub-did and operator) kept in iconUrl. The summary's lastChatBody is then
 * compared with the ipcShareClose string.
 */
package com.sn.vhome.model.b.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONStringer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A gateway's note that one of its cameras stopped being shared, as its summary reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareIpcHandlerTest {

	@Test
	public void closedShareReadsAsClosed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceUtils.init(app);
		// DeviceDataManager is a per-process singleton, so it is reloaded before seeding.
		DeviceDataManager dm = DeviceDataManager.getInstance(app);
		dm.reload();
		Device2 gateway = new Device2();
		gateway.nid = "gw01@svc.local";
		gateway.did = "A45E60010203";
		gateway.deviceName = "客厅";
		dm.saveDevice(gateway);
		DeviceInfo2 camera = new DeviceInfo2();
		camera.setDid("A45E60010203");
		camera.setSubDid("IPC-0001");
		camera.setName("门口");
		List<DeviceInfo2> cameras = new ArrayList<DeviceInfo2>();
		cameras.add(camera);
		// The camera list is stored under the gateway's did; 11 is passed through as it stands.
		dm.replaceDevices("A45E60010203", cameras, 11);

		ShareIpcHandler handler = new ShareIpcHandler();
		handler.init(app);
		SortableItem item = new SortableItem();
		// Title and summary both carry the nid saved for the gateway above.
		item.title = "gw01@svc.local";
		item.summary = "gw01@svc.local";
		item.timestamp = System.currentTimeMillis();
		item.status = 1;
		// as parseMessages keeps a close (a query stanza)
		item.iconUrl = new JSONStringer().object().key("subDid").value("IPC-0001")
				.key("operator").value(ShareOperator.Close.toString()).endObject().toString();

		// The expected text is formatted with the sub-did "IPC-0001", not the stored camera name
		// "门口", so the summary uses the sub-did even though a name exists.
		assertEquals(String.format(app.getString(R.string.ipcShareClose), "IPC-0001"),
				handler.toSummary(item).lastChatBody);
	}
}
