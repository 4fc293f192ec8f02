/*
 * Keeps a local store of gateway audit records in step with history fetched from the server, and
 * hands pages of those records to the listeners registered with ContactListenerDispatcher. Callers
 * start with getData or refresh and page backwards with getMore. Server replies come back through
 * onTransferProgress, are converted and saved, and are then re-read from the store. Records
 * flagged with hits == 1 mark a gap in the stored sequence, and reaching one triggers a new server
 * fetch. The shared getMoreSeq field decides whether a read is the first page, where getData sets
 * it to -1, or a later page.
 */
package com.sn.vhome.model.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;

import com.sn.vhome.R;
import com.sn.vhome.database.AuditDao;
import com.sn.vhome.database.KeywordStore;
import com.sn.vhome.model.BaseItem;
import com.sn.vhome.model.LinkItem;
import com.sn.vhome.model.TextItem;
import com.sn.vhome.gateway.DataKey;
import com.sn.vhome.gateway.NotifyMode;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.ContactListenerDispatcher;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.service.callback.TransferProgressCallback;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.gateway.KeywordHighlighter;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.DataRecord;
import com.sn.vhome.xml.RdatIq;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Single shared instance. The constructor registers it with three dispatchers, and onComplete
 * removes it from two of them.
 */
@SuppressLint("HandlerLeak")
public class AuditDataManager  implements ActionCallback, ServiceCallback, TransferProgressCallback{
	
	static String TAG = AuditDataManager.class.getCanonicalName();
	
	/**
	 * History types requested one by one on a format 0 refresh; the set's size also seeds
	 * refreshCount.
	 */
	private static Set<Integer> refreshTypes = new HashSet<Integer>();
	
	private Context context;
	
	/**
	 * Counts down the format 0 replies still expected to be only saved; see handleNewData.
	 */
	private int refreshCount;
	
	/**
	 * Either -1, meaning a first-page load, or the timestamp a getMore call pages back from.
	 */
	private long getMoreSeq;
	
	/**
	 * Rows per page. fetchPage reads one extra row, which handleRecords drops when paging.
	 */
	private int pageSize = 10;
	
	SharedPreferences prefs;
	
	NexucService service;
	
	boolean threadRunning = false;
	
	private static AuditDataManager instance;
	
	KeywordHighlighter highlighter;
	
	boolean stopped = false;
	
	/**
	 * Receives the message loadKeywords sends when saving keywords returns -1.
	 */
	Handler handler = new TripMessageHandler(this);
	
	static{
		// These are also the two actType values buildRecord turns into items.
		refreshTypes.add(1);
		refreshTypes.add(2);
	}
	
	private AuditDataManager(Context context) {
		this.context = context;
		prefs = PreferenceUtils.getPreferences("nexuc_preferences");
		if(context instanceof NexucService){
			service = (NexucService) context;
		}else{
			service = VhomeApplication.getInstance().getNexucService();
		}
		if(service != null){
			// The poll thread only starts here when a service was found; the notify methods start
			// it later whenever threadRunning is false.
			new Thread(new PollTask(this)).start();
		}
		ServiceEventHub.getInstance().register(this);
		MessageDispatcher.getInstance().register(this);
		ContactListenerDispatcher.getInstance().register(this);
	}
	
	/**
	 * Reads pageSize + 1 stored rows from getMoreSeq for the given page, then lets handleRecords
	 * either show them or fetch a gap. Any exception is reported to listeners only on a first-page
	 * load, and the method then returns 0.
	 */
	private int fetchPage(final String user, final String gateway, final String member, final int format, final int page) {
		int bid = 0;
		try {
			List<BaseItem> cached = new AuditDao(getContext()).queryByBid(gateway, member, format, pageSize + 1, getMoreSeq, page);
			bid = handleRecords(user, gateway, member, cached, format);
		} catch (Exception e) {
			if(getMoreSeq == -1) {
				ContactListenerDispatcher.getInstance().notifyGroupCount(member, e.toString(), format);					
			}
		}
		return bid;
	}
	
