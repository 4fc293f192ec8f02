/*
 * Shows gateway homes as ViewPager pages, with dot indicators, a title and an add-room button, and
 * keeps that view in step with the service. Service callbacks arrive through the three dispatchers
 * registered in initListeners. They do not touch views: they pack their arguments into Message
 * objects for MessageHandler, using codes from 240 to 255. The update methods change homeRecords
 * in place, then notify the adapter and reload the current page. initViews must run before
 * loadHomes or any update, because it creates the lists, the adapter and the views.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.callback.ActionCallback2;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.ControlCallback2;
import com.sn.vhome.service.callback.DeviceEventListener2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.NotifyCallback;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.ProgressCallback2;
import com.sn.vhome.service.callback.RoomCallback;
import com.sn.vhome.service.callback.RoomListener2;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends TitleBarFragment implements DeviceEventListener2, FloorListener, RoomListener2, HomeListener, SubDeviceCallback2, MultiStringCallback, ActionCallback2, ControlCallback2, NotifyCallback, ProgressCallback2, RoomCallback, PasswordListener, AlarmListener, GroupListener {

	/**
	 * Request codes matched in onActivityResult. For either code, a result of 4095 makes the
	 * fragment ask the service to delete the floor or room named in the returned extras.
	 */
	private static final int REQUEST_EDIT_ROOM = 254;
	private static final int REQUEST_EDIT_FLOOR = 255;
	
	/**
	 * Add-room button. It is visible only while the adapter has at least one page; see
	 * updateEmptyState.
	 */
	private TitleBarImageHolder addMenu;
	SwipyRefreshLayout refreshLayout;
	ViewPager pager;
	private LinearLayout dotsLayout;
	TitleBarRefreshHolder refreshMenu;
	/**
	 * Page indicator images, one per home and in page order, so dots.get(i) belongs to page i.
	 * loadHomes rebuilds them.
	 */
	List<ImageView> dots;
	private View emptyView;
	
	
	/**
	 * One inflated page view per home, in the same order as homeRecords. Both lists are handed to
	 * the adapter, so they must be changed together.
	 */
	private List<View> pageViews;
	HomePagerAdapter adapter;
	/**
	 * The same list object the adapter was built with. Once the adapter is notified, it reads the
	 * in-place edits made by the update methods.
	 */
	List<HomeRecord> homeRecords;

	/**
	 * Receives every message posted by the service callbacks below; release clears its queue.
	 */
	private Handler handler = new MessageHandler(this);

	@Override
	protected boolean hasTitleBarClick() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_main_home;
	}

	@Override
	public void loadData() {
		refreshData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_EDIT_FLOOR:
			// Only result code 4095 acts. Any other result, including a cancelled activity, leaves
			// the data untouched.
			if (resultCode == 4095) {
				String nid = data.getStringExtra(IntentKey.nid.getKey5());
				String did = data.getStringExtra(IntentKey.did.getKey5());
				String floorId = data.getStringExtra(IntentKey.floorId.getKey5());
				nexusService.deleteFloor(nid, did, floorId);
				showProgressDialog();
			}
			break;
		case REQUEST_EDIT_ROOM:
			if (resultCode == 4095) {
				String nid = data.getStringExtra(IntentKey.nid.getKey5());
				String did = data.getStringExtra(IntentKey.did.getKey5());
				String floorId = data.getStringExtra(IntentKey.floorId.getKey5());
				String roomId = data.getStringExtra(IntentKey.roomId.getKey5());
				nexusService.deleteRoom(nid, did, floorId, roomId);
				showProgressDialog();
			}
			break;
		}
	}

	@Override
	protected void initViews(View view) {
		// Here createProgressDialog() returns the title-bar object; the refresh, left and add
		// buttons are all placed on it.
		refreshMenu = createProgressDialog().addRefreshButton(new RefreshClickListener2(this));
		
		createProgressDialog().setLeftButtonVisible(true);
		
		addMenu = createProgressDialog().addRightButton(R.drawable.titlebar_ic_add, new AddRoomClickListener(this));
		// Hidden until updateEmptyState finds at least one page, so adding a room is not offered
		// when there is no home to add it to.
		addMenu.hide();
		
		refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
		// Pull-to-refresh starts disabled. Its listener has the same effect as the refresh button.
		refreshLayout.setEnabled(false);
		pager = (ViewPager) view.findViewById(R.id.viewpager);
		refreshLayout.setOnRefreshListener(new SwipeRefreshListener3(this));
		dotsLayout = (LinearLayout) view.findViewById(R.id.viewpager_dots);
		
		homeRecords = new ArrayList<HomeRecord>();
		dots = new ArrayList<ImageView>();
		pageViews = new ArrayList<View>();
		// The adapter is built with the empty lists that loadHomes fills later.
		adapter = new HomePagerAdapter(context, pageViews, homeRecords);
		
		adapter.setNexusService(nexusService);
		adapter.setRoomActionListener(new RoomActionDispatcher(this));
		
		// The pager keeps up to five pages on each side of the current one, so moving between
		// nearby homes does not rebuild their pages.
		pager.setOffscreenPageLimit(5);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		
		emptyView = view.findViewById(R.id.nothing_layout);
		emptyView.setOnClickListener(new EmptyClickListener(this));
		
		view.findViewById(R.id.nothing_tag).setOnClickListener(new ActionClickListener(this));
	}

	@Override
	public void initListeners() {
		// Registers with three dispatchers, and release undoes each one. Keep the two methods
		// paired, or the fragment keeps receiving callbacks after release.
		EventDispatcher3.getInstance().addListener(this); // event listener
		EventDispatcher5.getInstance().register(this);
		EventDispatcher.getInstance().register(this);
	}

	@Override
	public void release() {
		EventDispatcher3.getInstance().removeListener(this);
		EventDispatcher.getInstance().unregister(this);
		EventDispatcher5.getInstance().unregister(this);

		// Drops messages that callbacks have already queued, so none reach the fragment after it
		// is released.
		handler.removeCallbacksAndMessages(null);
		new RefreshThread(this).start();
	}
	
	@Override
	public void handleArguments(Bundle bundle) {

	}

	/**
	 * Chosen by resRecord's code, this either flips a switchable sub-device or opens the camera
	 * player. For a smart socket or switch panel, subKey is read as the current state; for lights,
	 * only its first trimmed field is read. Records without a subDid, and any other code, do
	 * nothing. If the service returns an offline command id, the failure is shown; otherwise the
	 * progress dialog is shown.
	 */
	void toggleDevice(ResRecord resRecord, String subKey) {
		if (resRecord.getSubDid() != null) {
			int commandId = -1;
			String value = null;
			if (Ne500Defines.SubDev.SmartSocket.getCode().equals(resRecord.getCode())) {
				if (Ne500Defines.SocketValue.isOpen(subKey)) {
					value = Ne500Defines.SocketValue.close.getValue();
				} else {
					value = Ne500Defines.SocketValue.open.getValue();
				}
				// With a null service, nothing is sent and nothing is shown.
				if (value != null && nexusService != null) {
					commandId = nexusService.sendControl(resRecord.getNid(), resRecord.getDid(), resRecord.getSubDid(), resRecord.getCode(), resRecord.getSubKeyId(), value);
					if (DeviceCapabilityUtils.isOfflineCode(commandId)) {
						showSubmitFailure(commandId);
					} else {
						showProgressDialog();
					}
				}
			} else if (Ne500Defines.SubDev.SwitchPanel.getCode().equals(resRecord.getCode())) {
				if (Ne500Defines.SwitchValue.isOpen(subKey)) {
					value = Ne500Defines.SwitchValue.close.getValue();
				} else {
					value = Ne500Defines.SwitchValue.open.getValue();
				}
				if (value != null && nexusService != null) {
					commandId = nexusService.sendControl(resRecord.getNid(), resRecord.getDid(), resRecord.getSubDid(), resRecord.getCode(), resRecord.getSubKeyId(), value);
					if (DeviceCapabilityUtils.isOfflineCode(commandId)) {
						showSubmitFailure(commandId);
					} else {
						showProgressDialog();
					}
				}
			} else if (Ne500Defines.SubDev.ColorLights.getCode().equals(resRecord.getCode()) || Ne500Defines.SubDev.Lights.getCode().equals(resRecord.getCode())) {
				// Only the first field decides the state. The new value is wrapped by
				// buildFirstField before it is sent.
				if (Ne500Defines.SwitchValue.isOpen(SubDevUtil.getTrimmedItem(0, SubDevUtil.splitFields(subKey)))) {
					value = Ne500Defines.SwitchValue.close.getValue();
				} else {
					value = Ne500Defines.SwitchValue.open.getValue();
				}
				value = SubDevUtil.buildFirstField(value);
				if (value != null && nexusService != null) {
					commandId = nexusService.sendControl(resRecord.getNid(), resRecord.getDid(), resRecord.getSubDid(), resRecord.getCode(), resRecord.getSubKeyId(), value);
					if (DeviceCapabilityUtils.isOfflineCode(commandId)) {
						showSubmitFailure(commandId);
					} else {
						showProgressDialog();
					}
				}
			} else if (Ne500Defines.SubDev.Ipc.getCode().equals(resRecord.getCode())) {
				Intent intent = new Intent(context, IpcPlayer.class);
				intent.putExtra(IntentKey.nid.getKey5(), resRecord.getNid());
				intent.putExtra(IntentKey.did.getKey5(), resRecord.getDid());
				intent.putExtra(IntentKey.subDid.getKey5(), resRecord.getSubDid());
				intent.putExtra(IntentKey.name.getKey5(), resRecord.getName());
				startActivity(intent);
			}
		}
	}

	void setTitle(String title) {
		createProgressDialog().setTitleTag(title);
	}

	/**
	 * Renames the first home whose did matches, ignoring case. The title changes only when the
	 * adapter places that did on the page being shown.
	 */
	void updateGatewayName(String did, String name) {
		if (did == null || name == null) return;

		for (HomeRecord homeRecord : homeRecords) {
			if (homeRecord == null || !StringUtils.equalsIgnoreCaseNullSafe(did, homeRecord.getDid())) continue;
			homeRecord.setGwName(name);
			break;
		}

		int position = adapter.findPositionByDid(did);
		if (position == pager.getCurrentItem()) {
			setTitle(name);
		}
	}

	/**
	 * In the first home whose did matches, renames the floor whose floorId matches exactly (the
	 * did match ignores case). If the current page belongs to that did, the title becomes the
	 * floor name. If the matched home has no floor list, the method returns without touching the
	 * title.
	 */
	final void updateFloorName(String did, String floorId, String floorName) {
		if (did == null || floorId == null || floorName == null) return;

		for (HomeRecord homeRecord : homeRecords) {
			if (homeRecord == null || !StringUtils.equalsIgnoreCaseNullSafe(did, homeRecord.getDid())) continue;
			if (homeRecord.getFloorList() == null) return;
			for (FloorRecord f : homeRecord.getFloorList()) {
				if (StringUtils.equalsNullSafe(floorId, f.getFloorId())) {
					f.setName(floorName);
					break;
				}
			}
			break;
		}
		/* set title if it refers to current device */
		if (pager.getCurrentItem() < homeRecords.size() && StringUtils.equalsIgnoreCaseNullSafe(homeRecords.get(pager.getCurrentItem()).getDid(), did)) {
			setTitle(floorName);
		}
	}

	/**
	 * Removes the floor from the first home whose did matches. The adapter is notified, and the
	 * current page reloaded, only when a floor was actually removed.
	 */
	final void removeFloor(String did, String floorId) {
		if (did == null || floorId == null) return;

		boolean isFind = false;
		for (HomeRecord homeRecord : homeRecords) {
			if (homeRecord == null || !StringUtils.equalsIgnoreCaseNullSafe(did, homeRecord.getDid())) continue;
			if (homeRecord.getFloorList() != null) {
				for (FloorRecord f : homeRecord.getFloorList()) {
					if (StringUtils.equalsNullSafe(floorId, f.getFloorId())) {
						// Breaking straight after remove ends the for-each loop before its
						// iterator is used again, which avoids a ConcurrentModificationException.
						homeRecord.getFloorList().remove(f);
						isFind = true;
						break;
					}
				}
			}
			break;
		}
		if (isFind == false) return;

		adapter.notifyDataSetChanged();
		// Reloads the page only when the changed home is the one on screen.
		if (StringUtils.equalsIgnoreCaseNullSafe(did, getCurrentDid())) {
			refreshCurrentPage();
		}
	}

	/**
	 * Same search as removeFloor, one level deeper: did ignoring case, then floorId and roomId
	 * exactly, skipping null rooms. Nothing is refreshed when no room matched.
	 */
	final void removeRoom(String did, String floorId, String roomId) {
		if (did == null || floorId == null || roomId == null) return;

		boolean isFind = false;
		for (HomeRecord homeRecord : homeRecords) {
			if (homeRecord == null || !StringUtils.equalsIgnoreCaseNullSafe(did, homeRecord.getDid())) continue;
			if (homeRecord.getFloorList() != null) {
				for (FloorRecord f : homeRecord.getFloorList()) {
					if (StringUtils.equalsNullSafe(floorId, f.getFloorId())) {
						if (f.getRoomList() != null) {
							for (RoomRecord r : f.getRoomList()) {
								if (r == null) continue;
								if (StringUtils.equalsNullSafe(roomId, r.getRoomId())) {
									// As in removeFloor, the break stops the iteration right after
									// the removal.
									f.getRoomList().remove(r);
									isFind = true;
									break;
								}
							}
						}
						break;
					}
				}
			}
			break;
		}
		if (isFind == false) return;

		adapter.notifyDataSetChanged();
		if (StringUtils.equalsIgnoreCaseNullSafe(did, getCurrentDid())) {
			refreshCurrentPage();
		}
	}

	/**
	 * Sets the name of the matching room in place, then refreshes the same way as removeRoom.
	 * Unmatched ids change nothing.
	 */
	final void renameRoom(String did, String floorId, String roomId, String roomName) {
		if (did == null || floorId == null || roomId == null || roomName == null) return;

		boolean isFind = false;
		for (HomeRecord homeRecord : homeRecords) {
			if (homeRecord == null || !StringUtils.equalsIgnoreCaseNullSafe(did, homeRecord.getDid())) continue;
			if (homeRecord.getFloorList() != null) {
				for (FloorRecord f : homeRecord.getFloorList()) {
					if (StringUtils.equalsNullSafe(floorId, f.getFloorId())) {
						if (f.getRoomList() != null) {
							for (RoomRecord r : f.getRoomList()) {
								if (StringUtils.equalsNullSafe(roomId, r.getRoomId())) {
									r.setName(roomName);
									isFind = true;
									break;
								}
							}
						}
						break;
					}
				}
			}
			break;
		}
		if (isFind == false) return;

		adapter.notifyDataSetChanged();
		if (StringUtils.equalsIgnoreCaseNullSafe(did, getCurrentDid())) {
			refreshCurrentPage();
		}
	}

	/**
	 * Replaces all homes and builds one view_room5 page and one dot per record, so three records
	 * give three pages and three dots. The title is taken from the current page's gateway name,
	 * and the dots are shown only when there are two or more pages.
	 */
	void loadHomes(List<HomeRecord> records) {
		homeRecords.clear();
		homeRecords.addAll(records);

		dotsLayout.removeAllViews();
		dots.clear();
		pageViews.clear();

		int count = homeRecords.size();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < count; i++) {
			View pageView = inflater.inflate(R.layout.view_room5, null);
			pageViews.add(pageView);

			ImageView imageView = new ImageView(context);
			imageView.setPadding(5, 0, 5, 0);
			imageView.setImageResource(R.drawable.page_dot_unselect_1);
			dots.add(imageView);
			dotsLayout.addView(imageView);
		}
		// The adapter receives the refilled lists before the title and dot code read the current
		// item.
		adapter.setData(pageViews, homeRecords);
		if (pager.getCurrentItem() < homeRecords.size()) {
			setTitle(homeRecords.get(pager.getCurrentItem()).getGwName());
		}
		if (count > 1) {
			dotsLayout.setVisibility(View.VISIBLE);
			// Indexes dots by the current item. This is done only when that item is below count,
			// as in the title guard above.
			if (pager.getCurrentItem() < count) {
				dots.get(pager.getCurrentItem()).setImageResource(R.drawable.page_dot_select_1);
			}
		} else {
			dotsLayout.setVisibility(View.GONE);
		}

		// Runs last so that the empty view and the add button match the new page count. With zero
		// records, the title becomes the smart string.
		updateEmptyState();
	}

	@Override
	public void onControlSent(String nid, String did, String subDid, String subKey, String resultCode) {
		Message message = handler.obtainMessage(247);
		message.obj = resultCode;
		message.sendToTarget();
	}

	@Override
	public void onControlAcknowledged(String nid, String did, String subDid, String resultCode) {
		Message message = handler.obtainMessage(251);
		message.obj = resultCode;
		message.sendToTarget();
	}

	/**
	 * Null when the adapter has no home at the current position.
	 */
	private String getCurrentDid() {
		HomeRecord homeRecord = adapter.getHome(pager.getCurrentItem());
		return homeRecord != null ? homeRecord.getDid() : null;
	}

	final void refreshCurrentPage() {
		// there's not yet a record refers to current page, do nothing
		if (pager.getCurrentItem() < adapter.getCount()) {
			adapter.loadPage(pager.getCurrentItem());
		}
	}

	/**
	 * Shows either the pager or the empty layout, based on the adapter's page count. The add
	 * button follows the pager.
	 */
	final void updateEmptyState() {
		if (adapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			pager.setVisibility(View.VISIBLE);
			addMenu.show();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			addMenu.hide();
			setTitle(getString(R.string.smart));
		}
	}

	/**
	 * Asks the service for the home list and puts the refresh button into its loading state; the
	 * list comes back through onHomes. Without a service nothing happens, including the loading
	 * state.
	 */
	public void refreshData() {
		if (nexusService != null) {
			nexusService.refreshHomes();
			refreshMenu.setLoadingState(true);
		}
	}

	/**
	 * Requests a room sync for each home that has at least one floor. Homes with a null or empty
	 * floor list are skipped.
	 */
	final void syncAllRooms() {
		for (HomeRecord homeRecord : homeRecords) {
			if (homeRecord.getFloorList() != null && homeRecord.getFloorList().size() > 0) {
				if (nexusService != null) {
					nexusService.syncRooms(homeRecord.getNid(), homeRecord.getDid());
				}
			}
		}
	}

	/**
	 * This fragment does nothing with the alarm range, cleared, acknowledged and muted callbacks.
	 */
	@Override
	public void onAlarmRange(String nid, Long addTime, Long lastOnlineTime, Date currentTime) {
	}

	@Override
	public void onAlarmCleared(String nid, String did) {
	}

	@Override
	public void onAlarmAcknowledged(String nid, String did) {
	}

	@Override
	public void onAlarmMuted(String nid, String did) {

	}

	/**
	 * Counts the non-null devices whose status is countable and posts that count as arg1 of
	 * message 243. A null list posts nothing; an empty list posts 0.
	 */
	@Override
	public void onGroupAdded(List<Device2> devices) {
		if (devices != null) {
			int count = 0;
			for (Device2 device : devices) {
				if (device != null && DeviceCapabilityUtils.isCountableState(device.status)) {
					count++;
				}
			}
			Message message = handler.obtainMessage(243);
			message.arg1 = count;
			message.sendToTarget();
		}
	}

	@Override
	public void onGroupRemoved(List<Device2> changedDevices) {
	}

	/**
	 * Floor, room and room-selected events all post the same empty message 249, with no ids
	 * attached.
	 */
	@Override
	public void onFloor(FloorRecord fr) {
		handler.sendEmptyMessage(249);
	}

	@Override
	public void onRoom(String nid, String did, String floorId, RoomRecord rs) {
		handler.sendEmptyMessage(249);
	}

	@Override
	public void onRoomNamed(String nid, String did, String floorId, RoomRecord room, String TAG) {
		
	}

	@Override
	public void onRoomChanged(String nid, String did, String floorId, String roomId, RoomRecord room, String tag) {
		
	}

	@Override
	public void onFloorNamed(FloorRecord fr, String TAG) {
		
	}

	@Override
	public void onNotifyStarted(String nid, String did, String floorId, String roomId, String resultCode) {
		
	}

	/**
	 * Posts message 250, with the result in obj and the did, floor and room ids in the bundle.
	 */
	@Override
	public void onProgressDone(String nid, String did, String floorId, String roomId, String result) {
		Message message = handler.obtainMessage(250);
		message.obj = result;
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.did.getKey5(), did);
		bundle.putString(IntentKey.floorId.getKey5(), floorId);
		bundle.putString(IntentKey.roomId.getKey5(), roomId);
		message.setData(bundle);
		message.sendToTarget();
	}

	/**
	 * Uses the same bundle layout as onProgressDone, but carries no result, as message 248.
	 */
	@Override
	public void onNotifyFinished(String nid, String did, String floorId, String roomId) {
		Message message = handler.obtainMessage(248);
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.did.getKey5(), did);
		bundle.putString(IntentKey.floorId.getKey5(), floorId);
		bundle.putString(IntentKey.roomId.getKey5(), roomId);
		message.setData(bundle);
		message.sendToTarget();
	}

	@Override
	public void onProgressUpdated(String nid, String did, String floorId, String roomId, String subDid, String subCode) {
	}

	@Override
	public void onRoomSelected(String nid, String did, String floorId, String roomId, RoomRecord room) {
		handler.sendEmptyMessage(249);
	}

	@Override
	public void onGroupChanged(String TAG) {
		
	}

	@Override
	public void onSubDeviceAdded(String nid, String did, String subDid, String subCode) {
	}

	/**
	 * Posts message 252, with the third argument in obj and the did in the bundle.
	 */
	@Override
	public void onSubDeviceRemoved(String nid, String did, String floorId) {
		Message message = handler.obtainMessage(252);
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.did.getKey5(), did);
		message.setData(bundle);
		message.obj = floorId;
		message.sendToTarget();
	}

	@Override
	public void onSubDeviceUpdated(String nid, String did, String subDid, NeSubDeviceRecord subDeviceRecord) {
	}

	/**
	 * For a non-null list, it first posts message 240 with the did if that gateway supports
	 * zigbee. It then posts a map of the sub-devices keyed by TextHelper.joinKeyPair(did, subDid)
	 * as message 246. Both messages go to the same handler, in this order. A later sub-device with
	 * the same key replaces an earlier one in the map.
	 */
	@Override
	public void onSubDeviceListReceived(String nid, String did, List<NeSubDeviceRecord> subDevices) {
		if (subDevices != null) {
			
			if (did != null && nexusService != null && nexusService.supportsModule(did, ModuleType.zigbee)) {
				Message message = handler.obtainMessage(240);
				message.obj = did;
				message.sendToTarget();
			}
			
			Map<String, NeSubDeviceRecord> map = new HashMap<String, NeSubDeviceRecord>();
			for (NeSubDeviceRecord subDevice : subDevices) {
				map.put(TextHelper.joinKeyPair(subDevice.getDid(), subDevice.getSubDid()), subDevice);
			}
			Message message = handler.obtainMessage(246);
			message.obj = map;
			message.sendToTarget();
		}
	}

	@Override
	public void onDataChanged(String nid, String did, String subDid, String tag, String data) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.did.getKey5(), did);
		bundle.putString(IntentKey.subDid.getKey5(), subDid);
		// When tag is null, the subKey entry is left out, so the handler finds no value for that
		// key.
		if (tag != null) bundle.putString(IntentKey.subKey.getKey5(), tag);
		Message message = handler.obtainMessage(245);
		message.obj = data;
		message.setData(bundle);
		message.sendToTarget();
	}

	/**
	 * Only the data is forwarded; the location ids are dropped.
	 */
	@Override
	public void onDataChangedDetailed(String nid, String did, String floorId, String roomId, String subDid, String data) {
		Message message = handler.obtainMessage(244);
		message.obj = data;
		message.sendToTarget();
	}

	@Override
	public void onPasswordChanged(String did, String subKey) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.did.getKey5(), did);
		Message message = handler.obtainMessage(241);
		message.obj = subKey;
		message.setData(bundle);
		message.sendToTarget();
	}

	/**
	 * Uses the record's name as the device id for the zigbee check, then posts the same message
	 * 240 as onSubDeviceListReceived.
	 */
	@Override
	public void onAlarmRecord(DeviceRecord deviceRecord) {
		if (deviceRecord == null || deviceRecord.getName() == null) return;
		if (nexusService != null && nexusService.supportsModule(deviceRecord.getName(), ModuleType.zigbee)) {
			Message message = handler.obtainMessage(240);
			message.obj = deviceRecord.getName();
			message.sendToTarget();
		}
	}

	/**
	 * Posts message 242, with errorCode in obj and did and subDid in the bundle.
	 */
	@Override
	public void onDeviceEvent(String did, String subDid, String errorCode) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.did.getKey5(), did);
		bundle.putString(IntentKey.subDid.getKey5(), subDid);
		Message message = handler.obtainMessage(242);
		message.obj = errorCode;
		message.setData(bundle);
		message.sendToTarget();
	}

	/**
	 * Posts message 253, with the result code in obj and the did and floorId in the bundle.
	 */
	@Override
	public void onActionDone(String nid, String did, String floorId, String resultCode) {
		Message message = handler.obtainMessage(253);
		message.obj = resultCode;
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.did.getKey5(), did);
		bundle.putString(IntentKey.floorId.getKey5(), floorId);
		message.setData(bundle);
		message.sendToTarget();
	}

	@Override
	public void onActionFailed(String nid, String did, String resultCode) {
	}

	/**
	 * Keeps only non-null homes whose did supports zigbee, wraps each in new
	 * HomeRecord(homeRecord), and posts the list as message 255. A null records list posts an
	 * empty list; with no service, nothing is posted.
	 */
	@Override
	public void onHomes(List<HomeRecord> records) {
		if (nexusService != null) {
			List<HomeRecord> filterRecords = new ArrayList<HomeRecord>();
			if (records != null) {
				for (HomeRecord homeRecord : records) {
					if (homeRecord != null && nexusService.supportsModule(homeRecord.getDid(), ModuleType.zigbee)) {
						filterRecords.add(new HomeRecord(homeRecord));
					}
				}
			}
			Message message = handler.obtainMessage(255);
			message.obj = filterRecords;
			message.sendToTarget();
		}
	}
	
	@Override
	public void onPasswordReset(String nid, String jsonString) {
		
	}

}
