/*
 * A screen that shows one access entry's records in tabs, each tab with its own list and adapter,
 * indexed by type. Loads run dataManager calls on new threads. Results return through the
 * TimerListener callbacks, which are filtered by the host's MAC and posted as numbered messages to
 * HostDetailsHandler. A scroll listener attached for the shown tab fetches further pages.
 * loadingTypes marks the types with a request in flight, so the footer, the empty view and the
 * scroll trigger all agree. loadData registers with ContactListenerDispatcher, and release undoes
 * this and drops pending messages.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.sn.vhome.R;
import com.sn.vhome.database.AuditDao;
import com.sn.vhome.gateway.NotifyMode;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.BaseItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.AuditDataManager;
import com.sn.vhome.service.callback.ContactListenerDispatcher;
import com.sn.vhome.service.callback.TimerListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 上网设备详情：按行为类型（0 全部、1 网页、2 聊天、3 游戏、6 视频）分页显示该设备的上网记录，
 * 先显示本地缓存，再向网关请求新数据；右上菜单对该设备做清除、通告等操作。
 * 数据回调都转成消息交给 HostDetailsHandler，在主线程更新界面。
 */
public class HostDetails extends TitleBarActivity implements TimerListener, RadioGroup.OnCheckedChangeListener {
	static final String TAG = HostDetails.class.getCanonicalName();
	/** 各标签页的行为类型 */
	private static final int[] TAB_TYPES = { 0, 1, 2, 3, 6 };

	String hostNid;
	String hostNick;
	String hostId;
	/**
	 * Also filters the callbacks: isMine compares it, ignoring case, with the id each callback
	 * reports.
	 */
	String hostMac;
	/**
	 * Null when the intent carried no record; the host fields then stay null, and onActivityResult
	 * returns early.
	 */
	AccessEntry host;

	View firstProgressBar;
	/**
	 * Holds a type value, not a tab position, so it indexes adapters and getList directly; 0 is
	 * the all tab.
	 */
	int currentTab = 0;

	ArrayList<BaseItem> dataList = new ArrayList<BaseItem>();
	ArrayList<BaseItem> webList = new ArrayList<BaseItem>();
	ArrayList<BaseItem> imList = new ArrayList<BaseItem>();
	ArrayList<BaseItem> gameList = new ArrayList<BaseItem>();
	ArrayList<BaseItem> videoList = new ArrayList<BaseItem>();

	private ListView listView;
	private View emptyView;
	private View footView;
	/**
	 * Sized 7 so that type 6 fits; slots 4 and 5 stay null, which notifyTabAdapter checks for.
	 */
	private final DeviceDetailsAdapter[] adapters = new DeviceDetailsAdapter[7];
	/** 正在加载的类型 */
	private final Set<Integer> loadingTypes = new HashSet<Integer>();
	/**
	 * Set in loadData and null before it, so every data request must come after loadData.
	 */
	private AuditDataManager dataManager;

	Handler handler = new HostDetailsHandler(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_host_details;
	}

	@Override
	public void handleIntent(Intent intent) {
		host = (AccessEntry) intent.getSerializableExtra(IntentKey.classRecord.getKey());
		hostNid = intent.getStringExtra(IntentKey.nid.getKey());
		if (host != null) {
			hostMac = host.mac;
			// the gateway the host is listed under (HostDao and the host list keep its did as name)
			hostId = host.name;
			// The nickname prefers version and falls back to model when version is null.
			hostNick = host.version != null ? host.version : host.model;
		}
	}

	@Override
	protected void initContent() {
		getTitleBar().setTitleText(hostNick != null ? hostNick : hostMac, true);
		getTitleBar().setRightButton(R.drawable.titlebar_ic_more, new HostDetailsClickListener(this));
		firstProgressBar = findViewById(R.id.host_details_progress);
		emptyView = findViewById(R.id.host_details_empty);
		footView = findViewById(R.id.host_details_foot);
		listView = (ListView) findViewById(R.id.host_details_list);
		HostDetailsItemListener itemListener = new HostDetailsItemListener(this);
		// One adapter per type, each bound to its list; the lists are later refilled in place, so
		// the adapters are never rebuilt.
		for (int type : TAB_TYPES) {
			adapters[type] = new DeviceDetailsAdapter(this, getList(type), itemListener);
		}
		((RadioGroup) findViewById(R.id.host_details_tabs)).setOnCheckedChangeListener(this);
		prepareTabView(currentTab);
	}

