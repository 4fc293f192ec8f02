/*
 * Backs a remote-control key screen: it reads the device identity and mode from the launching
 * intent, registers for device callbacks, and shows the keys of one remote either on fixed buttons
 * (ids up to baseId) or in a grid of custom keys. Each callback checks that the event is for this
 * device and posts a numbered message to getHandler(), and handleMessage turns those codes into
 * toasts, title changes, mode switches or finishing. Mode changes go through setUiState, and
 * learning, renaming and menu screens report back through onActivityResult by request code 250 to
 * 255. Edits change keyList only, and saveGroup sends the whole list to the service.
 * exitOnDoubleBack reads deviceId, uiState and typeInfo set by handleIntent, and initListeners
 * uses the title-bar buttons and dialog it creates.
 */
package com.sn.vhome.ui.sn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.model.ne500.Ne500Defines.ResType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.remotekey.RemoteKey;
import com.sn.vhome.service.callback.AlarmCallback2;
import com.sn.vhome.service.callback.DeviceGroupCallback;
import com.sn.vhome.service.callback.DeviceSingleCallback;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.NodeCallback;
import com.sn.vhome.service.callback.TimerCallback;
import com.sn.vhome.service.callback.UpgradeCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.ui.room2.Room2DevceAdd;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;
import com.sn.vhome.widgets.function.OnViewPairChangedListener;
import com.sn.vhome.widgets.function.RCImageBtn;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply initData, which registers their fixed buttons through addButton, and
 * getHandler, the handler that every callback here posts its result codes to.
 */
