/*
 * Shows one room's cover item and its resource list, and lets the user bind a resource to each of
 * the cover's three areas: image, text and ap. The room record comes from the intent. Edit mode
 * works on editRecord, a copy, so unsaved bindings never touch roomRecord. Each area is redrawn in
 * two steps: content from currentRecord, then buttons and click targets from editMode. Picks go
 * through DialogRoomCoverPick and come back in onActivityResult. Room and sub-device events are
 * filtered to this room and posted to RoomSettingsHandler as numbered messages.
 */
package com.sn.vhome.ui.room;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.RoomCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.main.ItemColors;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.image.ImageCache;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarTextHolder;
import com.sn.vhome.widgets.function.AreaState;
import com.sn.vhome.widgets.function.IconAreaHolder;
import com.sn.vhome.widgets.function.ItemType;
import com.sn.vhome.widgets.function.LayeredAreaHolder;
import com.sn.vhome.widgets.function.RoomItem;
import com.sn.vhome.widgets.function.TextAreaHolder;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间设置
 *
 */
public class RoomSettings extends TitleBarActivity
		implements SubDeviceCallback2, RoomCallback {

	/**
	 * Cover view whose area holders are created by the refresh methods and read back as tags by
	 * the button-state methods.
	 */
	private RoomItem roomItem;
	
	private ListView listView;

	/**
	 * Shown only in edit mode, in place of textBtn.
	 */
	private TitleBarImageHolder confirmBtn;
	
	private TitleBarTextHolder textBtn;
	
	/**
	 * 房间名称
	 */
	private String roomName;

	String did;

	String nid;
	
	
	/**
	 * Intent index used only to pick the cover background color.
	 */
	private int position;
	
	/**
	 * 从上一个页面传递过来的
	 */
	RoomRecord roomRecord;
	
	/**
	 * 编辑模式下用户操作的record
	 */
	RoomRecord editRecord;

	
	/**
	 * Starts in view mode and is changed in this file only by setMode.
	 */
	EditMode editMode = EditMode.view;

	private ImageCache imageTask;
	
	RoomSettingsAdapter adapter;

	/**
	 * Passed to the pick dialog together with the candidates in addBind.
	 */
	List<NeSubDeviceRecord> subDevList;

	/**
	 * Holds the room's resources, copied once at setup, and backs the list adapter.
	 */
	private List<ResRecord> resList;
	
	String roomId;
	String floorId;
	
	SwipyRefreshLayout refreshLayout;

	/**
	 * Receives messages 251, 253, 254 and 255 posted by the event callbacks below.
	 */
	private Handler handler = new RoomSettingsHandler(this);

	/**
	 * Setup of title bar buttons, views and the resource list. It reads roomRecord's resources, so
	 * handleIntent must have supplied a record. The back prompt is created here, and
	 * showBackPrompt does nothing before that.
	 */
	@Override
	protected void exitOnDoubleBack() {
		getTitleBar().setTitleTag(R.string.room_details);
		getTitleBar().setOnTitleBtnOnClickListener(new LeftButtonListener(this));
		confirmBtn = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm, new SaveRoomListener(this));
		textBtn 	= getTitleBar().addTwoToneButton(R.string.room_settings_title_text_btn, getResources().getColor(R.color.titlebarTextcolor), new EditModeListener(this));
		
		roomItem = (RoomItem) findViewById(R.id.room_item);
		listView = (ListView) findViewById(R.id.listView);
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		
		resList = new ArrayList<>();
		subDevList = new ArrayList<>();
		
		if (roomRecord.getResList() != null) {
			resList.addAll(roomRecord.getResList());
		}
		
		adapter = new RoomSettingsAdapter(this, resList);
		listView.setAdapter(adapter);
		
		createBackPrompt();
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back never closes the screen. With changes it asks first; without them it
		// returns to view mode.
		if (editMode == EditMode.edit) {
			if (modified) {
				showBackPrompt();
			} else {
				setMode(EditMode.view);
			}
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Edit mode swaps the text button for confirm and shows a cancel icon on the left; view mode
	 * restores the text button and the back icon.
	 */
	private void updateModeViews() {
		if (editMode == EditMode.edit) {
			confirmBtn.show();
			textBtn.hide();
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
		} else {
			confirmBtn.hide();
			textBtn.show();
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
		}
	}

	private void refreshName() {
		roomItem.setName(roomName);
	}
	
	/**
	 * 编辑模式下返回editRecord，否则返回roomRecord
	 */
	private RoomRecord currentRecord() {
		// Both content refreshers read through this, so in edit mode they show unsaved bindings.
		return editMode == EditMode.edit ? editRecord : roomRecord;
	}

	/**
	 * 刷新image区域，实际内容
	 */
	final void refreshImageArea() {
		// An IPC resource with both device ids gets ipc content and a snapshot load, with 1048576
		// passed as the load's last argument. Any other bound resource shows its electrics type
		// icon, and no binding clears the icon. A new content holder is created on every call.
		ResRecord imageRes = currentRecord().getBindImageRes();
		if (imageRes != null && imageRes.getDid() != null && imageRes.getSubDid() != null
				&& Ne500Defines.SubDev.Ipc.getCode().equals(imageRes.getCode())) {
			IconAreaHolder rpv = (IconAreaHolder) roomItem.createContent(ItemType.i_ipc_edit);
			// Drops the tracked earlier snapshot load before starting a new one, so at most one
			// task is held in imageTask.
			cancelImageTask();
			if (nexusService != null) {
				imageTask = ImageCache.load(nexusService.getIpcSnapshot(imageRes.getDid(), imageRes.getSubDid()), rpv.contentView, 1048576);
			} else {
				rpv.setIcon((Integer) null);
			}
		} else {
			IconAreaHolder rpv = (IconAreaHolder) roomItem.createContent(ItemType.i_image_edit);
			if (imageRes != null) {
				rpv.setIcon(imageRes.getElectricsType().getRes());
			} else {
				rpv.setIcon((Integer) null);
			}
		}
	}

	/**
	 * 刷新image区域，按钮状态
	 */
	final void refreshImageAreaTag() {
		Object state = roomItem.getImageAreaTag();
		// Nothing to style until a content refresh has created the area.
		if (state == null) return;
		
		if (state instanceof LayeredAreaHolder) {
			LayeredAreaHolder rvt = (LayeredAreaHolder) state;
			// In edit mode the state comes from editRecord: empty shows the add hint with a click
			// listener, bound shows the remove button. View mode reads roomRecord and never shows
			// remove.
			if (editMode == EditMode.edit) {
				if (editRecord == null || editRecord.getBindImageRes() == null) {
					rvt.overlayView.setVisibility(View.INVISIBLE);
					rvt.contentView.setVisibility(View.INVISIBLE);
					rvt.removeBtn.setVisibility(View.INVISIBLE);
					rvt.addHint.setVisibility(View.VISIBLE);
					rvt.clickArea.setOnClickListener(new ShowTabZeroListener(this));
				} else {
					rvt.overlayView.setVisibility(View.VISIBLE);
					rvt.contentView.setVisibility(View.VISIBLE);
					rvt.removeBtn.setVisibility(View.VISIBLE);
					rvt.addHint.setVisibility(View.INVISIBLE);
					rvt.clickArea.setOnClickListener(null);
					rvt.removeBtn.setOnClickListener(new ClearImageBindListener(this));
				}
			} else {
				if (roomRecord == null || roomRecord.getBindImageRes() == null) {
					rvt.overlayView.setVisibility(View.INVISIBLE);
					rvt.contentView.setVisibility(View.INVISIBLE);
					rvt.removeBtn.setVisibility(View.INVISIBLE);
					rvt.addHint.setVisibility(View.VISIBLE);
					rvt.clickArea.setOnClickListener(new EditAndShowTabZeroListener(this));
				} else {
					rvt.overlayView.setVisibility(View.VISIBLE);
					rvt.contentView.setVisibility(View.VISIBLE);
					rvt.removeBtn.setVisibility(View.INVISIBLE);
					rvt.addHint.setVisibility(View.INVISIBLE);
					rvt.clickArea.setOnClickListener(null);
				}
			}
		} else if (state instanceof IconAreaHolder) {
			// Plain icon holder: the same visibility rules as above, minus the overlay, with its
			// own listeners.
			IconAreaHolder svt = (IconAreaHolder) state;
			if (editMode == EditMode.edit) {
				if (editRecord == null || editRecord.getBindImageRes() == null) {
					svt.contentView.setVisibility(View.INVISIBLE);
					svt.removeBtn.setVisibility(View.INVISIBLE);
					svt.addHint.setVisibility(View.VISIBLE);
					svt.clickArea.setOnClickListener(new SelectTabZeroListener(this));
				} else {
					svt.contentView.setVisibility(View.VISIBLE);
					svt.removeBtn.setVisibility(View.VISIBLE);
					svt.addHint.setVisibility(View.INVISIBLE);
					svt.clickArea.setOnClickListener(null);
					svt.removeBtn.setOnClickListener(new ResetImageBindListener(this));
				}
			} else {
				if (roomRecord == null || roomRecord.getBindImageRes() == null) {
					svt.contentView.setVisibility(View.INVISIBLE);
					svt.removeBtn.setVisibility(View.INVISIBLE);
					svt.addHint.setVisibility(View.VISIBLE);
					svt.clickArea.setOnClickListener(new EditAndShowTabOneListener(this));
				} else {
					svt.contentView.setVisibility(View.VISIBLE);
					svt.removeBtn.setVisibility(View.INVISIBLE);
					svt.addHint.setVisibility(View.INVISIBLE);
					svt.clickArea.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * 刷新text区域，实际内容
	 */
	final void refreshTextArea() {
		RoomRecord r = currentRecord();
		// The text holder is reused and created only on first use, unlike the image area, which is
		// recreated on each refresh.
		TextAreaHolder svt = (TextAreaHolder) roomItem.getTextAreaTag();
		if (svt == null) svt = (TextAreaHolder) roomItem.createContent(ItemType.t_text_edit);
		// currentRecord must not be null here, or this call throws.
		ResRecord textRes = r.getBindTextRes();
		if (textRes != null) {
			svt.setText(textRes.getName());
		} else {
			// No text binding clears the shown text.
			svt.setText((String) null);
		}
	}

	/**
	 * 刷新text区域，按钮状态
	 */
	final void refreshTextAreaTag() {
		Object state = roomItem.getTextAreaTag();
		if (state == null) return;
		
		// The tag is taken to be a TextAreaHolder; any other type throws ClassCastException.
		TextAreaHolder tvt = (TextAreaHolder) state;
		// Same pattern as the image area. Edit mode reads editRecord and can offer removal; view
		// mode reads roomRecord and only shows a hint when nothing is bound.
		if (editMode == EditMode.edit) {
			if (editRecord == null || editRecord.getBindTextRes() == null) {
				tvt.contentView.setVisibility(View.INVISIBLE);
				tvt.removeBtn.setVisibility(View.INVISIBLE);
				tvt.addHint.setVisibility(View.VISIBLE);
				tvt.clickArea.setOnClickListener(new ShowTabOneListener(this));
			} else {
				tvt.contentView.setVisibility(View.VISIBLE);
				tvt.removeBtn.setVisibility(View.VISIBLE);
				tvt.addHint.setVisibility(View.INVISIBLE);
				tvt.clickArea.setOnClickListener(null);
				tvt.removeBtn.setOnClickListener(new ClearTextBindListener(this));
			}
		} else {
			if (roomRecord == null || roomRecord.getBindTextRes() == null) {
				tvt.contentView.setVisibility(View.INVISIBLE);
				tvt.removeBtn.setVisibility(View.INVISIBLE);
				tvt.addHint.setVisibility(View.VISIBLE);
				tvt.clickArea.setOnClickListener(new EditAndShowTabOneOnlyListener(this));
			} else {
				tvt.contentView.setVisibility(View.VISIBLE);
				tvt.removeBtn.setVisibility(View.INVISIBLE);
				tvt.addHint.setVisibility(View.INVISIBLE);
				tvt.clickArea.setOnClickListener(null);
			}
		}
	}

	/**
	 * 刷新ap区域，实际内容
	 */
	final void refreshApArea() {
		currentRecord();
		// Creates the ap content on first use and reuses it afterwards.
		IconAreaHolder state = (IconAreaHolder) roomItem.getApAreaTag();
		if (state == null) {
			state = (IconAreaHolder) roomItem.createContent(ItemType.a_ap_edit);
		}
	}

	/**
	 * 刷新ap区域，按钮状态
	 */
	final void refreshApAreaTag() {
		Object state = roomItem.getApAreaTag();
		if (state == null) return;
		
		IconAreaHolder svt = (IconAreaHolder) state;
		// In edit mode an unbound ap shows the add hint and a bound one gets the remove button. In
		// view mode, an empty area's click uses the edit-and-show listener.
		if (editMode == EditMode.edit) {
			if (editRecord == null || editRecord.getBindApRes() == null) {
				svt.contentView.setVisibility(View.INVISIBLE);
				svt.removeBtn.setVisibility(View.INVISIBLE);
				svt.addHint.setVisibility(View.VISIBLE);
				svt.clickArea.setOnClickListener(new ShowTabTwoListener(this));
			} else {
				svt.contentView.setVisibility(View.VISIBLE);
				svt.removeBtn.setVisibility(View.VISIBLE);
				svt.addHint.setVisibility(View.INVISIBLE);
				svt.clickArea.setOnClickListener(null);
				svt.removeBtn.setOnClickListener(new ClearApBindListener(this));
			}
		} else {
			if (roomRecord == null || roomRecord.getBindApRes() == null) {
				svt.contentView.setVisibility(View.INVISIBLE);
				svt.removeBtn.setVisibility(View.INVISIBLE);
				svt.addHint.setVisibility(View.VISIBLE);
				svt.clickArea.setOnClickListener(new EditAndShowTabTwoListener(this));
			} else {
				svt.contentView.setVisibility(View.VISIBLE);
				svt.removeBtn.setVisibility(View.INVISIBLE);
				svt.addHint.setVisibility(View.INVISIBLE);
				svt.clickArea.setOnClickListener(null);
			}
		}
	}

	/**
	 * Collects roomRecord's resources that suit the area: 0 image takes controllable ones, 1 text
	 * takes humiture ones and 2 ap takes Np86 ones. It then opens DialogRoomCoverPick with the
	 * candidates, the sub-device list and typeIndex, which returns as the bind type. For example,
	 * typeIndex 1 with two humiture records among five sends a list of two. With none, the
	 * room_cover_none_text toast is shown instead.
	 */
	void addBind(int typeIndex) {
		Logger.debug(getClassName(),"addBind:"+typeIndex);
		// Taps inside the click interval are dropped before any work.
		if (!checkClickInterval()) return;
		int titleResId;
		int promptMsgResId;
		List<ResRecord> list = new ArrayList<>();
		List<ResRecord> records = null;
		// Candidates come from roomRecord, not editRecord, so they reflect the room as received.
		if (roomRecord != null && roomRecord.getResList() != null) {
			records = roomRecord.getResList();
		}
		switch (typeIndex) {
			case 0:
				titleResId = R.string.room_cover_bind_title_image;
				promptMsgResId = R.string.room_cover_none_image;
				if (records != null) {
					for (ResRecord record : records) {
						if (DeviceStateUtil.isControllable(record)) {
							list.add(record);
						}
					}
				}

				break;
			case 1:
				titleResId = R.string.room_cover_bind_title_text;
				promptMsgResId = R.string.room_cover_none_text;
				
				if (records != null) {
					for (ResRecord record : records) {
						if (DeviceStateUtil.isHumiture(record)) {
							list.add(record);
						}
					}
				}
				break;
			case 2:
				titleResId = R.string.room_cover_bind_title_ap;
				promptMsgResId = R.string.room_cover_none_ap;
				
				if (records != null) {
					for (ResRecord record : records) {
						if (DeviceStateUtil.isNp86(record)) {
							list.add(record);
						}
					}
				}
				break;
			// Any other index gets the image texts but no candidates, so it always ends in the
			// no-image toast.
			default:
				titleResId = R.string.room_cover_bind_title_image;
				promptMsgResId = R.string.room_cover_none_image;
				break;
		}
		
		if (list.size() > 0) {
			Logger.debug(getClassName(),"addBind size=:"+list.size());
			Intent intent = new Intent(RoomSettings.this, DialogRoomCoverPick.class);
			intent.putExtra(IntentKey.position.getKey5(), typeIndex);
			intent.putExtra(IntentKey.did.getKey5(), did);
			intent.putExtra(IntentKey.title.getKey5(), getString(titleResId));
			// Both lists are ArrayList instances, which is why the casts to Serializable succeed.
			intent.putExtra(IntentKey.classRecord.getKey5(), (Serializable) list);
			intent.putExtra(IntentKey.list.getKey5(), (Serializable) subDevList);
			startActivityForResult(intent, BIND_RESPONSE);
		} else {
			showToast(promptMsgResId);
		}
	}

	/**
	 * Entering edit makes a fresh copy of roomRecord, which drops earlier unsaved bindings, and
	 * disables pull-to-refresh. Leaving edit clears modified and redraws the content from
	 * roomRecord, which discards editRecord's bindings.
	 */
	void setMode(EditMode mode) {
		this.editMode = mode;
		if (mode == EditMode.edit) {
			editRecord = new RoomRecord();
			editRecord.copy(roomRecord);
			refreshLayout.setRefreshing(false);
			refreshLayout.setEnabled(false);
		} else {
			modified = false;
			refreshImageArea();
			refreshTextArea();
			refreshApArea();
			refreshLayout.setRefreshing(false);
			refreshLayout.setEnabled(true);
		}
		// Button states are redrawn after the content because the tag methods return early when an
		// area holder does not exist yet.
		updateModeViews();
		refreshImageAreaTag();
		refreshTextAreaTag();
		refreshApAreaTag();
	}

	private void cancelImageTask() {
		if (imageTask != null && !imageTask.isCancelled()) {
			// cancel(false) lets a running load finish but marks it cancelled; the field is
			// cleared either way.
			imageTask.cancel(false);
		}
		imageTask = null;
	}

	private PromptDialog backDialog;
	
	/**
	 * Does nothing before createBackPrompt has run or after release has cleared the dialog.
	 */
	final void showBackPrompt() {
		if (backDialog != null) {
			backDialog.setMessage(R.string.edit_back_prompt);
			backDialog.show();
		}
	}
	
	private void dismissBackPrompt() {
		if (backDialog != null) {
			backDialog.dismiss();
		}
	}
	
	private void createBackPrompt() {
		backDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		// The user's answer to the prompt is handled by RoomSettingsDialogCallback.
		backDialog.setListener(new RoomSettingsDialogCallback(this));
	}

	@Override
	public int getKey5() {
		return R.layout.activity_room_settings;
	}

	@Override
	public void handleIntent(Intent intent) {
		nid = intent.getStringExtra(IntentKey.nid.getKey5());
		did = intent.getStringExtra(IntentKey.did.getKey5());
		roomName = intent.getStringExtra(IntentKey.name.getKey5());
		floorId = intent.getStringExtra(IntentKey.floorId.getKey5());
		roomId = intent.getStringExtra(IntentKey.roomId.getKey5());
		roomRecord = (RoomRecord) intent.getSerializableExtra(IntentKey.classRecord.getKey5());
		// Defaults to 0 when absent, which selects the first color.
		position = intent.getIntExtra(IntentKey.position.getKey5(), 0);
		//editRecord默认与roomRecord保持一致
		editRecord = new RoomRecord();
		// Makes editRecord valid before any mode switch reads it.
		editRecord.copy(roomRecord);
	}

	@Override
	public void initListeners() {
		roomItem.setNameNextVisibility(View.GONE);
		roomItem.setState(AreaState.hasData);
		// The modulo keeps any non-negative position in range; position 7 with 5 colors uses
		// colors[2].
		roomItem.setBackgroundColor(ItemColors.colors[position % ItemColors.colors.length]);
		refreshName();
		// With the initial view mode this builds all three area contents and their button states.
		setMode(editMode);
		// Requests sub-devices as soon as the screen is set up.
		onConnected();
	}

	@Override
	public void release() {
		// Unregisters first so no new events post messages, then drops pending messages, the
		// snapshot load and the dialog.
		EventDispatcher3.getInstance().removeListener(this);
		handler.removeCallbacksAndMessages(null);
		cancelImageTask();
		dismissBackPrompt();
		backDialog = null;
	}

	@Override
	public void loadData() {
		EventDispatcher3.getInstance().addListener(this);
	}

	/**
	 * 当房间变化时回调
	 * @param param2 did
	 * @param param3 floorId
	 * @param param4 roomId
	 * @param param5 record
	 */
	@Override
	public void onRoomChanged(String param1, String param2, String param3, String param4, RoomRecord param5, String json) {
		// The device id is matched ignoring case and the floor and room ids exactly. Message 251
		// carries the JSON, not the record.
		if (StringUtils.equalsIgnoreCaseNullSafe(param2, did) && StringUtils.equalsNullSafe(floorId, param3) && StringUtils.equalsNullSafe(param4, roomId)) {
			Message message = handler.obtainMessage(251);
			message.obj = json;
			message.sendToTarget();
		}
	}

	@Override
	public void onRoomSelected(String param1, String param2, String param3, String param4, RoomRecord param5) {
		if (StringUtils.equalsIgnoreCaseNullSafe(param2, did) && StringUtils.equalsNullSafe(floorId, param3) && StringUtils.equalsNullSafe(param4, roomId)) {
			// Message 253 carries the selected room record itself.
			Message message = handler.obtainMessage(253);
			message.obj = param5;
			message.sendToTarget();
		}
	}

	@Override
	public void onSubDeviceAdded(String param1, String param2, String param3, String param4) {
		
	}

	@Override
	public void onSubDeviceListReceived(String param1, String param2, List<NeSubDeviceRecord> list) {
		// Only the device id is checked here; a sub-device list belongs to the whole device, not
		// one room.
		if (StringUtils.equalsIgnoreCaseNullSafe(param2, did)) {
			Message message = handler.obtainMessage(255);
			message.obj = list;
			message.sendToTarget();
		}
	}

	@Override
	public void onSubDeviceUpdated(String param1, String param2, String param3, NeSubDeviceRecord param4) {
	}

	@Override
	public void onSubDeviceRemoved(String param1, String param2, String param3) {
		if (StringUtils.equalsIgnoreCaseNullSafe(param2, did)) {
			// Message 254 carries the removed sub-device id.
			Message message = handler.obtainMessage(254);
			message.obj = param3;
			message.sendToTarget();
		}
	}

	public void onConnected() {
		if (nexusService != null) {
			// An offline error code shows the failure and stops the refresh spinner. Any other
			// code leaves the refresh state unchanged here.
			int error = nexusService.requestSubDevices(nid, did);
			if (DeviceCapabilityUtils.isOfflineCode(error)) {
				showTaskFailure(error);
				refreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Request code for the pick dialog; onActivityResult ignores every other code.
	 */
	private static final int BIND_RESPONSE = 0xff; 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BIND_RESPONSE:
			// A cancelled pick changes nothing. A successful one stores the record only in
			// editRecord and redraws the matching area, and modified is set even for an unknown
			// bind type.
			if (RESULT_OK == resultCode) {
				int bindType = data.getIntExtra(IntentKey.position.getKey5(), 0);
				ResRecord item = (ResRecord) data.getSerializableExtra(IntentKey.classRecord.getKey5());
				
				switch (bindType) {
				case 0:
					editRecord.setBindImageRes(item);
					refreshImageArea();
					refreshImageAreaTag();
					break;
				case 1:
					editRecord.setBindTextRes(item);
					refreshTextArea();
					refreshTextAreaTag();
					break;
				case 2:
					editRecord.setBindApRes(item);
					refreshApArea();
					refreshApAreaTag();
					break;
				}
				modified = true;
			}
			break;
		}
	}
	
	/**
	 * Set by a successful pick and cleared whenever view mode is entered; back in edit mode uses
	 * it to decide whether to ask first.
	 */
	boolean modified;//是否修改
}
