/*
 * Entry screen of the file helper for one device, offering upload and download. Both actions are
 * blocked with a toast until the device is known to be local. That state is first read from
 * nexusService and then updated whenever a full DeviceKey list arrives through EventDispatcher2.
 * Upload launches FileHelperPictureSelector for request 17, and the returned "select_file_list" is
 * passed to FileFTPExplor in upload mode. Download opens FileFTPExplor directly in download mode.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.ui.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件助手
 */
public class FileHelper extends TitleBarActivity implements
		View.OnClickListener, ItemListCallback {

	// view
	private LinearLayout uploadLayout = null;

	private LinearLayout downloadLayout = null;

	// flag
	private boolean isLocal = false;

	// field
	private String networkId;

	private String deviceId;

	private String deviceName;

	private int deviceType = -1;

	// 选择的文件
	private List<String> selectedFiles = null;

	/**
	 * Receives message 1 carrying the local flag computed in onItemsLoaded.
	 */
	private Handler handler = new FileHelperHandler(this);

	/**
	 * Writes only when the value changes.
	 */
	void setLocal(boolean local) {
		if (isLocal != local) {
			isLocal = local;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ne_file_helper;
	}

	/**
	 * The device type defaults to 4 when the extra is missing, the same default FileFTPExplor
	 * uses.
	 */
	@Override
	public void handleIntent(Intent intent) {
		networkId = getIntent().getStringExtra(IntentKey.nid.getKey());
		deviceId = getIntent().getStringExtra(IntentKey.did.getKey());
		deviceName = getIntent().getStringExtra(IntentKey.name.getKey());
		deviceType = getIntent().getIntExtra(IntentKey.type.getKey(), 4);
	}

	/**
	 * Acts only on complete lists. The device counts as local when any non-null entry's userId
	 * equals deviceId, ignoring case. The result is posted as message 1 instead of being set
	 * directly.
	 */
	@Override
	public void onItemsLoaded(List<DeviceKey> dataList, boolean isAll) {
		if (isAll && dataList != null) {
			boolean local = false;
			for (DeviceKey item : dataList) {
				if (item != null && item.userId.equalsIgnoreCase(deviceId)) {
					local = true;
					break;
				}
			}
			Message msg = handler.obtainMessage(1);
			msg.obj = local;
			msg.sendToTarget();
		}
	}

	/**
	 * Sets the initial local state; without nexusService it stays false, so clicks only toast
	 * until a list arrives.
	 */
	@Override
	public void initListeners() {
		if (nexusService != null) {
			isLocal = nexusService.isLocalDevice(deviceId);
		}
	}

	/**
	 * Unregisters from the dispatcher and drops queued messages so the handler does no work after
	 * release.
	 */
	@Override
	public void release() {
		EventDispatcher2.getInstance().unregister(this);
		// remove handler
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		EventDispatcher2.getInstance().register(this);
	}

	/**
	 * Finds the two action rows and attaches the click handler to both.
	 */
	@Override
	protected void exitOnDoubleBack() {
		uploadLayout = (LinearLayout) findViewById(R.id.helper_upload);
		downloadLayout = (LinearLayout) findViewById(R.id.helper_download);
		uploadLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		getTitleBar().setTitle(R.string.file_helper, true);
	}

	@Override
	public void onItemRemoved(String id) {

	}

	/**
	 * Request 17 is the picture selector. A cancelled pick carries no data and is ignored, and an
	 * empty selection opens nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 17 && data != null) {
			// 选择文件返回
			selectedFiles = data.getStringArrayListExtra("select_file_list");
			if (selectedFiles != null && selectedFiles.size() > 0) {
				Intent openListIntent = new Intent(
						getApplicationContext(), FileFTPExplor.class);
				openListIntent.putExtra("file_type", 1);
				openListIntent.putExtra(IntentKey.did.getKey(), deviceId);
				openListIntent.putExtra(IntentKey.name.getKey(), deviceName);
				openListIntent.putStringArrayListExtra("file_path", (ArrayList<String>) selectedFiles);
				openListIntent.putExtra(IntentKey.type.getKey(), deviceType);
				startActivity(openListIntent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A non-local device only gets a toast with its name inserted into the text; nothing is
		// launched.
		if (!isLocal) {
			showToastText(String.format(
					getString(R.string.loc_add_ipc_not_loc), deviceName));
		} else {
			switch (v.getId()) {
				case R.id.helper_upload:
					// 文件上传
					Intent showPicker = new Intent(this,
							FileHelperPictureSelector.class);
					showPicker.putExtra(IntentKey.name.getKey(), deviceName);
					showPicker.putExtra(IntentKey.type.getKey(), deviceType);
					startActivityForResult(showPicker, 17);
					break;
				case R.id.helper_download:
					// 文件下载
					Intent fileDown = new Intent(this,
							FileFTPExplor.class);
					fileDown.putExtra("file_type", 2);
					fileDown.putExtra(IntentKey.did.getKey(), deviceId);
					fileDown.putExtra(IntentKey.name.getKey(), deviceName);
					fileDown.putExtra(IntentKey.type.getKey(), deviceType);
					startActivity(fileDown);
					break;
			}
		}
	}

}
