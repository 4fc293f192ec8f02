/*
 * Lets the user rename a panel and choose its room type, either from a grid of room types or by
 * using a cropped photo as a custom icon. handleIntent reads the DeviceItem extra,
 * exitOnDoubleBack builds the views and title bar, initListeners fills them from that item, and
 * loadData and release register and unregister with ModelEventHub. Device callbacks only go on
 * when the network and device ids match, and they reach the UI as messages to PanelRenameHandler.
 * The photo path runs through request codes: the avatar menu (244) leads to the camera (240) or
 * the gallery (242), and both feed the crop step (241).
 */
package com.sn.vhome.ui.scene;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.panel.RoomType;
import com.sn.vhome.panel.SceneType;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.DeviceSingleListener;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.gateway.DialogAvatarManagerMenu;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PanelRenameActivity extends TitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,  DeviceSingleListener {
	DeviceItem panelInfo = null;
	TextView nameView = null;
	private GridView gridView = null;
	private ImageView iconView = null;
	private TextView descView = null;
	/**
	 * Taken from panelInfo.getId() in handleIntent; callbacks compare it with an exact equals.
	 */
	String networkId = null;
	/**
	 * Taken from panelInfo.getName(); callbacks compare it ignoring case, so "AB" matches "ab".
	 */
	String deviceId =null;
	/**
	 * The room type the confirm button will use. It is set in initListeners from the current zone,
	 * replaced by a grid tap, and replaced by the last grid entry after a crop.
	 */
	DeviceTypeItem selectedItem = null;
	/**
	 * Gets one entry per RoomType, in enum order, on each loadPanelItems call. Grid positions
	 * index straight into it.
	 */
	private ArrayList<DeviceTypeItem> items = new ArrayList<DeviceTypeItem>();
	final Handler handler = new PanelRenameHandler(this);
	/**
	 * Null until a crop is started. After that, choosing the custom item previews this file
	 * instead of the stored image.
	 */
	Uri cropUri = null;
	
	/**
	 * Sends the image at uri to the system crop action, which writes a 76x76 JPEG into a cache
	 * file whose location is kept in cropUri. If the file cannot be created, no crop starts.
	 */
	private void startCrop(Uri uri) {
	    File temp = null;
		try {
			temp = FileUtils.createFile(getApplicationContext(), "Cover", "SmartHome.cache");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		cropUri = Uri.fromFile(temp);
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("aspectX", 76);
	    intent.putExtra("aspectY", 76);
	    intent.putExtra("outputX", 76);
	    intent.putExtra("outputY", 76);
	    intent.putExtra("scale", true);
	    intent.putExtra("return-data", false);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
	    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    intent.putExtra("noFaceDetection", true); // no face detection
	    startActivityForResult(intent, 241);
	 }
	/**
	 * The data argument is not read; the image comes from the file named by cropUri. If
	 * shrinkToKb(30, ...) returns null, the icon stays as it was, but the selection and label
	 * still change.
	 */
	private void onCropResult(Intent data) {
		if (cropUri != null) {
			String path = cropUri.getPath();
			Bitmap origin = BitmapFactory.decodeFile(path);
			Bitmap photo = BitmapUtils.shrinkToKb(30, origin);
			if (photo != null) {
				iconView.setImageBitmap(photo);
			}
			// A cropped photo counts as picking the last grid entry, so the saved type goes with
			// the custom image.
			selectedItem = items.get(items.size() - 1);
			descView.setText(SceneType.other.getValue());
		}
	}
	/**
	 * Set just before the camera starts. While it is null, a camera result (240) is ignored.
	 */
	private Uri cameraUri = null;
	private static final File cameraDir = 
		new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");  //自定义的文件夹，用于存储拍照后的照片
	/**
	 * The pattern gives names like IMG_ followed by the date, an underscore and the time down to
	 * seconds, so two shots in the same second get the same file.
	 */
	public static File onConnected() {
		 Date date = new Date(System.currentTimeMillis());  
	     SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		 return new File(cameraDir, format.format(date) + ".jpg");
	 }
    private void initViews(){
    	nameView = (TextView)findViewById(R.id.panel_name);
    	gridView = (GridView)findViewById(R.id.grid_view);
    	iconView = (ImageView)findViewById(R.id.ico_img);
    	iconView.setOnClickListener(this);
    	descView = (TextView)findViewById(R.id.ico_des);
    	// The list is filled before the adapter is built, so the grid shows every room type from
    	// the start.
    	loadPanelItems();
    	DeviceTypeAdapter adapter = new DeviceTypeAdapter(this, items);
    	
    	gridView.setAdapter(adapter);
    	gridView.setOnItemClickListener(this);
    }
    private void loadPanelItems(){
    	
		for (RoomType type: RoomType.values()) {
			DeviceTypeItem item =  new DeviceTypeItem(type.getValue(), PanelOrSceneType.Panel);
			items.add(item);
		}
		
    }
	private void initTitleBar() {
		getTitleBar().setTitleTag(R.string.rename);
		getTitleBar().setLeftButton(R.drawable.titlebar_ic_back, true);
		getTitleBar().setRightButton( R.drawable.titlebar_ic_confirm, new PanelRenameClickListener(this));
	}
	@Override
	public int getKey5() {
		return R.layout.activity_panel_rename;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Reads getIntent() rather than the intent parameter. A missing extra leaves panelInfo
		// null, and the next line then fails.
		panelInfo  = (DeviceItem) this.getIntent().getSerializableExtra(IntentKey.classRecord.getKey5());
		networkId = panelInfo.getId();
		deviceId = panelInfo.getName();
	}

	@Override
	public void onDeviceSingleChanged(String networkId, String deviceId,
			DeviceItem ds) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equalsIgnoreCase(this.deviceId)) {
			return;
		}
		// The callback may arrive off the UI thread, so the updated item is posted to the handler
		// instead of touching views here.
		Message msg = handler.obtainMessage(65281);
		msg.obj = ds;
		handler.sendMessage(msg);
	}

	@Override
	public void onDeviceSingleRemoved(String networkId, String deviceId,
			String panelName) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equalsIgnoreCase(this.deviceId)) {
			return;
		}
		// Carries only the panel name to the handler, under a different code from a change.
		Message msg = handler.obtainMessage(65282);
		msg.obj = panelName;
		handler.sendMessage(msg);
	}

	@Override
	public void initListeners() {
		if (panelInfo != null && panelInfo.getNote() != null) {
			nameView.setText(panelInfo.getNote());
		}
		// A tag that is not an existing file is cleared, so from here on a non-null tag means a
		// readable image path.
		if (panelInfo != null && panelInfo.getOwnerTag() != null) {
			File file = new File(panelInfo.getOwnerTag());
			if (file.isFile() && file.exists()) {
			} else {
				panelInfo.setOwnerTag(null);
			}
		}
		// A stored photo is shown only for the "other" zone. Every other zone uses its built-in
		// room icon.
		if (panelInfo.getZone().equals(RoomType.other) && panelInfo.getOwnerTag()!=null) {
			iconView.setImageBitmap(BitmapFactory.decodeFile(panelInfo.getOwnerTag()));
		} else {
			iconView.setImageResource(DeviceItem.getRoomIconRes(panelInfo.getZone().getValue()));
		}
		descView.setText(DeviceItem.getRoomTypeLabel(panelInfo.getZone().getValue()));
		// Seeds the selection from the current zone, so confirming without a tap keeps the
		// existing type.
		selectedItem = new DeviceTypeItem(panelInfo.getZone().getValue(), PanelOrSceneType.Panel);
	}

	@Override
	public void release() {
		ModelEventHub.getInstance().unregister(this);
		// Drops queued messages so the handler does not update views after the activity has let go
		// of its listeners.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		ModelEventHub.getInstance().register(this);
	}
	
	@Override
	protected void exitOnDoubleBack() {
		initViews();
		initTitleBar();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 242:
			// A cancelled pick returns null data, and then no crop starts. The result code is not
			// checked here.
			if (data != null) {
				startCrop(data.getData());
			}
			break;
		case 240:
			if (resultCode == RESULT_OK && cameraUri != null) {
				startCrop(cameraUri);
			}
			break;
		case 241:
			if (data != null) {
				onCropResult(data);
			}
			break;
		case 244:
			// The avatar menu's result code picks the source: 241 opens the camera and 242 opens
			// the gallery. Anything else does nothing.
			switch (resultCode) {
			case 241: 
			{
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraUri = null;
				// Each launch gets a new timestamped file, and the camera writes the full-size
				// photo there.
				cameraUri = Uri.fromFile(onConnected());
				// MediaStore.EXTRA_OUTPUT参数不设置时,系统会自动生成一个uri,但是只会返回一个缩略图
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(cameraIntent, 240);
			}
				break;
			case 242: {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 242);
			}
				break;
			default:
				break;
			}
			break;
		default:
			break;	
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ico_img: 
			startActivityForResult(new Intent(this, DialogAvatarManagerMenu.class), 244);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedItem = items.get(position);
		// The custom entry shows the best image it has: a fresh crop first, then the saved photo,
		// then the built-in icon. It then reopens the avatar menu.
		if (selectedItem.key != null && selectedItem.key.equals(SceneType.other.getValue())) {
			if (cropUri != null) {
				iconView.setImageBitmap(BitmapFactory.decodeFile(cropUri.getPath()));
			} else {
				if (panelInfo.getOwnerTag() == null) {
					iconView.setImageResource(selectedItem.iconRes);
				} else {
					iconView.setImageBitmap(BitmapFactory.decodeFile(panelInfo.getOwnerTag()));
				}
			}
			descView.setText(selectedItem.title);
			Intent selectAvatarIntent = new Intent(this, DialogAvatarManagerMenu.class);
			startActivityForResult(selectAvatarIntent, 244);
		} else {
			iconView.setImageResource(selectedItem.iconRes);
			descView.setText(selectedItem.title);
		}
	}
}
