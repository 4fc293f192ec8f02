/*
 * Rewrites every local store on a background thread so its rows match the requested encryption
 * setting, then saves that setting and switches the codec mode. doInBackground only calls
 * decryptDatabases, which does the work in order. It drops the server session, converts each store
 * with the screen's enableEncryption flag, saves the flag, and sets CryptoUtil's mode last. After
 * that, onPostExecute calls onDecryptPosted on the main thread, which posts message 0 to the
 * screen's handler 1.5 seconds later.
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
import com.sn.vhome.database.DeviceStore;
import com.sn.vhome.database.DeviceStore2;
import com.sn.vhome.database.DevLogStore;
import com.sn.vhome.database.FloorStore;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.database.ImageStore;
import com.sn.vhome.database.LinkDao;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.database.NipicUrlStore;
import com.sn.vhome.database.NsTaskDao;
import com.sn.vhome.database.PanelDao;
import com.sn.vhome.database.PrivDataVersionDao;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.database.SceneDao;
import com.sn.vhome.database.ScheduleDao;
import com.sn.vhome.database.ScheduleStore;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.database.TransferRecordStore;
import com.sn.vhome.database.TripLogStore;
import com.sn.vhome.database.VoteStore;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.service.codec.EncryptionMode;
import com.sn.vhome.utils.Logger;

class DatabaseDecryptTask extends AsyncTask<Boolean, Void, Void> {
	final DBEncryption encryption;
	
	DatabaseDecryptTask(DBEncryption encryption) {
		super();
		this.encryption = encryption;
	}



	/**
	 * The params passed to execute are ignored. The direction comes only from
	 * encryption.enableEncryption: true rewrites rows encrypted, and false rewrites them plain.
	 */
	protected Void decryptDatabases(Boolean... params) {
		Logger.debug(DBEncryption.TAG, "Start decrypting database in background.");
		// The session is disconnected before any store is rewritten.
		encryption.nexusService.getSessionManager().disconnect();
		// encode all existing persistent records.
		Context context = encryption.getApplicationContext();
		// Each store is rewritten in turn on this worker thread with the same flag. Every rewrite
		// finishes before the flag is saved and the mode changes below.
		new RosterStore(context).reencryptAll(encryption.enableEncryption);
		new HostDao(context).reencryptAll(encryption.enableEncryption);
		new ConversationDao(context).convertAll(encryption.enableEncryption);
		new ChatDatabase(context).reencryptAll(encryption.enableEncryption);		
		new AffiliationDao(context).reencodeAll(encryption.enableEncryption);		
		new AuditDao(context).convertRecords(encryption.enableEncryption);
		new CardStore(context).reencodeRows(encryption.enableEncryption);
		new ScheduleStore(context).convertRows(encryption.enableEncryption);
		new VoteStore(context).resaveAll(encryption.enableEncryption);

		new NsTaskDao(context).reencryptAll(encryption.enableEncryption);
		new DeviceStore2(context).reencodeAll(encryption.enableEncryption);

		new ConditionStore(context).reencodeRows(encryption.enableEncryption);
		new DeviceDatabase(context).migrateAllDevices(encryption.enableEncryption);
		new TransferRecordStore(context).migrateRecords(encryption.enableEncryption);
		new NipicUrlStore(context).convertRecords(encryption.enableEncryption);
		new DeviceRecordStore(context).reencodeRecords(encryption.enableEncryption);
		new DeviceStore(context).convertRows(encryption.enableEncryption);
		new LinkDao(context).reencryptAll(encryption.enableEncryption);
		new ImageStore(context).reencodeRecords(encryption.enableEncryption);
		new PanelDao(context).reencodeAll(encryption.enableEncryption);
		new SceneDao(context).reencodeAll(encryption.enableEncryption);
		new ScheduleDao(context).migrateRecords(encryption.enableEncryption);
		new TripLogStore(context).convertRows(encryption.enableEncryption);
		new NeSubDeviceDao(context).rewriteAllRecords(encryption.enableEncryption);		
		new FloorStore(context).reencodeAll(encryption.enableEncryption);
		new DevLogStore(context).decodeStoredRecords(encryption.enableEncryption);
		new ConfigStore2(context).reencryptAll(encryption.enableEncryption);
		new StrategyDao(context).reencryptAll(encryption.enableEncryption);
		new PrivDataVersionDao(context).reencryptAll(encryption.enableEncryption);
		// the stores' new state, which CryptoUtil and Settings read on the next start
		new ConditionStore(context).setData1(encryption.enableEncryption);

		
		// Example: when enableEncryption is true, the mode becomes EncryptionMode.Encrypted; when
		// it is false, it becomes EncryptionMode.Unencrypted. The mode is set only after all
		// stores have been rewritten.
		CryptoUtil.setMode(encryption.enableEncryption ? EncryptionMode.Encrypted : EncryptionMode.Unencrypted);
		
		
		
		return null;
	}
	
	/**
	 * Runs on the main thread after the background work returns. Message 0 on the screen's handler
	 * is what moves on from this screen.
	 */
	protected void onDecryptPosted(Void result) {
		// wait a moment before moving on to the main page
		Logger.debug(DBEncryption.TAG, "Decrypt post.begin reconnect server.");
		encryption.handler.sendEmptyMessageDelayed(0, 1500);
		super.onPostExecute(result);
	}



	@Override
	protected Void doInBackground(Boolean... params) {
		// Both AsyncTask entry points only delegate to the named methods, so the work lives in
		// decryptDatabases and onDecryptPosted.
		return decryptDatabases(params);
	}



	@Override
	protected void onPostExecute(Void result) {
		onDecryptPosted(result);
	}

}
