/*
 * Reads and writes rows of the shscene table through a DatabaseHelper chosen by the stored account
 * name. Most text keys and values pass through CryptoUtil.encryptIfEnabled before they are written
 * or used as query arguments, and come back through CryptoUtil.decryptIfEnabled, so lookups
 * compare encoded forms. A key is matched in three spellings (upper-case, lower-case and as given)
 * because the case stored may differ from the caller's. Each method runs its statements in its own
 * transaction and prints any exception instead of throwing it, returning -1, null or the rows
 * gathered so far. reencodeAll rewrites the six text columns of every row toward the encoded or
 * plain state it is given.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sn.vhome.panel.SceneType;
import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.panel.SwitchState;
import com.sn.vhome.model.Scene;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 场景栏数据库操作类
 */
public class SceneDao {
	
//*******************************************************************************************	
	private DatabaseHelper dbHelper;
	/**
	 * 场景栏表名称
	 */
	private String tableName = "shscene";
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 构造方法
	 * @param context
	 */
	public SceneDao(Context context) {
		// The helper instance comes from DatabaseHelper.getInstance keyed by this name, so the DAO
		// works on whatever database the helper gives for the current account name; when no name
		// is stored, "vhome" is used.
		String userName=PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", "vhome");
		dbHelper = DatabaseHelper.getInstance(context,userName);
		// Kept for the CryptoUtil calls, which all take the context.
		this.context = context;
	}
	
//*******************************************************************************************
	/**
	 * 删除数据
	 * @param pid 标题
	 * @param sid 面板ID
	 * @return 删除的行数，错误则返回-1
	 */	
	public int deleteByPidAndSid(String pid, String sid) {
		// Stays -1 when either key is null or when an exception is thrown before db.delete returns
		// its count.
		int result = -1;
		if(pid == null || sid == null){
			return result;
		}
		SQLiteDatabase db = null;
		// Three pid spellings come first and three sid spellings follow, matching the placeholder
		// order of the where clause below.
		String[] pidArgs = new String[6];
		pidArgs[0] = CryptoUtil.encryptIfEnabled(context, pid.toUpperCase(Locale.getDefault()));//大写pid
		pidArgs[1] = CryptoUtil.encryptIfEnabled(context, pid.toLowerCase(Locale.getDefault()));//小写pid
		pidArgs[2] = CryptoUtil.encryptIfEnabled(context, pid);//原样pid
		pidArgs[3] = CryptoUtil.encryptIfEnabled(context, sid.toUpperCase(Locale.getDefault()));//大写sid
		pidArgs[4] = CryptoUtil.encryptIfEnabled(context, sid.toLowerCase(Locale.getDefault()));//小写sid
		pidArgs[5] = CryptoUtil.encryptIfEnabled(context, sid);//原样sid
		// Each key is compared in its upper- and lower-case form and as given, each encoded the
		// same way stored values are, so a mixed-case "aB" stored as given matches too.
		try {
			// If opening the database throws, db stays null and the finally block skips
			// endTransaction.
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			
			// Example: pid "Ab" and sid "x1" give the encoded arguments "AB", "ab", "Ab", "X1",
			// "x1", "x1"; a row whose stored pid is the encoding of "ab" and whose sid is the
			// encoding of "x1" is deleted. Repeated spellings do no harm in an OR list.
			result = db.delete(tableName, "(pid=? or pid=? or pid=?) and (sid=? or sid=? or sid=?)", pidArgs);
			// Without this call endTransaction rolls the transaction back, so an exception before
			// this point undoes the delete.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * 批量转换所有场景栏文本列
	 *
	 * @param targetEncrypt 目标加密状态
	 * @return 读取的行数
	 */
	public int reencodeAll(boolean targetEncrypt) {
		// Works in two phases inside one transaction: every row is read into memory with its text
		// columns converted, then each is written back by id. An exception in either phase rolls
		// back the rewrites already made.
		SQLiteDatabase db = null;
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// All columns are read, but only id and the six text columns are carried over; the
			// integer columns favorite, type, status and ico are left untouched.
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Map<String, String> m = new HashMap<String, String>();
				// The map key "_id" holds the value of the "id" column and is the only thing the
				// later update uses to find the row.
				m.put("_id", cursor.getString(cursor.getColumnIndex("id")));
				m.put("pid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("pid")), targetEncrypt));
				m.put("did", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("did")), targetEncrypt));
				m.put("nid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("nid")), targetEncrypt));
				m.put("sid", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("sid")), targetEncrypt));
				m.put("name", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("name")), targetEncrypt));
				m.put("img_path", CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("img_path")), targetEncrypt));
				rows.add(m);
			}
			// Every row is read before any is updated, so the writes never change rows the cursor
			// is still walking.
			cursor.close();

			// One ContentValues object is reused; clear() at the start of each pass keeps one
			// row's values from leaking into the next.
			ContentValues values = new ContentValues();
			for (Map<String, String> m : rows) {
				values.clear();
				values.put("nid", m.get("nid"));
				values.put("did", m.get("did"));
				values.put("pid", m.get("pid"));
				values.put("name", m.get("name"));
				values.put("sid", m.get("sid"));
				values.put("img_path", m.get("img_path"));
				db.update(tableName, values, "id=?", new String[]{m.get("_id")});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) db.endTransaction();
		}
		// The count is taken before the list is cleared. It reports rows read, not rows updated:
		// if an update throws, the transaction rolls back but this count still reports every row
		// read.
		int size = rows.size();
		rows.clear();
		return size;
	}

	/**
	 * 保存场景栏数据
	 * 
	 * @param panel Scene
	 * @return 错误时返回-1
	 */
	public long save(Scene panel) {
		// Id and icon are required because they become the sid and did keys; a null title is
		// allowed.
		if(panel == null || panel.getId() == null || panel.getIcon() == null){
			return -1;
		}
		SQLiteDatabase db = null;
		long temp = -1;
		ContentValues values = new ContentValues();

		// The as-given encodings are the values stored: the icon goes to the did column, the id to
		// sid, and the title to the pid column.
		String did = CryptoUtil.encryptIfEnabled(context, panel.getIcon()); //网关ID
		String sid = CryptoUtil.encryptIfEnabled(context, panel.getId()); // 面板ID 
		String title = CryptoUtil.encryptIfEnabled(context, panel.getTitle());// 标题
		// These values are encoded the same way but used only as lookup keys, beside the as-given
		// encodings above, which are the values written to the row.
		String pid = CryptoUtil.encryptIfEnabled(context, panel.getIcon() == null?"":panel.getIcon().toUpperCase(Locale.getDefault()));//网关ID
		String did_sid = CryptoUtil.encryptIfEnabled(context, panel.getId() == null?"":panel.getId().toUpperCase(Locale.getDefault()));// 面板ID 
		// For a null title the upper- and lower-case keys are encodings of the empty string.
		String did_title = CryptoUtil.encryptIfEnabled(context, panel.getTitle() == null?"":panel.getTitle().toUpperCase(Locale.getDefault()));// 标题 
		String pid_did = CryptoUtil.encryptIfEnabled(context, panel.getIcon() == null?"":panel.getIcon().toLowerCase(Locale.getDefault()));//网关ID
		String sid_did = CryptoUtil.encryptIfEnabled(context, panel.getId() == null?"":panel.getId().toLowerCase(Locale.getDefault()));// 面板ID 
		String sid_pid = CryptoUtil.encryptIfEnabled(context, panel.getTitle() == null?"":panel.getTitle().toLowerCase(Locale.getDefault()));// 标题

		values.put("did", did);
		values.put("sid", sid);
		values.put("pid", title);

		// nid, name and img_path are written only when set, so an update keeps their stored values
		// and an insert leaves them absent.
		if(panel.getName() != null){
			values.put("nid", CryptoUtil.encryptIfEnabled(context, panel.getName()));
		}
		if(panel.getDescription() != null){
			values.put("name", CryptoUtil.encryptIfEnabled(context, panel.getDescription())); // 名称
		}
		// favorite is always written, as 1 or 0.
		values.put("favorite", panel.isPinned() ? 1 : 0); // 是否收藏
		// type, status and ico are always written, falling back to toggle, off and other, so
		// saving over an existing row resets any of them left unset on the scene; update() instead
		// leaves unset ones alone.
		if(panel.getMode() != null){
			values.put("type", panel.getMode().getValue()); // 类型
		}else{
			values.put("type", SwitchAction.toggle.getValue());
		}
		if(panel.getSwitchState() != null){
			values.put("status", panel.getSwitchState().getValue()); // 状态
		}else{
			values.put("status", SwitchState.off.getValue());
		}
		
		if(panel.getSceneType() != null){
			values.put("ico", panel.getSceneType().getValue()); // 图标序号
		}else{
			values.put("ico", SceneType.other.getValue()); // 图标序号			
		}
		if(panel.getNote() != null){
			values.put("img_path", CryptoUtil.encryptIfEnabled(context, panel.getNote())); // 自定义图片路径
		}

		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			// The nine arguments form three triples (did, sid, then pid), each triple aligned with
			// its OR group in the where clause. The local named pid holds the upper-cased icon and
			// fills the first did slot; the pid column is compared with title forms.
			String[] args = new String[9];
			args[0] = pid;//大写did
			args[1] = pid_did;//小写did
			args[2] = did;//原样did
			args[3] = did_sid;//大写sid
			args[4] = sid_did;//小写sid
			args[5] = sid;//原样sid
			args[6] = did_title;//大写pid
			args[7] = sid_pid;//小写pid
			// If the encoded title is null, the as-given slot reuses the upper-case form so no
			// argument is null.
			args[8] = title == null ? did_title : title;//原样pid
			
			// The query only tests for a match. If any row matches, every matching row is updated
			// and temp is the number of rows changed; otherwise a new row is inserted and temp is
			// its row id. The return value therefore means different things in the two cases.
			cursor = db.query(tableName, null, "(did=? or did=? or did=?) and (sid=? or sid=? or sid=?) and (pid=? or pid=? or pid=?)", args, null, null, null);
			if(cursor != null && cursor.moveToNext()){
				temp = db.update(tableName, values, "(did=? or did=? or did=?) and (sid=? or sid=? or sid=?) and (pid=? or pid=? or pid=?)", args);
			}else{
				// SQLiteDatabase.insert returns the new row id, or -1 on failure; values always
				// hold favorite, type, status and ico, so the row is never empty.
				temp = db.insert(tableName, "did", values);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.endTransaction();
			}
		}
		return temp;
	}

	/**
	 * 修改场景开关状态
	 * 
	 * @param did 网关ID
	 * @param pid 标题
	 * @param sid 面板ID
	 * @param switchState 状态，为null时按关闭保存
	 * @return 更新的行数，错误时返回-1
	 */
	public long updateStatus(String did, String pid, String sid, SwitchState switchState){
		// All three keys are required; any null returns -1 without opening the database.
		if(did == null || sid == null || pid == null){
			return -1;
		}
		ContentValues values = new ContentValues();
		
		String sid_all = CryptoUtil.encryptIfEnabled(context, sid); // 面板ID 
		String did_all = CryptoUtil.encryptIfEnabled(context, did);//网关ID
		String pid_all = CryptoUtil.encryptIfEnabled(context, pid);// 标题 
		String pid_did = CryptoUtil.encryptIfEnabled(context, did == null?"":did.toUpperCase(Locale.getDefault()));//网关ID
		String sid_did = CryptoUtil.encryptIfEnabled(context, sid == null?"":sid.toUpperCase(Locale.getDefault()));// 面板ID 
		String did_pid = CryptoUtil.encryptIfEnabled(context, pid == null?"":pid.toUpperCase(Locale.getDefault()));// 标题 
		String sid_did_ = CryptoUtil.encryptIfEnabled(context, did == null?"":did.toLowerCase(Locale.getDefault()));//网关ID
		String sid_sid_ = CryptoUtil.encryptIfEnabled(context, sid == null?"":sid.toLowerCase(Locale.getDefault()));// 面板ID 
		String sid_pid_ = CryptoUtil.encryptIfEnabled(context, pid == null?"":pid.toLowerCase(Locale.getDefault()));// 标题

		// The as-given encodings are written back into the key columns, so a row matched in
		// another case takes the caller's spelling. Example: stored did "AB", caller did "ab";
		// after the update the column holds the encoding of "ab".
		values.put("sid", sid_all);
		values.put("did", did_all);
		values.put("pid", pid_all);
		// A null state is stored as off.
		if(switchState != null){
			values.put("status", switchState.getValue());
		}else{
			values.put("status", SwitchState.off.getValue());
		}
		
		SQLiteDatabase db = null;
		long result = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();

			// The triples here are ordered sid, did, pid, unlike save's did, sid, pid; each triple
			// must stay aligned with its OR group in the clause below.
			String[] args = new String[9];
			args[0] = sid_did;//大写sid
			args[1] = sid_sid_;//小写sid
			args[2] = sid_all;//原样sid
			args[3] = pid_did;//大写did
			args[4] = sid_did_;//小写did
			args[5] = did_all;//原样did
			args[6] = did_pid;//大写pid
			args[7] = sid_pid_;//小写pid
			args[8] = pid_all;//原样pid
			
			// Returns the number of rows changed, 0 when nothing matches; no row is inserted.
			result = db.update(tableName, values, "(sid=? or sid=? or sid=?) and (did=? or did=? or did=?) and (pid=? or pid=? or pid=?)", args);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * 保存场景栏数据
	 * 
	 * @param list List<Scene>
	 * @return 错误时返回-1
	 */
	public long saveAll(List<Scene> list) {
		// Null or empty input returns -1, which a caller can tell apart from a total of 0.
		if(list == null || list.size() == 0){
			return -1;
		}
		long result = 0;
		long temp = 0;
		// Adds up save results and skips -1 (a null element or a failed save). Because save
		// returns a row count for an update and a row id for an insert, the sum mixes both.
		// Example: one update of 1 row plus one insert with row id 7 gives 8.
		for(Scene switchPanel : list){
			temp = this.save(switchPanel);
			if(temp != -1){
				result += temp;
			}
		}
		return result;
	}

	/**
	 * 从数据库获取场景栏图标路径
	 * 
	 * @param did 网关ID
	 * @param pid 标题
	 * @param sid 面板ID
	 * @return 图片路径，没有时返回null
	 */
	public String getImagePath(String did, String pid, String sid) {
		// A sid made only of whitespace counts as missing and returns null.
		if(did == null || pid == null || sid == null || sid.trim().length() <= 0){
			return null;
		}
		String did_all = CryptoUtil.encryptIfEnabled(context, did == null?"":did.toUpperCase(Locale.getDefault()));//网关ID
		String sid_all = CryptoUtil.encryptIfEnabled(context, sid == null?"":sid.toUpperCase(Locale.getDefault()));// 面板ID 
		String pid_all = CryptoUtil.encryptIfEnabled(context, pid == null?"":pid.toUpperCase(Locale.getDefault()));// 标题
		String pid_did = CryptoUtil.encryptIfEnabled(context, did == null?"":did.toLowerCase(Locale.getDefault()));//网关ID
		String did_sid = CryptoUtil.encryptIfEnabled(context, sid == null?"":sid.toLowerCase(Locale.getDefault()));// 面板ID 
		String did_pid = CryptoUtil.encryptIfEnabled(context, pid == null?"":pid.toLowerCase(Locale.getDefault()));// 标题
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String url = null;
		try {
			// A transaction is opened even for this read; marking it successful commits nothing.
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			
			// Triples here are ordered did, pid, sid, matching the where clause on the query line.
			String[] args = new String[9];
			args[0] = did_all;//大写did
			args[1] = pid_did;//小写did
			args[2] = CryptoUtil.encryptIfEnabled(context, did);//原样did
			args[3] = pid_all;//大写pid
			args[4] = did_pid;//小写pid
			args[5] = CryptoUtil.encryptIfEnabled(context, pid);//原样pid
			args[6] = sid_all;//大写sid
			args[7] = did_sid;//小写sid
			args[8] = CryptoUtil.encryptIfEnabled(context, sid);//原样sid
			
			cursor = db.query(tableName, null, "(did=? or did=? or did=?) and (pid=? or pid=? or pid=?) and (sid=? or sid=? or sid=?)", args, null, null, null);
			// If several rows match, the path from the last row read is returned; with no match
			// url stays null.
			while(cursor.moveToNext()){
				url = CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("img_path")));
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.endTransaction();
			}
		}
		return url;
	}

	/**
	 * 从数据库获取场景栏按钮信息列表
	 * 
	 * @return 返回场景栏按钮信息列表
	 */
	public List<Scene> getFavorites() {
		SQLiteDatabase db = null;
		List<Scene> panels = new ArrayList<Scene>();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// Matches rows that save or update wrote with favorite set to 1.
			String[] args = new String[1];
			args[0]="1";
			cursor = db.query(tableName, null, "favorite=?", args, null, null, null);
			while(cursor.moveToNext()){
				Scene switchPanel = new Scene();
				switchPanel.setIcon(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")))); //网关ID
				switchPanel.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
				switchPanel.setTitle(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("pid")))); // 标题
				switchPanel.setDescription(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name")))); // 名称
				switchPanel.setId( CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("sid")))); // 面板ID 
				// ico and type are read as integers and passed to the setters as decimal strings.
				switchPanel.setSceneType(String.valueOf(cursor.getInt(cursor.getColumnIndex("ico")))); // 图标序号
				switchPanel.setMode(String.valueOf(cursor.getInt(cursor.getColumnIndex("type")))); // 类型
				// The status column is not read: every scene returned reports off. Pinned is set
				// to true because the query returns only favorite rows.
				switchPanel.setSwitchState2(SwitchState.off); 
				switchPanel.setPinned(true); // 收藏
				switchPanel.setNote(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("img_path")))); // 自定义图片路径
				panels.add(switchPanel);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.endTransaction();
			}
		}
		return panels;
	}

	/**
	 * 根据did查询场景栏信息列表
	 * 
	 * @param did 网关ID
	 * @return 
	 */
	public List<Scene> getByDid(String did) {
		SQLiteDatabase db = null;
		List<Scene> panels = new ArrayList<Scene>();
		// A null or blank did returns an empty list without opening the database.
		if(did == null || did.trim().length() <= 0){
			return panels;
		}
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String[] args = new String[3];
			args[0] = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));//大写did
			args[1] = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));//小写did
			args[2] = CryptoUtil.encryptIfEnabled(context, did);//原样did
			cursor = db.query(tableName, null, "did=? or did=? or did=?", args, null, null, null);
			while(cursor.moveToNext()){
				Scene switchPanel = new Scene();
				// The icon is the caller's did, not the stored value, so a row matched in another
				// case still carries the caller's spelling.
				switchPanel.setIcon(did); //网关ID
				switchPanel.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
				switchPanel.setTitle(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("pid")))); // 标题
				switchPanel.setDescription(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name")))); // 名称
				switchPanel.setId( CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("sid")))); // 面板ID 
				switchPanel.setSceneType(String.valueOf(cursor.getInt(cursor.getColumnIndex("ico")))); // 图标序号
				switchPanel.setMode(String.valueOf(cursor.getInt(cursor.getColumnIndex("type")))); // 类型
				// As in getFavorites, status is not read and every scene reports off.
				switchPanel.setSwitchState(SwitchState.off); 
				// Unlike the favorites queries, pinned comes from the stored favorite column.
				switchPanel.setPinned(cursor.getInt(cursor.getColumnIndex("favorite")) == 1); // 是否收藏
				switchPanel.setNote(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("img_path")))); // 自定义图片路径
				panels.add(switchPanel);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.endTransaction();
			}
		}
		return panels;
	}
	
	/**
	 * 根据pid查询场景栏信息列表
	 * 
	 * @param pid 标题
	 * @return 
	 */
	public List<Scene> getByPid(String pid) {
		SQLiteDatabase db = null;
		List<Scene> panels = new ArrayList<Scene>();
		// A null or blank pid returns an empty list without opening the database.
		if(pid == null || pid.trim().length() <= 0){
			return panels;
		}
		
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			String[] args = new String[3];
			args[0] = CryptoUtil.encryptIfEnabled(context, pid == null?"":pid.toUpperCase(Locale.getDefault()));//大写pid
			args[1] = CryptoUtil.encryptIfEnabled(context, pid == null?"":pid.toLowerCase(Locale.getDefault()));//小写pid
			args[2] = CryptoUtil.encryptIfEnabled(context, pid);//原样pid
			cursor = db.query(tableName, null, "pid=? or pid=? or pid=?", args, null, null, null);
			while(cursor.moveToNext()){
				Scene switchPanel = new Scene();
				// The title is the caller's pid, not the stored value, just as getByDid uses the
				// caller's did.
				switchPanel.setTitle(pid); //标题
				switchPanel.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
				switchPanel.setIcon(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("did")))); //网关ID
				switchPanel.setDescription(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name")))); // 名称
				switchPanel.setId( CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("sid")))); // 面板ID 
				switchPanel.setSceneType(String.valueOf(cursor.getInt(cursor.getColumnIndex("ico")))); // 图标序号
				switchPanel.setMode(String.valueOf(cursor.getInt(cursor.getColumnIndex("type")))); // 类型
				switchPanel.setSwitchState(SwitchState.off); 
				switchPanel.setPinned(cursor.getInt(cursor.getColumnIndex("favorite")) == 1); // 是否收藏
				switchPanel.setNote(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("img_path")))); // 自定义图片路径
				panels.add(switchPanel);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.endTransaction();
			}
		}
		return panels;
	}
	
	/**
	 * 修改用户选择的数据
	 * @param panel Scene
	 * @return 更新的行数，失败时返回-1
	 */
	public long update(Scene panel){
		// Same precondition as save: id and icon are the sid and did keys.
		if(panel == null || panel.getId() == null || panel.getIcon() == null){
			return -1;
		}
		ContentValues values = new ContentValues();
		
		String sid = CryptoUtil.encryptIfEnabled(context, panel.getId()); // 面板ID 
		String did = CryptoUtil.encryptIfEnabled(context, panel.getIcon());//网关ID
		String title = CryptoUtil.encryptIfEnabled(context, panel.getTitle());// 标题 
		String pid = CryptoUtil.encryptIfEnabled(context, panel.getIcon() == null?"":panel.getIcon().toUpperCase(Locale.getDefault()));//网关ID
		String did_sid = CryptoUtil.encryptIfEnabled(context, panel.getId() == null?"":panel.getId().toUpperCase(Locale.getDefault()));// 面板ID 
		String did_title = CryptoUtil.encryptIfEnabled(context, panel.getTitle() == null?"":panel.getTitle().toUpperCase(Locale.getDefault()));// 标题 
		String pid_did = CryptoUtil.encryptIfEnabled(context, panel.getIcon() == null?"":panel.getIcon().toLowerCase(Locale.getDefault()));//网关ID
		String sid_did = CryptoUtil.encryptIfEnabled(context, panel.getId() == null?"":panel.getId().toLowerCase(Locale.getDefault()));// 面板ID 
		String sid_title = CryptoUtil.encryptIfEnabled(context, panel.getTitle() == null?"":panel.getTitle().toLowerCase(Locale.getDefault()));// 标题
		
		// As in updateStatus, the as-given key encodings are written back, so a row matched in
		// another case takes the caller's spelling.
		values.put("sid", sid);
		values.put("did", did);
		values.put("pid", title);
		if(panel.getName() != null){
			values.put("nid", CryptoUtil.encryptIfEnabled(context, panel.getName()));
		}
		if(panel.getName() != null){
			values.put("pid", CryptoUtil.encryptIfEnabled(context, panel.getTitle())); // 标题
		}
		if(panel.getDescription() != null){
			values.put("name", CryptoUtil.encryptIfEnabled(context, panel.getDescription())); // 名称
		}
		// favorite is the only non-key field always overwritten; type, status, ico and the text
		// fields change only when set on the scene.
		values.put("favorite", panel.isPinned() ? 1 : 0); // 是否收藏
		if(panel.getMode() != null){
			values.put("type", panel.getMode().getValue()); // 类型
		}
		if(panel.getSwitchState() != null){
			values.put("status", panel.getSwitchState().getValue()); // 状态
		}
		
		if(panel.getSceneType() != null){
			values.put("ico", panel.getSceneType().getValue()); // 图标序号
		}
		if(panel.getNote() != null){
			values.put("img_path", CryptoUtil.encryptIfEnabled(context, panel.getNote())); // 自定义图片路径
		}
		
		
		SQLiteDatabase db = null;
		long result = -1;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Triples are ordered sid, did, pid here, with the local pid again holding the
			// upper-cased icon for the did group.
			String[] args = new String[9];
			args[0] = did_sid;//大写sid
			args[1] = sid_did;//小写sid
			args[2] = sid;//原样sid
			args[3] = pid;//大写did
			args[4] = pid_did;//小写did
			args[5] = did;//原样did
			args[6] = did_title;//大写pid
			args[7] = sid_title;//小写pid
			// If the encoded title is null, the as-given slot reuses the upper-case form, as in
			// save.
			args[8] = title == null ? did_title : title;//原样pid
			
			// Returns the number of rows changed, 0 when nothing matches; unlike save, no row is
			// inserted.
			result = db.update(tableName, values, "(sid=? or sid=? or sid=?) and (did=? or did=? or did=?) and (pid=? or pid=? or pid=?)", args);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		return result;
	}
	
	/**
     * 删除数据
     *
     * @param pid 标题
     *
     * @return 删除的行数，错误则返回-1
     */
	public int deleteByPid(String pid){
		int i = -1;
		// A null pid returns -1 without opening the database.
		if(pid == null){
			return i;
		}
		SQLiteDatabase db = null;
		String[] args = new String[3];
		// The lower-case form is built first here. The order of the OR'd arguments does not
		// change which rows are deleted.
		args[0] = CryptoUtil.encryptIfEnabled(context, pid.toLowerCase(Locale.getDefault()));//小写pid
		args[1] = CryptoUtil.encryptIfEnabled(context, pid.toUpperCase(Locale.getDefault()));//大写pid
		args[2] = CryptoUtil.encryptIfEnabled(context, pid);//原样pid
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Returns the number of rows deleted; -1 remains only if an exception stops the
			// delete.
			i = db.delete(tableName, "pid=? or pid=? or pid=?", args);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		return i;
	}
	
	/**
     * 删除数据
     *
     * @param did 网关ID
     *
     * @return 删除的行数，错误则返回-1
     */
	public int deleteByDid(String did){
		int i = -1;
		// A null did returns -1 without opening the database.
		if(did == null){
			return i;
		}
		SQLiteDatabase db = null;
		String[] args = new String[3];
		args[0] = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));//大写did
		args[1] = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));//小写did
		args[2] = CryptoUtil.encryptIfEnabled(context, did);//原样did
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Every row whose did matches any of the three spellings is removed, whatever its sid
			// or pid.
			i = db.delete(tableName, "did=? or did=? or did=?", args);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		return i;
	}
	
	/**
	 * 根据did查询已收藏的场景栏信息列表
	 * 
	 * @param did 网关ID
	 * @return 
	 */
	public List<Scene> getFavoritesByDid(String did) {
		SQLiteDatabase db = null;
		List<Scene> panels = new ArrayList<Scene>();
		// A null or blank did returns an empty list without opening the database.
		if(did == null || did.trim().length() <= 0){
			return panels;
		}
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// The first argument fills the favorite test and the next three fill the did OR group,
			// in placeholder order.
			String[] args = new String[4];
			args[0] = "1";
			args[1] = CryptoUtil.encryptIfEnabled(context, did.toUpperCase(Locale.getDefault()));//大写did
			args[2] = CryptoUtil.encryptIfEnabled(context, did.toLowerCase(Locale.getDefault()));//小写did
			args[3] = CryptoUtil.encryptIfEnabled(context, did);//原样did
			cursor = db.query(tableName, null, "favorite=? and (did=? or did=? or did=?)", args, null, null, null);
			while(cursor.moveToNext()){
				Scene switchPanel = new Scene();
				// As in getByDid, the icon is the caller's did, and pinned is true because only
				// favorite rows are returned.
				switchPanel.setIcon(did); //网关ID
				switchPanel.setName(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("nid"))));
				switchPanel.setTitle(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("pid")))); // 标题
				switchPanel.setDescription(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("name")))); // 名称
				switchPanel.setId( CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("sid")))); // 面板ID 
				switchPanel.setSceneType(String.valueOf(cursor.getInt(cursor.getColumnIndex("ico")))); // 图标序号
				switchPanel.setMode(String.valueOf(cursor.getInt(cursor.getColumnIndex("type")))); // 类型
				switchPanel.setSwitchState2(SwitchState.off); 
				switchPanel.setPinned(true); // 收藏
				switchPanel.setNote(CryptoUtil.decryptIfEnabled(context, cursor.getString(cursor.getColumnIndex("img_path")))); // 自定义图片路径
				panels.add(switchPanel);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.endTransaction();
			}
		}
		return panels;
	}
	
	/**
	 * 修改旧nid值为新nid值
	 * @param oldNid
	 * @param newNid
	 */
	public void replaceNid(String oldNid, String newNid) {
		// Nothing happens when either value is null or empty or when the two are equal.
		if(oldNid == null || newNid == null || "".equals(oldNid) || "".equals(newNid) || oldNid.equals(newNid)){
			return;
		}
		SQLiteDatabase db = null;
		
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// LIKE '%%' matches any non-null nid, so every row with a nid has each occurrence of
			// oldNid inside its stored text replaced; rows with a NULL nid are skipped. Example:
			// stored "ab-1", oldNid "ab", newNid "cd" gives "cd-1".
			String sql = "update "+tableName+" set nid = replace(nid, ?, ?) where nid Like '%%';";
			// execSQL returns nothing, so the method cannot report how many rows changed.
			db.execSQL(sql, new Object[]{oldNid, newNid});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
	}
}
