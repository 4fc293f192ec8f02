/*
 * Creates a scene or renames an existing one. It sets the name, the scene type picked from a grid,
 * a pinned flag and an optional custom photo icon. handleIntent chooses the mode: with no Scene
 * extra, mode11 is 1 and panelId comes from the intent; otherwise mode11 is 2 and the view is
 * filled from that scene. Four ModelEventHub callbacks check the network and device ids and post
 * codes 65281 to 65284 to SceneInfoHandler. The photo path goes avatar menu (244), then camera
 * (240) or gallery (242), then a 150 by 150 crop (241), whose file becomes the custom icon.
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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.panel.SceneType;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Scene;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.service.callback.RoomListener4;
import com.sn.vhome.service.callback.RoomSingleListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.gateway.DialogAvatarManagerMenu;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class SceneInfoActivity extends TitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RoomListener4, RoomSingleListener {
	/**
	 * Not assigned anywhere in this file; other classes in the package may use it.
	 */
	Scene pendingScene;
	Scene sceneInfo = null;
	TextView nameView = null;
	private GridView gridView = null;
	private ImageView iconView = null;
	private TextView descView = null;
	private CheckBox checkBox = null;
	String networkId = null;
	/**
	 * Compared ignoring case in every callback, and used as the prefix of generated scene ids.
	 */
	String deviceId = null;
	DeviceTypeItem selectedItem = null;
	private ArrayList<DeviceTypeItem> items = new ArrayList<DeviceTypeItem>();
	final Handler handler = new SceneInfoHandler(this);
	//1:add a scene, 2:rename a scene
	int mode11 = 2;
	/**
	 * Filled only in add mode (mode11 == 1) from the intent's pid extra. In rename mode it stays
	 * null.
	 */
	String panelId = null;

	/**
	 * Null until a crop starts. Once set, choosing the custom item previews this file in both
	 * modes.
	 */
	Uri cropUri = null;

	/**
	 * Writes the cropped image into a cache file with the same folder and file name on every call.
	 * If that file cannot be created, no crop starts and cropUri keeps its old value.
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
	    // Equal aspect values give a square crop, and output size 150 makes it 150 by 150 pixels.
	    intent.putExtra("aspectX", 150);
	    intent.putExtra("aspectY", 150);
	    intent.putExtra("outputX", 150);
	    intent.putExtra("outputY", 150);
	    intent.putExtra("scale", true);
	    intent.putExtra("return-data", false);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
	    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    intent.putExtra("noFaceDetection", true); // no face detection
	    startActivityForResult(intent, 241);
	 }
	/**
	 * The returned intent is ignored and the image is read from cropUri. A photo is shown only
	 * when shrinkToKb(30, ...) returns non-null, but the selection always moves to the last grid
	 * entry.
	 */
	private void onCropResult(Intent data) {
		if (cropUri != null) {
			String path = cropUri.getPath();
			Bitmap origin = BitmapFactory.decodeFile(path);
			Bitmap photo = BitmapUtils.shrinkToKb(30, origin);
			if (photo != null) {
				iconView.setImageBitmap(photo);
			}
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
	 * Gives names like IMG_ followed by the date, an underscore and the time down to seconds,
	 * using the default locale.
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
        checkBox = (CheckBox)findViewById(R.id.check_box);
        checkBox.setOnClickListener(this);
        loadPanelItems();
    	DeviceTypeAdapter adapter = new DeviceTypeAdapter(getApplicationContext(), items);
    	
    	gridView.setAdapter(adapter);
    	gridView.setOnItemClickListener(this);
    	// The name is filled only if handleIntent has already stored a scene. In add mode the
    	// field stays empty until initListeners sets a hint.
    	if (sceneInfo != null && sceneInfo.getDescription() != null) {
			nameView.setText(sceneInfo.getDescription());
    	}
    }
    private void loadPanelItems(){    	
		// One grid entry per SceneType, in enum order, so a grid position maps straight to items.
		for (SceneType type: SceneType.values()) {
			DeviceTypeItem item =  new DeviceTypeItem(type.getValue(), PanelOrSceneType.Scene);
			items.add(item);	
		}
		
    }
	private void initTitleBar() {
		// Add mode shows the user-defined scene title; rename mode shows the rename title.
		if (mode11 == 1) {
			getTitleBar().setTitleTag(R.string.scene_user_def);
		} else {
			getTitleBar().setTitleTag(R.string.rename);
		}
		getTitleBar().setLeftButton(R.drawable.titlebar_ic_back, true);
		getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm, new SceneInfoSaveClickListener(this));
	}
	final String generateSceneId() {
		// The random part is 0 to 99999, so with deviceId "gw1" a result looks like "gw1-4217".
		return deviceId+"-"+(new Random()).nextInt(100000);
	}
	@Override
	public int getKey5() {
		return R.layout.activity_scene_info;
	}

	@Override
	public void handleIntent(Intent intent) {
		// Network and device ids come as separate extras here, not from the scene object.
		networkId = this.getIntent().getStringExtra(IntentKey.nid.getKey5());
		deviceId = this.getIntent().getStringExtra(IntentKey.did.getKey5());
		sceneInfo = (Scene) this.getIntent().getSerializableExtra(IntentKey.classRecord.getKey5());
		if (sceneInfo == null) {
			mode11 = 1;
			panelId = getIntent().getStringExtra(IntentKey.pid.getKey5());
		} else {
			mode11 = 2;
		}
	}

	@Override
	public void onRoomChanged(String networkId, String deviceId,
			Scene newScene) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equalsIgnoreCase(this.deviceId)) {
			return;
		}
		// Each callback posts its payload under its own code: 65283 for a changed scene, 65284 for
		// a name, 65281 for a saved scene and 65282 for a failed save.
		Message msg = handler.obtainMessage(65283);
		msg.obj = newScene;
		handler.sendMessage(msg);
		
	}
	
	@Override
	public void onRoomNameChanged(String networkId, String deviceId,
			String sceneName) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equalsIgnoreCase(this.deviceId)) {
			return;
		}
		Message msg = handler.obtainMessage(65284);
		msg.obj = sceneName;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onSceneInfoSaved(String networkId, String deviceId,
			Scene myScene) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equalsIgnoreCase(this.deviceId)) {
			return;
		}
		Message msg = handler.obtainMessage(65281);
		msg.obj = myScene;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onSceneInfoSaveFailed(String networkId, String deviceId,
			String sceneName) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equalsIgnoreCase(this.deviceId)) {
			return;
		}
		Message msg = handler.obtainMessage(65282);
		msg.obj = sceneName;
		handler.sendMessage(msg);
	}

	@Override
	public void initListeners() {
		if (mode11 == 1) {
			nameView.setHint(R.string. scene_name_hint);
			// Add mode starts on the "other" type with its color, icon and label, and the
			// selection matches it.
			iconView.setBackgroundColor(getResources().getColor(Scene.positionForScene(SceneType.other.getValue())));
			iconView.setImageResource(Scene.iconForScene(SceneType.other.getValue()));
			descView.setText(DeviceItem.getRoomTypeLabel(SceneType.other.getValue()));
			selectedItem = new DeviceTypeItem(SceneType.other.getValue(), PanelOrSceneType.Scene);
		} else if (mode11 == 2) {
			// A note that is not an existing file is cleared, so later code treats a non-null note
			// as an image path.
			if (sceneInfo != null && sceneInfo.getNote() != null) {
				File file = new File(sceneInfo.getNote());
				if (file.isFile() && file.exists()) {
				} else {
					sceneInfo.setNote(null);
				}
			}
			// The photo is used only for type "other" with a note whose file still exists.
			if (sceneInfo.getSceneType().equals(SceneType.other) && sceneInfo.getNote() !=null && new File(sceneInfo.getNote()).exists()) {
				iconView.setImageBitmap(BitmapFactory.decodeFile(sceneInfo.getNote()));
			} else {
				// The value from positionForScene is passed to getColor, so it serves as a color
				// resource id for the icon background.
				iconView.setBackgroundColor(getResources().getColor(Scene.positionForScene(sceneInfo.getSceneType().getValue())));
				iconView.setImageResource(Scene.iconForScene(sceneInfo.getSceneType().getValue()));
			}
			descView.setText(Scene.labelForScene(sceneInfo.getSceneType().getValue()));
			// The selection starts at the scene's current type, so saving without a tap keeps it.
			selectedItem = new DeviceTypeItem(sceneInfo.getSceneType().getValue(), PanelOrSceneType.Scene);
			// The checkbox starts from the scene's pinned flag.
			checkBox.setChecked(sceneInfo.isPinned());
		}
		
	}
	@Override
	public void release() {
		ModelEventHub.getInstance().unregister(this);
		// Removes queued messages so nothing from the handler reaches views after release.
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
			// A cancelled gallery pick returns null data, so no crop starts.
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
			// The avatar menu's result code picks the source: 241 for camera, 242 for gallery.
			switch (resultCode) {
			case 241: 
			{
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraUri = null;
				// A new timestamped file for each launch; the camera writes the full photo there.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedItem = items.get(position);
		if (selectedItem.key != null && selectedItem.key.equals(SceneType.other.getValue())) {
			// Rename mode falls back from a fresh crop, to the saved note image, to the built-in
			// icon. Add mode has no saved image, so it uses a crop or the built-in icon. Both then
			// reopen the avatar menu.
			if (mode11 == 2) {
				if (cropUri != null) {
					iconView.setImageBitmap(BitmapFactory.decodeFile(cropUri.getPath()));
				} else {
					if (sceneInfo.getNote() == null) {
						iconView.setBackgroundColor(getResources().getColor(Scene.positionForScene(selectedItem.key)));
						iconView.setImageResource(selectedItem.iconRes);
					} else {
						iconView.setImageBitmap(BitmapFactory.decodeFile(sceneInfo.getNote()));
					}
				}
				descView.setText(selectedItem.title);
				Intent selectAvatarIntent = new Intent(this, DialogAvatarManagerMenu.class);
				startActivityForResult(selectAvatarIntent, 244);
			} else if (mode11 == 1){
				if (cropUri == null) {
					iconView.setBackgroundColor(getResources().getColor(Scene.positionForScene(selectedItem.key)));
					iconView.setImageResource(selectedItem.iconRes);
				} else {
					iconView.setImageBitmap(BitmapFactory.decodeFile(cropUri.getPath()));
				}
				descView.setText(selectedItem.title);
				Intent selectAvatarIntent = new Intent(this, DialogAvatarManagerMenu.class);
				startActivityForResult(selectAvatarIntent, 244);
			}
		} else {
			// A built-in type sets both the colored background and the icon for that key.
			iconView.setBackgroundColor(getResources().getColor(Scene.positionForScene(selectedItem.key)));
			iconView.setImageResource(selectedItem.iconRes);
			descView.setText(selectedItem.title);
		}
	}
}
