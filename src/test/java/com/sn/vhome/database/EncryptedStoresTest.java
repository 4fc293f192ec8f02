/*
 * Robolectric tests that sign an account in through preferences and build a per-account store.
 * Each test writes rows through the store, reads raw column values straight from that account's
 * database, and reads them back through the store. Several tests rewrite every row with encryption
 * off and then switch CryptoUtil to Unencrypted. They check that both the raw column and the
 * store's own lookups then give the plain value. setUp resets the shared context and CryptoUtil
 * mode before each test.
 */
package com.sn.vhome.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.Scene;
import com.sn.vhome.model.Schedule;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.service.codec.EncryptionMode;
import com.sn.vhome.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Per-account stores whose text columns go through CryptoUtil; a new account's database has
 * encryption on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedStoresTest {

	/**
	 * Robolectric's application context, set again before each test and passed to every store and
	 * to DatabaseHelper.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		PreferenceUtils.init(context);
		// Resets the process-wide mode, so a test that switched to Unencrypted does not carry that
		// into the next test; the first test then expects a new account to start with encryption
		// on.
		CryptoUtil.setMode(EncryptionMode.Unknown);
	}

	private void signIn(String user) {
		// commit writes synchronously, so the account name is saved before the next line builds a
		// store for that account.
		PreferenceUtils.getPreferences("nexuc_preferences").edit().putString("XMPP_USERNAME", user).commit();
	}

	/**
	 * Returns the raw text of the first row's column, bypassing the store's decoding; the table
	 * must already hold a row.
	 */
	private String stored(String user, String table, String column) {
		Cursor cursor = DatabaseHelper.getInstance(context, user).getReadableDatabase()
				.query(table, new String[] { column }, null, null, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			// Closing in finally frees the cursor even when getString throws.
			cursor.close();
		}
	}

	@Test
	public void conditionValuesAreStoredEncryptedAndReencoded() {
		signIn("u100@svc.local");
		ConditionStore store = new ConditionStore(context);
		assertTrue(store.isData1());

		store.setData2("s3cret");
		assertEquals("s3cret", store.getData2());
		// A raw value that differs from the plaintext shows the store encodes on write while still
		// decoding on read.
		assertNotEquals("s3cret", stored("u100@svc.local", "condition", "data2"));

		// turning encryption off, as DatabaseDecryptTask does
		assertEquals(1, store.reencodeRows(false));
		CryptoUtil.setMode(EncryptionMode.Unencrypted);
		// After the rewrite and mode switch, the raw column itself holds the plaintext.
		assertEquals("s3cret", stored("u100@svc.local", "condition", "data2"));
		assertEquals("s3cret", store.getData2());
	}

	@Test
	public void votesAreFoundByTheirEncryptedId() {
		signIn("u200@svc.local");
		VoteStore store = new VoteStore(context);
		RecordEntry vote = new RecordEntry();
		vote.setName("grp1@muc.svc.local");
		vote.setPath("Dinner");
		vote.setTag("Where?");
		vote.setItemsJson("[\"Noodles\",\"Rice\",\"Dumplings\"]");
		vote.setState(1);
		// A positive result means the insert succeeded; the vote id column is then checked to be
		// encoded too.
		assertTrue(store.insertVote(vote, "v-9") > 0);
		assertNotEquals("v-9", stored("u200@svc.local", "vote", "vid"));

		RecordEntry saved = store.loadVote("v-9");
		assertEquals("Dinner", saved.getPath());
		// The remark gets one zero per item and the extra note one empty string per item: three
		// items give "[0,0,0]" and three empty strings.
		assertEquals("[0,0,0]", saved.getRemark());
		assertEquals("[\"\",\"\",\"\"]", saved.getExtraNote());
		// 1 means the vote is open; after setLevel(0) and an update it reads 0, and after deletion
		// -1, meaning no row was found.
		assertEquals(1, store.queryEnable("v-9"));

		// a closed vote, as ChatMessageManager.onTimerRemoved saves it
		saved.setTitle("v-9");
		saved.setRemark("[1,0,1]");
		saved.setLevel(0);
		assertEquals(1, store.updateVote(saved));
		assertEquals(0, store.queryEnable("v-9"));
		assertEquals("[1,0,1]", store.loadVote("v-9").getRemark());

		assertEquals(1, store.deleteVote("v-9"));
		assertEquals(-1, store.queryEnable("v-9"));
	}

	@Test
	public void aPictureIsFoundByItsPathAfterEncryptionIsTurnedOff() {
		signIn("u300@svc.local");
		ChatDatabase store = new ChatDatabase(context);
		SortableItem picture = new SortableItem();
		picture.title = "u301@svc.local";
		picture.subtitle = "u301@svc.local";
		picture.summary = "u301@svc.local";
		picture.label = "Chat";
		// The JSON holds both a local and a remote URI; getImageInfo is looked up by local_uri,
		// and its first element is image_uri.
		picture.iconUrl = "{\"type\":1,\"text\":\"null\",\"local_uri\":\"/sdcard/vhome/p1.jpg\",\"image_uri\":\"http://files.svc.local/p1.jpg\"}";
		assertTrue(store.insertMessage(picture) > 0);

		// turning encryption off, as DatabaseDecryptTask does; the picture's download then looks it up by its path
		assertEquals(1, store.reencryptAll(false));
		CryptoUtil.setMode(EncryptionMode.Unencrypted);
		assertEquals("http://files.svc.local/p1.jpg", store.getImageInfo("/sdcard/vhome/p1.jpg")[0]);
	}

	@Test
	public void subDeviceNodeIdSurvivesTurningEncryptionOff() {
		signIn("u300@svc.local");
		NeSubDeviceDao dao = new NeSubDeviceDao(context);
		NeSubDeviceRecord lamp = new NeSubDeviceRecord();
		lamp.setSubDid("S01");
		lamp.setNid("gw1@svc.local");
		lamp.setName("Lamp");
		// Keyed by gateway id "GW1" plus sub-device id "S01", the same pair findRecord uses below.
		assertTrue(dao.saveRecord("GW1", lamp) > 0);

		// turning encryption off, as DatabaseDecryptTask does
		dao.rewriteAllRecords(false);
		CryptoUtil.setMode(EncryptionMode.Unencrypted);
		assertEquals("gw1@svc.local", stored("u300@svc.local", "nesubdev", "nid"));
		assertEquals("gw1@svc.local", dao.findRecord("GW1", "S01").getNid());
	}

	@Test
	public void everyTaskOfADeviceSurvivesTurningEncryptionOff() {
		signIn("u400@svc.local");
		NsTaskDao dao = new NsTaskDao(context);
		// Two tasks on one device check that the rewrite covers every row, not just the first.
		assertTrue(dao.upsertTask("NS1", "T1", "Morning", "1", "127", "on") > 0);
		assertTrue(dao.upsertTask("NS1", "T2", "Evening", "2", "31", "off") > 0);

		// turning encryption off, as DatabaseDecryptTask does
		dao.reencryptAll(false);
		CryptoUtil.setMode(EncryptionMode.Unencrypted);
		Schedule morning = dao.findTask("NS1", "T1");
		Schedule evening = dao.findTask("NS1", "T2");
		assertEquals("Morning", morning.getName());
		assertEquals("1", morning.getType());
		assertEquals("127", morning.getRepeat());
		assertEquals("Evening", evening.getName());
		assertEquals("2", evening.getType());
		assertEquals("31", evening.getRepeat());
	}

	@Test
	public void aMixedCaseSceneIsSavedOnceAndKeepsItsIds() {
		signIn("u500@svc.local");
		SceneDao dao = new SceneDao(context);
		Scene scene = new Scene();
		// Mixed-case values check that the stored ids keep their case.
		scene.setIcon("Gw01");
		scene.setTitle("pA");
		scene.setId("sB");
		assertTrue(dao.save(scene) > 0);
		// the gateway's list comes again
		dao.save(scene);

		java.util.List<Scene> saved = dao.getByDid("Gw01");
		assertEquals(1, saved.size());
		assertEquals("pA", saved.get(0).getTitle());
		assertEquals("sB", saved.get(0).getId());
		// The title and id act as the pid and sid here; one row is deleted.
		assertEquals(1, dao.deleteByPidAndSid("pA", "sB"));
	}

	@Test
	public void aStreamSavedWithoutPathsLoadsWithoutThem() {
		signIn("u600@svc.local");
		DeviceRecordStore store = new DeviceRecordStore(context);
		StreamSource source = new StreamSource();
		source.title = "ipc-1";
		source.host = "gw1@svc.local";
		// path, token and cover are never set, so they must load as null rather than as some other
		// value.
		assertTrue(store.saveRecord(source) > 0);

		StreamSource loaded = store.loadAll().get("ipc-1");
		assertEquals("gw1@svc.local", loaded.host);
		assertNull(loaded.path);
		assertNull(loaded.token);
		assertNull(loaded.cover);
		// The full loader must also keep the unset path null.
		assertNull(store.loadAllFull().get("ipc-1").path);
	}
}
