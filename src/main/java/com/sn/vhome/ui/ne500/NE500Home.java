/*
 * Drives a home screen for one device: the top area shows the type icon, version and theme color,
 * and a grid shows the items list through NE500HomeAdapter. Requests go out through nexusService,
 * and results come back through many callback interfaces. Each callback that concerns this device
 * checks nid or did and posts a Message with a numeric what value to the handler, carrying its
 * payload in obj, arg1 or a Bundle; the remaining callbacks are empty. loadData registers with
 * four dispatchers, and release unregisters them and clears queued messages. The helper methods
 * edit the shared items list in place and then refresh the adapter.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.DeviceEventListener;
import com.sn.vhome.service.callback.DeviceInfoCallback;
import com.sn.vhome.service.callback.DeviceInfoHub;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.DisplayListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.HistoryListener2;
import com.sn.vhome.service.callback.LevelListener;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.QuadTextListener;
import com.sn.vhome.service.callback.ResultListener;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.SubKeyCallback;
import com.sn.vhome.service.callback.TextEventListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.AppTheme;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.swipy.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class NE500Home extends TitleBarActivity implements DeviceInfoCallback,
        DeviceEventListener, TextEventListener, QuadTextListener,
        SubDeviceCallback2, DeviceEventCallback2, SubKeyCallback,
        NotifyListener, PasswordListener, HistoryListener2, ResultListener,
        LevelListener, AlarmListener, DisplayListener {

    /**
     * Grid View for device items.
     */
    private GridView gridView;

    /**
     * Adapter for grid view.
     */
    NE500HomeAdapter adapter;

    /**
     * Items as data for adapter.
     */
    List<Object> items;

    /**
     * Top icon for device.
     */
    private ImageView topImage;

    /**
     * New message dot for top icon.
     */
    View newDot;

    /**
     * Top layout.
     */
    private View topLayout;

    /**
     * Top version number.
     */
    private TextView versionText;

    /**
     * Top description text.
     */
    TextView descText;

    /**
     * Cached name looked up by nid.
     */
    private String cachedName;

    /**
     * Name Store database.
     */
    ConversationDao nameStore;

    /**
     * Nexus Id.
     */
    String nid;

    /**
     * Device Id for nexus.
     */
    String did;

    /**
     * Nick name about current nexus.
     */
    String name;

    /**
     * Type for common device center.
     */
    int type;

    /**
     * Swipy Refresh Layout.
     */
    SwipyRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ne500_home;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The intent parameter is not read; values come from getIntent(). type defaults to 9 when
        // the extra is absent, and the three strings are null in that case.
        name = getIntent().getStringExtra(IntentKey.name.getKey());
        nid = getIntent().getStringExtra(IntentKey.nid.getKey());
        did = getIntent().getStringExtra(IntentKey.did.getKey());
        type = getIntent().getIntExtra(IntentKey.type.getKey(), 9);
    }


    @Override
    protected void setupViews() {
        getTitleBar().setRightButton(R.drawable.titlebar_ic_setting, new NE500HomeSettingsClickListener(this));

        topImage = (ImageView) findViewById(R.id.top_image);
        newDot = findViewById(R.id.top_new_dot);
        topLayout = findViewById(R.id.top_lyt);
        versionText = (TextView) findViewById(R.id.top_tv_version);
        descText = (TextView) findViewById(R.id.top_desc1);

        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);

        gridView = (GridView) findViewById(R.id.gridView);
        // This list object is the one the adapter holds; the helpers below mutate it and call
        // notifyDataSetChanged or setItems, so replacing it elsewhere would detach them from the
        // grid.
        items = new ArrayList<Object>();
        adapter = new NE500HomeAdapter(this, items);
        gridView.setAdapter(adapter);

        adapter.setItemClickListener(new NE500HomeItemClickListener(this));
        adapter.setItemLongClickListener(new NE500HomeItemMenuListener(this));
        refreshLayout.setOnRefreshListener(new NE500HomeRefreshListener(this));
    }

    @Override
    public void initListeners() {
        getTitleBar().setTitleTag(name);
        // updateTypeIcon needs topImage from setupViews. onConnected sends the device list and
        // state requests before requestInfo asks for device info.
        updateTypeIcon();
        onConnected();
        requestInfo();

        // With no service bound, none of these requests is sent; messages are only requested when
        // nid is known.
        if (nexusService != null) {
            nexusService.loadDevice(did);
            nexusService.requestSubDevices(nid, did);
            if (null != nid) {
                nexusService.requestMessages();
            }
        }
    }

    /**
     * Load devices , refresh view with offline check.
     */
    final void loadDevices() {
        // requestDevices returns an error code, and only offline codes are handled here: the
        // refresh spinner stops, showTaskFailure reports the code, and an empty grid is filled
        // with three fixed string items.
        if (nexusService != null) {
            int error = nexusService.requestDevices(nid, did);
            if (DeviceCapabilityUtils.isOfflineCode(error)) {
                refreshLayout.setRefreshing(false);
                showTaskFailure(error);
                // A grid that already has rows keeps them; only an empty adapter receives the
                // three string items.
                if (adapter.getCount() == 0) {
                    items.clear();
                    items.add("ITEM_HOST");
                    items.add("ITEM_CHAT");
                    items.add("ITEM_ADD");
                    adapter.setItems(items);
                }
            }
        }
    }

    /**
     * Request device information.
     */
    private void requestInfo() {
        if (nexusService != null) {
            nexusService.requestDeviceInfo(did);
        }
    }

    /**
     * Request state info.
     */
    final void requestState() {
        if (nexusService != null) {
            nexusService.requestDeviceState(nid, did);
        }
    }

    /**
     * Update type icon for resources via device type.
     */
    private void updateTypeIcon() {
        // Both resources are chosen from type, which is 9 when the launching intent had no type
        // extra.
        topImage.setImageResource(DeviceCapabilityUtils.getSmallIconRes(type));
        topImage.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
    }

    /**
     * Show version.
     */
    final void showVersion(String version) {
        if (null != version) {
            // For example, "2.1.0" is shown as "v2.1.0", while null leaves the previous text in
            // place.
            versionText.setText("v" + version);
        }
    }

    @Override
    public void onSelected(AppTheme theme, boolean persistent) {
        super.onSelected(theme, persistent);
        // topLayout is assigned in setupViews; the check covers a theme selection that arrives
        // before that.
        if (topLayout != null)
            topLayout.setBackgroundResource(theme.getColorRes());
    }

    /**
     * Runs the device list request first and then the state request; initListeners calls it during
     * startup.
     */
    public void onConnected() {
        loadDevices();
        requestState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request and result code 255 mean delete was picked in a sub device's menu (MenuHome). data is read
            // without a null check, so that result must carry an intent.
            case 255:
                if (255 == resultCode) {
                    // These locals shadow the fields, so the delete uses the ids carried by the
                    // result intent rather than this screen's nid and did.
                    String nid = data.getStringExtra(IntentKey.nid.getKey());
                    String deviceid = data.getStringExtra(IntentKey.did.getKey());
                    String subid = data.getStringExtra(IntentKey.subDid.getKey());
                    String code = data.getStringExtra(IntentKey.code.getKey());
                    if (nexusService != null) {
                        int errorCode = nexusService.deleteSubDevice(nid, deviceid, subid, code);
                        // An offline error is posted through the handler; otherwise a progress
                        // dialog waits for the delete to finish.
                        if (DeviceCapabilityUtils.isOfflineCode(errorCode)) {
                            postDelayedError(handler, errorCode);
                        } else {
                            showProgressDialog();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceInfos(ArrayList<Notification2> infos) {

    }

    @Override
    public void onAlarmRecord(DeviceRecord dev) {
        // Records for other devices are dropped; a match is posted as message 253 with the record
        // in obj.
        if (null != dev && StringUtils.equalsIgnoreCaseNullSafe(dev.getDeviceId(), did)) {
            Message msg = handler.obtainMessage(253);
            msg.obj = dev;
            msg.sendToTarget();
        }
    }

    @Override
    public void loadData() {
        // Each register here has a matching unregister in release; a dispatcher added to one
        // method must be added to the other.
        DeviceInfoHub.getInstance().register(this);
        EventDispatcher.getInstance().register(this);
        EventDispatcher5.getInstance().register(this);
        EventDispatcher3.getInstance().register(this);
    }

    @Override
    public void onNotified(String nid, String bodyValue) {
        // Unlike most callbacks, this one matches on nid, and the comparison is case-sensitive.
        if (StringUtils.equalsNullSafe(nid, this.nid)) {
            Message msg = handler.obtainMessage(243);
            msg.obj = bodyValue;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceListReceived(String nid, String did, List<NeSubDeviceRecord> deviceList) {
        // Only the did is checked, not the nid; the list is passed unchanged in obj as message
        // 255.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message msg = handler.obtainMessage(255);
            msg.obj = deviceList;
            msg.sendToTarget();
        }
    }

    @Override
    public void onText(String message) {
        //do nothing
    }

    @Override
    public void onTextThirdC(String sid, String nid, String did) {
        //do nothing
    }


    @Override
    public void onResult(String label, String text, String result) {
        //do nothing
    }

    @Override
    public void onDisplayUpdated(String oldRule, String newRule, String operationUrl) {
        //do nothing
    }

    @Override
    public void onAlarmAcknowledged(String extra, String alarmName) {
        //do nothing
    }

    @Override
    public void onAlarmMuted(String label, String path) {
        //do nothing
    }

    @Override
    public void onDisplayChanged(String nid, String did) {
        // No payload is sent; the what value 245 alone signals the change.
        if (null != did && did.equalsIgnoreCase(this.did)) {
            handler.sendEmptyMessage(245);
        }
    }

    @Override
    public void onEventUpdate(String sid, String nid, String did,
                               String parameter) {
        //do nothing
    }

    @Override
    public void onEvent(String did, String action) {
        //do nothing
    }

    @Override
    public void onHistoryRemoved(String did, String parameter) {
        //do nothing
    }

    @Override
    public void onEventCount(String uid, String did, String id, String alt,
                              int total) {
        // The counts from the callback are not forwarded; only message 244 is sent, the same what
        // value onEventRaised uses.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message msg = handler.obtainMessage(244);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAlarmRange(String did, Long checksum, Long total,
                            Date current) {
        //do nothing
    }

    @Override
    public void onHistoryDevice(String did, Device2 dev) {
        if (null != did && did.equalsIgnoreCase(this.did)) {
            // The Device2 reaches the handler in obj as message 240.
            Message msg = handler.obtainMessage(240);
            msg.obj = dev;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceEventFired(String tag, String did, String alt,
                                   String path, String content) {
        //do nothing
    }

    @Override
    public void onHistoryAdded(String deviceId, String uid, String alt,
                             String path, int total) {
        //do nothing
    }

    @Override
    public void onSubDeviceRemoved(String deviceId, String did, String message) {
        if (null != did && did.equalsIgnoreCase(this.did)) {
            // Only the message text is forwarded in obj; the sub device ids are not.
            Message msg = handler.obtainMessage(247);
            msg.obj = message;
            msg.sendToTarget();
        }
    }

    @Override
    public void onQuadValue(String parameter, String did, String name,
                            String value) {
        if (null != did && did.equalsIgnoreCase(this.did)) {
            // Only value travels in obj as message 246; parameter and name are dropped.
            Message msg = handler.obtainMessage(246);
            msg.obj = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceValue(String did, int value) {
        // did is compared with the id that lookupName maps nid to, not with the did field, and the
        // comparison is case-sensitive; value travels in arg1 as message 241.
        if (StringUtils.equalsNullSafe(did, lookupName(nid))) {
            Message msg = handler.obtainMessage(241);
            msg.arg1 = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void onPasswordChanged(String did, String text) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message msg = handler.obtainMessage(251);
            msg.obj = text;
            msg.sendToTarget();
        }
    }

    @Override
    public void onDeviceEventMissed(String id, String did, String name,
                                    String message) {
        if (null != did && did.equalsIgnoreCase(this.did)) {
            Message msg = handler.obtainMessage(249);
            Bundle data = new Bundle();
            // The name argument is stored in the Bundle under the subDid key, while the message
            // text travels in obj as message 249.
            data.putString(IntentKey.subDid.getKey(), name);
            msg.setData(data);
            msg.obj = message;
            msg.sendToTarget();
        }
    }

    public void onEventRaised(String did, String tag, String path) {
        // Sends the same payload-free message 244 as onEventCount.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            handler.sendEmptyMessage(244);
        }
    }

    @Override
    public void onPair(String did, String uid) {
        //do nothing
    }

    @Override
    public void onPairAlt(String sid, String did) {
        //do nothing
    }

    @Override
    public void onTriple(String uid, String nid, String id) {
        //do nothing
    }

    @Override
    public void onAlarmCleared(String did, String peer) {
        //do nothing
    }

    @Override
    public void onSubDeviceListFailed(String peer, String did, String key) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // key is forwarded in obj as message 254.
            Message msg = handler.obtainMessage(254);
            msg.obj = key;
            msg.sendToTarget();
        }

    }

    @Override
    public void onPasswordReset(String did, String pwd) {
        //do nothing
    }

    /**
     * This String overload posts nothing; only the int overload below sends message 250.
     */
    public void onLevelChanged(String did, String name) {
        //do nothing
    }

    public void onEventMissed(String did, String path) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // path travels in obj as message 252.
            Message msg = handler.obtainMessage(252);
            msg.obj = path;
            msg.sendToTarget();
        }
    }

    @Override
    public void onSubDeviceUpdated(String nid, String did, String subDid, NeSubDeviceRecord record) {

    }

    @Override
    public void onTripleValue(String nid, String did, String subDid) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Message 242 carries no payload; nid and subDid are not forwarded.
            handler.sendEmptyMessage(242);
        }
    }

    @Override
    public void onSubKeysLoaded(String uid, String did, final String subDid, final List<SubKeyRecord> keys) {
        if (null != did && did.equalsIgnoreCase(this.did)) {
            // subDid goes in the Bundle and the key list in obj, which is the same pair that
            // refreshSubKeys takes.
            Message msg = handler.obtainMessage(248);
            Bundle data = new Bundle();
            data.putString(IntentKey.subDid.getKey(), subDid);
            msg.setData(data);
            msg.obj = keys;
            msg.sendToTarget();
        }
    }

    /**
     * Left empty, so named key lists are not forwarded to the handler.
     */
    @Override
    public void onSubKeysNamed(String nid, String did, String subDid,
                               List<SubKeyRecord> keys, String name) {
    }

    @Override
    public void onSubDeviceAdded(String id, String nid, String did, String ident) {

    }

    @Override
    public void onHistoryLoaded(String did, final List<AccessEntry> access, final boolean shared) {
        // Shared lists are ignored. Note that message 250 is also sent by onLevelChanged, so the
        // handler gets either a list size or a state value in arg1.
        if (!shared && StringUtils.equalsNullSafe(did, this.did)) {
            Message msg = handler.obtainMessage(250);
            msg.arg1 = access.size();
            msg.sendToTarget();
        }
    }

    @Override
    public void onLevelChanged(String did, int value) {
        if (null != did && did.equalsIgnoreCase(this.did)) {
            Message msg = handler.obtainMessage(250);
            msg.arg1 = value;
            msg.sendToTarget();
        }
    }

    @Override
    public void release() {
        // Mirrors loadData's four registrations, then removeCallbacksAndMessages(null) drops every
        // pending message and runnable on this handler so that none of them runs after release.
        DeviceInfoHub.getInstance().unregister(this);
        EventDispatcher.getInstance().unregister(this);
        EventDispatcher5.getInstance().unregister(this);
        EventDispatcher3.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /// Utils

    final String lookupName(String uid) {
        // The name is looked up once and then cached, and the ConversationDao is created on the
        // first lookup. A null uid skips the query, and a null result leaves cachedName null so
        // the next call queries again. Once cached, the value is returned for any uid.
        if (null != uid && null == cachedName) {
            if (null == nameStore) nameStore = new ConversationDao(getApplicationContext());
            cachedName = nameStore.getIdByUid(uid);
        }
        return cachedName;
    }

    final void renameSubDevice(String pSubDid, String pName) {
        for (Object item : items) {
            // The string items are skipped; only NeSubDeviceRecord entries can match.
            if (null == item || !(item instanceof NeSubDeviceRecord)) continue;
            // Only the first matching record is renamed; notifyDataSetChanged redraws it because
            // the list itself did not change.
            if (StringUtils.equalsIgnoreCaseNullSafe(pSubDid, ((NeSubDeviceRecord) item).getSubDid())) {
                ((NeSubDeviceRecord) item).setName(pName);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    final void removeSubDevice(String pSubDid) {
        for (Object item : items) {
            if (null == item || !(item instanceof NeSubDeviceRecord)) continue;
            if (StringUtils.equalsIgnoreCaseNullSafe(pSubDid, ((NeSubDeviceRecord) item).getSubDid())) {
                // The loop breaks right after the removal; continuing to iterate a list modified
                // this way would throw ConcurrentModificationException.
                items.remove(item);
                // setItems hands the same, now shorter, list back to the adapter so the removed
                // record disappears.
                adapter.setItems(items);
                break;
            }
        }
    }

    /**
     * Copies the names of the given keys onto the matching keys of the sub device.
     */
    final void refreshSubKeys(String subDid, List<SubKeyRecord> keys) {
        // Example: a record with keys whose kid values are "1" and "2", given a list holding only
        // kid "2" named "Fan", ends with key "2" renamed and key "1" unchanged. Null entries on
        // either side are skipped. subDid is compared case-insensitively and kid case-sensitively.
        for (Object item : items) {
            if (null == item || !(item instanceof NeSubDeviceRecord)) continue;
            NeSubDeviceRecord temp = (NeSubDeviceRecord) item;
            if (!StringUtils.equalsIgnoreCaseNullSafe(subDid, temp.getSubDid())) continue;
            List<SubKeyRecord> itemKeys = temp.getSubKeyList();
            // A matching record with no key list ends the search without refreshing the adapter.
            if (null == itemKeys) break;
            for (SubKeyRecord itemKey : itemKeys) {
                if (null == itemKey) continue;
                for (SubKeyRecord key : keys) {
                    if (null == key) continue;
                    if (StringUtils.equalsNullSafe(itemKey.getKid(), key.getKid())) {
                        itemKey.setName(key.getName());
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Only the first record with this subDid is updated.
            break;
        }
    }

    /**
     * The Handler for current activity.
     */
    private Handler handler = new NE500HomeHandler(this);
}