	/**
	 * Shows the rows if none is flagged with hits == 1. Otherwise it asks the server for the
	 * records between the first flagged row and the next older stored row with the same bid, and
	 * returns the id from fetchHistory. Every row is cast to LinkItem, so any other item type
	 * throws into the caller's catch.
	 */
	private int handleRecords(String user, String gateway, String member, List<BaseItem> cached, int format) {
		int bid = 0;
		int index = 0;
		if(cached.size() == 0) {
			notifyResult(member, cached, format);
		}else{
			while(index < cached.size()) {
				if(((LinkItem) cached.get(index)).hits == 1) {
					break;
				}
				index++;
			}
			if(index == cached.size()) {
				if(getMoreSeq != -1) {
					// On a later page the first row is dropped, because it sits at the getMoreSeq
					// position the caller already has.
					cached.remove(0);
				}
				notifyResult(member, cached, format);
			} else {
				XmppManager manager = service.getXmppManager();
				LinkItem link = (LinkItem) cached.get(index);
				long max = link.timestamp;
				bid = link.bid;
				
				// Looks one step below the flagged row's timestamp. min stays 0, with no lower
				// bound, unless that older row belongs to the same bid.
				LinkItem record = queryRecord(gateway, member, link.actType, link.timestamp - 1, link.bid);
				long min = 0;
				if(null != record){
					if(record.bid == link.bid) {
						min = record.timestamp;
					}
				}
				Logger.debug(TAG, "get more:bid:" + bid + ";maxseq:" + min + link.actType);
				
				bid = manager.fetchHistory(user, gateway, member, max, min, pageSize, format, link.actType, String.valueOf(format), bid);
			}
		}
		return bid;
	}
	
	/**
	 * Returns the first row from a one-row query with the given bounds, or null when the store has
	 * none; arguments are passed to queryByBid in the same order.
	 */
	private LinkItem queryRecord(String user, String gateway, int format, long max, int bid) {
		
		AuditDao dao = new AuditDao(getContext());
		List<BaseItem> result = dao.queryByBid(user, gateway, format, 1, max, bid);
		if(result.size() == 0) {
			return null;
		} else {
			return (LinkItem) result.get(0);
		}
	}
	
	/**
	 * A null context returns null rather than creating the instance, and only the first non-null
	 * context is used.
	 */
	public static AuditDataManager getInstance(Context context){
		if(context == null){
			return null;
		}
		if(instance == null){
			instance = new AuditDataManager(context);
		}
		return instance;
	}
	
	/**
	 * Converts one server entry. actType 1 builds a link item with url, title and code, actType 2
	 * builds one with account and event, and any other value returns null. The timestamp is scaled
	 * by 1000, so 1700 becomes 1700000.
	 */
	private BaseItem buildRecord(String user, String jid, DataRecord dr, int format) {
		LinkItem record =null;
		long seq = Long.valueOf(dr.getSeq());
		int actType = Integer.valueOf(dr.getValue(DataKey.dataActType.getValue()));
		int subType = Integer.valueOf(dr.getValue(DataKey.dataSubType.getValue()));
		long time = dr.getTimestamp();
		long utc = time * 1000;
		
		String url =  dr.getUrl();
		String title = dr.getTitle();
		String key = dr.getCode();
		String account = String.valueOf(dr.getAccount());
		
		switch(actType){
			case 1:
				record = new LinkItem(user, jid, seq, actType, subType, utc, url, title, key, format);
				break;
			case 2:
				int event = Integer.valueOf(dr.getEvent()).intValue();
				record = new LinkItem(user, jid, seq, actType, subType, utc, account, event, format);
				break;
		}
		
		return record;
	}
	
	/**
	 * Sorts the entries, converts all of them, and checks only the last one against the newest
	 * stored row found through queryRecord. Example: the stored newest row has bid 3 and timestamp
	 * 500. A last entry with bid 3 and timestamp 501 stays unflagged, while 505 or bid 4 sets hits
	 * = 1.
	 */
	private List<BaseItem> buildRecords(String user, String jid, int gid, RdatIq iq, int format) {
		
		List<BaseItem> result = new ArrayList<BaseItem>();
		
		List<DataRecord> drs = iq.getEntries();
		if(drs.size() != 0) {
			Collections.sort(drs);
			int index = 0;
			for(; index < drs.size() - 1; index++) {
				DataRecord dr = drs.get(index);
				BaseItem item = buildRecord(user, jid, dr, format);
				result.add(item);
			}
			LinkItem record = (LinkItem) buildRecord(user, jid, drs.get(index), format);
			long max = 0;
			int lastbid = 0;
			LinkItem latest = queryRecord(user, jid, gid, -1, 0);
			if(latest != null) {
				max = latest.timestamp;
				lastbid = latest.bid;
			}
			// mark the newest record when it does not continue the stored sequence
			if(lastbid != record.bid) {
				record.hits = 1;
			} else {
				if(lastbid == record.bid && max + 1 != record.timestamp) {
					record.hits = 1;
				}
			}
			result.add(record);
		}
		return result;
	}
	
