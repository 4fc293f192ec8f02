/*
 * Shows one room as a background image with draggable appliance icons and lets the user view, add
 * or edit it according to EditMode. Each icon is an ImageView whose tag is its ResRecord. The
 * background's tag is its BackgroundType. saveRoom rebuilds a RoomRecord from these tags. Service
 * callbacks are filtered by device, floor and room ids, then posted as numbered Messages with
 * their payload to uiHandler. Edits go through child activities started for a result, and
 * onActivityResult adds, replaces or removes icons and sets changed. The views, collections and
 * dialogs set up in exitOnDoubleBack are assumed non-null by initListeners, loadRoom and the click
 * handlers.
 */
package com.sn.vhome.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.BindElemRecord;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.model.ne500.Ne500Defines.LoadAppliance;
import com.sn.vhome.model.ne500.Ne500Defines.SocketValue;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.Ne500Defines.SwitchValue;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.ControlCallback2;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.ProgressCallback2;
import com.sn.vhome.service.callback.RoomCallback;
import com.sn.vhome.service.callback.RoomEventListener;
import com.sn.vhome.service.callback.RoomListener2;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.AnimationHelper;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.image.ImageLoadTask;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TwoButtonDialog;
import com.sn.vhome.widgets.drag.DragLayoutParams;
import com.sn.vhome.widgets.drag.RearrangeableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomActivity extends TitleBarActivity implements View.OnClickListener,
		FloorListener, RoomListener2, RoomEventListener,
		SubDeviceCallback2, MultiStringCallback, ControlCallback2,
		ProgressCallback2, RoomCallback {

	/**
	 * Highest element id in the layout, so nextResId can hand out ids not yet used. loadRoom
	 * recomputes it from the loaded records.
	 */
	private int maxResId = 0;
	/**
	 * True only between onResume and onPause, so vibrate3 stays silent while the screen is not in
	 * the foreground.
	 */
	private boolean resumed5 = false;
	/**
	 * Every service callback below hands its payload to this handler as a Message instead of
	 * touching views directly. release clears its queue.
	 */
	Handler uiHandler = new RoomMessageHandler(this);
	float screenHeight;
	float screenWidth;
	EditMode uiState;
	String networkId;
	String deviceId;
	String floorId;
	String roomId;
	String roomName;
	int position;
	RoomRecord roomRecord;
	RearrangeableLayout elementLayout;
	private ImageView backgroundView;
	private FrameLayout bottomView;
	/**
	 * Latest value per device key built by buildDeviceKey; refreshResStates reads it to pick each
	 * icon's image.
	 */
	Map<String, String> deviceValues;
	/**
	 * Device keys sent to RoomElemActivity as the list extra. Along with newKeys, it is updated by
	 * toggleSelectedKey and toggleNewKey whenever an element is added, replaced or removed.
	 */
	private ArrayList<String> selectedKeys;
	private ArrayList<String> newKeys;
	/**
	 * Order counter handed to each icon by addResToLayout. Nothing resets it, so orders stay
	 * distinct within this activity even after loadRoom rebuilds the layout. onActivityResult
	 * matches icons by this order.
	 */
	int nextOrder;
	/**
	 * The three bindings are taken from the loaded room or set by the 254 results. saveRoom keeps
	 * each one only while an icon with the same id is still in the layout.
	 */
	private ResRecord bindTextRes;
	private ResRecord bindImageRes;
	private ResRecord bindApRes;

	private View.OnLongClickListener longClickListener;
	private View.OnClickListener clickListener;
	private TitleBarImageHolder rightButton;
	private TwoButtonDialog editDialog;
	EditText nameEditText;
	private PromptDialog deleteDialog;
	private View operationLayout;
	private View editLayout;
	/**
	 * Set by every edit result in onActivityResult and cleared on entering view mode.
	 * onBackPressed uses it to decide whether to ask before discarding edits.
	 */
	boolean changed;
	/**
	 * Pending custom-background load, kept so a newer load or release can cancel it.
	 */
	private ImageLoadTask imageLoadTask;

	private void hideDeleteDialog() {
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	private void createDeleteDialog() {
		// Created once with the room name in its message. showConfirmDialog rewrites the message
		// on each show, since the same dialog serves both delete and discard prompts.
		deleteDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		deleteDialog.setMessage(String.format(getString(R.string.delete_prompt),
				roomName));
		deleteDialog.setListener(new RoomDialogListener(this));
	}

	private void createEditDialog() {
		editDialog = new TwoButtonDialog(this, R.style.DefaultDialogStyle);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflated without a parent because the view is handed to the dialog's own content area.
		View builderView = layoutInflater.inflate(R.layout.view_dialog_edit,
				null);
		nameEditText = (EditText) builderView.findViewById(R.id.dialog_edit);
		TextView textView = (TextView) builderView.findViewById(R.id.dialog_text);
		textView.setText(R.string.please_input_name);
		textView.setVisibility(View.VISIBLE);
		editDialog.addContentView(builderView);
		editDialog.setTitleVisibility(View.GONE);
		editDialog.setDialogClickListener(new RoomNameDialogListener(this));
	}

	final void showEditDialog() {
		if (editDialog != null) {
			if (nameEditText != null) {
				// Clears any earlier input so each rename starts from an empty field.
				nameEditText.setText(null);
			}
			editDialog.show();
		}
	}

	private void hideEditDialog() {
		if (editDialog != null) {
			editDialog.dismiss();
		}
	}

	final String buildDeviceKey(String did, String subDid, String subKey) {
		// Composite key of device, sub-device and sub-key. onSubDeviceListReceived builds the same
		// form, passing null as the sub-key for the device's own value, so lookups in deviceValues
		// must use this helper too.
		return TextHelper.joinKeyParts(did, subDid, subKey);
	}

	// tag 0: delete the room, tag 1: leave edit mode with unsaved changes
	void showConfirmDialog(int tag) {
		if (deleteDialog != null) {
			switch (tag) {
			case 0:
				deleteDialog.setMessage(String.format(
						getString(R.string.delete_prompt), roomName));
				break;
			case 1:
				deleteDialog.setMessage(R.string.edit_back_prompt);
				break;

			default:
				break;
			}
			// The tag is stored on the dialog before it is shown, so the prompt's purpose travels
			// with the dialog.
			deleteDialog.setTag(tag);
			deleteDialog.show();
		}
	}

	private void addResViewAt(int index, ResRecord res) {
		// Inserting at an index keeps a replaced icon at its old position in the child order,
		// which is also the order saveRoom writes.
		elementLayout.addView(createResView(res), index);
	}

	/**
	 * Records without both a device and a sub-device id carry no key and are skipped. Otherwise
	 * the key is removed from selectedKeys if present, or else appended to newKeys.
	 */
	private void toggleSelectedKey(ResRecord res) {
		if (res.getDid() != null && res.getSubDid() != null) {
			String key = TextHelper.joinKeyParts(res.getDid(),
					res.getSubDid(), res.getSubKeyId());
			if (selectedKeys.contains(key)) {
				selectedKeys.remove(key);
			} else {
				newKeys.add(key);
			}
		}
	}

	/**
	 * Tapping an icon in view mode acts on its bound sub-device. Sockets and switch panels send
	 * the opposite of the current value, so an open value sends close and any other value sends
	 * open. Colour lights and lights test only the first field of the split value and send a value
	 * built from the new state by buildFirstField. An IPC opens the player instead.
	 */
	void handleResClick(ResRecord res, String val) {
		if (res.getSubDid() != null) {
			if (SubDev.SmartSocket.getCode().equals(res.getCode())) {
				String toggled;
				if (SocketValue.isOpen(val)) {
					toggled = SocketValue.close.getValue();
				} else {
					toggled = SocketValue.open.getValue();
				}
				if (toggled != null && nexusService != null) {
					int pid = nexusService.controlSubDevice(res.getNid(), res.getDid(), res.getSubDid(),
							res.getCode(), res.getSubKeyId(),
							toggled);
					// An offline result code means the command never went out, so a failure is
					// shown instead of a progress dialog that nothing would dismiss.
					if (DeviceCapabilityUtils.isOfflineCode(pid)) {
						showTaskFailure(pid);
					} else {
						showProgressDialog();
					}
				}
			} else if (SubDev.SwitchPanel.getCode().equals(
					res.getCode())) {
				String toggled;
				if (SwitchValue.isOpen(val)) {
					toggled = SwitchValue.close.getValue();
				} else {
					toggled = SwitchValue.open.getValue();
				}
				if (toggled != null && nexusService != null) {
					int pid = nexusService.controlSubDevice(res.getNid(), res.getDid(), res.getSubDid(),
							res.getCode(), res.getSubKeyId(),
							toggled);
					if (DeviceCapabilityUtils.isOfflineCode(pid)) {
						showTaskFailure(pid);
					} else {
						showProgressDialog();
					}
				}
			} else if (SubDev.ColorLights.getCode().equals(
					res.getCode())
					|| SubDev.Lights.getCode().equals(res.getCode())) {
				String open = SwitchValue.isOpen(SubDevUtil
						.getTrimmedItem(0,
								SubDevUtil.splitFields(val))) ? SwitchValue.close
						.getValue()
						: SwitchValue.open.getValue();
				String id = SubDevUtil.buildFirstField(open);
				if (id != null && nexusService != null) {
					int pid = nexusService.controlSubDevice(res.getNid(), res.getDid(), res.getSubDid(),
							res.getCode(), res.getSubKeyId(), id);
					if (DeviceCapabilityUtils.isOfflineCode(pid)) {
						showTaskFailure(pid);
					} else {
						showProgressDialog();
					}
				}
			} else if (SubDev.Ipc.getCode().equals(res.getCode())) {

				Intent intent = new Intent(this, IpcPlayer.class);
				intent.putExtra(IntentKey.nid.getKey5(), res.getNid());
				intent.putExtra(IntentKey.did.getKey5(), res.getDid());
				intent.putExtra(IntentKey.subDid.getKey5(), res.getSubDid());
				intent.putExtra(IntentKey.name.getKey5(), res.getName());
				startActivity(intent);
			}
		}
	}

	void loadRoom(RoomRecord room) {
		if (room != null) {
			selectedKeys.clear();
			newKeys.clear();
			// Works on a copy so that edits to icons and bindings never change the RoomRecord
			// passed in, which view mode reloads from.
			RoomRecord copy = new RoomRecord();
			copy.copy(room);
			bindImageRes = copy.getBindImageRes();
			bindTextRes = copy.getBindTextRes();
			bindApRes = copy.getBindApRes();
			if (copy.getBackgroundType() != null) {
				if (BackgroundType.AutoCustom == copy
						.getBackgroundType()) {
					// Any earlier load still running is cancelled first, so a slow older image
					// cannot overwrite the new one.
					if (imageLoadTask != null && !imageLoadTask.isCancelled()) {
						imageLoadTask.cancel(false);
					}
					imageLoadTask = ImageLoadTask.load(copy.getBackgroundUrl(),
							backgroundView, 1048576);
				} else {
					backgroundView.setImageResource(copy.getBackgroundType()
							.getRes());
				}
			} else {
				backgroundView.setImageBitmap(null);
			}
			// The tag is the source of truth for the background. saveRoom and the background
			// picker read it back, and it is null when the room has none.
			backgroundView.setTag(copy.getBackgroundType());
			elementLayout.removeAllViews();
			// Reset before the loop so the maximum is taken only over this room's ids. For
			// example, loaded ids 3 and 7 leave 7, and the next added element gets 8.
			maxResId = 0;
			if (copy.getResList() != null) {
				for (ResRecord res : copy.getResList()) {
					if (res.getId() > maxResId) {
						maxResId = res.getId();
					}
					addResToLayout(res);
				}
			}
		}
	}

	/**
	 * Switches title, right button, drag mode and which bottom panel is animated in. Add and edit
	 * differ only in the title and the left button image. Entering view mode clears changed and
	 * reloads from roomRecord, so unsaved layout edits are dropped.
	 */
	void applyUiState(EditMode state) {
		this.uiState = state;
		if (state == EditMode.add) {
			getTitleBar().setTitleTag(R.string.add_room);
			elementLayout.setIsDrag(true);
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			rightButton.setImage(R.drawable.titlebar_ic_confirm);
			AnimationHelper.showWithAnimation(this, operationLayout,
					R.anim.scale_top_in);
			AnimationHelper.hideWithAnimation(this, editLayout,
					R.anim.scale_bottom_out);
		} else if (state == EditMode.edit) {
			getTitleBar().setTitleTag(roomName);
			elementLayout.setIsDrag(true);
			rightButton.setImage(R.drawable.titlebar_ic_confirm);
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			AnimationHelper.showWithAnimation(this, operationLayout,
					R.anim.scale_top_in);
			AnimationHelper.hideWithAnimation(this, editLayout,
					R.anim.scale_bottom_out);
		} else if (state == EditMode.view) {
			changed = false;
			getTitleBar().setTitleTag(roomName);
			elementLayout.setIsDrag(false);
			rightButton.setImage(R.drawable.titlebar_ic_edit);
			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			loadRoom(roomRecord);
			AnimationHelper.showWithAnimation(this, editLayout,
					R.anim.scale_bottom_in);
			AnimationHelper.hideWithAnimation(this, operationLayout,
					R.anim.scale_top_out);
		}
	}

	/**
	 * Builds the room from the icons in child order. A binding is written only if its element id
	 * is still present, so a deleted bound element drops the binding. In add mode with no floorId
	 * the room goes out inside a new floor; otherwise it is added to the floor or edited in place.
	 * View mode sends nothing, and without nexusService no progress dialog appears.
	 */
	void saveRoom(String name) {
		boolean imageChosen = false;
		boolean textChosen = false;
		boolean apChosen = false;
		RoomRecord room = new RoomRecord();
		room.setDid(deviceId);
		room.setNid(networkId);
		room.setName(name);
		room.setRoomId(roomId);
		room.setBackgroundType((BackgroundType) backgroundView
				.getTag());
		List<ResRecord> resList = new ArrayList<ResRecord>();
		for (int i = 0; i < elementLayout.getChildCount(); i++) {
			ResRecord resr = (ResRecord) elementLayout.getChildAt(i).getTag();
			if (resr != null) {
				resList.add(resr);
				if (bindImageRes != null
						&& bindImageRes.getId() == resr.getId()) {
					imageChosen = true;
				}
				if (bindTextRes != null && bindTextRes.getId() == resr.getId()) {
					textChosen = true;
				}
				if (bindApRes != null && bindApRes.getId() == resr.getId()) {
					apChosen = true;
				}
			}
		}
		room.setResList(resList);
		if (imageChosen) {
			room.setBindImageRes(bindImageRes);
		}
		if (textChosen) {
			room.setBindTextRes(bindTextRes);
		}
		if (apChosen) {
			room.setBindApRes(bindApRes);
		}

		if (uiState == EditMode.add) {
			if (nexusService != null) {
				if (floorId == null) {
					FloorRecord floor = new FloorRecord();
					floor.setDid(deviceId);
					floor.setNid(networkId);
					List<RoomRecord> list = new ArrayList<RoomRecord>();
					list.add(room);
					floor.setRoomList(list);
					nexusService.addFloor(floor);
					showProgressDialog();
				} else {
					nexusService.addRoom(networkId, deviceId, floorId, room);
					showProgressDialog();
				}
			}
		} else if (uiState == EditMode.edit) {
			if (nexusService != null) {
				nexusService.editRoom(networkId, deviceId, floorId, roomId, room);
				showProgressDialog();
			}
		}
	}

	/**
	 * Mirror of toggleSelectedKey: the key is removed from newKeys if present, or else appended to
	 * selectedKeys. Records lacking a device or sub-device id are ignored.
	 */
	private void toggleNewKey(ResRecord res) {
		if (res.getDid() != null && res.getSubDid() != null) {
			String key = TextHelper.joinKeyParts(res.getDid(),
					res.getSubDid(), res.getSubKeyId());
			if (newKeys.contains(key)) {
				newKeys.remove(key);
			} else {
				selectedKeys.add(key);
			}
		}
	}

	private ImageView createResView(ResRecord record) {
		DragLayoutParams params = new DragLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView resView = new ImageView(this);
		// Icon position comes from the record's vertical and horizontal values combined with the
		// screen size read in initListeners. Those sizes must be set before any icon is created.
		params.y = (int) DeviceStateUtil
				.multiply(screenHeight, record.getVertical());
		params.x = (int) DeviceStateUtil.product(screenWidth,
				record.getHorizontal());
		resView.setLayoutParams(params);
		resView.setImageResource(record.getElectricsType().getRes());
		resView.setOnLongClickListener(longClickListener);
		resView.setOnClickListener(clickListener);
		resView.setTag(record);
		return resView;
	}

	private void addResToLayout(ResRecord res) {
		// Each added icon gets the next order value, whether it comes from a loaded room, a
		// default or a child activity.
		res.setOrder(nextOrder++);
		elementLayout.addView(createResView(res));
	}

	private int nextResId() {
		maxResId++;
		return maxResId;
	}

	final void vibrate3() {
		// Only vibrates while resumed, so a long press handled after onPause does not buzz in the
		// background.
		if (resumed5) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	/**
	 * Seeds a new room with a sofa and a chandelier that are not bound to any element. Each gets a
	 * fresh id and order, and its key goes through toggleNewKey like any other added element.
	 */
	private void addDefaultRes() {
		ResRecord res = new ResRecord(getApplicationContext(),
				BindElemRecord.getNoElemRecord(getApplicationContext()),
				LoadAppliance.Safa);
		res.setHorizontal(0.12f);
		res.setVertical(0.53f);
		res.setId(nextResId());
		addResToLayout(res);
		toggleNewKey(res);

		res = new ResRecord(getApplicationContext(),
				BindElemRecord.getNoElemRecord(getApplicationContext()),
				LoadAppliance.Chandelier);
		res.setHorizontal(0.3f);
		res.setVertical(-0.03f);
		res.setId(nextResId());
		addResToLayout(res);
		toggleNewKey(res);
	}

	/**
	 * Reapplies images after deviceValues changes. Icons without a device and sub-device id keep
	 * their static image, and a key missing from the map passes a null value to setApplianceImage.
	 */
	final void refreshResStates() {
		int numResView = elementLayout.getChildCount();
		for (int i = 0; i < numResView; i++) {
			ImageView childView = (ImageView) elementLayout.getChildAt(i);
			ResRecord res = (ResRecord) childView.getTag();
			if (res != null && res.getDid() != null
					&& res.getSubDid() != null) {
				String key = buildDeviceKey(res.getDid(), res.getSubDid(),
						res.getSubKeyId());
				String value = deviceValues.get(key);
				DeviceStateUtil.setApplianceImage(childView,
						res.getElectricsType(), res.getCode(), value);
			}
		}
	}

        @Override
	public int getKey5() {
		return R.layout.activity_room;
	}

        /**
         * The ui-state extra must name an EditMode constant. Enum.valueOf throws if it is absent
         * or unknown. position defaults to 0.
         */
        @Override
	public void handleIntent(Intent extras) {
		networkId = extras.getStringExtra(IntentKey.nid.getKey5());
		deviceId = extras.getStringExtra(IntentKey.did.getKey5());
		roomName = extras.getStringExtra(IntentKey.name.getKey5());
		floorId = extras.getStringExtra(IntentKey.floorId.getKey5());
		roomId = extras.getStringExtra(IntentKey.roomId.getKey5());
		position = extras.getIntExtra(IntentKey.position.getKey5(),
				0);
		uiState = EditMode.valueOf(extras
				.getStringExtra("INTENT_UISTATE_KEY"));
	}

        /**
         * Floors of other devices are dropped; device ids are compared ignoring case.
         */
        @Override
	public void onFloor(FloorRecord floor) {
		if (floor != null
				&& StringUtils.equalsIgnoreCaseNullSafe(deviceId, floor.getDid())) {
			Message msg = uiHandler.obtainMessage(244);
			msg.obj = floor;
			msg.sendToTarget();
		}
	}

        /**
         * Unlike the other room callbacks, this one posts the new name without checking which
         * device or floor it belongs to.
         */
        @Override
	public void onFloorNamed(FloorRecord floor, String name) {
		Message msg = uiHandler.obtainMessage(243);
		msg.obj = name;
		msg.sendToTarget();
	}

        /**
         * Keeps the bottom bar coloured to match the selected theme. bottomView is null until
         * exitOnDoubleBack has bound it.
         */
        @Override
	public void onSelected(AppTheme theme, boolean changed) {
		super.onSelected(theme, changed);
		if (bottomView != null) {
			bottomView.setBackgroundColor(getResources().getColor(
					theme.getColorRes()));
		}
	}

        @Override
	public void onSubDeviceUpdated(String networkId, String deviceId,
			String value, NeSubDeviceRecord updated) {

	}

        /**
         * Floor ids are compared exactly and device ids ignoring case. A null floorId matches only
         * null, for a room not yet placed on a floor.
         */
        @Override
	public void onRoom(String networkId, String deviceId, String floorId,
			RoomRecord room) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)) {
			Message msg = uiHandler.obtainMessage(253);
			msg.obj = room;
			msg.sendToTarget();
		}
	}

        @Override
	public void onRoomNamed(String networkId, String deviceId, String floorId,
			RoomRecord room, String name) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)) {
			Message msg = uiHandler.obtainMessage(252);
			msg.obj = name;
			msg.sendToTarget();
		}
	}

        @Override
	public void onRoomRecord(String networkId, String did, String floorId,
			String roomId, RoomRecord room) {
		if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)
				&& StringUtils.equalsNullSafe(roomId, this.roomId)) {
			Message msg = uiHandler.obtainMessage(255);
			msg.obj = room;
			msg.sendToTarget();
		}
	}

        @Override
	public void onRoomChanged(String networkId, String deviceId, String floorId,
			String roomId, RoomRecord room, String name) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)
				&& StringUtils.equalsNullSafe(roomId, this.roomId)) {
			Message msg = uiHandler.obtainMessage(250);
			msg.obj = name;
			msg.sendToTarget();
		}
	}

        /**
         * Posted without any id filter. The ids travel in the Bundle and the value in obj, with
         * the sub-key put only when present.
         */
        @Override
	public void onDataChanged(String networkId, String did, String subDid,
							  String subKey, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(IntentKey.did.getKey5(), did);
		bundle.putString(IntentKey.subDid.getKey5(),
				subDid);
		if (subKey != null) {
			bundle.putString(IntentKey.subKey.getKey5(),
					subKey);
		}
		Message msg = uiHandler
				.obtainMessage(242);
		msg.obj = value;
		msg.setData(bundle);
		msg.sendToTarget();
	}

        @Override
	public void onDataChangedDetailed(String networkId, String did,
			String subDid, String subKey, String code, String value) {
		Message msg = uiHandler.obtainMessage(241);
		msg.obj = value;
		msg.sendToTarget();
	}

        @Override
	public void onRoomSelected(String networkId, String deviceId,
			String floorId, String roomId, RoomRecord room) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)
				&& StringUtils.equalsNullSafe(roomId, this.roomId)) {
			Message msg = uiHandler.obtainMessage(251);
			msg.obj = room;
			msg.sendToTarget();
		}
	}

        @Override
	public void onRoomText(String networkId, String deviceId, String floorId,
			String roomId, String roomBgUrl) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)
				&& StringUtils.equalsNullSafe(roomId, this.roomId)) {
			Message msg = uiHandler.obtainMessage(254);
			msg.obj = roomBgUrl;
			msg.sendToTarget();
		}
	}

        @Override
	public void onProgressUpdated(String nid, String deviceId,
			String floorId, String roomId, String dcode,
			String progressValue) {

	}

        /**
         * Screen sizes are read first because addDefaultRes and loadRoom, reached through
         * applyUiState, place icons from them. Only add mode seeds bg1 and the default icons here.
         * onConnected then asks for data, but only in view mode.
         */
        @Override
	public void initListeners() {
		screenHeight = DisplayUtils.getScreenHeight(this);
		screenWidth = DisplayUtils.getScreenWidth(this);
		switch (uiState) {
		case add:
			BackgroundType bgType = BackgroundType.bg1;
			backgroundView.setTag(bgType);
			backgroundView.setImageResource(bgType.getRes());
			addDefaultRes();
			break;
		}
		applyUiState(uiState);
		onConnected();
	}

        @Override
	public void onControlSent(String nid, String did, String floorId,
			String roomId, String dutype) {
		if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)
				&& StringUtils.equalsNullSafe(roomId, this.roomId)) {
			Message msg = uiHandler.obtainMessage(248);
			msg.obj = dutype;
			msg.sendToTarget();
		}
	}

        /**
         * Cancels the image load, unregisters from EventDispatcher3 and drops queued messages, so
         * no pending callback reaches views after release. Dialogs are dismissed and nulled, which
         * turns later showConfirmDialog or showEditDialog calls into no-ops.
         */
        @Override
	public void release() {
		if (imageLoadTask != null && !imageLoadTask.isCancelled()) {
			imageLoadTask.cancel(false);
		}
		EventDispatcher3.getInstance().removeListener(this);
		uiHandler.removeCallbacksAndMessages(null);
		hideDeleteDialog();
		deleteDialog = null;
		hideEditDialog();
		editDialog = null;
		deviceValues.clear();
	}

        /**
         * Registration with EventDispatcher3 is what makes the listener callbacks in this class
         * fire; release undoes it.
         */
        @Override
	public void loadData() {
		EventDispatcher3.getInstance().addListener(this);
	}

        @Override
	public void onProgressDone(String nid, String deviceId,
			String floorId, String roomId, String dcode) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)
				&& StringUtils.equalsNullSafe(roomId, this.roomId)) {
			Message msg = uiHandler.obtainMessage(247);
			msg.obj = dcode;
			msg.sendToTarget();
		}
	}

        /**
         * Flattens sub-devices into one map: each device's own value under a key with a null
         * sub-key, and each sub-key's value under a key with its kid. For example, a device with
         * sub-keys a and b yields three entries. A duplicate key keeps the value put last.
         */
        @Override
	public void onSubDeviceListReceived(String networkId, String deviceId,
										List<NeSubDeviceRecord> subDevices) {
		if (StringUtils.equalsIgnoreCaseNullSafe(deviceId, this.deviceId)) {
			Map<String, String> map = new HashMap<String, String>();
			for (NeSubDeviceRecord device : subDevices) {
				String key = buildDeviceKey(device.getDid(),
						device.getSubDid(), null);
				map.put(key, device.getValue());
				if (device.getSubKeyList() != null
						&& device.getSubKeyList().size() > 0) {
					for (SubKeyRecord item : device.getSubKeyList()) {
						key = buildDeviceKey(device.getDid(),
								device.getSubDid(), item.getKid());
						map.put(key, item.getVal());
					}
				}
			}
			Message msg = uiHandler.obtainMessage(246);
			msg.obj = map;
			msg.sendToTarget();
		}
	}

        /**
         * Binds views, creates the key lists, the value map, the listeners and both dialogs. All
         * of them must exist before loadRoom, onActivityResult or onClick run.
         */
        @Override
	protected void exitOnDoubleBack() {

		bottomView = (FrameLayout) findViewById(R.id.bottom_view);
		selectedKeys = new ArrayList<String>();
		newKeys = new ArrayList<String>();
		deviceValues = new HashMap<String, String>();

		backgroundView = (ImageView) findViewById(R.id.iv_background);
		elementLayout = (RearrangeableLayout) findViewById(R.id.rearrangeable_layout);
		elementLayout.setChildPositionListener(new RoomDragListener(
				this));
		longClickListener = new RoomLongClickListener(this);
		clickListener = new RoomItemClickListener(this);

		rightButton = getTitleBar().addRightImageButton(
				R.drawable.titlebar_ic_edit,
				new RoomActionClickListener(this));
		getTitleBar().setRightBtnVisible(true);
		getTitleBar().setOnTitleBtnOnClickListener(
				new RoomLeftButtonListener(this));

		((Button) findViewById(R.id.btn_add)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_add_device))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_bg_edit)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_info)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_delete)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_rename)).setOnClickListener(this);
		editLayout = findViewById(R.id.view_edit_lyt);
		operationLayout = findViewById(R.id.view_op_lyt);

		createDeleteDialog();
		createEditDialog();
	}

	/**
	 * Room and sub-device requests are sent only in view mode; in add or edit mode the layout is
	 * kept as built locally.
	 */
	public void onConnected() {
		if (nexusService != null && uiState == EditMode.view) {
			nexusService.requestRoom(networkId, deviceId, floorId, roomId);
			nexusService.requestSubDevices(networkId, deviceId);
		}
	}

        @Override
	public void onSubDeviceAdded(String networkId, String did, String value,
			String code) {
	}

        @Override
	public void onControlAcknowledged(String nid, String did, String floorId,
			String roomId) {
		if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)
				&& StringUtils.equalsNullSafe(this.floorId, floorId)
				&& StringUtils.equalsNullSafe(roomId, this.roomId)) {
			uiHandler
					.sendEmptyMessage(249);
		}
	}

        @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// an element was edited: replace its view at the same position
		case 253:
			if (resultCode == RESULT_OK) {
				ResRecord res = (ResRecord) data
						.getSerializableExtra(IntentKey.classRecord.getKey5());
				ResRecord oldRes = null;
				if (res != null) {
					int num = elementLayout.getChildCount();
					for (int i = 0; i < num; i++) {
						View childView = elementLayout.getChildAt(i);
						oldRes = (ResRecord) childView.getTag();
						if (res.getOrder() == oldRes.getOrder()) {
							elementLayout.removeView(childView);
							addResViewAt(i, res);
							break;
						}
					}
					toggleSelectedKey(oldRes);
					toggleNewKey(res);
					changed = true;
				}
			}
			break;
		// action chosen for an element: remove, edit, bind image or bind text
		case 254:
			switch (resultCode) {
			// Removes the icon whose order matches the returned record and releases its key. The
			// bindings are left alone; saveRoom drops any that point at a removed id.
			case 4095:
				ResRecord res = (ResRecord) data
						.getSerializableExtra(IntentKey.classRecord.getKey5());
				if (res != null) {
					ResRecord oldRes = null;
					int numResView = elementLayout.getChildCount();
					for (int i = 0; i < numResView; i++) {
						View childView = elementLayout.getChildAt(i);
						oldRes = (ResRecord) childView.getTag();
						if (res.getOrder() == oldRes.getOrder()) {
							elementLayout.removeView(childView);
							break;
						}
					}
					toggleSelectedKey(res);
					changed = true;
				}
				break;
			// Opens the element editor in edit mode for the chosen record. Its reply comes back as
			// request 253.
			case 4094:
				res = (ResRecord) data
						.getSerializableExtra(IntentKey.classRecord.getKey5());
				if (res != null) {
					Intent intent = new Intent(this, RoomElemActivity.class);
					intent.putStringArrayListExtra(IntentKey.list.getKey5(),
							selectedKeys);
					intent.putStringArrayListExtra(IntentKey.data.getKey5(),
							newKeys);
					intent.putExtra("UTTYPE_IS_DEVICE_KEY",
							false);
					intent.putExtra(IntentKey.did.getKey5(), deviceId);
					intent.putExtra("INTENT_UISTATE_KEY",
							EditMode.edit.toString());
					intent.putExtra(IntentKey.floorId.getKey5(), floorId);
					intent.putExtra(IntentKey.roomId.getKey5(), roomId);
					intent.putExtra(IntentKey.classRecord.getKey5(), res);
					startActivityForResult(intent,
							253);
					break;
				}
				break;
			case 4093:
				res = (ResRecord) data
						.getSerializableExtra(IntentKey.classRecord.getKey5());
				if (res != null) {
					bindImageRes = res;
					changed = true;
				}
				break;
			case 4092:
				res = (ResRecord) data
						.getSerializableExtra(IntentKey.classRecord.getKey5());
				if (res != null) {
					bindTextRes = res;
					changed = true;
				}
				break;
			}
			break;
		// a new element was added
		case 255:
			if (resultCode == RESULT_OK) {
				ResRecord res = (ResRecord) data
						.getSerializableExtra(IntentKey.classRecord.getKey5());
				if (res != null) {
					res.setId(nextResId());
					addResToLayout(res);
					toggleNewKey(res);
					changed = true;
				}
			}
			break;
		// background picked
		case 252:
			if (resultCode == RESULT_OK) {
				String bgType = data.getStringExtra(IntentKey.data.getKey5());
				if (bgType != null) {
					// An unknown background key leaves the view and changed untouched. A custom
					// choice is not applied to the view here but still marks the room changed.
					BackgroundType type = BackgroundType
							.getBackgroundType(bgType);
					if (type == null) {
						break;
					}
					if (type != BackgroundType.AutoCustom) {
						backgroundView.setImageResource(type.getRes());
						backgroundView.setTag(type);
					}
				}
				changed = true;
			}
			break;
		}
	}

        @Override
	public void onBackPressed() {
		// Only edit mode intercepts back. With changes, the discard prompt appears; without them,
		// the screen returns to view mode. Add and view modes fall through to the default
		// behaviour.
		if (uiState == EditMode.edit) {
			if (changed) {
				showConfirmDialog(1);
			} else {
				applyUiState(EditMode.view);
			}
		} else {
			super.onBackPressed();
		}
	}

        @Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both add buttons open RoomElemActivity with the current key lists so it knows which
		// devices are already placed. They differ only in the device flag, and their results come
		// back as request 255.
		case R.id.btn_add: {
			Intent intent = new Intent(this, RoomElemActivity.class);
			intent.putStringArrayListExtra(IntentKey.list.getKey5(), selectedKeys);
			intent.putStringArrayListExtra(IntentKey.data.getKey5(), newKeys);
			intent.putExtra("UTTYPE_IS_DEVICE_KEY", false);
			intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
			intent.putExtra(IntentKey.did.getKey5(), deviceId);
			intent.putExtra(IntentKey.floorId.getKey5(), floorId);
			intent.putExtra(IntentKey.roomId.getKey5(), roomId);
			startActivityForResult(intent,
					255);
			break;
		}
		case R.id.btn_rename: {
			Intent intent = new Intent(this, RoomRename.class);
			intent.putExtra(IntentKey.nid.getKey5(), networkId);
			intent.putExtra(IntentKey.did.getKey5(), deviceId);
			intent.putExtra(IntentKey.name.getKey5(), roomName);
			intent.putExtra(IntentKey.floorId.getKey5(), floorId);
			intent.putExtra(IntentKey.roomId.getKey5(), roomId);
			startActivity(intent);
			break;
		}
		case R.id.btn_info: {
			Intent intent = new Intent(this, RoomSettings.class);
			intent.putExtra(IntentKey.nid.getKey5(), networkId);
			intent.putExtra(IntentKey.did.getKey5(), deviceId);
			intent.putExtra(IntentKey.floorId.getKey5(), floorId);
			intent.putExtra(IntentKey.roomId.getKey5(), roomId);
			intent.putExtra(IntentKey.name.getKey5(), roomName);
			intent.putExtra(IntentKey.classRecord.getKey5(), roomRecord);
			intent.putExtra(IntentKey.position.getKey5(), position);
			startActivity(intent);
			break;
		}
		case R.id.btn_delete: {
			showConfirmDialog(0);
			break;
		}
		// The current background key is passed when one is set. The picked type comes back as
		// request 252.
		case R.id.btn_bg_edit: {
			BackgroundType bgType = (BackgroundType) backgroundView
					.getTag();
			Intent intent = new Intent(this, DialogRoomBg.class);
			if (bgType != null) {
				intent.putExtra(IntentKey.data.getKey5(),
						bgType.getKey());
			}
			startActivityForResult(intent,
					252);
			break;
		}
		case R.id.btn_add_device: {
			Intent intent = new Intent(this, RoomElemActivity.class);
			intent.putStringArrayListExtra(IntentKey.list.getKey5(), selectedKeys);
			intent.putStringArrayListExtra(IntentKey.data.getKey5(), newKeys);
			intent.putExtra("UTTYPE_IS_DEVICE_KEY", true);
			intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
			intent.putExtra(IntentKey.did.getKey5(), deviceId);
			intent.putExtra(IntentKey.floorId.getKey5(), floorId);
			intent.putExtra(IntentKey.roomId.getKey5(), roomId);
			startActivityForResult(intent,
					255);
			break;
		}
		}
	}

        @Override
	protected void onPause() {
		super.onPause();
		resumed5 = false;
	}

        @Override
	protected void onResume() {
		super.onResume();
		resumed5 = true;
	}

        @Override
	public void onSubDeviceRemoved(String networkId, String did,
			String value) {
		if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId)) {
			Message msg = uiHandler.obtainMessage(245);
			msg.obj = value;
			msg.sendToTarget();
		}
	}

        @Override
	protected boolean hasLeftButton() {
		return false;
	}

}