public abstract class BaseKeyListActivity extends TitleBarActivity
        implements View.OnClickListener, DeviceSingleCallback, NodeCallback, DeviceGroupCallback, AlarmCallback2, UpgradeCallback, TimerCallback,
        OnViewPairChangedListener {

    /**
     * Number of fixed keys for this remote type, taken from RemoteControlType.getKeyCount in
     * exitOnDoubleBack. Key ids at or below it belong on fixed buttons, ids above it go to the
     * grid, and it is also the floor for maxId and maxOrder.
     */
    protected int baseId = 0;


    protected String networkId;
    protected String deviceId;
    protected String subDeviceId;
    protected String deviceCode;
    protected String itemId;
    protected String title;
    protected String deviceType;
    protected String address;

    /**
     * Resolved from deviceType in handleIntent and used by RcKeyUtils to map view ids to key
     * codes.
     */
    protected RemoteControlType typeInfo;
    /**
     * Last group confirmed by the device (via 4093 or 4095); switching to view or pick rebuilds
     * keyList from it.
     */
    protected RemoteDevice keyGroup;
    /**
     * Working copy of the keys. Menu, study and rename results change this list, and saveGroup
     * sends a snapshot of it.
     */
    protected List<RemoteKey> keyList;

    protected boolean editable;
    /**
     * Current screen mode; it decides what a tap does, which title-bar icons show and whether the
     * grid ends with the add placeholder.
     */
    protected EditMode uiState;

    protected Activity activity;

    /**
     * Fixed buttons in registration order; a key is placed at index RcKeyUtils.toIndex(id), so the
     * order of addButton calls must match that mapping.
     */
    protected List<View> buttonViews;
    protected GridView gridView;
    /**
     * Items backing the grid adapter: custom keys, followed in edit and add mode by one
     * placeholder item.
     */
    protected List<RemoteKey> displayList;
    protected RemoteButtonAdapter adapter;
    private PromptDialog loadingDialog;
    /**
     * Set by any key change from a child screen and cleared when the mode returns to view;
     * onBackPressed asks for confirmation only while it is set.
     */
    private boolean dataChanged;

    protected ImageView warnImage;
    protected View warnLayout;

    /**
     * Highest key id seen, starting at baseId; addKey hands out maxId + 1 for a new custom key.
     */
    protected int maxId;
    protected int maxOrder;


    /**
     * Tracks onResume/onPause so vibrateOnce only buzzes while the screen is in the foreground.
     */
    private boolean resumed = false;
    private TitleBarRefreshHolder warnProgress;
    private TitleBarImageHolder moreButton;


    protected abstract void initData();

    /**
     * Registers a fixed button: it is appended to buttonViews and wired so a tap reaches
     * onItemClicked, through onPairChanged for RCImageBtn and onClick otherwise. A null view is
     * skipped and returned unchanged.
     */
    protected View addButton(View v) {
        if (v != null) {
            buttonViews.add(v);
            if (v instanceof RCImageBtn) {
                ((RCImageBtn) v).setOnImageBtnListener(this);
            } else {
                v.setOnClickListener(this);
            }
        }
        return v;
    }

    protected abstract Handler getHandler();

    /**
     * Code 254 asks to delete the remote, with the title in the text, and 255 asks to leave
     * without saving. Other codes keep the previous message. The code is stored as the dialog tag
     * for whoever reads the answer. After release the dialog is null and nothing is shown.
     */
    protected void showConfirmDialog(int actionType) {
        if (loadingDialog != null) {
            switch (actionType) {
                case 254:
                    loadingDialog.setMessage(String.format(getString(R.string.delete_prompt), title));
                    break;
                case 255:
                    loadingDialog.setMessageRes(R.string.edit_back_prompt);
                    break;
                default:
                    break;
            }
            loadingDialog.setTag(Integer.valueOf(actionType));
            loadingDialog.show();
        }
    }

    /**
     * Opens learning for an empty fixed key; the key code is sent as sub key, gid and order alike,
     * with flag true. The result returns under request 252.
     */
    protected void openKeyStudy(int kid, String name) {
        boolean isCustom = RcKeyUtils.isCustomKey(typeInfo, kid);
        Intent intent = new Intent(activity, RCKeyStudy.class);
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
        intent.putExtra(IntentKey.subKey.getKey(), kid);
        intent.putExtra(IntentKey.gid.getKey(), kid);
        intent.putExtra(IntentKey.order.getKey(), kid);
        intent.putExtra(IntentKey.nid.getKey(), networkId);
        intent.putExtra(IntentKey.did.getKey(), deviceId);
        intent.putExtra(IntentKey.id.getKey(), itemId);
        intent.putExtra(IntentKey.type.getKey(), deviceType);
        intent.putExtra(IntentKey.subDid.getKey(), subDeviceId);
        intent.putExtra(IntentKey.address.getKey(), address);
        intent.putExtra(IntentKey.name.getKey(), name);
        intent.putExtra(IntentKey.isEdit.getKey(), isCustom);
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivityForResult(intent, 252);
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
            // valueOf throws on a missing or unknown mode string, so such an intent falls back to
            // view mode.
            uiState = EditMode.valueOf(intent.getStringExtra("INTENT_UISTATE_KEY"));
        } catch (Exception e) {
            uiState = EditMode.view;
        }

        networkId = intent.getStringExtra(IntentKey.nid.getKey());
        deviceId = intent.getStringExtra(IntentKey.did.getKey());
        subDeviceId = intent.getStringExtra(IntentKey.subDid.getKey());
        deviceCode = intent.getStringExtra(IntentKey.code.getKey());
        itemId = intent.getStringExtra(IntentKey.id.getKey());
        title = intent.getStringExtra(IntentKey.name.getKey());
        deviceType = intent.getStringExtra(IntentKey.type.getKey());
        address = intent.getStringExtra(IntentKey.address.getKey());
        typeInfo = RemoteControlType.fromCode(deviceType);
    }

    /**
     * Maps the codes posted by the callbacks: 4087 new title, 4088, 4090 and 4092 show an error
     * text, 4089 removed and 4091 added both finish, 4093 saved, 4094 refresh failed, 4095 group
     * loaded.
     */
    protected void handleMessage(android.os.Message msg) {

        switch (msg.what) {
            case 4087:
                if (msg.obj != null) {
                    title = (String) msg.obj;
                    // A null title leaves the current title in place.
                    getTitleBar().setTitleTag(title);
                }
                break;
            case 4088:
                dismissProgressDialog();
                showToastText((String) msg.obj);
                break;
            case 4089:
                dismissProgressDialog();
                showToast(R.string.delete_success);
                finish();
                break;
            case 4090:
                dismissProgressDialog();
                showToastText((String) msg.obj);
                break;
            case 4091:
                dismissProgressDialog();
                showToast(R.string.add_success);
                finish();
                break;
            case 4092:
                dismissProgressDialog();
                showToastText((String) msg.obj);
                break;
            case 4093:
                dismissProgressDialog();
                showToast(R.string.set_success);
                // The saved group becomes the new baseline, and setUiState(view) reloads keyList
                // from it and clears dataChanged.
                keyGroup = (RemoteDevice) msg.obj;
                setUiState(EditMode.view);
                break;
            case 4094:
                if (warnProgress != null) {
                    // Only stops the spinner; the refresh button stays so the user can retry.
                    warnProgress.setLoadingState(false);
                }
                showToastText((String) msg.obj);
                break;

            case 4095:

                if (msg.obj != null) {
                    if (warnProgress != null) {
                        warnProgress.hide();
                    }

                    // The more button appears only once a group has loaded, so no menu acts on an
                    // empty screen.
                    if (editable && moreButton != null) {
                        moreButton.show();
                    }
                    keyGroup = (RemoteDevice) msg.obj;

                    // Pick mode is kept so the caller can still choose a key after the refresh,
                    // and every other mode drops to view.
                    if (uiState != EditMode.pick) {
                        setUiState(EditMode.view);
                    } else {
                        setUiState(EditMode.pick);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPairChanged(View a, View b) {
        onItemClicked(a);
    }

    /**
     * Finds the first key with the same id and overwrites its fields in place, so the object
     * already held in keyList stays the same. An unknown id changes nothing, but the screen is
     * still redrawn.
     */
    protected void replaceKey(RemoteKey groupKey) {
        if (groupKey != null) {
            for (RemoteKey key : keyList) {
                if (key != null) {
                    if (groupKey.getId() == key.getId()) {
                        key.copyFrom(groupKey);
                        break;
                    }
                }
            }
            onConnected();
        }
    }

    /**
     * oerder false forces the key to be treated as custom (isEdit true) and is also passed on as
     * the flag extra. The result returns under request 254.
     */
    protected void editKey(RemoteKey groupKey, boolean oerder) {
        if (groupKey != null) {
            int id = groupKey.getId();
            int order = groupKey.getOrder();
            String name = groupKey.getName();
            int gid = groupKey.getGid();
            // Example: oerder false gives isCustom true whatever the id; oerder true leaves it to
            // RcKeyUtils.isCustomKey for that id.
            boolean isCustom = !oerder || RcKeyUtils.isCustomKey(typeInfo, groupKey.getId());

            Intent intent = new Intent(activity, RCKeyStudy.class);
            intent.putExtra("INTENT_UISTATE_KEY", EditMode.edit.toString());
            intent.putExtra(IntentKey.subKey.getKey(), id);
            intent.putExtra(IntentKey.gid.getKey(), gid);
            intent.putExtra(IntentKey.name.getKey(), name);
            intent.putExtra(IntentKey.order.getKey(), order);
            intent.putExtra(IntentKey.nid.getKey(), networkId);
            intent.putExtra(IntentKey.did.getKey(), deviceId);
            intent.putExtra(IntentKey.id.getKey(), itemId);
            intent.putExtra(IntentKey.type.getKey(), deviceType);
            intent.putExtra(IntentKey.subDid.getKey(), subDeviceId);
            intent.putExtra(IntentKey.address.getKey(), address);
            intent.putExtra(IntentKey.isEdit.getKey(), isCustom);
            intent.putExtra(IntentKey.flag.getKey(), oerder);
            startActivityForResult(intent, 254);
        }
    }

    /**
     * Rebuilds keyList from a group as fresh RemoteKey objects filled by copyFrom, tracking the
     * highest id and order. Example: baseId 20 and key ids 5, 23, 21 leave maxId 23, so addKey
     * next offers 24. A null group leaves an empty list with both counters at baseId.
     */
    protected void loadKeys(RemoteDevice group) {
        maxId = baseId;
        maxOrder = baseId;
        keyList.clear();

        if (group != null) {
            List<RemoteKey> items = group.getKeys();
            if (items != null) {
                for (RemoteKey key : items) {
                    // Null entries are skipped, so keyList never gets one from a loaded group.
                    if (key != null) {
                        if (key.getId() > maxId) {
                            maxId = key.getId();
                        }
                        if (key.getOrder() > maxOrder) {
                            maxOrder = key.getOrder();
                        }
                        keyList.add(new RemoteKey().copyFrom(key));
                    }
                }
            }
        }

        onConnected();
    }

    /**
     * The adapter is told the mode first so grid items draw for it. View and pick reload from
     * keyGroup and so drop unsaved edits. Add and edit keep keyList, show the warning banner and
     * redraw with the placeholder. Pick does not touch the more button, which exitOnDoubleBack
     * never creates in that mode.
     */
    protected void setUiState(EditMode mode) {
        uiState = mode;
        if (adapter != null) {
            adapter.setCallback(mode);
        }
        switch (mode) {

            case view:
                // Leaving for view discards edits, so there is nothing left to confirm on back.
                dataChanged = false;
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                if (moreButton != null) {
                    moreButton.setImage(R.drawable.titlebar_ic_more);
                }
                hideWarn();
                loadKeys(keyGroup);
                break;
            case add:
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                if (moreButton != null) {
                    moreButton.setImage(R.drawable.titlebar_ic_confirm);
                }
                showWarn();
                onConnected();
                break;
            case edit:
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
                if (moreButton != null) {
                    moreButton.setImage(R.drawable.titlebar_ic_confirm);
                }
                showWarn();
                onConnected();
                break;
            case pick:
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
                hideWarn();
                loadKeys(keyGroup);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlarmCreated(String mac, String did, String subDid, String addr, String pid,
                               String status) {
    }

    /**
     * Both ids are compared ignoring case and null-safe; a match posts 4091, which shows the add
     * success and finishes.
     */
    @Override
    public void onDeviceSingleChanged(String mac, String did, String subDid, RemoteDevice remoteDevice) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
            getHandler().sendEmptyMessage(4091);
        }
    }

    /**
     * A match posts 4090 with the device's status text as an error toast.
     */
    @Override
    public void onDeviceSingleNamed(String mac, String did, String subDid, RemoteDevice remoteDevice, String status) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
            Message message = getHandler().obtainMessage(4090);
            message.obj = status;
            message.sendToTarget();
        }
    }

    /**
     * Unlike the did and subDid checks, the module id must match itemId exactly, case included; a
     * match posts 4085 with the status.
     */
    @Override
    public void onUpgradeStarted(String mac, String did, String subDid, String mid, int modleType, String status) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId) && StringUtils.equalsNullSafe(mid, itemId)) {
            Message message = getHandler().obtainMessage(4085);
            message.obj = status;
            message.sendToTarget();
        }

    }

    /**
     * Same filter as onUpgradeStarted, posting 4084 with the status text.
     */
    @Override
    public void onUpgradeNamed(String mac, String did, String subDid, String mid, int modleType, String fromVersion, String status) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId) && StringUtils.equalsNullSafe(mid, itemId)) {
            Message message = getHandler().obtainMessage(4084);
            message.obj = status;
            message.sendToTarget();
        }
    }

    /**
     * The answer to queryKeys: a group for this device and item posts 4095, which loads it as the
     * new baseline.
     */
    @Override
    public void onDeviceGroupChanged(String mac, String did, String subDid, String pid, RemoteDevice rs) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId) && StringUtils.equalsNullSafe(pid, itemId)) {
            Message message = getHandler().obtainMessage(4095);
            message.obj = rs;
            message.sendToTarget();
        }

    }

    /**
     * A match posts 4088 with the status as an error toast.
     */
    @Override
    public void onNodeChanged(String mac, String did, String subDid, String deviceType, String status) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {

            Message message = getHandler().obtainMessage(4088);
            message.obj = status;
            message.sendToTarget();

        }

    }

    /**
     * Renames the first key with that id and redraws; an unknown id only redraws.
     */
    protected void updateKeyName(int id, String name) {
        for (RemoteKey k : keyList) {
            if (k != null) {
                if (id == k.getId()) {
                    k.setName(name);
                    break;
                }
            }
        }
        onConnected();
    }

    /**
     * The group's own pid must equal itemId, so a save confirmation for another remote on the same
     * device is ignored. A match posts 4093 with the group.
     */
    @Override
    public void onTimerBound(String mac, String did, String subDid, RemoteDevice group) {

        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId) && group != null) {
            if (StringUtils.equalsNullSafe(group.getPid(), itemId)) {
                Message message = getHandler().obtainMessage(4093);
                message.obj = group;
                message.sendToTarget();
            }
        }
    }

    @Override
    public void onDeviceGroupReset(String mac, String did, String subDid) {

    }

    /**
     * Same filter as onTimerBound; a match posts 4092 with the status text as an error.
     */
    @Override
    public void onTimerBoundNamed(String mac, String did, String subDid, RemoteDevice group, String status) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
            if (group != null && StringUtils.equalsNullSafe(group.getPid(), itemId)) {
                Message message = getHandler().obtainMessage(4092);
                message.obj = status;
                message.sendToTarget();
            }
        }
    }

    @Override
    public void onDeviceGroupsLoaded(String mac, String did, List<RemoteDevice> group) {

    }

    /**
     * setUiState runs before any group is known, so view and pick start with an empty keyList
     * until 4095 arrives. Only those two modes get the refresh button, and queryKeys needs
     * warnProgress, which is created just before it. Add mode shows the more button at once
     * because there is nothing to load.
     */
    @Override
    public void initListeners() {
        getTitleBar().setTitleTag(title);
        setUiState(uiState);
        switch (uiState) {
            case view:
            case pick:
                warnProgress = getTitleBar().addRefreshButton(new OwnerClickListener(this));
                queryKeys();
                break;
            case add:
                if (moreButton != null) {
                    moreButton.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pending messages are dropped so no late callback result reaches a closing screen, and the
     * dialog is nulled so showConfirmDialog becomes a no-op.
     */
    @Override
    public void release() {
        ListenerRegistry.getInstance().unregister(this);
        getHandler().removeCallbacksAndMessages(null);
        dismissDialog();
        loadingDialog = null;
        if (buttonViews != null) {
            buttonViews.clear();
        }
    }


    /**
     * One registration covers every callback interface this class implements; release undoes it.
     */
    @Override
    public void loadData() {
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * Sets up the key lists, title-bar buttons, grid adapter and dialog, and then calls initData.
     * buttonViews and keyList must exist before initData can call addButton or any redraw runs.
     */
    @Override
    protected void exitOnDoubleBack() {

        activity = this;
        buttonViews = new ArrayList<>();
        keyList = new ArrayList<>();

        if (nexusService != null) {

            editable = nexusService.isDeviceSupported(deviceId);
        }
        // The service's answer is overridden: editing is always offered.
        editable = true;
        if (editable) {
            if (uiState != EditMode.pick) {
                // Hidden until a group loads (4095) or add mode starts in initListeners.
                moreButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_more, new HeaderActionClickListener(this));
                moreButton.hide();
                getTitleBar().setOnTitleBtnOnClickListener(new LeftButtonClickListener(this));
            }
        }

        warnLayout = findViewById(R.id.top_warn_lyt);
        warnImage = (ImageView) findViewById(R.id.top_warn_image);
        gridView = (GridView) findViewById(R.id.gridView);
        // Layouts without a grid have no displayList or adapter, and the redraw code checks for
        // that.
        if (gridView != null) {
            displayList = new ArrayList<>();
            adapter = new RemoteButtonAdapter(activity, displayList);
            adapter.setItemClickListener(new ItemClickDispatcher(this));
            adapter.setItemLongClickListener(new EmptyItemLongClickListener(this));
            gridView.setAdapter(adapter);
        }

        createDialog();
        // baseId must be set before initData and before any key load, since isStableId and the id
        // and order counters read it.
        baseId = RemoteControlType.getKeyCount(typeInfo);
        initData();
    }

    /**
     * The loop stops right after remove, which keeps the for-each iterator from throwing
     * ConcurrentModificationException. Only the first key with the id goes, and the screen is
     * redrawn.
     */
    protected void removeKey(int id) {
        for (RemoteKey k : keyList) {
            if (k != null) {
                if (id == k.getId()) {
                    keyList.remove(k);
                    break;
                }
            }
        }
        onConnected();
    }

    /**
     * A match posts 4094, which stops the refresh spinner and shows the status.
     */
    @Override
    public void onDeviceGroupFiltered(String mac, String did, String subDid, String errorCode, String status) {

        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId)) {
            Message msg = getHandler().obtainMessage(4094);
            msg.obj = status;
            msg.sendToTarget();
        }

    }

    /**
     * Redraws every key. All fixed buttons are cleared first so removed keys disappear, then each
     * key goes to its button or to the grid. Example with baseId 20: id 3 fills button toIndex(3)
     * and id 25 joins the grid. In edit or add mode the grid then ends with one placeholder item.
     */
    protected void onConnected() {
        if (displayList != null) {
            displayList.clear();
        }
        int size = buttonViews.size();
        for (int i = 0; i < size; i++) {
            updateStableButton(i, (RemoteKey) null);
        }
        for (RemoteKey k : keyList) {
            int id = k.getId();
            if (isStableId(id)) {
                updateStableButton(RcKeyUtils.toIndex(id), k);
            } else {
                if (displayList != null) {
                    displayList.add(k);
                }
            }
        }
        if (adapter != null && displayList != null) {
            if (EditMode.isEditOrAdd(uiState)) {
                displayList.add(RemoteKey.createCustom(getApplicationContext()));
            }
            adapter.setItems(displayList);
        }
    }

    /**
     * An offline result code skips the spinner, and showTaskFailure gets every result code.
     */
    public void queryKeys() {
        if (nexusService != null) {
            int res = nexusService.queryKeyStatus(networkId, deviceId, subDeviceId, itemId);
            if (!DeviceCapabilityUtils.isOfflineCode(res)) {
                warnProgress.setLoadingState(true);
            }
            showTaskFailure(res);
        }
    }

    /**
     * Matches on did and pid only, ignoring subDid; a match posts 4089, which announces deletion
     * and finishes.
     */
    @Override
    public void onNodeRemoved(String mac, String did, String subDid, String pid) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsNullSafe(pid, itemId)) {
            getHandler().sendEmptyMessage(4089);
        }
    }

    /**
     * Request codes: 250 key rename, 251 key menu, 252 learning of a fixed key, 253 learning of a
     * new custom key, 254 key edit, 255 screen menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 250:
                if (RESULT_OK == resultCode) {
                    // -1 marks a result without an id, which is ignored.
                    int id = data.getIntExtra(IntentKey.id.getKey(), -1);
                    String name = data.getStringExtra(IntentKey.name.getKey());
                    if (id != -1) {
                        updateKeyName(id, name);
                    }
                }
                break;
            case 251:
                MenuAction action = MenuAction.fromCode(resultCode);
                if (action != null) {
                    switch (action) {
                        case editKey:
                            RemoteKey gk = (RemoteKey) data.getSerializableExtra(IntentKey.classRecord.getKey());
                            boolean isCustom = data.getBooleanExtra(IntentKey.flag.getKey(), false);
                            // The menu's flag extra becomes editKey's oerder argument.
                            editKey(gk, isCustom);

                            break;
                        case rename:
                            RemoteKey gk1 = (RemoteKey) data.getSerializableExtra(IntentKey.classRecord.getKey());
                            if (gk1 != null) {
                                Intent intent = new Intent(activity, RCKeyRename.class);
                                intent.putExtra(IntentKey.id.getKey(), gk1.getId());
                                intent.putExtra(IntentKey.name.getKey(), gk1.getName());
                                startActivityForResult(intent, 250);
                            }

                            break;
                        case delKey:
                            // Marked changed before the lookup, so a later back press asks for
                            // confirmation.
                            dataChanged = true;
                            RemoteKey gk2 = (RemoteKey) data.getSerializableExtra(IntentKey.classRecord.getKey());
                            if (gk2 != null) {
                                removeKey(gk2.getId());
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 252:
                if (resultCode == RESULT_OK) {
                    dataChanged = true;
                    RemoteKey r = (RemoteKey) data.getSerializableExtra(IntentKey.classRecord.getKey());
                    // A fixed key only needs its own button updated, so no full redraw is done.
                    keyList.add(r);
                    updateStableButton(RcKeyUtils.toIndex(r.getId()), r);
                }
                break;
            case 253:
                if (resultCode == RESULT_OK) {
                    dataChanged = true;
                    RemoteKey r = (RemoteKey) data.getSerializableExtra(IntentKey.classRecord.getKey());
                    if (displayList != null && adapter != null && r != null) {
                        keyList.add(r);
                        // Insert before the trailing "add" placeholder item.
                        displayList.add(displayList.size() - 1, r);
                        adapter.setItems(displayList);
                        // addKey offered maxId + 1 and maxOrder + 1, so bumping both keeps the
                        // next new key from reusing them. Example: maxId 23 gave 24, now maxId is
                        // 24 and the next key gets 25.
                        incrementOrder();
                        incrementId();
                    }
                }
                break;
            case 254:
                if (resultCode == RESULT_OK) {
                    dataChanged = true;
                    RemoteKey r = (RemoteKey) data.getSerializableExtra(IntentKey.classRecord.getKey());
                    replaceKey(r);
                }
                break;
            case 255:
                MenuAction editAction = MenuAction.fromCode(resultCode);
                if (editAction != null) {
                    switch (editAction) {
                        case edit:
                            setUiState(EditMode.edit);
                            break;
                        case del:
                            // Delete is confirmed first; the dialog tag carries 254.
                            showConfirmDialog(254);
                            break;
                        case rename:
                            Intent intent = new Intent(activity, RCRename.class);
                            intent.putExtra(IntentKey.nid.getKey(), networkId);
                            intent.putExtra(IntentKey.did.getKey(), deviceId);
                            intent.putExtra(IntentKey.name.getKey(), title);
                            intent.putExtra(IntentKey.subDid.getKey(), subDeviceId);
                            intent.putExtra(IntentKey.id.getKey(), itemId);
                            startActivity(intent);
                            break;
                        case addToRoom:
                            Intent intentRoom2 = new Intent(activity, Room2DevceAdd.class);
                            intentRoom2.putExtra(IntentKey.nid.getKey(), networkId);
                            intentRoom2.putExtra(IntentKey.did.getKey(), deviceId);
                            intentRoom2.putExtra(IntentKey.code.getKey(), deviceType);
                            intentRoom2.putExtra(IntentKey.subDid.getKey(), itemId);
                            intentRoom2.putExtra(IntentKey.name.getKey(), title);
                            intentRoom2.putExtra(IntentKey.type.getKey(), ResType.rc.getKey());
                            startActivity(intentRoom2);
                            // This screen closes after handing off to the room screen.
                            finish();

                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Without changes, add leaves the screen and edit drops back to view. With changes, either
     * mode asks through dialog 255 first.
     */
    @Override
    public void onBackPressed() {
        switch (uiState) {
            case view:
            case pick:
                super.onBackPressed();
                break;
            case add:
                if (dataChanged) {
                    showConfirmDialog(255);
                    break;
                }
                super.onBackPressed();
                break;
            case edit:
                if (dataChanged) {
                    showConfirmDialog(255);
                    break;
                }
                setUiState(EditMode.view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlarmGrouped(String mac, String did, String subDid, String pid, String status) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, deviceId) &&
                StringUtils.equalsIgnoreCaseNullSafe(subDid, subDeviceId) && StringUtils.equalsNullSafe(pid, itemId)) {
            Message message = getHandler().obtainMessage(4087);
            message.obj = status;
            message.sendToTarget();
        }

    }

    /**
     * Nothing happens while paused, so key sends from the background stay silent.
     */
    private void vibrateOnce() {
        if (resumed) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }


    /**
     * Reads displayList, so it applies only when the grid exists. Example: 19 custom keys plus the
     * placeholder give size 20, realSize 19, and so false; 18 custom keys still return true.
     */
    final boolean canAddMore() {
        boolean result = true;
        // The last item of the list is the "add" placeholder.
        int realSize = displayList.size() - 1;
        if (realSize > 18) {
            result = false;
        }
        return result;
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The listener receives the choice, and the tag set by showConfirmDialog tells which action it
     * was for.
     */
    private void createDialog() {
        loadingDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        loadingDialog.setListener(new DialogResultListener(this));
    }

    /**
     * Shows the edit banner and starts its animation; warnLayout and warnImage must exist in the
     * layout.
     */
    private void showWarn() {
        warnLayout.setVisibility(View.VISIBLE);
        startWarnAnimation();
    }

    private void hideWarn() {
        stopWarnAnimation();
        warnLayout.setVisibility(View.GONE);
    }

    /**
     * A null background skips the animation. A failing start is ignored, and the drawable is then
     * set to its first frame.
     */
    private void startWarnAnimation() {
        final AnimationDrawable animation = (AnimationDrawable) warnImage
                .getBackground();
        if (animation != null) {
            try {
                animation.start();
            } catch (Exception e) {

            }
            animation.selectDrawable(0);
        }

    }

    /**
     * Stops the banner animation and rests it on its first frame; failures from stop are ignored.
     */
    private void stopWarnAnimation() {
        final AnimationDrawable animation = (AnimationDrawable) warnImage
                .getBackground();
        if (animation != null) {
            try {
                animation.stop();
            } catch (Exception e) {

            }
            animation.selectDrawable(0);
        }
    }

    /**
     * Id for the next custom key; maxId itself only moves when a learnt key returns under request
     * 253.
     */
    private int nextId() {
        return maxId + 1;
    }

    private int nextOrder() {
        return maxOrder + 1;
    }

    private void incrementOrder() {
        maxOrder = maxOrder + 1;
    }

    private void incrementId() {
        maxId = maxId + 1;
    }

    /**
     * An index outside buttonViews is only logged. An empty button is disabled only in view and
     * pick mode, so in edit and add a tap on it starts learning. Selected marks a learnt key, and
     * custom-labelled buttons show the key's name or the type's default name.
     */
    private void updateStableButton(int i, RemoteKey key) {
        if (i >= 0 && i < buttonViews.size()) {
            View button = buttonViews.get(i);
            button.setTag(key);
            boolean hasKey = key != null;
            boolean isReadOnly = (uiState == EditMode.view || uiState == EditMode.pick);
            if (!hasKey && isReadOnly) {
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
            button.setSelected(hasKey);
            int kid = RcKeyUtils.getKeyCode(typeInfo, button.getId());
            if (RcKeyUtils.isCustomKey(typeInfo, kid)) {
                if (button instanceof Button) {
                    if (key != null) {
                        ((Button) button).setText(key.getName());
                    } else {
                        ((Button) button).setText(RcKeyUtils.getKeyName(activity, deviceType, kid));
                    }
                }

            }
        } else {
            // The logged id is just i + 1.
            Logger.warn(getClassName(), "updateStableBtn error index=" + i + ",id=" + (i + 1));
        }

    }

    /**
     * A view id that maps to key code -1 is ignored. A learnt key is sent in view mode, returned
     * in pick mode and opened in the key menu otherwise. An empty key opens learning only in edit
     * or add mode, named after the view's text or the default key name.
     */
    private void onItemClicked(View view) {

        int kid = RcKeyUtils.getKeyCode(typeInfo, view.getId());
        Logger.debug(getClassName(), "get kid ..." + "type=" + typeInfo + ",kid=" + kid);
        if (kid != -1) {
            RemoteKey k = (RemoteKey) view.getTag();
            if (k != null) {
                if (EditMode.view == uiState) {
                    viewKey(k);
                } else if (EditMode.pick == uiState) {
                    returnKeyResult(k);
                } else {
                    // true here makes the key menu offer only edit and delete.
                    showKeyMenu(k, true);
                }
            } else {
                if (!(EditMode.view == uiState || EditMode.pick == uiState)) {
                    String name = null;
                    if (view instanceof Button) {
                        name = ((Button) view).getText().toString();
                    } else if (view instanceof RCImageBtn) {
                        name = ((RCImageBtn) view).getText();
                    } else if (view instanceof TextView) {
                        name = ((TextView) view).getText().toString();
                    } else if (isStableId(kid)) {
                        name = RcKeyUtils.getKeyName(activity, deviceType, kid);
                    }
                    openKeyStudy(kid, name);
                }
            }
        }
    }

    /**
     * Sends the key's stored value to the device; an offline result code skips the vibration.
     */
    final void viewKey(RemoteKey key) {
        if (nexusService != null) {
            int res = nexusService.sendKeyValue(networkId, deviceId, subDeviceId, address, itemId, key.getId(), key.getValue());
            if (!DeviceCapabilityUtils.isOfflineCode(res)) {
                vibrateOnce();
            }
        }
    }

    /**
     * isCustom true offers edit and delete, and false adds rename. The key and flag travel in the
     * extras and return under request 251.
     */
    private void showKeyMenu(RemoteKey gk, boolean isCustom) {
        Intent intent = new Intent();
        intent.putExtra(IntentKey.classRecord.getKey(), gk);
        intent.putExtra(IntentKey.flag.getKey(), isCustom);
        if (isCustom) {
            IntentRouter.showMenuWithExtras(activity, 251, intent,
                    new MenuAction[]{MenuAction.editKey, MenuAction.delKey});
        } else {
            IntentRouter.showMenuWithExtras(activity, 251, intent,
                    new MenuAction[]{MenuAction.rename, MenuAction.editKey, MenuAction.delKey});
        }
    }

    /**
     * Used in pick mode: the chosen key goes back to the caller and the screen closes.
     */
    final void returnKeyResult(RemoteKey key) {
        Intent data = new Intent();
        data.putExtra(IntentKey.classRecord.getKey(), key);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Every id at or below baseId counts as fixed, including 0 and negative ids.
     */
    private boolean isStableId(int kid) {
        return kid <= baseId;
    }

    @Override
    public void onClick(View v) {

        onItemClicked(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Opens learning for a new custom key using the next id as both sub key and gid. Example:
     * maxId 23 and maxOrder 23 send id 24 and order 24. The counters advance only when the result
     * comes back under 253.
     */
    protected void addKey() {
        int numId = nextId();
        int numOrder = nextOrder();
        Intent intent = new Intent(activity, RCKeyStudy.class);
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
        intent.putExtra(IntentKey.subKey.getKey(), numId);
        intent.putExtra(IntentKey.gid.getKey(), numId);
        intent.putExtra(IntentKey.order.getKey(), numOrder);
        intent.putExtra(IntentKey.nid.getKey(), networkId);
        intent.putExtra(IntentKey.did.getKey(), deviceId);
        intent.putExtra(IntentKey.id.getKey(), itemId);
        intent.putExtra(IntentKey.type.getKey(), deviceType);
        intent.putExtra(IntentKey.subDid.getKey(), subDeviceId);
        intent.putExtra(IntentKey.address.getKey(), address);
        intent.putExtra(IntentKey.isEdit.getKey(), true);
        intent.putExtra(IntentKey.flag.getKey(), false);
        startActivityForResult(intent, 253);
    }

    /**
     * The new group takes a copy of keyList plus the identity fields. Add creates and edit
     * updates, and other modes send nothing. handleMessage shows the add-success text for 4091 and
     * the set-success text for 4093.
     */
    protected void saveGroup() {
        RemoteDevice group = new RemoteDevice();
        group.setMac(networkId);
        group.setDid(deviceId);
        group.setSubDid(subDeviceId);
        group.setAddr(address);
        group.setName(title);
        group.setCode(deviceCode);

        List<RemoteKey> items = new ArrayList<>();
        items.addAll(keyList);
        group.setKeys(items);
        group.setType(deviceType);
        group.setPid(itemId);

        int res = 0;
        switch (uiState) {
            case add:
                if (nexusService != null) {
                    res = nexusService.createRemoteDevice(networkId, deviceId, subDeviceId, group);
                    if (!DeviceCapabilityUtils.isOfflineCode(res)) {
                        // The progress dialog opens only when the request went out; the next
                        // result message closes it.
                        showProgressDialog();
                    }
                    showTaskFailure(res);
                }

                break;
            case edit:
                if (nexusService != null) {
                    res = nexusService.updateRemoteDevice(networkId, deviceId, subDeviceId, group);
                    if (!DeviceCapabilityUtils.isOfflineCode(res)) {
                        showProgressDialog();
                    }
                    showTaskFailure(res);
                }
                break;
            default:
                break;
        }
    }
}