	private void handleNewData(final String user, final String gateway, final String member, final int filter, int format, RdatIq iq, int offset) {
		AuditDao dao = new AuditDao(getContext());
		// Post-decrement: with refreshCount 2 the first two replies are saved, and the third is
		// answered from the store with hasMore true, after which paging continues from its seq.
		if(refreshCount -- > 0) {
			List<BaseItem> data = buildRecords(gateway, member, format, iq, offset);
			dao.saveRecords(data);
		}else{
			List<BaseItem> all = new ArrayList<BaseItem>();
			List<BaseItem> latest = dao.queryLatest(gateway, member, 1, -1);
			if(latest.size() > 0) {
				all.add(latest.get(0));
				notifyListeners(member, all, filter, true);
				getMore(user, gateway, member, filter, ((LinkItem)latest.get(0)).seq, ((LinkItem)latest.get(0)).bid);
			} else {
				notifyListeners(member, all, filter, true);
			}
		}
	}
	
	/**
	 * Filter 0 goes to handleNewData with gid in its offset slot; every other filter is treated as
	 * a paged batch.
	 */
	private void dispatchData(String user, String gateway, String member, int filter, int format, RdatIq iq, int offset, int gid) {
		if(filter == 0){
			handleNewData(user, gateway, member, filter, format, iq, gid);
		} else {
			handleBatch(user, gateway, member, filter, format, iq, offset, gid);
		}
	}
	
	/**
	 * Saves the reply, clears the breakpoint at offset for gid, and re-runs the pending read:
	 * getData on a first load, otherwise getMore from getMoreSeq with index as the bid.
	 */
	private void saveAndSync(String user, String gateway, String member, int filter, int format, RdatIq iq, long offset, int gid, int index) {
		AuditDao dao = new AuditDao(getContext());
		List<BaseItem> data = buildRecords(gateway, member, format, iq, index);
		dao.saveRecords(data);
		dao.clearBreakpoint(gateway, member, format, offset, gid);
		
		if(getMoreSeq == -1){
			getData(user, gateway, member, filter);
		} else {
			getMore(user, gateway, member, filter, getMoreSeq, index);
		}
	}
	
	/**
	 * First-page results go out through notifyGroupList, and later pages through
	 * notifyGroupListFlag with hasMore false.
	 */
	private void notifyResult(String member, List<BaseItem> list, int format) {
		if(getMoreSeq == -1) {
			deliverResult(member, list, format);
		}else{
			notifyListeners(member, list, format, false);
		}
	}
	
	/**
	 * For types 0 and 1 each link item gets a highlighted styledTitle made from its author, which
	 * also restarts the poll thread if it is not running. Other types are passed on unstyled.
	 */
	private void notifyListeners(String jid, List<BaseItem> items, int type, boolean hasMore){
		switch(type){
			case 0:
				for (int i = 0; i < items.size(); i++) {
					if(items.get(i) instanceof LinkItem) {
						if(!threadRunning) {
							new Thread(new PollTask(this)).start();
						}
						if(((LinkItem)items.get(i)).author != null) {
							String text = ((LinkItem)items.get(i)).author;
							((LinkItem)items.get(i)).styledTitle = highlight(text);
						}	
					}
				}
				break;
			case 1:
				for (int i = 0; i < items.size(); i++) {
					if(items.get(i) instanceof LinkItem) {
						if(!threadRunning) {
							new Thread(new PollTask(this)).start();
						}
						if(((LinkItem)items.get(i)).author != null) {
							String text = ((LinkItem)items.get(i)).author;
							((LinkItem)items.get(i)).styledTitle = highlight(text);
						}	
					}
				}
				break;
		}
		ContactListenerDispatcher.getInstance().notifyGroupListFlag(jid, items, type, hasMore);
	}
	
	/**
	 * Same as fetchPage, but reads the latest pageSize rows before getMoreSeq without a page or
	 * extra row, and prints the exception.
	 */
	private int fetchAll(final String user, final String gateway, final String member, final int format) {
		int bid = 0;
		try {
			List<BaseItem> cached = new AuditDao(getContext()).queryLatest(gateway, member, pageSize, getMoreSeq);
			bid = handleRecords(user, gateway, member, cached, format);
		} catch (Exception e) {
			e.printStackTrace();			
			if(getMoreSeq == -1) {
				ContactListenerDispatcher.getInstance().notifyGroupCount(member, e.toString(), format);
			}
		}
		return bid;
	}
	
