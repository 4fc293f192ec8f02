/*
 * Lists the access entries of one device, identified by nid and did from the intent, and switches
 * between a normal and an edit state. exitOnDoubleBack builds the adapter, the title bar holders
 * and the upgrade dialog. initListeners then sets the normal state and calls requestUpdate, which
 * asks nexusService for the access list. Callbacks from EventDispatcher5 for this did post
 * messages to HostMessageHandler: 255 carries the sorted list, 254 a removed id, 253 and 252 tag
 * data, and 251 is sent when entries lack a selected value. release unregisters, drops pending
 * messages and discards the dialog.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.TagListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 主账户默认成员
 */
public class ModeHomeHost extends TitleBarActivity implements HistoryListener2, TagListener {

    /**
     * The same list instance is handed to hostAdapter, so both see the same entries.
     */
    List<AccessEntry> hostItems = new ArrayList<AccessEntry>();
    private Handler handler = new HostMessageHandler(this);

    HomeHostAdapter hostAdapter;
    private PromptDialog upgradeDialog;

    private ListView listView;

    TitleBarRefreshHolder editHelper;
    private TitleBarImageHolder titleButton;

    String nid;
    String did;

    /**
     * Calls onConnected first to show or hide the title button by item count. In the edit state
     * the refresh button is hidden, the right button shows confirm and the left button shows
     * cancel. editHelper and titleButton must already exist.
     */
    void setEditMode(boolean isEdit) {
        onConnected();
        hostAdapter.setEditMode(isEdit);
        if (isEdit) {// 编辑状态
            getTitleBar().setTitleTag(R.string.ui_mode_home_host_title_edit);
            editHelper.hide();
            titleButton.setImage(R.drawable.titlebar_ic_confirm);
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
        } else {
            getTitleBar().setTitleTag(R.string.ui_mode_home_host_title);
            editHelper.show();
            titleButton.setImage(R.drawable.titlebar_ic_edit);
            getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
        }
    }

    /**
     * Despite its name it only shows the title button when the adapter has items and hides it when
     * the list is empty.
     */
    final void onConnected() {
        if (hostAdapter.getCount() > 0) {
            titleButton.show();
        } else {
            titleButton.hide();
        }
    }

    // 请求数据更新
    final void requestUpdate() {
        if (nexusService != null) {
            int retCode = nexusService.requestAccessList(nid, did);
            // 离线时不显示加载框
            if (!DeviceCapabilityUtils.isOfflineCode(retCode)) {
                editHelper.setLoadingState(true);
            }

            showTaskFailure(retCode);
        }
    }

    private void dismissUpgradeDialog() {
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }

    private void createUpgradeDialog() {
        // Built once in exitOnDoubleBack. showUpgradeDialog does nothing after release has set
        // this field to null.
        upgradeDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        upgradeDialog.setMessage(R.string.gw_version_lower);
        upgradeDialog.setRightButtonText(R.string.upgrade_now); // 现在升级
        upgradeDialog.setListener(new HostDialogListener(this));
    }

    final void showUpgradeDialog() {
        if (upgradeDialog != null) {
            upgradeDialog.show();
        }
    }

    @Override
    public int getKey5() {
        return R.layout.activity_mode_home_host;
    }

    @Override
    public void handleIntent(Intent intent) {
        nid = intent.getStringExtra(IntentKey.nid.getKey5());
        did = intent.getStringExtra(IntentKey.did.getKey5());
    }

    @Override
    // 设备状态改变
    public void onHistoryDevice(final String nid, final Device2 deviceBox) {

    }

    @Override
    public void onList(final String nid, final String did, List<String> tagList) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = tagList;
            msg.sendToTarget();
        }
    }

    @Override
    public void onListText(final String nid, final String did, List<String> tagList, String tag) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message msg = handler.obtainMessage(252);
            msg.obj = tag;
            msg.sendToTarget();
        }
    }

    @Override
    // 成员列表加载完毕
    public void onHistoryLoaded(final String did, final List<AccessEntry> members,
                                   boolean firstLoad) {
        // Ignores first loads and other devices, comparing did ignoring case. A null or empty list
        // skips the check below and continues.
        if (!firstLoad && StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            if (members == null || members.size() == 0) {

            } else {
                // The first non-null entry decides. If it has no selected value, message 251 is
                // sent and no list is posted. If every entry is null, the check is skipped.
                AccessEntry sampleAccess = null;
                // 取第一个非空成员
                Iterator<AccessEntry> iterator = members.iterator();
                while (iterator.hasNext()) {
                    sampleAccess = iterator.next();
                    if (sampleAccess != null) {
                        break;
                    }
                }
                if (sampleAccess != null && sampleAccess.selected == null) {
                    handler.sendEmptyMessage(251);
                    return;
                }
            }

            // Entries are filtered by type, then split by enabled state, with enabled ones placed
            // first: disabled A and enabled B come out as B, A. This relies on the map holding
            // lists for both true and false.
            Map<Boolean, List<AccessEntry>> enableMembers = ModeFilters
                    .partitionByEnabled(ModeFilters.filterByType(members));
            List<AccessEntry> list = new ArrayList<AccessEntry>();
            list.addAll(enableMembers.get(true));
            list.addAll(enableMembers.get(false));

            for (AccessEntry entry : list) {
                if (nexusService != null && entry != null) {
                    entry.remark = nexusService.getRemark(entry.mac);
                }
            }

            // The merged list travels as obj of message 255.
            Message msg = handler.obtainMessage(255);
            msg.obj = list;
            msg.sendToTarget();
        }
    }

    @Override
    public void onHistoryAdded(String s, String s1, String s2, String s3, int i) {

    }

    @Override
    public void initListeners() {
        setEditMode(false);
        requestUpdate();
    }

    @Override
    public void release() {
        EventDispatcher5.getInstance().unregister(this);
        // Dropping every pending message stops the handler from touching the list after release.
        handler.removeCallbacksAndMessages(null);
        dismissUpgradeDialog();
        // Nulled so a later showUpgradeDialog call is a no-op.
        upgradeDialog = null;
    }

    @Override
    public void loadData() {
        EventDispatcher5.getInstance().register(this);

    }

    @Override
    // 当设备对象的值被改变时，会触发此回调。
    public void onHistoryRemoved(final String did, String legendId) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // The removed legendId travels as obj of message 254.
            Message msg = handler.obtainMessage(254);
            msg.obj = legendId;
            msg.sendToTarget();
        }
    }

    @Override
    protected void exitOnDoubleBack() {
        listView = (ListView) findViewById(R.id.listView);
        hostAdapter = new HomeHostAdapter(this, hostItems);
        listView.setAdapter(hostAdapter);
        getTitleBar().setOnTitleBtnOnClickListener(
                new HostBackListener(this));
        editHelper = getTitleBar().addRefreshButton(
                new HostAddClickListener(this));
        // Its image switches between edit and confirm in setEditMode, and onConnected hides it
        // when the list is empty.
        titleButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_edit,
                new HostSaveClickListener(this));
        createUpgradeDialog();
    }

}
