/*
 * Shows the hosts known to one gateway (nid and did from the intent) and controls its portal
 * (attention) mode from a top panel with an ON/OFF check box. Gateway callbacks that match did are
 * turned into numbered messages for HostListHandler, which does the UI work. Every nexusService
 * request returns a state code: a code that is not offline shows a progress indicator, and the
 * code then always goes to showTaskFailure. Turning the portal on either puts the adapter into
 * select mode so hosts can be picked, or calls openPortal directly when the list is empty. A
 * long-lived menu dialog acts on the host last passed to showMenu.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.ActionListener;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.DiffListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.FileListener;
import com.sn.vhome.service.callback.GatewayEventDispatcher;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.ValueListener;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogSizes;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.PageSize;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HostList extends TitleBarActivity implements View.OnClickListener, PasswordListener,
        HistoryListener2, AlarmListener, FileListener, ActionListener,
        DisplayListener, ValueListener, DiffListener {

    private String title;
    private String gatewayMac;
    String did;
    String portalState;
    int hostType;
    boolean feedEnabled;
    String nid;

    List<AccessEntry> hosts;
    HostListAdapter adapter;

    private FrameLayout topView;
    private CheckBox portalCheck;
    private TextView portalText;
    private TextView portalHint;
    private ListView listView;
    private View emptyView;
    private TextView emptyText;
    TitleBarRefreshHolder titleItem;
    private TitleBarImageHolder titleButton;

    private Dialog menuDialog;
    private AccessEntry selectedHost;
    private TextView menuTitle;
    private Button renameButton;
    private Button feedButton;
    private Button unfeedButton;
    private Button deleteButton;
    private Button timerTemplateButton;
    private View divider1;
    private View divider2;
    private View divider3;

    /**
     * The one dispatcher this screen listens to; it is registered in loadData and unregistered in
     * release.
     */
    private GatewayEventDispatcher deviceManager = GatewayEventDispatcher.getInstance();

    private Handler handler = new HostListHandler(this);

    private void dismissMenu() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    /**
     * The refresh spinner starts only for a code that is not offline. It is left to the
     * list-update path to stop it.
     */
    final void syncHosts() {
        if (nexusService != null) {
            final int state = nexusService.queryHosts(nid, did);
            if (!DeviceCapabilityUtils.isOfflineCode(state)) {
                titleItem.setRefreshing(true);
            }
            showTaskFailure(state);
        }
    }

    // Adds an entry for gatewayMac unless it is already among the selected hosts.
    private List<AccessEntry> buildHostList() {
        List<AccessEntry> newHosts = new ArrayList<AccessEntry>();

        boolean contains = false;
        Map<String, AccessEntry> selectionMap = adapter.getSelectionMap();
        int size = selectionMap.size();
        if (size > 0) {
            Set<String> keySet = selectionMap.keySet();
            for (String key : keySet) {
                if (key != null) {
                    if (key.equalsIgnoreCase(gatewayMac)) {
                        contains = true;
                    }
                    newHosts.add(selectionMap.get(key));
                }
            }
        }

        if (!contains) {
            AccessEntry accessEntry = new AccessEntry();
            accessEntry.accessType = BlockState.unblock;
            accessEntry.category = BlacklistMode.normal;
            accessEntry.mac = gatewayMac;
            accessEntry.checked = true;
            accessEntry.version = app.getLocalDeviceName();
            newHosts.add(accessEntry);
        }
        return newHosts;
    }

    private List<AccessEntry> getCachedHosts() {
        return adapter.getSelectedHosts();
    }

    /**
     * The text is always updated, but visibility changes only in two cases. Example: sizeOfHosts 3
     * shows the list; sizeOfHosts 0 with max true shows the empty view; sizeOfHosts 0 with max
     * false leaves both views as they were.
     */
    final void updateListState(int sizeOfHosts, String error, boolean max) {
        if (error != null) {
            emptyText.setText(error);
        } else {
            emptyText.setText(R.string.none_data);
        }

        if (sizeOfHosts > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (max) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog and its buttons are built once and reused, so every visibility is recomputed on
     * each call for the current entry. The entry is kept in selectedHost for the menu clicks in
     * onClick.
     */
    final void showMenu(AccessEntry accessEntry) {
        if (accessEntry == null) {
            return;
        }
        selectedHost = accessEntry;
        if (menuDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view = inflater.inflate(R.layout.dialog_menu_host_list, null);
            menuTitle = (TextView) view.findViewById(R.id.menu_title);
            renameButton = (Button) view.findViewById(R.id.menu_rename);
            feedButton = (Button) view.findViewById(R.id.menu_feed);
            unfeedButton = (Button) view.findViewById(R.id.menu_unfeed);
            deleteButton = (Button) view.findViewById(R.id.menu_delete);
            timerTemplateButton = (Button) view.findViewById(R.id.menu_view_timer_template);
            renameButton.setOnClickListener(this);
            feedButton.setOnClickListener(this);
            unfeedButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            timerTemplateButton.setOnClickListener(this);
            divider1 = view.findViewById(R.id.menu_divide_1);
            divider2 = view.findViewById(R.id.menu_divide_2);
            divider3 = view.findViewById(R.id.menu_divide_3);
            menuDialog = DialogUtil.createViewDialog(this, view);
        }

        // Types "256" and "257" only offer renaming.
        if ("256".equals(accessEntry.ip) || "257".equals(accessEntry.ip)) {
            feedButton.setVisibility(View.GONE);
            unfeedButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            timerTemplateButton.setVisibility(View.GONE);
        } else {
            // When feeding is enabled, exactly one of feed and unfeed is shown: feed for a count
            // of 0, unfeed otherwise.
            if (feedEnabled) {
                divider1.setVisibility(View.VISIBLE);
                if (accessEntry.count == 0) {
                    feedButton.setVisibility(View.VISIBLE);
                    unfeedButton.setVisibility(View.GONE);
                } else {
                    feedButton.setVisibility(View.GONE);
                    unfeedButton.setVisibility(View.VISIBLE);
                }
            } else {
                feedButton.setVisibility(View.GONE);
                unfeedButton.setVisibility(View.GONE);
            }
            if (accessEntry.category == BlacklistMode.timerest && !accessEntry.checked) {
                timerTemplateButton.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
            } else {
                timerTemplateButton.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
            // Delete is offered only for entries whose type is not 1 and that are not checked.
            if (1 == accessEntry.type || accessEntry.checked) {
                deleteButton.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
            }
        }
        if (menuDialog != null) {
            if (menuTitle != null) {
                // The title falls back from version to model to a bold placeholder; a
                // whitespace-only value counts as empty.
                if (accessEntry.version != null && !accessEntry.version.trim().equals("")) {
                    menuTitle.setText(accessEntry.version);
                } else if (accessEntry.model != null && !accessEntry.model.trim().equals("")) {
                    menuTitle.setText(accessEntry.model);
                } else {
                    menuTitle.setText(TextHelper.makeBoldText(getString(R.string.no_name)));
                }
            }
            menuDialog.show();
        }
    }

    /**
     * Any state other than the on and off values, including null, shows "?" and disables the box.
     * The on and off branches enable it only when a local MAC is known, and never disable it.
     */
    final void updatePortalState(String state) {

        if (AttentionMode.on.getValue().equals(state)) {
            topView.setBackgroundResource(R.drawable.splash_subpage_on);
            if (hasGatewayMac()) {
                portalCheck.setEnabled(true);
            }
            portalCheck.setChecked(true);
            portalCheck.setText("ON");
            portalCheck.setTextColor(getResources().getColor(R.color.portal_on_color));
            portalText.setTextColor(getResources().getColor(R.color.host_on_page_text_color));
            portalText.setText(R.string.host_portal_already_open);
            portalHint.setTextColor(getResources().getColor(R.color.host_on_page_hint_color));
            portalHint.setText(R.string.open_rub_network_on_hint);
        } else if (AttentionMode.off.getValue().equals(state)) {
            topView.setBackgroundResource(R.drawable.splash_subpage_off);
            if (hasGatewayMac()) {
                portalCheck.setEnabled(true);
            }
            portalCheck.setChecked(false);
            portalCheck.setText("OFF");
            portalCheck.setTextColor(getResources().getColor(R.color.portal_off_color));
            portalText.setTextColor(getResources().getColor(R.color.host_off_page_text_color));
            portalText.setText(R.string.a_key_rub_network);
            portalHint.setTextColor(getResources().getColor(R.color.host_off_page_hint_color));
            portalHint.setText(R.string.open_rub_network_off_hint);
        } else {
            topView.setBackgroundResource(R.drawable.splash_subpage_off);
            portalCheck.setEnabled(false);
            portalCheck.setChecked(false);
            portalCheck.setText("?");
            portalCheck.setTextColor(getResources().getColor(R.color.portal_off_color));
            portalText.setTextColor(getResources().getColor(R.color.host_off_page_text_color));
            portalText.setText(R.string.a_key_rub_network);
            portalHint.setTextColor(getResources().getColor(R.color.host_off_page_hint_color));
            portalHint.setText(R.string.open_rub_network_off_hint);
        }
    }

    /**
     * Entries without a MAC, or a missing service, are ignored without any feedback.
     */
    private void deleteDevice(AccessEntry entry) {
        if (entry == null || entry.mac == null || entry.mac.equals("") || nexusService == null) {
            return;
        }

        int state = nexusService.deleteHost(entry.mac, nid, did);
        if (!DeviceCapabilityUtils.isOfflineCode(state)) {
            showProgressDialog();
        }
        showTaskFailure(state);
    }

    private void renameHost(AccessEntry entry) {
        if (entry == null || entry.mac == null || entry.mac.equals("")) {
            return;
        }
        // Uses literal extra keys rather than IntentKey; the entry's version is sent as the nick
        // and its ip as the type.
        Intent intent = new Intent(this, HostRename.class);
        intent.putExtra("vhome.data.device.jid", nid);
        intent.putExtra("vhome.data.device.did", did);
        intent.putExtra("vhome.data.device.mac", entry.mac);
        intent.putExtra("vhome.data.device.nick", entry.version);
        intent.putExtra("vhome.data.device.type", entry.ip);
        startActivity(intent);
    }

    /**
     * Feed and unfeed send the same request and differ only in the boolean flag.
     */
    private void feedDevice(AccessEntry entry) {
        if (entry == null || entry.mac == null || entry.mac.equals("") || nexusService == null) {
            return;
        }
        int state = nexusService.setHostFeed(nid, did, entry.mac, true);
        if (!DeviceCapabilityUtils.isOfflineCode(state)) {
            showProgressDialog();
        }
        showTaskFailure(state);
    }

    private void unfeedDevice(AccessEntry entry) {
        if (entry == null || entry.mac == null || entry.mac.equals("") || nexusService == null) {
            return;
        }
        int state = nexusService.setHostFeed(nid, did, entry.mac, false);
        if (!DeviceCapabilityUtils.isOfflineCode(state)) {
            showProgressDialog();
        }
        showTaskFailure(state);
    }

    /**
     * Does nothing when the adapter is already in the requested mode. Select mode swaps the
     * refresh button for the confirm button, shows the cancel icon and a prompt as title; leaving
     * it restores the back icon, the refresh button and the original title.
     */
    final void setPortalMode(boolean on) {
        if (adapter.isSelectMode() != on) {
            adapter.setSelectMode(on);
            if (on) {
                showToast(R.string.open_portal_prompt);
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
                titleItem.hide();
                titleButton.show();
                getTitleBar().setTitleTag(R.string.open_portal_prompt);
            } else {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                titleButton.hide();
                titleItem.show();
                getTitleBar().setTitleTag(title);
            }
        }
    }

    /**
     * Receives the box's state after the click. Turning on unchecks the box at once and then
     * either starts host selection, opens the portal at once when the list is empty and a MAC is
     * known, or shows a toast. Turning off sends the off mode with no host lists. If that request
     * is offline, or there is no service, the box is set back to !on.
     */
    private void togglePortal(boolean on) {

        if (nexusService != null) {
            if (on) {
                portalCheck.setChecked(false);
                if (adapter.getCount() > 0) {
                    setPortalMode(true);
                } else if (gatewayMac != null && !gatewayMac.equals("")) {
                    openPortal(false);
                } else {
                    showToast(R.string.open_portal_no_mac);
                }
            } else {
                int state = nexusService.setPortal(nid, did, AttentionMode.off, null, null);
                if (!DeviceCapabilityUtils.isOfflineCode(state)) {
                    showProgressDialog();
                } else {
                    portalCheck.setChecked(!on);
                }
                showTaskFailure(state);
            }
        } else {
            portalCheck.setChecked(!on);
        }
    }

    /**
     * Sends the selected hosts plus the local-device entry, together with the adapter's selected
     * hosts, and asks for the on mode. An offline code or a missing service leaves the box
     * unchecked.
     */
    final void openPortal(boolean reset) {
        final List<AccessEntry> newHosts = buildHostList();
        final List<AccessEntry> cached = getCachedHosts();
        if (nexusService != null) {
            int state = nexusService.setPortal(nid, did, AttentionMode.on, newHosts, cached);
            if (!DeviceCapabilityUtils.isOfflineCode(state)) {
                showProgressDialog();
            } else {
                portalCheck.setChecked(false);
            }
            showTaskFailure(state);
        } else {
            portalCheck.setChecked(false);
        }
    }

    private boolean hasGatewayMac() {
        return gatewayMac != null && !gatewayMac.equals("");
    }

    /**
     * The result is set to OK only when the portal is on; otherwise it is left unchanged.
     */
    final void finishWithResult() {
        if (AttentionMode.on.getValue().equals(portalState)) {
            setResult(Activity.RESULT_OK);
        }
    }

    private void initTitleBar() {
        getTitleBar().setTitleText(title, true);

        // The refresh button is visible at first, and the confirm button stays hidden until
        // setPortalMode(true).
        titleItem = getTitleBar().addRefreshButton(new HostListBackClickListener(this));
        titleButton = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm, new HostListFilterClickListener(this));
        titleButton.hide();
        getTitleBar().setOnTitleBtnOnClickListener(new HostListTitleListener(this));
    }

    private void initTopView() {
        topView = (FrameLayout) findViewById(R.id.topview);

        // A non-positive size keeps the height from the layout.
        int height = DialogSizes.getWidthForPage(this, PageSize.SubPage);
        if (height > 0) {
            topView.getLayoutParams().height = height;
        }
        portalCheck = ((CheckBox) findViewById(R.id.host_portal_check));
        portalCheck.setOnClickListener(this);
        portalText = (TextView) findViewById(R.id.host_portal_text);
        portalHint = (TextView) findViewById(R.id.host_portal_hint);

        // The panel is drawn from the intent's state first, and the gateway is asked for the real
        // state only when none was passed in.
        updatePortalState(portalState);
        if (portalState == null && nexusService != null) {
            nexusService.queryPortalState(nid, did);
        }
    }

    private void initList() {
        emptyView = findViewById(R.id.nothing);
        emptyText = (TextView) findViewById(R.id.nothing_text);
        listView = (ListView) findViewById(R.id.host_listview);
        // The same list instance is given to the adapter, so the two share one host list.
        hosts = new ArrayList<AccessEntry>();
        adapter = new HostListAdapter(this, hosts);
        adapter.setListener(new HostListItemListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_host_list;
    }

    @Override
    public void handleIntent(Intent intent) {
        did = getIntent().getStringExtra(IntentKey.did.getKey());
        title = getIntent().getStringExtra(IntentKey.name.getKey());
        nid = getIntent().getStringExtra(IntentKey.nid.getKey());
        portalState = getIntent().getStringExtra(IntentKey.state.getKey());
        // hostType defaults to 1 when the extra is missing. An empty did only shows a toast; the
        // screen stays open.
        hostType = getIntent().getIntExtra(IntentKey.type.getKey(), 1);

        if (did == null || did.equals("")) {
            showToast(R.string.params_error);
        }
    }

    @Override
    public void onAlarmRecord(final DeviceRecord device) {
        // Here the device's name, not a jid, is matched against did, and the record's remark is
        // what goes to the handler.
        if (device != null && device.getName() != null && device.getName().equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(243);
            message.obj = device.getRemark();
            message.sendToTarget();
        }
    }

    @Override
    public void onAttentionChanged(String jid, AttentionMode attentionMode) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(242);
            message.obj = attentionMode;
            message.sendToTarget();
        }
    }

    @Override
    public void onDiffComputed(String jid,
                            AttentionMode attentionMode, List<AccessEntry> hosts, List<AccessEntry> last) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(245);
            message.obj = attentionMode;
            message.sendToTarget();
        }
    }

    @Override
    public void onDiffComputedDetail(String jid,
                              AttentionMode attentionMode, List<AccessEntry> hosts, List<AccessEntry> last,
                              String errorMessage) {
        // The error text goes in the message's Bundle under "msg", and the attention mode goes in
        // obj.
        if (jid != null && jid.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(244);
            Bundle bundle = new Bundle();
            bundle.putString("msg", errorMessage);
            message.setData(bundle);
            message.obj = attentionMode;
            message.sendToTarget();
        }
    }

    @Override
    public void onHistoryDevice(String jid, Device2 device) {

    }

    @Override
    public void onAlarmRange(String jid, Long upload, Long download, Date updated) {

    }

    @Override
    public void onHistoryLoaded(String jid, List<AccessEntry> hosts,
                              boolean isUpdate) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            // Each host's remark is looked up from the service before the list is handed to the
            // handler. arg1 carries 0 for an update and 1 for a full load.
            for (AccessEntry host : hosts) {
                if (nexusService != null && host != null) {
                    host.remark = nexusService.getHostRemark(host.mac);
                }
            }
            Message message = handler.obtainMessage(254);
            message.obj = hosts;
            if (isUpdate) {
                message.arg1 = 0;
            } else {
                message.arg1 = 1;
            }
            message.sendToTarget();
        }
    }

    @Override
    public void onHistoryAdded(String jid, String file, String mac,
                                String status, int ver) {
    }

    @Override
    public void onValueChanged(String jid, String mac, boolean online) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            handler.sendEmptyMessage(251);
        }
    }

    @Override
    public void initListeners() {
        // The background refresh thread starts before the first host query is sent.
        new HostListRefreshThread(this).start();
        syncHosts();
    }

    @Override
    public void onGwDeviceRemoved(String jid, String mac) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            handler.sendEmptyMessage(247);
        }
    }

    @Override
    public void onGwDeviceRemoveFailed(String jid, String mac, String errorCode) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(246);
            message.obj = errorCode;
            message.sendToTarget();
        }
    }

    @Override
    public void release() {
        // Unregister first, then drop queued messages, so nothing posted afterwards reaches a
        // closing screen. Setting the dialog to null makes the next showMenu build a fresh one.
        deviceManager.unregister(this);
        handler.removeCallbacksAndMessages(null);
        dismissMenu();
        menuDialog = null;
    }

    @Override
    public void loadData() {
        deviceManager.register(this);
    }

    @Override
    public void onAlarmCleared(String jid, String mac) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(253);
            message.obj = mac;
            message.sendToTarget();
        }
    }

    @Override
    public void onPasswordReset(String result, String error) {
    }

    @Override
    public void onValueUpdated(String label, String unit, String text) {
    }

    @Override
    public void onGwAttentionFailed(String jid, String mac, String errorCode) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(250);
            message.obj = errorCode;
            message.sendToTarget();
        }
    }

    @Override
    public void onPasswordChanged(String jid, String mac) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            Message message = handler.obtainMessage(255);
            message.obj = mac;
            message.sendToTarget();
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        initTitleBar();
        initTopView();
        initList();
    }

    @Override
    public void onHistoryRemoved(String jid, String version) {
    }

    @Override
    public void onAlarmAcknowledged(String jid, String mac) {
    }

    @Override
    public void onAlarmMuted(String jid, String mac) {
    }

    @Override
    public void onDisplayChanged(String mac, String jid) {
        if (jid != null && jid.equalsIgnoreCase(did)) {
            handler.sendEmptyMessage(252);
        }
    }

    @Override
    public void onDisplayUpdated(String jid, String mac, String timerId) {

    }

    @Override
    public void onBackPressed() {
        // While hosts are being picked, back only leaves select mode; otherwise it sets the result
        // and closes the screen.
        if (adapter.isSelectMode()) {
            setPortalMode(false);
        } else {
            finishWithResult();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.host_portal_check:
                togglePortal(portalCheck.isChecked());
                break;
            // Each menu action works on the host remembered by showMenu and then closes the menu.
            case R.id.menu_rename:
                renameHost(selectedHost);
                dismissMenu();
                break;
            case R.id.menu_feed:
                feedDevice(selectedHost);
                dismissMenu();
                break;
            case R.id.menu_unfeed:
                unfeedDevice(selectedHost);
                dismissMenu();
                break;
            case R.id.menu_delete:
                deleteDevice(selectedHost);
                dismissMenu();
                break;
            case R.id.menu_view_timer_template:
                if (selectedHost != null) {
                    Intent intent = new Intent(this, CycleTemplate.class);
                    intent.putExtra(IntentKey.nid.getKey(), nid);
                    intent.putExtra(IntentKey.did.getKey(), did);
                    intent.putExtra(IntentKey.mac.getKey(), selectedHost.mac);
                    if (selectedHost.category != null) {
                        // The category value is sent as the type only when the host has a
                        // category.
                        intent.putExtra(IntentKey.type.getKey(), selectedHost.category.getValue());
                    }
                    this.startActivity(intent);
                }
                dismissMenu();
                break;
        }
    }

    @Override
    protected void onResume() {
        // The local MAC is read again on each resume. The box is enabled only when a MAC is known
        // and the known portal state is exactly on or off.
        gatewayMac = WifiHelper.getInstance(getApplicationContext()).getLocalMacAddress();
        if (!hasGatewayMac()) {
            portalCheck.setEnabled(false);
        } else if (!AttentionMode.on.getValue().equals(portalState)
                && !AttentionMode.off.getValue().equals(portalState)) {
            portalCheck.setEnabled(false);
        } else {
            portalCheck.setEnabled(true);
        }
        super.onResume();
    }

}