	/**
	 * Saves the reply, then pages further only when it was partial. With pageSize 10 and 4 link
	 * items, listeners get the 4 items and getMore continues from the fourth item's timestamp and
	 * bid. An empty or full reply is only reported.
	 */
	private void handleBatch(String user, String gateway, String member, int filter, int format, RdatIq iq, int offset, int gid) {
		List<BaseItem> all = new ArrayList<BaseItem>();
		if(iq != null && iq.getEntries().size() > 0) {
			List<BaseItem> list = buildRecords(gateway, member, format, iq, gid);
			for(BaseItem item : list){
				all.add(item);
			}
		}
		AuditDao dao = new AuditDao(getContext());
		dao.saveRecords(all);
		
		int count = 0;
		int noCount = 0;
		for (BaseItem item : all) {
			if(item instanceof TextItem){
				TextItem textItem = ((TextItem)item);
				noCount++;
				Logger.debug(TAG, "asr: " + textItem.text);
			}else if(item instanceof LinkItem){
				LinkItem linkItem = ((LinkItem)item);
				count++;
				Logger.debug(TAG, "adr: " + linkItem.author + ", " + linkItem.url);
			}
		}
		if(all.size() > 0 && all.size() < pageSize){
			if(count > 0){
				notifyListeners(member, all, filter, true);
				LinkItem last = (LinkItem) all.get(all.size() - 1);
				getMore(user, gateway, member, filter, last.timestamp, last.bid);
			}else if(noCount > 0){
				// With no link items, one stored row is appended so paging can continue from its
				// timestamp and bid.
				List<BaseItem> more = dao.queryByBid(gateway, member, format, 1, -1, -1);
				if(more.size() > 0){
					all.addAll(more);
					notifyListeners(member, all, filter, true);
					getMore(user, gateway, member, filter, ((LinkItem)more.get(0)).timestamp, more.get(0).bid);
				}else{
					notifyListeners(member, all, filter, true);
				}
			}else {
				notifyListeners(member, all, filter, true);
			}
		} else {
			notifyListeners(member, all, filter, true);
		}
	}
	
