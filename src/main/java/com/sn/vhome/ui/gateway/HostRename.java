/*
 * Lets the user edit a host device's nick and pick its type icon, then passes push results for
 * that device on to a handler. handleIntent reads the device ids, nick and type from the launch
 * Intent; exitOnDoubleBack builds the title bar, prefills the name and, unless the type is 256 or
 * 257, fills six type grids whose taps update currentType and the preview. loadData registers with
 * the EventDispatcher and release unregisters. Matching push callbacks are forwarded to
 * HostRenameHandler as message 0, or as message 1 carrying the failure reason.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.PushListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.scrollview.ExpendGridView;

import java.util.ArrayList;
import java.util.List;

public class HostRename extends TitleBarActivity implements AdapterView.OnItemClickListener, PushListener {
	private static final String TAG = HostRename.class.getCanonicalName();
	private EventDispatcher deviceManager = EventDispatcher.getInstance();
	/**
	 * Holds the launch data: name carries the did, mac the mac extra that push callbacks compare
	 * with jid, version the nick and ip the type code.
	 */
	AccessEntry deviceInfo = new AccessEntry();
	TextView deviceRenameInput;
	/**
	 * originalNick is the nick passed in; currentType starts as the passed type and follows each
	 * grid tap.
	 */
	String originalNick;
	String currentType;
	String jid;

	private ExpendGridView typeGridDefault;
	private ExpendGridView typeGridApple;
	private ExpendGridView typeGridAndroid;
	private ExpendGridView typeGridMobile;
	private ExpendGridView typeGridAppliances;
	private ExpendGridView typeGridPc;

	private DeviceTypeAdapter defaultAdapter;
	private DeviceTypeAdapter appleAdapter;
	private DeviceTypeAdapter androidAdapter;
	private DeviceTypeAdapter mobileAdapter;
	private DeviceTypeAdapter applianceAdapter;
	private DeviceTypeAdapter pcAdapter;

	private List<String> defaultTypes;
	private List<String> appleTypes;
	private List<String> androidTypes;
	private List<String> mobileTypes;
	private List<String> applianceTypes;
	private List<String> pcTypes;
	private DeviceDisplay deviceType;
	private ImageView typeImage;
	private TextView typeNameView;

	/**
	 * Reuses one DeviceDisplay, creating it only on the first call, and always treats the type as
	 * a Host kind; the preview icon and label come from it.
	 */
	private void showType(String type) {
		if (null == deviceType) {
			deviceType = new DeviceDisplay(type, DeviceKind.Host);
		} else {
			deviceType.setType(type, DeviceKind.Host);
		}
		typeImage.setImageResource(deviceType.getIconRes());
		typeNameView.setText(deviceType.getLabelRes());
	}

	/**
	 * Must run after initTypeLists, since each adapter is built over one of its lists; every grid
	 * reports taps to this activity's onItemClick.
	 */
	private void onConnected() {
		this.typeGridDefault = (ExpendGridView) findViewById(R.id.device_type_grid_default);
		this.defaultAdapter = new DeviceTypeAdapter(this, defaultTypes);
		this.typeGridDefault.setAdapter(this.defaultAdapter);
		this.typeGridDefault.setOnItemClickListener(this);

		this.typeGridApple = (ExpendGridView) findViewById(R.id.device_type_grid_apple);
		this.appleAdapter = new DeviceTypeAdapter(this, appleTypes);
		this.typeGridApple.setAdapter(this.appleAdapter);
		this.typeGridApple.setOnItemClickListener(this);

		this.typeGridAndroid = (ExpendGridView) findViewById(R.id.device_type_grid_android);
		this.androidAdapter = new DeviceTypeAdapter(this, androidTypes);
		this.typeGridAndroid.setAdapter(this.androidAdapter);
		this.typeGridAndroid.setOnItemClickListener(this);

		this.typeGridMobile = (ExpendGridView) findViewById(R.id.device_type_grid_mobile);
		this.mobileAdapter = new DeviceTypeAdapter(this, mobileTypes);
		this.typeGridMobile.setAdapter(this.mobileAdapter);
		this.typeGridMobile.setOnItemClickListener(this);

		this.typeGridAppliances = (ExpendGridView) findViewById(R.id.device_type_grid_appliances);
		this.applianceAdapter = new DeviceTypeAdapter(this, applianceTypes);
		this.typeGridAppliances.setAdapter(this.applianceAdapter);
		this.typeGridAppliances.setOnItemClickListener(this);

		this.typeGridPc = (ExpendGridView) findViewById(R.id.device_type_grid_pc);
		this.pcAdapter = new DeviceTypeAdapter(this, pcTypes);
		this.typeGridPc.setAdapter(this.pcAdapter);
		this.typeGridPc.setOnItemClickListener(this);

	}

	/**
	 * Each list is filled only while null, so repeat calls keep the first contents; the strings
	 * are type codes the grids show in the order added.
	 */
	private void initTypeLists() {
		if (null == this.defaultTypes) {
			this.defaultTypes = new ArrayList<String>();
			this.defaultTypes.add("1");
			this.defaultTypes.add("2");
			this.defaultTypes.add("3");
			this.defaultTypes.add("4");
			this.defaultTypes.add("5");
			this.defaultTypes.add("6");
			this.defaultTypes.add("7");
			this.defaultTypes.add("8");
			this.defaultTypes.add("9");
			this.defaultTypes.add("255");
		}
		if (null == this.appleTypes) {
			this.appleTypes = new ArrayList<String>();
			this.appleTypes.add("100");
			this.appleTypes.add("101");
			this.appleTypes.add("102");
		}
		if (null == this.androidTypes) {
			this.androidTypes = new ArrayList<String>();
			this.androidTypes.add("105");
		}
		if (null == this.mobileTypes) {
			this.mobileTypes = new ArrayList<String>();
			this.mobileTypes.add("106");
			this.mobileTypes.add("107");
			this.mobileTypes.add("108");
			this.mobileTypes.add("109");
			this.mobileTypes.add("110");
			this.mobileTypes.add("111");
			this.mobileTypes.add("112");
			this.mobileTypes.add("115");
			this.mobileTypes.add("116");
			this.mobileTypes.add("117");
			this.mobileTypes.add("124");
			this.mobileTypes.add("137");
		}
		if (null == this.pcTypes) {
			this.pcTypes = new ArrayList<String>();
			this.pcTypes.add("113");
			this.pcTypes.add("126");
			this.pcTypes.add("128");
			this.pcTypes.add("131");
			this.pcTypes.add("132");
			this.pcTypes.add("133");
			this.pcTypes.add("130");
			this.pcTypes.add("134");
			this.pcTypes.add("135");
		}
		if (null == this.applianceTypes) {
			this.applianceTypes = new ArrayList<String>();
			this.applianceTypes.add("118");
			this.applianceTypes.add("119");
			this.applianceTypes.add("120");
			this.applianceTypes.add("121");
			this.applianceTypes.add("122");
			this.applianceTypes.add("123");
			this.applianceTypes.add("125");
			this.applianceTypes.add("127");
			this.applianceTypes.add("129");
			this.applianceTypes.add("136");
		}
	}

	/**
	 * Built when the activity is constructed, before loadData registers for the pushes that post
	 * to it.
	 */
	private Handler handler = new HostRenameHandler(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_rename;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads from getIntent() rather than the intent parameter; a nick such as "Den" lands in
		// deviceInfo.version and later in the input box.
		deviceInfo.name = getIntent().getStringExtra("vhome.data.device.did");
		deviceInfo.mac = getIntent().getStringExtra("vhome.data.device.mac");
		deviceInfo.version = getIntent().getStringExtra("vhome.data.device.nick");
		deviceInfo.ip = getIntent().getStringExtra("vhome.data.device.type");
		jid = getIntent().getStringExtra("vhome.data.device.jid");
		this.currentType = this.deviceInfo.ip;
		this.originalNick = this.deviceInfo.version;
	}

	@Override
	public void onPushReceived(String did, String jid, String nick, String type) {
		// A push counts only when did equals the stored did exactly and jid equals the stored mac
		// ignoring case; otherwise it is dropped.
		if (null != did && null != deviceInfo && did.equals(deviceInfo.name) && null != jid && jid.equalsIgnoreCase(deviceInfo.mac)) {
			this.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onPushFailed(String did, String jid, String reason) {
		Logger.debug(TAG, "Rename failure for the jid is " + jid);
		if (null != did && null != deviceInfo && did.equals(deviceInfo.name) && null != jid && jid.equalsIgnoreCase(deviceInfo.mac)) {
			// The failure reason rides in msg.obj of message 1 for HostRenameHandler.
			final Message renameFailed = this.handler.obtainMessage(1);
			renameFailed.obj = reason;
			renameFailed.sendToTarget();
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void release() {
		// Pairs with loadData's register, so the dispatcher stops calling back once this screen is
		// released.
		this.deviceManager.unregister(this);
	}

	@Override
	public void loadData() {
		this.deviceManager.register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		// Sets up the screen: confirm button on the right, cancel on the title button, and the
		// name field prefilled with the passed nick.
		this.getTitleBar().setTitle(getString(R.string.rename), true);
		this.getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm, new HostRenameConfirmListener(this));
		this.getTitleBar().setOnTitleBtnOnClickListener(new HostRenameCancelListener(this));
		this.typeImage = (ImageView) findViewById(R.id.select_type_img);
		this.typeNameView = (TextView) findViewById(R.id.select_type_name);
		this.deviceRenameInput = (TextView) findViewById(R.id.device_rename_input);
		deviceRenameInput.setText(deviceInfo.version);
		// Type codes 256 and 257 hide the whole type picker, so no grids or preview are built for
		// them; a null type skips this check and builds the picker.
		if (null != this.currentType && (this.currentType.equals("256") || this.currentType.equals("257"))) {
			LinearLayout deviceTypeLayout = (LinearLayout) findViewById(R.id.rename_type_select_layout);
			deviceTypeLayout.setVisibility(View.GONE);
		} else {
			// Order matters: lists first, then the grids over them, then the preview for the
			// passed type.
			this.initTypeLists();
			this.onConnected();
			this.showType(this.currentType);
		}
	}

	@Override
	public void onBackPressed() {
		// Marks the result cancelled before super finishes the activity, so the caller sees
		// RESULT_CANCELED.
		this.setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Null removes every pending callback and message, so queued push results are not handled
		// after destroy.
		this.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long which) {
		// The tapped cell's adapter item, cast to String, becomes currentType and refreshes the
		// preview; this works the same for all six grids.
		this.currentType = (String) parent.getAdapter().getItem(position);
		this.showType(this.currentType);
	}
}
