/*
 * Builds and migrates the app's SQLite schema through Android's SQLiteOpenHelper at schema version
 * 39, keeping one shared helper for one database name at a time. The name decides what onCreate
 * builds: the database named vhome gets only a keyword table and a download-log table, while any
 * other name gets the full chat, roster, device, floor/room, scene and widget schema plus one
 * default condition row. onUpgrade runs version-gated blocks in ascending order, and each block
 * catches its own failures so later blocks still run. After the last block it starts a
 * DbUpgradeThread with the old and new version numbers.
 */
package com.sn.vhome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sn.vhome.R;
import com.sn.vhome.service.codec.DbUpgradeThread;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.Logger;

import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{

	/**
	 * The one cached helper. getInstance replaces it whenever a different database name is
	 * requested, so only the most recently requested name stays cached.
	 */
	private static DatabaseHelper instance;
	
	private static final String logTag = DatabaseHelper.class.getCanonicalName();
	/**
	 * Created only for the database named vhome, both in onCreate and in the version-6 upgrade
	 * block.
	 */
	public static String keywordTableSql = "CREATE TABLE IF NOT EXISTS keyword(id integer primary key autoincrement," +
													"word varchar(32))";
	
	//equipment tables
	public static String conditionTableSql = "CREATE TABLE IF NOT EXISTS condition(id INTEGER primary key autoincrement," +
			"data1 INTEGER,data2 TEXT,data3 INTEGER,data4 TEXT,data5 INTEGER,data6 TEXT,data7 TEXT)";
	
	/**
	 * Slot rows are keyed by device id plus slot id through the unique index below.
	 */
	private static String slotTableSql = "CREATE TABLE IF NOT EXISTS slot(did text,sid text,name text,appl text,tid text)";
	/**
	 * Unique over (did, sid), so inserting a second row with the same pair fails. The index is
	 * always created right after its table, both in onCreate and in the version-11 block.
	 */
	private static String slotIndexSql = "CREATE UNIQUE INDEX  IF NOT EXISTS slot_index ON slot(did,sid)";
	
	private static String nstaskTableSql = "CREATE TABLE IF NOT EXISTS nstask(did text,tid text,name text,type text,repeat text,cpl text)";
	
	/**
	 * Unique over (did, tid), with the same insert rule as slot_index.
	 */
	private static String nstaskIndexSql = "CREATE UNIQUE INDEX  IF NOT EXISTS nstask_index ON nstask(did,tid)";
	
	/**
	 * Has no key column. create_date reaches older databases through the version-17 block.
	 */
	private static String nimediaTableSql = "CREATE TABLE IF NOT EXISTS nimedia(did text,sub_did text,type INTEGER,mid text,size INTEGER,create_time INTEGER,create_date text)";
	
	private static String nipicurlTableSql = "CREATE TABLE IF NOT EXISTS nipicurl(id INTEGER primary key autoincrement,did text,name text,url text)";
	
	/**
	 * Only upgrade code touches this table: the version-12 block creates it, the version-15 block
	 * extends it and the version-27 block drops it. onCreate never creates it.
	 */
	private static String nmainfoTableSql = "CREATE TABLE IF NOT EXISTS nmainfo(id INTEGER primary key autoincrement,did text,url text,priority INTEGER,url_type INTEGER)";
	
	/**
	 * Databases that existed before version 13 get map and share from the version-13 block.
	 * dev_type and sub_nid come from the version-22 block, and notify from the version-23 or
	 * version-26 block.
	 */
	private static String nideviceTableSql = "CREATE TABLE IF NOT EXISTS nidevice(id INTEGER primary key autoincrement,did text,sub_nid text,sub_did text,dev_type INTEGER,"
		+ "dev_type_name text,mac text,name text,state INTEGER,wifi_param_synced INTEGER,share_key text,is_sub_dev INTEGER,software_ver text,"
		+ "ip_addr text,hardware_ver text,has_new_ver INTEGER,new_ver text,new_description text,map text,new_upgrade_result INTEGER,share INTEGER,notify INTEGER)";
	
	private static String nsdeviceTableSql = "CREATE TABLE IF NOT EXISTS nsdevice(id INTEGER primary key autoincrement," +
			"did text,sub_did text," +
			"name text,wire INTEGER," +
			"device_type INTEGER," +
			"value text,defence INTEGER)";
	private static String nslinkageTableSql = "CREATE TABLE IF NOT EXISTS nslinkage(id INTEGER primary key autoincrement," +
			"lid text,did text,sub_did text,name text," +
			"link_options text,link_actions text)";
	
	private static String imageTableSql = "CREATE TABLE IF NOT EXISTS image(id INTEGER primary key autoincrement," +
			"nid text,did text,sub_did text,type INTEGER,path text,hash text,data blod)";
	
	private static String shpanelTableSql = "CREATE TABLE IF NOT EXISTS shpanel(id INTEGER primary key autoincrement," +
			"nid text,did text,pid text,name text,ico INTEGER,img_path text,status INTEGER,type INTEGER)";
	
	private static String shsceneTableSql = "CREATE TABLE IF NOT EXISTS shscene(id INTEGER primary key autoincrement," +
			"nid text,did text,sid text,pid text,name text,type INTEGER,ico INTEGER,img_path text,status INTEGER,favorite INTEGER)";
	
	/**
	 * Created by the version-27 block in the same step that drops nmainfo.
	 */
	private static String nmaTableSql = "CREATE TABLE IF NOT EXISTS nma(id INTEGER primary key autoincrement," +
			"did TEXT,idl TEXT,iml TEXT,msl TEXT," +
			"map TEXT,behind_net INTEGER,preferred_path INTEGER,last_path INTEGER," +
			"last_path_error_code INTEGER,last_paly_timestamp LONG,total_play_cnt INTEGER," +
			"total_play_success_cnt INTEGER,total_nms_play_cnt INTEGER," +
			"total_nms_play_success_cnt INTEGER,gw_ext_ip TEXT)";
	
	private static String nimediaindexTableSql = "CREATE TABLE IF NOT EXISTS nimediaindex(did text,sub_did text,video text,alarm text,day text)";
	
	private static String triplogTableSql = "CREATE TABLE IF NOT EXISTS triplog(_id INTEGER primary key autoincrement," +
			"timestamp INTEGER,event TEXT,waitTime INTEGER,previous_event TEXT)";
	
	private static String nesubdevTableSql = "CREATE TABLE IF NOT EXISTS nesubdev(_id INTEGER primary key autoincrement," +
			"nid TEXT," +
			"did TEXT,sub_did TEXT," +
			"name TEXT,type TEXT," +
			"code TEXT,subkey TEXT," +
			"power INTEGER,value TEXT," +
			"addr TEXT)";
	
	private static String nefloorTableSql = "CREATE TABLE IF NOT EXISTS nefloor(_id INTEGER primary key autoincrement," +
			"nid TEXT," +
			"did TEXT,fid TEXT," +
			"name TEXT,prva TEXT," +
			"prvi TEXT,changed TEXT," +
			"timestamp INTEGER)";
	
	/**
	 * Declares fid as a reference to nefloor. On older databases the columns bind_ap_id, prva,
	 * prvi and changed come from the version-32 block.
	 */
	private static String neroomTableSql = "CREATE TABLE IF NOT EXISTS neroom(_id INTEGER primary key autoincrement," +
			"nid TEXT," +
			"did TEXT,fid TEXT," +
			"rid TEXT,name TEXT," +
			"background_type TEXT," +
			"background_url TEXT," +
			"res_cnt INTEGER," +
			"bind_img_id INTEGER," +
			"bind_text_id INTEGER," +
			"bind_ap_id INTEGER," +
			"prva TEXT," +
			"prvi TEXT," +
			"changed TEXT," +
			"FOREIGN KEY(fid) REFERENCES nefloor(fid))";
	
	/**
	 * Declares rid as a reference to neroom. prva, prvi and changed come from the version-32
	 * block, and type from the version-39 block.
	 */
	private static String neresTableSql = "CREATE TABLE IF NOT EXISTS neres(_id INTEGER primary key autoincrement," +
			"fid TEXT," +
			"rid TEXT," +
			"res_id INTEGER," +
			"name TEXT," +
			"elec_type TEXT," +
			"elec_icon_type TEXT," +
			"horizontal REAL," +
			"vertical REAL," +
			"nid TEXT," +
			"did TEXT," +
			"sub_did TEXT," +
			"code TEXT,type TEXT,"
			+ "subkeyid TEXT," +
			"missed INTEGER," +
			"res_order INTEGER," +
			"prva TEXT," +
			"prvi TEXT," +
			"changed TEXT," +
			"FOREIGN KEY(rid) REFERENCES neroom(rid))";
	
	private static String nedevlogTableSql = "CREATE TABLE IF NOT EXISTS nedevlog(_id INTEGER primary key autoincrement," +
			"nid TEXT," +
			"did TEXT,sub_did TEXT," +
			"code TEXT,val TEXT," +
			"timestamp INTEGER)";
	
	private static String nesceneTableSql = "CREATE TABLE IF NOT EXISTS nescene(_id INTEGER primary key autoincrement," +
			"nid TEXT," +
			"did TEXT,sid TEXT," +
			"name TEXT," +
			"des TEXT," +
			"subdevs TEXT," +
			"prv TEXT," +
			"enable INTEGER," +
			"stype TEXT," +
			"illegal INTEGER," +
			"expression TEXT)";
	
	/**
	 * Generic key/value rows, created by onCreate or by the version-30 block.
	 */
	public static String configTableSql = "CREATE TABLE IF NOT EXISTS config(_id INTEGER primary key autoincrement," +
			"key TEXT," +
			"value TEXT)";
	
	/**
	 * Created by the version-33 block. Older copies gain cmd in the version-35 block.
	 */
	public static String gwprivdataTableSql = "CREATE TABLE IF NOT EXISTS gwprivdata(_id INTEGER primary key autoincrement," +
			"pid TEXT," +
			"did TEXT,sub_did TEXT," +
			"abs TEXT,class TEXT," +
			"cmd TEXT,"
			+ "expression TEXT)";
	
	public static String privdataverTableSql = "CREATE TABLE IF NOT EXISTS privdataver(_id INTEGER primary key autoincrement," +
			"did TEXT," +
			"key TEXT,now_ver TEXT," +
			"read_only_ver TEXT)";
	
	/**
	 * Created by the version-37 block and emptied by the version-38 block.
	 */
	private static String appwidgetTableSql = "CREATE TABLE IF NOT EXISTS appwidget(_id INTEGER primary key autoincrement," +
			"type INTEGER," +
			"key text," +
			"key2 text," +
			"config text," +
			"timestamp INTEGER)";
	
	/**
	 * On older databases, stick and stickdate come from the version-6 block, notify from version
	 * 14 and draft from version 20. Each of those blocks also rebuilds conversation_view.
	 */
	private String conversationTableSql = "CREATE TABLE IF NOT EXISTS conversation(id integer varchar(32),uid varchar(32),conversateType int,lastChat_body varchar(255),lastdate long," +
			"stickdate long,stick int,notify int,draft varchar(255))";
	/**
	 * memtion and chat_type are added by the version-8 block, and data1 and data2 by the
	 * version-18 block.
	 */
	private String chatTableSql = "CREATE TABLE IF NOT EXISTS chat(id integer primary key autoincrement,conversation_id  varchar(32),address varchar(32),uid varchar(32),date long,isRead int,status int,type int,body text,className varchar(32),memtion int,chat_type int,"+
			"data1 varchar(32),data2 int)";
	private String rosterTableSql = "CREATE TABLE IF NOT EXISTS roster(uid  Varchar(32),type integer,hasChanged long,did text,nick varchar(32),sign varchar(256),binduid varchar(32),img blod,isOwner int,"+
			"subscription int,device_type varchar(32),tag varchar(32),imgHash varchar(20), imgType varchar(20),config text,version text,phone text,cap text)";
	/**
	 * Unique over (uid, did). The version-11 block drops roster_index before running this, because
	 * IF NOT EXISTS would otherwise keep an older index definition.
	 */
	private String rosterIndexSql = "CREATE UNIQUE INDEX  IF NOT EXISTS roster_index ON roster (uid,did)";
	/**
	 * at_home is added by the version-36 block, which sets it to 0 on existing rows.
	 */
	private String hostTableSql = "CREATE TABLE IF NOT EXISTS host(id integer primary key autoincrement,mac TEXT,type TEXT,did TEXT,name TEXT,nick TEXT,subscription int,host_type int,host_blk int,mode int,notification int,img blob,at_home INTEGER)";
	private String hostIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS host_index ON host(mac, did)";
	private String auditdataTableSql = "CREATE TABLE IF NOT EXISTS auditdata(did TEXT,mac TEXT,timestamp long,seq long,acttype int,subtype int,url TEXT,domain TEXT,title TEXT,code TEXT,id TEXT,event int,breakpoint int,bid int)";
	/**
	 * Includes bid. The version-5 block drops the old audit_index and recreates it from this
	 * string after adding the bid column.
	 */
	private String auditIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS audit_index ON auditdata(did, mac,bid, seq, acttype, subtype)";
	private String affiliationTableSql = "CREATE TABLE IF NOT EXISTS affiliation(jid TEXT,affiliation TEXT,conversation_id TEXT,role TEXT)";
	private String affiliationIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS  affiliation_index ON affiliation(jid, conversation_id)";
	private String cardTableSql = "CREATE TABLE IF NOT EXISTS card(uid TEXT, name TEXT, nexucID TEXT, cookie TEXT, type TEXT, binval TEXT)";
	private String cardIndexSql = "CREATE UNIQUE INDEX  IF NOT EXISTS card_index ON card(uid)";
	/**
	 * The left outer join keeps every conversation row; when no roster row matches its uid, the
	 * roster columns come back null. CREATE VIEW IF NOT EXISTS never replaces an existing view, so
	 * each block that adds conversation columns drops the view first.
	 */
	private String conversationViewSql = "CREATE VIEW IF NOT EXISTS conversation_view AS "+
			"select id,conversation.uid AS uid,conversateType,type,nick,sign,img,lastChat_body,lastdate,stick,stickdate,notify,draft from conversation left outer join roster on conversation.uid = roster.uid ";

	private String timerestTableSql = "CREATE TABLE IF NOT EXISTS timerest(id integer primary key autoincrement,mac TEXT,type integer,did TEXT,time TEXT,week int)";
	private String voteTableSql = "CREATE TABLE IF NOT EXISTS vote(id integer primary key autoincrement, conversation_id varchar(32), vid varchar(32), title varchar(32), explain varchar(32), "
			+ "options varchar(32), votes varchar(32), voters varchar(32), mode int, open int, initiator varchar(32), end_date long, enable int, view int, time long,state int)";
	/**
	 * Used during upgrades to read the localized team name and the default icon drawable, and
	 * handed to DbUpgradeThread.
	 */
	private Context context;
	/**
	 * Chooses which schema onCreate builds and identifies the cached instance in getInstance.
	 */
	private String dbName;
	
	private DatabaseHelper(Context context, String name) {
		// Version 39 is what the framework compares with the stored version to choose onCreate or
		// onUpgrade. A null factory selects the default cursor.
		super(context, name, null, 39);
		this.context = context;
		this.dbName = name;
	}
	
	/**
	 * Returns the cached helper when its name matches the argument; otherwise it builds a new one.
	 * Example: calls with "vhome", then "other", then "vhome" create three helpers, and only the
	 * last one stays cached.
	 */
	public static DatabaseHelper getInstance(Context context, String name) {
		if (instance == null || !instance.dbName.equals(name)) {
			instance = new DatabaseHelper(context, name);
		}
		return instance;
	}
	
	/**
	 * Inserts one condition row with data1=1 and data3=1, leaving the other columns null. The
	 * nullColumnHack argument only matters for an empty ContentValues, which never happens here.
	 */
	private void insertDefaultCondition(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("data1", 1);
		values.put("data3", 1);
		db.insert("condition", "data1", values);
	}

	/**
	 * The framework calls this when the database has no schema yet. Afterwards the stored version
	 * is 39, so none of the onUpgrade blocks run for this database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if(dbName.equals("vhome")){
			db.execSQL(keywordTableSql);
			// Exists only in the vhome database. The version-25 block drops it.
			db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath text, savepath text, threadid INTEGER, downlength INTEGER)");
		}else{
		// Each index statement runs after the table it covers, and roster exists before
		// conversation_view is created over it.
		db.execSQL(conversationTableSql);
		db.execSQL(chatTableSql);
		db.execSQL(rosterTableSql);
		db.execSQL(hostTableSql);
		db.execSQL(auditdataTableSql);
		db.execSQL(auditIndexSql);
		db.execSQL(affiliationTableSql);
		db.execSQL(conversationViewSql);
		db.execSQL(rosterIndexSql);
		db.execSQL(hostIndexSql);
		db.execSQL(affiliationIndexSql);
		db.execSQL(cardTableSql);
		db.execSQL(voteTableSql);
		db.execSQL(cardIndexSql);
		db.execSQL(timerestTableSql);
		
		db.execSQL(conditionTableSql);
		db.execSQL(slotTableSql);
		db.execSQL(slotIndexSql);
		db.execSQL(nstaskTableSql);
		db.execSQL(nstaskIndexSql);
		
		db.execSQL(nimediaTableSql);
		db.execSQL(nipicurlTableSql);
		db.execSQL(nideviceTableSql);
		
		db.execSQL(nsdeviceTableSql);
		db.execSQL(nslinkageTableSql);
		
		db.execSQL(imageTableSql);
		
		db.execSQL(shpanelTableSql);
		db.execSQL(shsceneTableSql);
		
		db.execSQL(nmaTableSql);
		
		db.execSQL(nimediaindexTableSql);
		
		db.execSQL(triplogTableSql);
		db.execSQL(nesubdevTableSql);
		db.execSQL(nefloorTableSql);
		db.execSQL(neroomTableSql);
		db.execSQL(neresTableSql);
		db.execSQL(nedevlogTableSql);
		db.execSQL(nesceneTableSql);
		db.execSQL(configTableSql);
		
		db.execSQL(gwprivdataTableSql);
		db.execSQL(privdataverTableSql);
		
		db.execSQL(appwidgetTableSql);
		
		// Runs last, once the condition table exists, so a fresh database starts with exactly one
		// condition row.
		insertDefaultCondition(db);
		}
		
	}

	/**
	 * Blocks run in order and add up to the full migration. Example: a stored version of 20 runs
	 * the 18 blocks gated from below 21 through below 39. When a statement inside a block throws,
	 * the rest of that block is skipped, but the blocks after it still run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.info(logTag, "onUpgrade: old: " + oldVersion + ", new: " + newVersion);
		
		// Runs only when both bounds hold, for example old 2 and new 4. It rebuilds audit_index
		// from the current definition.
		if(oldVersion <= 2 && newVersion < 5){
			try {
			
				db.execSQL("DROP INDEX IF EXISTS audit_index;");
				db.execSQL(auditIndexSql);
			
		}
			catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

		// Adds host and roster columns, and moves one roster and conversation identity to a new
		// uid. The nick is bound through ? to the localized team name. It also creates timerest.
		if(oldVersion<=3){
			try {
				db.execSQL("alter table host add notification int");
				db.execSQL("ALTER TABLE roster ADD imgHash varchar(20)");
				db.execSQL("ALTER TABLE roster ADD imgType varchar(20)");
				db.execSQL("ALTER TABLE roster ADD config text");
				db.execSQL("ALTER TABLE roster ADD version text");
				db.execSQL("update roster set uid='assistant@crew.example',nick=? where uid='helper@support.example'", new Object[]{context.getString(R.string.vhome_team)});
				db.execSQL("update conversation set id='assistant@crew.example', uid='assistant@crew.example' where uid='helper@support.example'");
				db.execSQL(timerestTableSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		// Adds bid, rebuilds the unique audit index so that bid is part of the key, then sets bid
		// to 0 on every existing row.
		if(oldVersion < 5){
			try {
				db.execSQL("alter table auditdata add bid int");
				db.execSQL("DROP INDEX IF EXISTS audit_index;");
					db.execSQL(auditIndexSql);
				db.execSQL("update auditdata set bid = 0");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// New stick columns start at 0 on every conversation before the view is rebuilt to include
		// them.
		if(oldVersion < 6){
			try {
				db.execSQL("alter table conversation add stick int");
				db.execSQL("alter table conversation add stickdate long");
				db.execSQL("update conversation set stick = 0");
				db.execSQL("update conversation set stickdate = 0");
				db.execSQL("drop view IF EXISTS conversation_view");
				db.execSQL(conversationViewSql);
				
				//默认图片
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_icon_n96);
				// The default icon is stored as PNG bytes in the roster img column, together with
				// the localized team nick, for rows matching either uid.
				byte[] bytes = BitmapUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.PNG);
				ContentValues cv = new ContentValues();
				cv.put("nick", context.getString(R.string.vhome_team));
				cv.put("img", bytes);
				db.update("roster", cv, "uid=? or uid=?", new String[]{"assistant@staff.example","helper@support.example",});
				
				// The keyword table is created here only for the vhome database.
				if (dbName.equals("vhome")) {
					db.execSQL(keywordTableSql);
				}
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// chat_type becomes 1 for rows whose className is HostBehavior and 0 for all others. The
		// condition row inserted here has data1=0 and a null data3 until the version-16 block
		// runs.
		if(oldVersion < 8){
			try {
				db.execSQL("alter table chat add memtion int");
				db.execSQL("update chat set memtion = 0");
				db.execSQL("update conversation set conversateType = 0");
				
				db.execSQL("alter table chat add chat_type int");
				db.execSQL("update chat set chat_type = 0");
				db.execSQL("update chat set chat_type = 1 where className='HostBehavior'");
				
				db.execSQL(voteTableSql);
				
				db.execSQL(conditionTableSql);
				ContentValues values = new ContentValues();
				values.put("data1", 0);
				db.insert("condition", "data1", values);
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Clears affiliation and remaps roster values: type 2 becomes 1, type 4 becomes 255 and
		// subscription 3 becomes 1. Example: a type-4 row becomes 255 here, and the later
		// version-29 block leaves it unchanged because that block only matches type 5.
		if(oldVersion < 9){
			try {
				db.execSQL("alter table roster add phone text");
				db.execSQL("alter table roster add did text");
				
				db.execSQL("alter table affiliation add role TEXT");

				db.execSQL("delete from affiliation");
				db.execSQL("update roster set type = 1 where type = 2");
				db.execSQL("update roster set type = 255 where type = 4");
				db.execSQL("update roster set subscription = 1 where subscription = 3");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Empties auditdata.
		if(oldVersion < 10){
			try {
				db.execSQL("delete from auditdata");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
			
		// Adds slot and nstask together with their unique indexes, and rebuilds roster_index from
		// the current definition.
		if(oldVersion < 11){
			try {
				db.execSQL(slotTableSql);
				db.execSQL(slotIndexSql);
				db.execSQL(nstaskTableSql);
				db.execSQL(nstaskIndexSql);
				
				db.execSQL("drop index if exists roster_index;");
				db.execSQL(rosterIndexSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Creates nimedia, nipicurl, nmainfo and nidevice when they are absent.
		if(oldVersion < 12){
			try {
				db.execSQL(nimediaTableSql);
				db.execSQL(nipicurlTableSql);
				db.execSQL(nmainfoTableSql);
				db.execSQL(nideviceTableSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 13){
			try {
				db.execSQL("alter table nidevice add map TEXT");
				db.execSQL("alter table nidevice add share INTEGER");
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 14){
			try {
				db.execSQL("alter table conversation add notify int");
				db.execSQL("update conversation set notify=1");
				db.execSQL("drop view IF EXISTS conversation_view");
				db.execSQL(conversationViewSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 15){
			try {
				db.execSQL("alter table nmainfo add url_type INTEGER");
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sets data3=1 on every condition row, including the one inserted by the version-8 block.
		if(oldVersion < 16){
			try {
				db.execSQL("update condition set data3 = 1");
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 17){
			try {
				db.execSQL("alter table nimedia add create_date text");
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 18){
			try {
				db.execSQL("alter table chat add data1 text");
				db.execSQL("alter table chat add data2 int");
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 19){
			try {
				db.execSQL(nsdeviceTableSql);
				db.execSQL(nslinkageTableSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(oldVersion < 20){
			try{
			db.execSQL("alter table conversation add draft text");
			db.execSQL("drop view IF EXISTS conversation_view");
			db.execSQL(conversationViewSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		if(oldVersion < 21){
			try{
				db.execSQL(imageTableSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		// Each alter in this block has its own inner try, so a failing column add is only logged
		// and the block carries on. A failure in any other statement ends the block.
		if(oldVersion < 22){
			try{
				db.execSQL(shpanelTableSql);
				db.execSQL(shsceneTableSql);
				try{
					db.execSQL("alter table nidevice add dev_type INTEGER");
				}catch(SQLException e){
					e.printStackTrace();
				}
				try{
					db.execSQL("alter table nidevice add sub_nid INTEGER");
				}catch(SQLException e){
					e.printStackTrace();
				}
				
				// host and auditdata are dropped and recreated from their current definitions, so
				// all rows are lost. Their indexes disappear with them and are recreated below.
				db.execSQL("drop table host");
				db.execSQL("drop table auditdata");
				
				db.execSQL(hostTableSql);
				db.execSQL(auditdataTableSql);
				db.execSQL(hostIndexSql);
				db.execSQL(auditIndexSql);
				
				try{
					db.execSQL("alter table image add type INTEGER");
				}catch(SQLException e){
					e.printStackTrace();
				}
				// Every existing nidevice row gets dev_type 11.
				db.execSQL("update nidevice set dev_type = 11");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		if(oldVersion < 23){
			try{
				db.execSQL("alter table nidevice add notify INTEGER");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		// Fills the notify column added by the version-23 block with 0 on every existing row.
		if(oldVersion < 24){
			try{
				db.execSQL("update nidevice set notify = 0");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 25){
			try{
				// This is a plain DROP without IF EXISTS, so on a database that has no filedownlog
				// it throws and the catch below logs it.
				db.execSQL("drop table filedownlog");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 26){
			try{
				// Reads the current column names of nidevice through an unfiltered query. notify
				// is only added when it is absent, because the version-23 block may already have
				// added it.
				List<String> columns = Arrays.asList(db.query("nidevice", null, null, null, null, null, null).getColumnNames());
				if(!columns.contains("notify")){
					db.execSQL("alter table nidevice add notify INTEGER");
					Logger.debug(logTag, "alter table nidevice add notify INTEGER");
				}else{
					Logger.debug(logTag, "exist, notify ");
				}
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				// column check failed, add the column anyway
				try{
					db.execSQL("alter table nidevice add notify INTEGER");
				}catch(SQLException e2){
					e2.printStackTrace();
				} catch(Exception e2){
					e2.printStackTrace();
				}
			}
		}
		
		if(oldVersion < 27){
			try{
				db.execSQL(nmaTableSql);
				// Drops nmainfo right after creating nma, which takes its place.
				db.execSQL("drop table nmainfo");
				
				db.execSQL(nimediaindexTableSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Also runs for a stored version of 27 or 28. It changes roster type 5 to 4.
		if(oldVersion < 29){
			try{
				db.execSQL("update roster set type=4 where type=5");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Every statement uses IF NOT EXISTS, so tables that already exist are left as they are.
		if(oldVersion < 30){
			try{
				db.execSQL(triplogTableSql);
				
				db.execSQL(nesubdevTableSql);
				db.execSQL(nefloorTableSql);
				db.execSQL(neroomTableSql);
				db.execSQL(neresTableSql);
				db.execSQL(nedevlogTableSql);
				db.execSQL(nesceneTableSql);
				db.execSQL(configTableSql);

			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 31){
			try{
				db.execSQL("alter table nescene add prv text");
				db.execSQL("alter table nesubdev add nid text");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Brings nefloor, neroom and neres up to their current columns on databases whose tables
		// came from the version-30 block.
		if(oldVersion < 32){
			try{
				db.execSQL("alter table nefloor add prva TEXT");
				db.execSQL("alter table nefloor add prvi TEXT");
				db.execSQL("alter table nefloor add changed TEXT");
				db.execSQL("alter table nefloor add timestamp INTEGER");
				
				db.execSQL("alter table neroom add bind_ap_id INTEGER");
				db.execSQL("alter table neroom add prva TEXT");
				db.execSQL("alter table neroom add prvi TEXT");
				db.execSQL("alter table neroom add changed TEXT");
				
				db.execSQL("alter table neres add prva TEXT");
				db.execSQL("alter table neres add prvi TEXT");
				db.execSQL("alter table neres add changed TEXT");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		// Creates the two private-data tables and adds addr to nesubdev.
		if(oldVersion < 33){
			try{
				db.execSQL(gwprivdataTableSql);
				db.execSQL(privdataverTableSql);
				
				db.execSQL("alter table nesubdev add addr TEXT");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}


		// Adds the roster cap column.
		if(oldVersion < 34){
			try{
				db.execSQL("alter table roster add cap TEXT");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 35){
			try{
				db.execSQL("alter table gwprivdata add cmd TEXT");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 36){
			try{
				db.execSQL("alter table host add at_home INTEGER");
				db.execSQL("update host set at_home=0");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 37){
			try{
				db.execSQL(appwidgetTableSql);
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(oldVersion < 38){
			try{
				db.execSQL("delete from appwidget");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Adds the neres type column.
		if(oldVersion < 39){
			try{
				db.execSQL("alter table neres add type TEXT");
			}catch(SQLException e){
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Runs after every schema block. Its thread is started and not joined, so onUpgrade
		// returns while that thread may still be running.
		new DbUpgradeThread(context,oldVersion,newVersion).start();
		
	}

}
