/*
 * Stores vote records in the "vote" table of the current user's database and reads them back,
 * running each string column except the time and flag columns through CryptoUtil on the way in and
 * out. RecordEntry carries a vote with its fields reused under other names: title holds vid, path
 * holds title, tag holds explain, itemsJson holds options, remark holds votes, extraNote holds
 * voters, alias holds initiator and name holds conversation_id. Each public method opens its own
 * transaction, marks it successful only after all steps finish, and ends it in finally, so an
 * exception rolls the work back and leaves the method's initial -1 or empty result.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class VoteStore {

	/**
	 * Passed to every CryptoUtil encrypt and decrypt call, so lookups use the same context as the
	 * stored values.
	 */
	private Context context;
	private String tableName = "vote";
	/**
	 * Chosen per user name in the constructor, so each logged-in user reads and writes a separate
	 * database from the same helper class.
	 */
	private DatabaseHelper helper;
	
	public VoteStore(Context context){
		
        SharedPreferences sp = PreferenceUtils.getPreferences("nexuc_preferences");
		
		// Without a stored user name, all data goes to the helper instance for "vhome".
		String userName = sp.getString("XMPP_USERNAME", "vhome");
	
		this.helper = DatabaseHelper.getInstance(context,userName);
		
		this.context = context;
		
	}
	
	/**
	 * Reads every row, passes each text column through CryptoUtil.transform with the
	 * prepareMigration flag, and writes the results back by id. The mode, open, enable, view,
	 * state, time and end_date columns are left untouched.
	 */
	public int resaveAll(boolean prepareMigration) {
		SQLiteDatabase db = null;
		ArrayList<RecordEntry> votes = new ArrayList<>();
		int migratedCount = 0;
		
		try {
			db = helper.getReadableDatabase();
			db.beginTransaction(); 
			
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				RecordEntry vote = new RecordEntry();
				// The row id is the only key kept for the write-back, because vid and
				// conversation_id are themselves rewritten.
				vote.setSequence(cursor.getInt(cursor.getColumnIndex("id")));
				vote.setName(CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("conversation_id")), prepareMigration));
				vote.setTitle(CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("vid")), prepareMigration));
				vote.setPath(CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("title")), prepareMigration));
				vote.setTag(CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("explain")), prepareMigration));
				vote.setItemsJson(CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("options")), prepareMigration));
				vote.setRemark(CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("votes")), prepareMigration));
				vote.setExtraNote(CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("voters")), prepareMigration));
				vote.setAlias(CryptoUtil.transform(cursor.getString(cursor.getColumnIndex("initiator")), prepareMigration));
				votes.add(vote);
			}
			cursor.close();
			
			ContentValues values = new ContentValues();
			// A single ContentValues is reused, and clear() stops a value from one row being
			// carried into the next.
			for (RecordEntry vote : votes) {
				values.clear();
				values.put("conversation_id", vote.getName());
				values.put("vid", vote.getTitle());
				values.put("title", vote.getPath());
				values.put("explain", vote.getTag());
				values.put("options", vote.getItemsJson());
				values.put("votes", vote.getRemark());
				values.put("voters", vote.getExtraNote());
				values.put("initiator", vote.getAlias());
				db.update(tableName, values, "id=?", new String[] { String.valueOf(vote.getSequence()) });
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		// After a failure the updates are rolled back, yet the count still equals the rows read
		// before the exception.
		migratedCount = votes.size();
		votes.clear();
		return migratedCount;
	}
	
	/**
	 * Creates a vote whose tally starts at zero for every option. The vid argument is stored as
	 * the key, not vote.getTitle(). Returns the new row id, or -1 on any exception.
	 */
	public long insertVote(RecordEntry vote, String vid) {
		
		SQLiteDatabase db = null;
		long row = -1;
		
		try {
			
			db = helper.getWritableDatabase();
			db.beginTransaction();
			 // Parsed only to count the options; text that is not a JSON array throws here, and
			 // the method returns -1.
			 JSONArray jsonArray = new JSONArray(vote.getItemsJson());
			 
			 String title = vote.getPath();
				
			 String explain = vote.getTag();
			 
			 String options = vote.getItemsJson();
			 
			 JSONArray votes = new JSONArray();
			 
			 JSONArray voters = new JSONArray();
			 
			 // Builds parallel arrays, one slot per option; three options give votes "[0,0,0]" and
			 // voters ["","",""].
			 for(int i = 0; i < jsonArray.length(); i++) {
				 
				 votes.put(i, 0);
				 
				 voters.put(i, "");
				 
			 }
			 
			 int mode = vote.getState();
			 
			 int open = vote.getFlag();
			 
			 String conversation_id = vote.getName();
			 
			 long end_date = vote.getCreatedTime();
			 
			 int is_view = vote.getPriority();
			 
			 int statu = vote.getCount();
			 
		
			 
			 ContentValues values = new ContentValues();  
		
			 values.put("title", CryptoUtil.encryptIfEnabled(context, title));
			 values.put("explain", CryptoUtil.encryptIfEnabled(context, explain));
			 values.put("vid",CryptoUtil.encryptIfEnabled(context,  vid));
			 values.put("options",CryptoUtil.encryptIfEnabled(context,  options));
			 values.put("votes",CryptoUtil.encryptIfEnabled(context,  votes.toString()));
			 values.put("mode", mode);
			 values.put("open", open);
			 // New votes always start with enable set to 1, which queryEnable later reads back.
			 values.put("enable", 1);
			 values.put("voters",CryptoUtil.encryptIfEnabled(context,  voters.toString()));
			 values.put("conversation_id",CryptoUtil.encryptIfEnabled(context,  conversation_id));
			 values.put("end_date", end_date);
			 values.put("view", is_view);
			 values.put("state", statu);

			 
			 row = db.insert(tableName, "title", values);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			if(db != null) {
				
				db.endTransaction();  
				
			}
		}
		
		return row;
		
	}
	
	/**
	 * Inserts a placeholder row holding only the vid, leaving every other column at its table
	 * default.
	 */
	public long insertVidOnly(String vid) {
		
		SQLiteDatabase db = null;
		long row = -1;
		
		try {
			
			db = helper.getWritableDatabase();
			
			db.beginTransaction();
		
			 
			 ContentValues values = new ContentValues();  
			 values.put("vid",CryptoUtil.encryptIfEnabled(context,  vid));
			 
			 row = db.insert(tableName, "title", values);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			if(db != null) {
				
				db.endTransaction();  
				
			}
		}
		
		return row;
		
	}
	
	/**
	 * Rewrites conversation ids only when both ids are non-empty and differ. Otherwise nothing is
	 * done.
	 */
	public void replaceConversation(String old, String now) {
		
	    if (old != null && now != null && !"".equals(old) && !"".equals(now) && !old.equals(now)) {
	      
	      
	      SQLiteDatabase db = null;
	      
	      try {	
	    	  
	       db = helper.getWritableDatabase();
	       
	       db.beginTransaction();

	      // old and new ids are bound as arguments instead of being spliced into the SQL text
	      String sql = "update " + this.tableName + " set conversation_id = replace(conversation_id, ?, ?) where conversation_id Like '%%';";
	      
	      db.execSQL(sql, new Object[] { old, now });
	      
	      db.setTransactionSuccessful(); 
	    	  
	      } catch (Exception e) {
	    	  
	    	  e.printStackTrace();
				
		  } finally {
			  
			  if (db != null) {
				  
				  db.endTransaction();
				  
			  }
				
	      } 
	    } 
	}
	
	/**
	 * Returns the number of rows deleted, which is 0 when no row has the vid, or -1 on an
	 * exception.
	 */
	public long deleteVote(String vid) {
		
		SQLiteDatabase db = null;
		long result = -1;
		
		try {
		
		db = helper.getWritableDatabase();
		
		db.beginTransaction();
		
		// The key is transformed the same way as on insert, so a row matches only when its stored
		// vid equals the transformed value.
		String[] args = {CryptoUtil.encryptIfEnabled(context,  vid)};
		
		result = db.delete(tableName, "vid=?", args);
		
		db.setTransactionSuccessful();
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			if (db != null) {
				
				db.endTransaction();
				
			}
		}
		
		return result;
		
	}

	/**
	 * Returns summary entries for one conversation with the newest time first. An empty list means
	 * no match or a failure.
	 */
	public ArrayList<RecordEntry> listVotes(String conversationId) {
		
		SQLiteDatabase db = null;
		ArrayList<RecordEntry> votes = new ArrayList<RecordEntry>();
	
		try {
			
			db = helper.getWritableDatabase();
			
			db.beginTransaction();
			
			String[] columns = {"title", "vid", "initiator", "open", "time", "end_date", "state"};
			
			String order = " time desc "; 
			
			// conversation_id is stored through encryptIfEnabled, so the filter value must be
			// transformed the same way before comparing.
			String[] args = {CryptoUtil.encryptIfEnabled(context,  conversationId)};
			
			Cursor cursor = db.query(tableName, columns, "conversation_id=?", args, null, null, order);
			
			while(cursor.moveToNext()) {
			
				RecordEntry vote = new RecordEntry();
				
				vote.setPath(CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("title"))));
				vote.setTitle(CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("vid"))));
				vote.setAlias(CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("initiator"))));
				vote.setSortKey(cursor.getLong(cursor.getColumnIndex("time")));
				vote.setCreatedTime(cursor.getLong(cursor.getColumnIndex("end_date")));
				// Only title, vid, initiator, time, end_date and state are copied into each entry;
				// mode, options and the tallies are left unset.
				vote.setCount(cursor.getInt(cursor.getColumnIndex("state")));
				votes.add(vote);
			}
			cursor.close();
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			if (db != null) {
				
				db.endTransaction();
				
			}
		}
		return votes;
		
	}

	/**
	 * Returns the stored enable value for a vid, or -1 when no row matches or the value is not
	 * numeric.
	 */
	public int queryEnable(String vid) {
		
		int enable = -1;
		SQLiteDatabase db = null;
		
		String[] columns = {"enable"};
		
		String[] args = {CryptoUtil.encryptIfEnabled(context,  String.valueOf(vid))};
		
		try {
			
			db = helper.getWritableDatabase();
			
			db.beginTransaction();
			
			Cursor cursor = db.query(tableName, columns, "vid=?", args, null, null, null);
			
			// The result of moveToNext is ignored. With no matching row, the getString below
			// throws and the method falls back to -1.
			cursor.moveToNext();
			
			enable = Integer.valueOf(cursor.getString(cursor.getColumnIndex("enable")));
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			if (db != null) {
				
				db.endTransaction();
				
			}
		}
		return enable;
		
	}

	/**
	 * Never returns null. With no matching row, it returns a fresh RecordEntry with default
	 * fields.
	 */
	public RecordEntry loadVote(String vid) {
		
		SQLiteDatabase db = null;
		RecordEntry vote = new RecordEntry();
		
		String[] columns = {"title","explain","options", "votes", "initiator", "end_date", "mode", "voters", "open", "view", "time", "state"};
		
		String[] args = {CryptoUtil.encryptIfEnabled(context,  String.valueOf(vid))};
	
		try {
			
			db = helper.getWritableDatabase();
			
			db.beginTransaction();
			
			Cursor cursor = db.query(tableName, columns, "vid=?", args, null, null, null);
			
			// If several rows share the vid, each one overwrites the same entry, so the last row
			// read wins.
			while(cursor.moveToNext()) {
			
				vote.setPath(CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("title"))));
				vote.setTag(CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("explain"))));
				vote.setItemsJson(CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("options"))));
				vote.setRemark(CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("votes"))));
				String voters = CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("voters")));
				// A null voters column becomes "", so callers that parse it get an empty string
				// instead of null.
				vote.setExtraNote(voters == null ? "" : voters);
				vote.setAlias(CryptoUtil.decryptIfEnabled(context,  cursor.getString(cursor.getColumnIndex("initiator"))));
				vote.setCreatedTime(cursor.getLong(cursor.getColumnIndex("end_date")));
				vote.setState(cursor.getInt(cursor.getColumnIndex("mode")));
				vote.setFlag(cursor.getInt(cursor.getColumnIndex("open")));
				vote.setPriority(cursor.getInt(cursor.getColumnIndex("view")));
				vote.setSortKey(cursor.getLong(cursor.getColumnIndex("time")));
				vote.setCount(cursor.getInt(cursor.getColumnIndex("state")));
			}
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			if (db != null) {
				
				db.endTransaction();
				
			}
		}
		return vote;
		
	}

	/**
	 * vote.getTitle() holds the vid and is used both as the lookup key and as the written vid, so
	 * this method cannot change a vote's vid. It returns the number of rows updated, or -1.
	 */
	public int updateVote(RecordEntry vote) {

		SQLiteDatabase db = null;
		int row = -1;
		String title = vote.getTitle();
		
		try {
			
			db = helper.getWritableDatabase();
			db.beginTransaction();
			
			ContentValues values = new ContentValues();  
			
			values.put("vid",CryptoUtil.encryptIfEnabled(context,  title));
			values.put("options", CryptoUtil.encryptIfEnabled(context,  vote.getItemsJson()));
			values.put("votes", CryptoUtil.encryptIfEnabled(context,  vote.getRemark()));
			values.put("voters", CryptoUtil.encryptIfEnabled(context,  vote.getExtraNote()));
			values.put("title", CryptoUtil.encryptIfEnabled(context,  vote.getPath()));
			values.put("explain", CryptoUtil.encryptIfEnabled(context,  vote.getTag()));
			values.put("time", vote.getSortKey());
			values.put("end_date", vote.getCreatedTime());
			values.put("initiator", CryptoUtil.encryptIfEnabled(context,  vote.getAlias()));
			values.put("open", vote.getFlag());
			values.put("view", vote.getPriority());
			// enable comes from getLevel, while insertVote always writes 1; mode and
			// conversation_id are not changed here.
			values.put("enable", vote.getLevel());
			values.put("state", vote.getCount());
			
			String[] args = {CryptoUtil.encryptIfEnabled(context,  String.valueOf(title))};
		
			row = db.update(tableName, values, "vid=?", args);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			if (db != null) {
				
				db.endTransaction();
				
			}
		}
		return row;
	}

	/**
	 * Changes only the mode, view and open flags of the matching vote and returns the number of
	 * rows changed, or -1.
	 */
	public int updateSettings(String vid, int mode, int open, int isView) {
		
		SQLiteDatabase db = null;
		int row = -1;
		
		try {
			
			db = helper.getWritableDatabase();
			db.beginTransaction();
			
			ContentValues values = new ContentValues();  
			
			values.put("mode", mode);
			values.put("view", isView);
			values.put("open", open);
		
			String[] args = {CryptoUtil.encryptIfEnabled(context,  String.valueOf(vid))};
			
			row = db.update(tableName, values, "vid=?", args);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			if (db != null) {
				
				db.endTransaction();
				
			}
		}
		return row;
	}

}
