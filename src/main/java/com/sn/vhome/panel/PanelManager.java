/*
 * Process-wide entry point for panel and scene operations. It hands each request to a Runnable
 * task on a new thread and returns at once. The tasks read the shared context, the panelService
 * field and the parseScene and getDeviceName helpers from here. They report results through the
 * ModelEventHub rather than through return values. getInstance needs a non-null context, and the
 * single instance keeps the first context it got for its whole lifetime.
 */
package com.sn.vhome.panel;

import android.content.Context;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.Scene;
import com.sn.vhome.model.Setting;
import com.sn.vhome.model.chat.ActionCallback;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.ModelEventHub;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelManager implements ActionCallback {
	static final String TAG = PanelManager.class.getCanonicalName();

	/**
	 * Package-private so the tasks can use it for HttpRequester and string resources.
	 */
	Context context;
	ModelEventHub panelService;
	private static PanelManager instance = null;

	private PanelManager(Context context) {
		this.context = context;
		MessageDispatcher.getInstance().register(this);
		panelService = ModelEventHub.getInstance();
	}

	public static PanelManager getInstance(Context context) {
		// A null context gives null instead of an instance, so callers must check the result.
		if (context == null) {
			return null;
		}
		// Later calls ignore their context argument and return the instance built from the first
		// one.
		if (instance == null) {
			instance = new PanelManager(context);
		}
		return instance;
	}

	/**
	 * Fills a Scene from the keys that are present: SId to id, PId to title, Ico to scene type,
	 * Stat to switch state and Type to mode. SceneField.shSceneName and PanelField.shName are both
	 * "Name", so the second check replaces the raw text with its URL-decoded form. Fav sets pinned
	 * only when it equals "1" exactly, e.g. "0" or " 1" give false.
	 */
	Scene parseScene(JSONObject jObject) throws UnsupportedEncodingException, JSONException {
		Scene result = new Scene();
		if (jObject.has(SceneField.shSceneID.getValue())) {
			result.setId(jObject.getString(SceneField.shSceneID.getValue()));
		}
		if (jObject.has(SceneField.shPanelID.getValue())) {
			result.setTitle(jObject.getString(SceneField.shPanelID.getValue()));
		}
		if (jObject.has(SceneField.shSceneIco.getValue())) {
			result.setSceneType(jObject.getString(SceneField.shSceneIco.getValue()));
		}
		if (jObject.has(SceneField.shSceneName.getValue())) {
			result.setDescription(jObject.getString(SceneField.shSceneName.getValue()));
		}
		if (jObject.has(PanelField.shName.getValue())) {
			result.setDescription(URLDecoder.decode(jObject.getString(PanelField.shName.getValue()), "UTF-8"));
		}
		if (jObject.has(SceneField.shSceneStatus.getValue())) {
			result.setSwitchState(jObject.getString(SceneField.shSceneStatus.getValue()));
		}
		if (jObject.has(SceneField.shSceneType.getValue())) {
			result.setMode(jObject.getString(SceneField.shSceneType.getValue()));
		}
		if (jObject.has(SceneField.shFavorite.getValue())) {
			result.setPinned(jObject.getString(SceneField.shFavorite.getValue()).equals("1"));
		}
		return result;
	}
	
	/**
	 * Returns null when no stored record exists, and the tasks pass that null on as the uuid.
	 */
	String getDeviceName(String did) {
		Device2 device = DeviceDataManager.getInstance(context).getDeviceByKey(did);
		return device!=null ?device.deviceName : null;
	}

	/**
	 * Each call starts its own thread, so overlapping calls run in parallel with no order among
	 * their notifications; the arguments are reordered to fit each task constructor.
	 */
	public void getPanelList(String id, String did, String location) {
		Thread thread = new Thread(new PanelListTask(this, did, location, id));
		thread.start();
	}

	public void setPanel(String id, String did, String location, DeviceItem panel) {
		Thread thread = new Thread(new SetPanelTask(this, did, location, panel, id));
		thread.start();
	}

	public void addScene(String id, String did, String location, Scene scene) {
		Thread thread = new Thread(new AddSceneTask(this, did, location, scene, id));
		thread.start();
	}

	public void setSceneInfo(String id, String did, String location, Scene scene, PanelOperation op) {
		Thread thread = new Thread(new SetSceneInfoTask(this, did, location, scene, op, id));
		thread.start();
	}

	public void getSceneList(String id, String did, String location, String panelId, SceneListMode mode) {
		Thread thread = new Thread(new SceneListTask(this, did, location, mode, id, panelId));
		thread.start();
	}

	public void saveSceneEntries(String id, String did, String location, String sceneId, List<Setting> list, String operate) {
		Thread thread = new Thread(new SetSubSceneListTask(this, did, operate, list, location, sceneId, id));
		thread.start();
	}

	public void updateScene(String id, String did, String location, String sceneId, String operate) {
		Thread thread = new Thread(new DelSceneTask(this, did, operate, sceneId, location, id));
		thread.start();
	}

	public void setSceneEntry(String id, String did, String location, String sceneId, String operate) {
		Thread thread = new Thread(new GetSubSceneListTask(this, did, location, sceneId, operate, id));
		thread.start();
	}

	@Override
	public void onComplete() {
		if (panelService != null) {
			panelService.unregister(this);
		}
	}

}
