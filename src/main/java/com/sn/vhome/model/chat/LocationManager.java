/*
 * Keeps the local scene and panel tables in step with incoming callbacks and serves them to
 * listeners. Each request method starts a new thread running a package task that reads a DAO and
 * answers through eventHub. The callback methods run on the caller's thread and write scenes,
 * panel items and copied cover images into SceneDao, PanelDao and the SHImg files. One lazily
 * created instance is shared, and the tasks reach its context, eventHub and findDeviceName
 * directly.
 */
package com.sn.vhome.model.chat;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sn.vhome.panel.SwitchState;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.PanelDao;
import com.sn.vhome.database.SceneDao;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.Scene;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceListener2;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressLint("DefaultLocale")
public class LocationManager implements ActionCallback, DeviceListener2 {
	private static final String TAG = LocationManager.class.getCanonicalName();
	private static LocationManager instance;
	Context context;
	private NexucService service;
	ModelEventHub eventHub;
	
	
	/**
	 * The service comes from the context when that context is a NexucService, otherwise from the
	 * application. Registering with all three hubs here means it happens once, for the single
	 * instance.
	 */
	private LocationManager(Context c) {
		context = c;
		if (c instanceof NexucService) {
			service = (NexucService) c;
		} else {
			service = VhomeApplication.getInstance().getNexucService();
		}
		ServiceEventHub.getInstance().register(this);
		MessageDispatcher.getInstance().register(this);
		eventHub = ModelEventHub.getInstance();
		eventHub.register(this);
	}

	/**
	 * 单例模式获取LocationManager对象
	 */
	public static LocationManager getInstance(Context c) {
		// A null context yields null and creates nothing. Later calls return the first instance,
		// whatever context they pass.
		if (c == null)
			return null;
		if (instance == null)
			instance = new LocationManager(c);
		return instance;
	}

	
	/**
	 * Returns the deviceName of the Device2 stored under terminalId, or null when none is stored
	 * under that key.
	 */
	String findDeviceName(String terminalId) {
		DeviceDataManager dataManager = DeviceDataManager.getInstance(context);
		Device2 device = dataManager.getDeviceByKey(terminalId);
		if (device != null)
			return device.deviceName;
		else
			return null;
	}

	/**
	 * 获取面板设备列表
	 */
	public void requestLocPanelList() {
		// A new thread is started per call, so overlapping calls each load and notify separately.
		Thread thread = new Thread(new LoadLocationPanelsTask(this), "requestGetLocPanelList");
		thread.start();
	}

	/**
	 * 从数据库获取收藏的场景列表
	 */
	public void requestSceneFavorites(String id, String did) {
		// Here the id argument becomes the task's nid, matching the task's (manager, did, nid)
		// order.
		Thread thread = new Thread(new LoadSceneFavTask(this, did, id), "Get DB Scene Fav Task.");
		thread.start();
	}

	@Override
	public void onDeviceUpdated(String nid, String did, DeviceItem item) {
		PanelDao panelDao = new PanelDao(context);
		panelDao.updateItem(item);
		try {
			File tempPath = FileUtils.getCacheFile(context, "Cover", "SmartHome.cache");
			String fileName = item.getName() + "_" + item.getType();
			File dstPath = FileUtils.getFile(context, "SHImg", fileName, true);
			FileUtils.copyFile(tempPath.getAbsolutePath(), dstPath.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRoomUpdated(String nid, String did, Scene scene) {
		SceneDao sceneDao = new SceneDao(context);
		sceneDao.update(scene);
		try {
			File tempPath = FileUtils.getCacheFile(context, "Cover", "SmartHome.cache");
			String fileName = scene.getTitle() + "_" + scene.getId();
			File dstPath = FileUtils.getFile(context, "SHImg", fileName, true);
			FileUtils.copyFile(tempPath.getAbsolutePath(), dstPath.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取面板设备可示用的器具列表
	 */
	public void requestSceneList(String id, String did, String pid) {
		Thread thread = new Thread(new LoadSceneListTask(this, id, did, pid), "requestGetLocSenceList");
		thread.start();
	}

	@Override
	public void onFieldChanged(String nid, String did, String pid, String id) {
		SceneDao sceneDao = new SceneDao(context);
		String path = sceneDao.getImagePath(did, pid, id);
		if (path != null) {
			File f = new File(path);
			if (f.isFile() && f.exists()) {
				f.delete();
			}
		}
		sceneDao.deleteByPidAndSid(pid, id);
	}

	@Override
	public void onFlagChanged(String nid, String did, String pid, String id,
			boolean status) {
		SceneDao sceneDao = new SceneDao(context);
		sceneDao.updateStatus(did, pid, id,
				status ? SwitchState.on : SwitchState.off);
	}

	/**
	 * Replaces all scenes stored under pid with list. The note-copying loop has to run before
	 * deleteByPid, because after the delete the old notes are gone; incoming scenes with no
	 * matching id keep their own note.
	 */
	@Override
	public void onRoomListChanged(String nid, String did, String pid,
			List<Scene> list) {
		SceneDao sceneDao = new SceneDao(context);

		// 对比旧数据是否有相同的ID,把Note保存到新数据里
		List<Scene> loadSceneList = sceneDao.getByPid(pid);
		for (Scene scene : list) {
			for (Scene scene2 : loadSceneList) {
				if (scene.getId().equals(scene2.getId())) {
					scene.setNote(scene2.getNote());
					break;
				}
			}
		}

		sceneDao.deleteByPid(pid);
		sceneDao.saveAll(list);
		// After saving, each scene's note is replaced in memory with the path from
		// getImagePath(did, title, id). Listeners therefore receive image paths in note, while the
		// saved rows keep the carried-over notes.
		for (Scene scene : list) {
			String img = sceneDao.getImagePath(did, scene.getTitle(),
					scene.getId());
			scene.setNote(img);
		}
		ModelEventHub.getInstance().notifyRoomBatchRemoved(nid, did, pid, list);
	}

	@Override
	public void onDeviceListChanged(String nid, String did,
			List<DeviceItem> list) {
		PanelDao panelDao = new PanelDao(context);
		panelDao.saveItems(list);
		for (DeviceItem item : list) {
			String tag = panelDao.findImagePath(did, item.getType());
			item.setOwnerTag(tag);
		}
		ModelEventHub.getInstance().notifyDeviceBatchRemoved(nid, did, list);
	}

	@Override
	public void onRoomRemoved(String nid, String did, Scene scene) {
		SceneDao sceneDao = new SceneDao(context);
		sceneDao.save(scene);
		try {
			File tempPath = FileUtils.getCacheFile(context, "Cover", "SmartHome.cache");
			String fileName = scene.getTitle() + "_" + scene.getId();
			File dstPath = FileUtils.getFile(context, "SHImg", fileName, true);
			FileUtils.copyFile(tempPath.getAbsolutePath(), dstPath.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete() {
		if (eventHub != null) {
			eventHub.unregister(this);
		}
	}
}