	private void deliverResult(String member, List<BaseItem> list, int format) {
		switch(format){
			case 0:
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i) instanceof LinkItem) {
						if(!threadRunning) {
							new Thread(new PollTask(this)).start();
						}
						if(((LinkItem)list.get(i)).author != null) {
							String text = ((LinkItem)list.get(i)).author;
							((LinkItem)list.get(i)).styledTitle = highlight(text);
						}	
					}
				}
				break;
			case 1:
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i) instanceof LinkItem) {
						if(!threadRunning) {
							new Thread(new PollTask(this)).start();
						}
						if(((LinkItem)list.get(i)).author != null) {
							String text = ((LinkItem)list.get(i)).author;
							((LinkItem)list.get(i)).styledTitle = highlight(text);
						}	
					}
				}
				break;
		}
		ContactListenerDispatcher.getInstance().notifyGroupList(member, list, format);		
	}
	
	/**
	 * Reads the raw keyword resource as GBK, one keyword per line, and stops as soon as stopped is
	 * set. Only a full read is saved. Success sets HAS_LOAD_KEYWORD with a blocking commit, and a
	 * -1 save result posts message 129 to the handler.
	 */
	final void loadKeywords() {

		InputStream is = null;
		BufferedReader reader = null;
		List<String> keywords = new ArrayList<String>(); 
		try {
			is = getContext().getResources().openRawResource(R.raw.key);
			reader = new BufferedReader(new InputStreamReader(is, "GBK"));
			String line;
			while (((line = reader.readLine()) != null) && !stopped) {
				keywords.add(line);
			}
			if(!stopped){
				Logger.debug(TAG, "loading keywords length :  "+ keywords.size());
				if(-1 == new KeywordStore(getContext()).saveKeywords(keywords)){
					Message msg = handler.obtainMessage();
					msg.what = 129;
					handler.sendMessage(msg);
				}else{
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("HAS_LOAD_KEYWORD", true);
					edit.commit();
					Logger.debug(TAG, "loading keyward to db ok ");
					
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed before the underlying stream it wraps.
			try {
				if (reader != null) {
					reader.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}
	
	public int deleteRecords(String user, String gateway, String member) {	
		XmppManager manager = service.getXmppManager();
		return manager.clearData(user, gateway, member);
	}
	
	/**
	 * Stores max in getMoreSeq before reading, so the fetch and the later notifyResult treat the
	 * call as a later page.
	 */
	public int getMore(String user, String gateway, String member, int format, long max, int bid) {
		Logger.debug(TAG, "audit.data.getMore seq: " + max);
		getMoreSeq = max;
		int index = 0; 
		if(format == 0) {
			index = fetchAll(user, gateway, member, format);
		} else {
			index = fetchPage(user, gateway, member, format, bid);
		}
		return index;
	}
	
	/**
	 * Format 0 sends one request per refresh type, bounded below by the newest stored timestamp,
	 * then a final type 0 request with no lower bound, and returns the final request's id.
	 * refreshCount is set first so that handleNewData saves the typed replies. Other formats send
	 * a single request, using the format as the type too.
	 */
	public int refresh(String user, String gateway, String member, int format, String iq) {
		Logger.debug(TAG, "audit.data.refresh: " + user + ", " + member);
		int mid = 0;
		XmppManager manager = service.getXmppManager();
		if(format == 0) {
			refreshCount = refreshTypes.size();
			for(Integer type : refreshTypes){
				LinkItem link = queryRecord(gateway, member, format, -1, 0);
				int endmid = 0;
				long max = 0;
				if(link != null) {
					endmid = link.bid;
					max = link.timestamp;
				}
				manager.fetchHistory(user, gateway, member, -1, max, pageSize, 0, type, iq, endmid);
			}
			LinkItem link = queryRecord(gateway, member, format, -1, 0);
			int index = 0;
			if(link != null){
				index = link.bid;
			}
			mid = manager.fetchHistory(user, gateway, member, -1, 0, pageSize, 0, 0, iq, index);
		}else{
			LinkItem link = queryRecord(gateway, member, format, -1, 0);
			int endmid = 0;
			long max = 0;
			if(link != null) {
				endmid = link.bid;
				max = link.timestamp;
			}
			mid = manager.fetchHistory(user, gateway, member, -1, max, pageSize, format, format, iq, endmid);
		}
		return mid;
	}
	
	public int updateSettings(String user, String gatewayId, String member, NotifyMode mode) {
		XmppManager manager = service.getXmppManager();
		return manager.updateSettings(user, gatewayId, member, mode);
	}
	
	
	/**
	 * Always returns the application context, not the one passed to getInstance.
	 */
	public Context getContext() {
		return VhomeApplication.getInstance().getApplicationContext();
	}
	
	public SpannableString highlight(String original) {
		return highlighter.highlight(original);
	}
	
	@Override
	public void onNexucServiceReady(NexucService service){
		// A null service leaves the current one in place.
		if(service != null){
			this.service = service;
		}
	}
	
	@Override
	public void onNsdpServiceReady(NsdpService service){
		
	}
	
	public void getData(String user, String gateway, String member, int filter){
		Logger.debug(TAG, "audit.data.getData: " + user + ", " + member);
		// Marks a first-page load, which changes how errors and results are reported.
		getMoreSeq = -1;
		if(filter == 0) {
			fetchAll(user, gateway, member, 0);
		} else {
			fetchPage(user, gateway, member, filter, -1);
		}
	}
	
	@Override
	public void onTransferProgress(String user, String gateway, String member, int filter, int format, RdatIq iq, long offset, long more, int gid, int index) {
		List<DataRecord> drs = iq.getEntries();
		if(drs.size() > 0) {
			if(gid <= index && (gid != index || offset < Long.valueOf(drs.get(drs.size() -1).getSeq()))) {
				if(gid < index) {
					AuditDao dao = new AuditDao(getContext());
					dao.resetBreakpoint(gateway, index);
				}
			}else{
				getMoreSeq = -1;
				AuditDao dao = new AuditDao(getContext());
				dao.deleteByDevice(gateway, null);
			}				
		}
		if(more == -1) {
			dispatchData(user, gateway, member, filter, format, iq, gid, index);
		}else{
			saveAndSync(user, gateway, member, filter, format, iq, more, gid, index);
		}
	}
	
	/**
	 * Read by the loadKeywords loop, and set by onComplete.
	 */
	public void setStopped(boolean stopped){
		this.stopped = stopped;
	}
	
	public void clearCache() {
		AuditDao dao = new AuditDao(getContext());
		dao.deleteAll();
	}
	
	/**
	 * Runs SyncTask on a new thread each call.
	 */
	public void startSync(){
		new Thread(new SyncTask(this)).start();
		
	}

	@Override
	public void onComplete() {
		setStopped(true);
		ContactListenerDispatcher.getInstance().unregister(this);
		ServiceEventHub.getInstance().unregister(this);
		if(refreshTypes != null){
			refreshTypes.clear();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		ContactListenerDispatcher.getInstance().unregister(this);
		super.finalize();
	}

}
