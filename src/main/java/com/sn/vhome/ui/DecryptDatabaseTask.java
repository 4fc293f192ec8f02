/*
 * Background task that replaces the old realm name with owner.newRealmName in the ids held by a
 * fixed list of local stores, while keeping each store in its stored encryption form.
 * doInBackground reads the flag and the old realm from ConditionStore, disconnects the service
 * connection, and then rewrites each store in turn. onPostExecute then posts message 0 to the
 * owner's handler 1.5 s later. The name written at the end becomes the old realm for the next run.
 * When the flag is false, the run also sets the flag to true and switches CryptoUtil to
 * EncryptionMode.Encrypted.
 */
package com.sn.vhome.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.sn.vhome.database.AffiliationDao;
import com.sn.vhome.database.AuditDao;
import com.sn.vhome.database.CardStore;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.database.ConfigStore2;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.database.DeviceDatabase;
import com.sn.vhome.database.DeviceRecordStore;
import com.sn.vhome.database.DeviceStore2;
import com.sn.vhome.database.DevLogStore;
import com.sn.vhome.database.FloorStore;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.database.ImageStore;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.database.NipicUrlStore;
import com.sn.vhome.database.NsTaskDao;
import com.sn.vhome.database.PanelDao;
import com.sn.vhome.database.PrivDataVersionDao;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.database.SceneDao;
import com.sn.vhome.database.ScheduleStore;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.database.TransferRecordStore;
import com.sn.vhome.database.TripLogStore;
import com.sn.vhome.database.VoteStore;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.service.codec.EncryptionMode;
import com.sn.vhome.utils.Logger;

class DecryptDatabaseTask extends AsyncTask<Boolean, Void, Void> {
	/**
	 * Activity that supplies the context, the service connection, the target realm name and the
	 * handler, and is read throughout the task's run.
	 */
	final DBUpdataRealmName owner;

	DecryptDatabaseTask(DBUpdataRealmName activity) {
		this.owner = activity;
	}