	@Override
	public void loadData() {
		ContactListenerDispatcher.getInstance().register(this);
		dataManager = AuditDataManager.getInstance(getApplicationContext());
	}

	@Override
	public void initListeners() {
		// Sends the first request for the all tab; it relies on dataManager already having been
		// set in loadData.
		requestUiData();
	}

	@Override
	public void release() {
		ContactListenerDispatcher.getInstance().unregister(this);
		// Drops queued messages so none is handled after the screen is released.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.host_details_tab_web:
			currentTab = 1;
			break;
		case R.id.host_details_tab_im:
			currentTab = 2;
			break;
		case R.id.host_details_tab_game:
			currentTab = 3;
			break;
		case R.id.host_details_tab_video:
			currentTab = 6;
			break;
		default:
			currentTab = 0;
			break;
		}
		prepareTabView(currentTab);
		// 首次切换到该类型时才加载
		if (getList(currentTab).isEmpty()) {
			// A tab with rows shows them without a new request, but an empty tab requests again
			// each time it is chosen, even if an earlier load returned nothing.
			requestUiData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0xff is handled, and only with a host record, because case 244 reads
		// host.level.
		if (requestCode != 0xff || host == null) {
			return;
		}
		int code;
		switch (resultCode) {
		case 240:
			// 重命名成功
			if (data != null && data.getStringExtra("vhome.data.device.nick") != null) {
				hostNick = data.getStringExtra("vhome.data.device.nick");
				getTitleBar().setTitleText(hostNick, true);
			}
			break;
		case 242:
			// 清除上网数据
			code = dataManager.deleteRecords(hostNid, hostId, hostMac);
			// An offline code is shown as a failure at once; any other code shows a progress
			// dialog and posts message 12.
			if (DeviceCapabilityUtils.isOfflineCode(code)) {
				showTaskFailure(code);
			} else {
				showProgressDialog();
				handler.sendEmptyMessage(12);
			}
			break;
		// Toggles notification: level 1 sends NotifyMode.none and any other level sends
		// NotifyMode.notify; offline codes fail at once, and other codes post 17.
		case 244:
			// 订阅/取消上线通告
			code = dataManager.updateSettings(hostNid, hostId, hostMac,
					host.level == 1 ? NotifyMode.none : NotifyMode.notify);
			if (DeviceCapabilityUtils.isOfflineCode(code)) {
				showTaskFailure(code);
			} else {
				showProgressDialog();
				handler.sendEmptyMessage(17);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unknown types, including 0, fall back to dataList, so the result is never null.
	 */
	private ArrayList<BaseItem> getList(int type) {
		switch (type) {
		case 1:
			return webList;
		case 2:
			return imList;
		case 3:
			return gameList;
		case 6:
			return videoList;
		default:
			return dataList;
		}
	}

	/**
	 * Refills the list in place so its bound adapter keeps working; null items just empty it. The
	 * adapter is not notified here.
	 */
	final void buildList(int type, List<BaseItem> items) {
		List<BaseItem> list = getList(type);
		list.clear();
		if (items != null) {
			list.addAll(items);
		}
	}

	/**
	 * Types outside 0..6 and the null slots 4 and 5 are ignored, so type 5 or 7 does nothing.
	 */
	final void notifyTabAdapter(int type) {
		if (type >= 0 && type < adapters.length && adapters[type] != null) {
			adapters[type].notifyDataSetChanged();
		}
	}

	/**
	 * 滑到底部时加载该类型的下一页
	 */
	final void initOnScrollListener(final int type) {
		// Attaches only for the shown tab; the ListView holds one scroll listener, so each call
		// replaces the one set before.
		if (type != currentTab) {
			return;
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row visible: with 20 rows, a last
				// visible position of 19 meets count minus 1. A tab that is already loading or
				// still empty is skipped, since the next page is requested from the last row's seq
				// and bid.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
						&& !loadingTypes.contains(type) && !getList(type).isEmpty()) {
					final BaseItem last = getList(type).get(getList(type).size() - 1);
					// Marked before the thread starts, so later scroll stops cannot send a second
					// request until markLoadFinished or hideLoadingView clears it.
					loadingTypes.add(type);
					showFootView(type);
					new Thread() {
						@Override
						public void run() {
							dataManager.getMore(hostNid, hostId, hostMac, type, last.seq, last.bid);
						}
					}.start();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	final void markLoadFinished(int type) {
		loadingTypes.remove(type);
	}

	final void prepareTabView(int type) {
		if (type != currentTab) {
			return;
		}
		// The adapter is set again only when the tab really changed, since setAdapter resets the
		// list's scroll position.
		if (listView.getAdapter() != adapters[type]) {
			listView.setAdapter(adapters[type]);
		}
		checkTabEmpty(type);
	}

	final void updateTabBadge(int code) {
		showTaskFailure(code);
	}

	final void checkTabEmpty(int type) {
		// A tab that is still loading does not count as empty, so the empty view waits for the
		// first answer.
		boolean empty = getList(type).isEmpty() && !loadingTypes.contains(type);
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	final void hideLoadingView(int type) {
		loadingTypes.remove(type);
		footView.setVisibility(View.GONE);
	}

	final void refreshTab(int type) {
		notifyTabAdapter(type);
		hideLoadingView(type);
	}

	final void showFootView(int type) {
		// Visible only for the shown tab while its load is marked, so paging on another tab never
		// shows the footer.
		footView.setVisibility(type == currentTab && loadingTypes.contains(type) ? View.VISIBLE : View.GONE);
	}

	final void showInitialState() {
		clearLists();
		showEmptyHead();
	}

	/**
	 * 先读本地缓存，结果经 onGroupList 回来
	 */
	final void requestUiData() {
		// The type is captured now, so switching tabs while the thread runs does not change what
		// is requested.
		final int type = currentTab;
		loadingTypes.add(type);
		firstProgressBar.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				dataManager.getData(hostNid, hostId, hostMac, type);
			}
		}.start();
	}

	final void clearAllData() {
		// Deletes the local rows by hostId and hostMac, without hostNid, and then empties every
		// list.
		new AuditDao(getApplicationContext()).deleteByDevice(hostId, hostMac);
		clearLists();
	}

	private void clearLists() {
		for (int type : TAB_TYPES) {
			getList(type).clear();
			notifyTabAdapter(type);
		}
	}

	final void showEmptyHead() {
		firstProgressBar.setVisibility(View.GONE);
		footView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	private boolean isMine(String member) {
		// Ignores case, so aa:bb matches AA:BB; a null member never matches, and nothing matches
		// while hostMac is null.
		return member != null && member.equalsIgnoreCase(hostMac);
	}

	/**
	 * 缓存数据：有数据为 0，无数据为 5
	 */
	@Override
	public void onGroupList(String devid, List<BaseItem> items, int type) {
		if (!isMine(devid)) {
			return;
		}
		Message msg;
		if (items != null && !items.isEmpty()) {
			// Message 0 carries the type in arg1 and the items in obj, while message 5 carries the
			// type boxed as obj.
			msg = handler.obtainMessage(0, type, 0, items);
		} else {
			msg = handler.obtainMessage(5, type);
		}
		msg.sendToTarget();
	}

	/**
	 * 网关返回的新数据（isAdd 为 true）或下一页
	 */
	@Override
	public void onGroupListFlag(String devid, List<BaseItem> items, int type, boolean isAdd) {
		if (!isMine(devid)) {
			return;
		}
		Message msg;
		if (items == null || items.isEmpty()) {
			// Empty results post 6 for new data and 14 for a page, with the type boxed as obj.
			// Non-empty ones post 1 or 2, with the type in arg1 and the items in obj.
			msg = handler.obtainMessage(isAdd ? 6 : 14, type);
		} else if (isAdd) {
			msg = handler.obtainMessage(1, type, 0, items);
		} else {
			msg = handler.obtainMessage(2, type, 0, items);
		}
		msg.sendToTarget();
	}

	/**
	 * 读取缓存失败
	 */
	@Override
	public void onGroupCount(String member, String errorMsg, int type) {
		if (!isMine(member)) {
			return;
		}
		// The type and the error text travel in the message's Bundle under the keys type and msg,
		// not in arg1 or obj.
		Message msg = handler.obtainMessage(3);
		Bundle data = new Bundle();
		data.putInt("type", type);
		data.putString("msg", errorMsg);
		msg.setData(data);
		msg.sendToTarget();
	}

	/**
	 * The remaining TimerListener callbacks are left empty; this screen acts only on the three
	 * above.
	 */
	@Override
	public void onTimerSet(String label, String url, int count) {
	}

	@Override
	public void onTimerSetWithFlag(String label, String url, int count, boolean flag) {
	}

	@Override
	public void onTimersLoaded(String result, List<BaseItem> baseItems, int count) {
	}

	@Override
	public void onTimersLoadedWithFlag(String result, List<BaseItem> baseItems, int count, boolean flag) {
	}

	@Override
	public void onGroupFlag(String guestId, String sn, int position, boolean isAdd) {
	}
}
