/*
 * Shows the sub-scenes that can be linked to one scene and marks which are already linked.
 * initListeners asks nexusService for the scene's actions, and ModelEventHub callbacks bring back
 * the scene list and the action settings. Each callback posts its result to SubSceneListHandler
 * under its own code. The group list (65281) is cut down to toggle-mode scenes. The action list
 * (65283) flags the matching sub-scenes, and batch results use 65285. exitOnDoubleBack builds the
 * list view and binds SubSceneAdapter to the shared subScenes list; it needs scene to be set.
 */
package com.sn.vhome.ui.scene;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Scene;
import com.sn.vhome.model.Setting;
import com.sn.vhome.service.callback.ActionBatchListener;
import com.sn.vhome.service.callback.ActionListener2;
import com.sn.vhome.service.callback.DeviceGroupListener;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.ArrayList;
import java.util.List;

public class SubSceneListActivity extends TitleBarActivity implements
		DeviceGroupListener, ActionListener2, ActionBatchListener {

	private ListView listView = null;
	Scene scene = null;
	String networkId = null;
	String deviceId = null;
	/**
	 * The same list object is handed to the adapter in onConnected.
	 */
	List<Scene> subScenes = new ArrayList<Scene>();
	SubSceneAdapter adapter = null;
	final Handler handler = new SubSceneListHandler(this);

	/**
	 * This callback and onSceneListFailed forward their message without filtering by network or
	 * device.
	 */
	@Override
	public void onActionChanged(String networkId, String deviceId,
			String action, String actionNode, String msg) {
		Message uiMsg = handler
				.obtainMessage(65284);
		uiMsg.obj = msg;
		handler.sendMessage(uiMsg);
	}

	@Override
	public void onActionListChanged(String networkId, String deviceId,
			String action, String actionNode, List<Setting> settings) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equals(this.deviceId)) {
			return;
		}
		// Only actions for this scene's id are applied; other scenes' results are dropped.
		if (actionNode == null || !actionNode.equals(this.scene.getId())) {
			return;
		}
		// A shallow copy: the Scene objects are the ones in subScenes, so the flag changes below
		// also show through the adapter's list.
		ArrayList<Scene> scenes = new ArrayList<Scene>();
		scenes.addAll(subScenes);
		for (Scene s : scenes) {
			for (Setting se : settings) {
				// A setting matches a sub-scene only when its remark equals the title and its code
				// equals the id. The first match sets enabled, and visible follows the setting's
				// on state.
				if (se.getRemark().equals(s.getTitle()) && se.getCode().equals(s.getId())) {
					s.setEnabled(true);
					s.setVisible(se.isOn());
					break;
				}
			}
		}
		Message uiMsg = handler
				.obtainMessage(65283);
		uiMsg.obj = scenes;
		handler.sendMessage(uiMsg);
	}

	@Override
	public void onGroupListChanged(String networkId, String deviceId,
			String sceneType, List<Scene> scenes) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equals(this.deviceId)) {
			return;
		}
		List<Scene> newScenes = new ArrayList<Scene>();
		for (Scene s : scenes) {
			// Only scenes whose mode is SwitchAction.toggle are kept, so other modes never reach
			// the list.
			if (SwitchAction.toggle.equals( s.getMode() ) ) {
				newScenes.add(s);
			}
		}
		Message msg = handler
				.obtainMessage(65281);
		msg.obj = newScenes;
		handler.sendMessage(msg);
	}

	@Override
	public void onSceneListFailed(String networkId, String deviceId,
			String sceneType, String sceneName) {
		Message msg = handler
				.obtainMessage(65282);
		msg.obj = sceneName;
		handler.sendMessage(msg);
	}

	@Override
	public void onGroupSingleRemoved(String networkId, String deviceId,
			String sceneType, String sceneName) {
		;
	}

	@Override
	public void onGroupBatchChanged(String networkId, String deviceId,
			String zone, List<Scene> scenes) {
		;
	}

	@Override
	public void onActionBatchChanged(String networkId, String deviceId, String actionNode, String actionName, String message) {
		Message msg = handler
				.obtainMessage(65286);
		msg.obj = message;
		handler.sendMessage(msg);
	}
	@Override
	public void onActionBatchListChanged(String networkId, String deviceId, String actionNode, String actionName, List<Setting> result) {
		if (networkId == null || !networkId.equals(this.networkId)) {
			return;
		}
		if (deviceId == null || !deviceId.equals(this.deviceId)) {
			return;
		}
		// Here the scene id is compared with actionName, while onActionListChanged compares it
		// with actionNode.
		if (actionName == null || !actionName.equals(this.scene.getId())) {
			return;
		}
		Message msg = handler
				.obtainMessage(65285);
		msg.obj  = result;
		handler.sendMessage(msg);
	}
	private void initViews() {
		listView = (ListView) findViewById(R.id.sub_scene_list);
	}
	/**
	 * Needs listView from initViews and a non-null scene. It passes the scene's title and id to
	 * the adapter.
	 */
	private void onConnected() {
		adapter = new SubSceneAdapter(this, subScenes);
		listView.setAdapter(adapter);
		adapter.setIds(scene.getTitle(), scene.getId());
	}

	private void initTitleBar() {
		getTitleBar().setTitleTag(R.string.select_sub_scene);
		getTitleBar().setLeftButton(R.drawable.titlebar_ic_back, true);
		getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm,
				new SubSceneSaveClickListener(this));
	}

	@Override
	public int getKey5() {
		return R.layout.activity_sub_scene_list;
	}

	@Override
	public void handleIntent(Intent intent) {
		networkId = this.getIntent().getStringExtra(IntentKey.nid.getKey5());
		deviceId = this.getIntent().getStringExtra(IntentKey.did.getKey5());
		scene = (Scene) this.getIntent().getSerializableExtra(IntentKey.classRecord.getKey5());
	}
	@Override
	public void initListeners() {
		// Without a service no request is sent and no progress shows.
		if (nexusService != null) {
			// The request uses the scene title. The returned code decides the next step, and
			// showTaskFailure is called with it every time.
			int pro = nexusService.requestSceneActions(networkId,
					deviceId, scene.getTitle());
			showProgress(R.string.loading);
			if (DeviceCapabilityUtils.isOfflineCode(pro)) {
				dismissProgressDialog();
				// An offline code closes the progress dialog, and code 5 also closes the activity.
				if (pro == 5) {
					this.finish();
				}
			}
			showTaskFailure(pro);
		}
	}

	@Override
	public void release() {
		ModelEventHub.getInstance().unregister(this);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		ModelEventHub.getInstance().register(this);
	}

	@Override
	protected void exitOnDoubleBack() {
		initViews();
		onConnected();
		initTitleBar();
	}

}
