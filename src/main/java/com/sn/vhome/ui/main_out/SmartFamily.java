/*
 * A deprecated screen that lists device panels in a ListView and lets the user open, rename or
 * inspect them. exitOnDoubleBack builds the views and binds the adapter to panelList. loadData
 * registers with ModelEventHub and asks the service to refresh. Hub callbacks arrive as
 * DeviceBatchListener and DeviceSingleListener calls and are posted to FamilyHandler as numbered
 * messages carrying new lists or items, so list changes reach the adapter through the handler.
 * Long-pressing a panel opens a reusable rename or delete menu.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.panel.PanelStyle;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.DeviceBatchListener;
import com.sn.vhome.service.callback.DeviceSingleListener;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.scene.PanelActivity;
import com.sn.vhome.ui.scene.PanelRenameActivity;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.Browser;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class SmartFamily extends TitleBarActivity implements View.OnClickListener			
, DeviceBatchListener, DeviceSingleListener, SmartHomeActionListener {

	TitleBarRefreshHolder titleBarMenu;
	private ListView familyListView = null;
	View emptyView = null;
	SmartHomeAdapter familyAdapter = null;
	/**
	 * Shared with familyAdapter, so callbacks build copies rather than editing it directly.
	 */
	List<DeviceItem> panelList = null;
	private ModelEventHub panelManager = ModelEventHub.getInstance();
	final Handler handler = new FamilyHandler(this);

	private DeviceItem selectedPanel;
	private Dialog menuDialog;
	private TextView menuTitleText;
	private Button renameButton;
	private Button deleteButton;
	private View dividerView;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_family;
	}

	@Override
	public void onItemClick(int position, DeviceItem item) {
		Intent i = new Intent(this, PanelActivity.class);
		i.putExtra(IntentKey.classRecord.getKey(), item);
		startActivity(i);
	}

	private void showPanelMenu(DeviceItem panelInfo) {
		if (panelInfo == null) {
			return;
		}
		selectedPanel = panelInfo;
		// The menu is inflated once and reused; selectedPanel is updated on every call so the
		// rename click acts on the last long-pressed panel.
		if (menuDialog == null) {
			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_menu_panel_list, null);
			menuTitleText = (TextView) layout.findViewById(R.id.menu_title);
			renameButton = (Button) layout.findViewById(R.id.menu_rename);
			deleteButton = (Button) layout.findViewById(R.id.menu_delete);
			renameButton .setOnClickListener(this);
			deleteButton .setOnClickListener(this);
			dividerView = layout.findViewById(R.id.menu_divide_1);
			menuDialog = DialogUtil.createViewDialog(this, layout);
		}
		// Delete and its divider are hidden for any panel whose kind is not PanelStyle.userDef.
		if (!PanelStyle.userDef.equals(selectedPanel.getKind())) {
			dividerView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}
		if (menuDialog != null) {
			if (menuTitleText != null) {
				// A null or whitespace-only note shows a bold "no name" title instead.
				if (selectedPanel.getNote() == null || selectedPanel.getNote().trim().equals("")) {
					menuTitleText.setText(TextHelper.makeBoldText(getString(R.string.no_name)));
				} else {
					menuTitleText.setText(selectedPanel.getNote());
				}
			}
			menuDialog.show();
		}
	}

	@Override
	public void onItemLongClick(int position, DeviceItem panelInfo) {
		showPanelMenu(panelInfo);
	}

	@Override
	public void onDeviceSingleChanged(String id, String type,
			DeviceItem device) {
		Message m = handler.obtainMessage(43522);
		m.obj = device;
		handler.sendMessage(m);
	}

	@Override
	public void onDeviceSingleRemoved(String id, String type, String unid) {
	}

	@Override
	public void onPanelListFailed(String id, String type, String unid) {
		Message m = handler.obtainMessage(43525);
		m.obj = unid;
		handler.sendMessage(m);
	}

	@Override
	public void onDeviceBatchChanged(String id, String type, List<DeviceItem> panelInstanceList) {
		// Relies on panelList having been created by exitOnDoubleBack; a null id or type drops the
		// update.
		if ((id == null) || (type == null)) {
			return;
		}
		int i = 0;
		for (i = 0; i < panelList.size(); i++) {
			if (type.equalsIgnoreCase(panelList.get(i).getName())) {
				break;
			}
		}
		// Works on a copy. Example: if panelList holds panels named "light" and "lock" and type is
		// "LIGHT", every "light" entry is removed case-insensitively. The new instances are then
		// appended and the whole list is sorted with DeviceComparator before being posted as
		// message 43521. When no panel matches the type, the new list is simply added.
		List<DeviceItem> instanceList = new ArrayList<DeviceItem>();
		instanceList.addAll(panelList);
		if (i < panelList.size()) {
			Iterator<DeviceItem> iterator = instanceList.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getName().equalsIgnoreCase(type)) {
					iterator.remove();
				}
			}
		}
		instanceList.addAll(panelInstanceList);
		Collections.sort(instanceList, new DeviceComparator(this));
		Message m = handler.obtainMessage(43521);
		m.obj = instanceList;
		handler.sendMessage(m);
	}

	@Override
	public void onDeviceBatchRemoved(String id, String type,
			List<DeviceItem> panelInstanceList) {
		// only used to fill an empty list
		if (panelList == null || panelList.size() == 0) {
			// The incoming list itself is sorted in place and handed to the handler as message
			// 43524.
			Collections.sort(panelInstanceList, new DeviceComparator(this));
			Message m = handler.obtainMessage(43524);
			m.obj = panelInstanceList;
			handler.sendMessage(m);
		}
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void release() {
		panelManager.unregister(this);
		// Clearing the queue keeps list messages from reaching the adapter after unregistering.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void loadData() {
		panelManager.register(this);
		refresh();
	}

	public void refresh() {
		// Both refreshes require a bound nexusService; without one, nothing is requested and the
		// list stays as it is.
		if (nexusService != null) {
			nexusService.refreshDevices();
			nexusService.refreshScenes();
		}
	}

	private void onConnected() {
		getTitleBar().setTitleTag(R.string.Smart_Home);
		getTitleBar().setLeftButtonVisible(true);
		titleBarMenu = getTitleBar().addRefreshButton(new FamilyClickListener(this));
	}
	@Override
	protected void exitOnDoubleBack() {
		// The list and empty views must be found before the adapter is attached; the list starts
		// empty and fills from the hub callbacks.
		familyListView = (ListView) findViewById(R.id.family_list);
		onConnected();
		emptyView = findViewById(R.id.fragment_none);
		((ImageView)findViewById(R.id.fragment_none_text)).setOnClickListener(this);
		panelList = new ArrayList<DeviceItem>();
		familyAdapter = new SmartHomeAdapter(this, panelList);
		familyAdapter.setListener(this);
		familyListView.setAdapter(familyAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_rename:
			Intent intent = new Intent(SmartFamily.this, PanelRenameActivity.class);
			intent.putExtra(IntentKey.classRecord.getKey(), selectedPanel);
			startActivity(intent);
			// The selected panel is passed as the classRecord extra before the menu is dismissed.
			menuDialog.dismiss();
			break;
		case R.id.fragment_none_text:
        	Intent i = new Intent(this, Browser.class);
			i.putExtra("vhome.browser.url", "http://m.vendor.example/shop/store.php");
			i.putExtra(IntentKey.title.getKey(), getString(R.string.nexhome_shopping));
			startActivity(i);
			break;
		}
	}
}