	/**
	 * Runs on the AsyncTask worker thread, reached through doInBackground, so it must not touch
	 * views; it always returns null.
	 */
	protected Void decryptDatabase(Boolean... params) {
		Logger.debug(DBUpdataRealmName.TAG, "Start decrypting database in background.");

		Context c = this.owner.getApplicationContext();
		// The connection is dropped before any store is rewritten; the delayed message 0 from
		// onPostExecute comes only after every store is done.
		this.owner.nexusService.getConnection().disconnect();

		ConditionStore store = new ConditionStore(c);
		// data1 holds the stored encryption flag and data2 the realm name saved by the previous
		// run at the end of this method; together they choose how each store below is handled.
		boolean encrypt = store.isData1();
		String oldRealm = store.getData2();

		// With the flag true, each store goes through three steps: convert with false, replace
		// oldRealm by newRealmName, convert back with true. The id replacement therefore always
		// works on rows in the form the false argument produces, and the store ends in the form it
		// started in.
		if (encrypt) {
			RosterStore rosterStore = new RosterStore(c);
			rosterStore.reencryptAll(!encrypt);
			rosterStore.replaceUid(oldRealm, this.owner.newRealmName);
			rosterStore.reencryptAll(encrypt);

			HostDao hostDao = new HostDao(c);
			hostDao.reencryptAll(!encrypt);
			hostDao.replaceDid(oldRealm, this.owner.newRealmName);
			hostDao.reencryptAll(encrypt);

			ConversationDao conversationDao = new ConversationDao(c);
			conversationDao.convertAll(!encrypt);
			conversationDao.replaceUid(oldRealm, this.owner.newRealmName);
			conversationDao.convertAll(encrypt);

			ChatDatabase chatDatabase = new ChatDatabase(c);
			chatDatabase.reencryptAll(!encrypt);
			chatDatabase.replaceUidPrefix(oldRealm, this.owner.newRealmName);
			chatDatabase.reencryptAll(encrypt);

			AffiliationDao affiliationDao = new AffiliationDao(c);
			affiliationDao.reencodeAll(!encrypt);
			affiliationDao.replaceJid(oldRealm, this.owner.newRealmName);
			affiliationDao.reencodeAll(encrypt);

			AuditDao auditDao = new AuditDao(c);
			auditDao.convertRecords(!encrypt);
			auditDao.renameDevice(oldRealm, this.owner.newRealmName);
			auditDao.convertRecords(encrypt);

			CardStore cardStore = new CardStore(c);
			cardStore.reencodeRows(!encrypt);
			cardStore.replaceUid(oldRealm, this.owner.newRealmName);
			cardStore.reencodeRows(encrypt);

			ScheduleStore scheduleStore = new ScheduleStore(c);
			scheduleStore.convertRows(!encrypt);
			scheduleStore.replaceDeviceId(oldRealm, this.owner.newRealmName);
			scheduleStore.convertRows(encrypt);

			VoteStore voteStore = new VoteStore(c);
			voteStore.resaveAll(!encrypt);
			voteStore.replaceConversation(oldRealm, this.owner.newRealmName);
			voteStore.resaveAll(encrypt);

			ImageStore imageStore = new ImageStore(c);
			imageStore.reencodeRecords(!encrypt);
			imageStore.replaceNidPrefix(oldRealm, this.owner.newRealmName);
			imageStore.reencodeRecords(encrypt);

			PanelDao panelDao = new PanelDao(c);
			panelDao.reencodeAll(!encrypt);
			panelDao.replaceNid(oldRealm, this.owner.newRealmName);
			panelDao.reencodeAll(encrypt);

			SceneDao sceneDao = new SceneDao(c);
			sceneDao.reencodeAll(!encrypt);
			sceneDao.replaceNid(oldRealm, this.owner.newRealmName);
			sceneDao.reencodeAll(encrypt);

			DeviceDatabase deviceDatabase = new DeviceDatabase(c);
			deviceDatabase.migrateAllDevices(!encrypt);
			deviceDatabase.replaceSubNid(oldRealm, this.owner.newRealmName);
			deviceDatabase.migrateAllDevices(encrypt);

			DevLogStore devLogStore = new DevLogStore(c);
			devLogStore.decodeStoredRecords(!encrypt);
			devLogStore.replaceUid(oldRealm, this.owner.newRealmName);
			devLogStore.decodeStoredRecords(encrypt);

			FloorStore floorStore = new FloorStore(c);
			floorStore.reencodeAll(!encrypt);
			floorStore.replaceUid(oldRealm, this.owner.newRealmName);
			floorStore.reencodeAll(encrypt);

			StrategyDao strategyDao = new StrategyDao(c);
			strategyDao.reencryptAll(!encrypt);
			strategyDao.replaceUid(oldRealm, this.owner.newRealmName);
			strategyDao.reencryptAll(encrypt);

			NeSubDeviceDao neSubDeviceDao = new NeSubDeviceDao(c);
			neSubDeviceDao.rewriteAllRecords(!encrypt);
			neSubDeviceDao.replaceUid(oldRealm, this.owner.newRealmName);
			neSubDeviceDao.rewriteAllRecords(encrypt);
		} else {
			// With the flag false, rows are taken to be in the false form already, so the realm is
			// replaced first and each store is then converted with true, the reverse of the order
			// above.
			RosterStore rosterStore = new RosterStore(c);
			rosterStore.replaceUid(oldRealm, this.owner.newRealmName);
			rosterStore.reencryptAll(!encrypt);

			HostDao hostDao = new HostDao(c);
			hostDao.replaceDid(oldRealm, this.owner.newRealmName);
			hostDao.reencryptAll(!encrypt);

			ConversationDao conversationDao = new ConversationDao(c);
			conversationDao.replaceUid(oldRealm, this.owner.newRealmName);
			conversationDao.convertAll(!encrypt);

			ChatDatabase chatDatabase = new ChatDatabase(c);
			chatDatabase.replaceUidPrefix(oldRealm, this.owner.newRealmName);
			chatDatabase.reencryptAll(!encrypt);

			AffiliationDao affiliationDao = new AffiliationDao(c);
			affiliationDao.replaceJid(oldRealm, this.owner.newRealmName);
			affiliationDao.reencodeAll(!encrypt);

			AuditDao auditDao = new AuditDao(c);
			auditDao.renameDevice(oldRealm, this.owner.newRealmName);
			auditDao.convertRecords(!encrypt);

			CardStore cardStore = new CardStore(c);
			cardStore.replaceUid(oldRealm, this.owner.newRealmName);
			cardStore.reencodeRows(!encrypt);

			ScheduleStore scheduleStore = new ScheduleStore(c);
			scheduleStore.replaceDeviceId(oldRealm, this.owner.newRealmName);
			scheduleStore.convertRows(!encrypt);

			VoteStore voteStore = new VoteStore(c);
			voteStore.replaceConversation(oldRealm, this.owner.newRealmName);
			voteStore.resaveAll(!encrypt);

			ImageStore imageStore = new ImageStore(c);
			imageStore.replaceNidPrefix(oldRealm, this.owner.newRealmName);
			imageStore.reencodeRecords(!encrypt);

			PanelDao panelDao = new PanelDao(c);
			panelDao.replaceNid(oldRealm, this.owner.newRealmName);
			panelDao.reencodeAll(!encrypt);

			SceneDao sceneDao = new SceneDao(c);
			sceneDao.replaceNid(oldRealm, this.owner.newRealmName);
			sceneDao.reencodeAll(!encrypt);

			DeviceDatabase deviceDatabase = new DeviceDatabase(c);
			deviceDatabase.replaceSubNid(oldRealm, this.owner.newRealmName);
			deviceDatabase.migrateAllDevices(!encrypt);

			DevLogStore devLogStore = new DevLogStore(c);
			devLogStore.replaceUid(oldRealm, this.owner.newRealmName);
			devLogStore.decodeStoredRecords(!encrypt);

			// The stores from NsTaskDao onward are converted only in this branch. The encrypted
			// branch leaves them untouched.
			FloorStore floorStore = new FloorStore(c);
			floorStore.replaceUid(oldRealm, this.owner.newRealmName);
			floorStore.reencodeAll(!encrypt);

			StrategyDao strategyDao = new StrategyDao(c);
			strategyDao.replaceUid(oldRealm, this.owner.newRealmName);
			strategyDao.reencryptAll(!encrypt);

			NeSubDeviceDao neSubDeviceDao = new NeSubDeviceDao(c);
			neSubDeviceDao.replaceUid(oldRealm, this.owner.newRealmName);
			neSubDeviceDao.rewriteAllRecords(!encrypt);

			// A fresh ConditionStore is assigned to store, so both this flag write and the
			// setData2 call after the branch go through this instance; the flag becomes true
			// before the remaining stores are converted.
			store = new ConditionStore(c);
			store.setData1(!encrypt);
			// These stores get no realm replacement and are only converted with true.
			new NsTaskDao(c).reencryptAll(!encrypt);
			new DeviceStore2(c).reencodeAll(!encrypt);
			new TransferRecordStore(c).migrateRecords(!encrypt);
			new NipicUrlStore(c).convertRecords(!encrypt);
			new DeviceRecordStore(c).reencodeRecords(!encrypt);
			new TripLogStore(c).convertRows(!encrypt);

			new ConfigStore2(c).reencryptAll(!encrypt);
			new PrivDataVersionDao(c).reencryptAll(!encrypt);

			// encrypt is false on this branch, so this always selects EncryptionMode.Encrypted.
			CryptoUtil.setMode(!encrypt ? EncryptionMode.Encrypted : EncryptionMode.Unencrypted);

		}

		// Saves the new name as data2 so the next run reads it as oldRealm; it runs only after
		// every store has been rewritten, so an exception partway through leaves the previous name
		// recorded.
		store.setData2(this.owner.newRealmName);

		return null;
	}

	/**
	 * Runs on the main thread after decryptDatabase returns, reached through onPostExecute.
	 */
	protected void onDecryptionComplete(Void nothing) {

		Logger.debug(DBUpdataRealmName.TAG, "updata realm name,  post.begin reconnect server.");

		// Posts what=0 to the owner's handler 1500 ms later; the log line above marks it as the
		// start of reconnecting to the server.
		this.owner.handler.sendEmptyMessageDelayed(0, 1500);

		// The base AsyncTask.onPostExecute does nothing, so this only keeps the normal override
		// chain.
		super.onPostExecute(nothing);
	}

	/**
	 * 转向前台执行的任务，允许操作ui
	 */
	@Override
	protected void onPostExecute(Void result) {
		this.onDecryptionComplete(result);
	}

	/**
	 * 在后台执行任务
	 */
	@Override
	protected Void doInBackground(Boolean... params) {
		// The Boolean arguments given to execute arrive here and are forwarded unchanged.
		return this.decryptDatabase(params);
	}
}
