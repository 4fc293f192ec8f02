/*
 * Shows the sensor linkages of one device and keeps the list in step with events from the service.
 * handleIntent reads the linkage type and the ids. initViews builds the list, its adapter and,
 * when a mac was passed, the add controls. initListeners starts a load thread, and loadData
 * registers the activity with EventRegistry. Each callback drops events for other devices and, for
 * some types, events whose group id or name does not match mac or data. It fills in display text
 * on the calling thread, then posts a message to handler, which changes items and the views on the
 * looper thread. release unregisters and discards queued messages.
 */
package com.sn.vhome.ui.ns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.callback.ConnectionCallback2;
import com.sn.vhome.service.callback.EventRegistry;
import com.sn.vhome.service.callback.GroupCallback;
import com.sn.vhome.service.callback.ReadCallback;
import com.sn.vhome.service.callback.TaskCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.IntentRouter;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 安防报警联动列表
 * 
 */
public class SensorLinkageList extends TitleBarActivity implements View.OnClickListener, ConnectionCallback2, TaskCallback,
		GroupCallback, ReadCallback {

    /**
     * The four LINKAGE_TYPE values decide which callbacks this list accepts. handleIntent falls
     * back to 0xff, that is 255 or LINKAGE_TYPE_ALARM, when the intent has no linkage type extra.
     */
    static final int LINKAGE_TYPE_ALARM = 255;

    static final int LINKAGE_TYPE_SCENE = 253;

    static final int LINKAGE_TYPE_GROUP = 254;

    static final int LINKAGE_TYPE_GROUP_DEVICE = 252;

	/**
	 * Codes for msg.what in handler. Some share values with the LINKAGE_TYPE constants, but they
	 * are compared only with msg.what and never with linkageType.
	 */
	private static final int MSGTYPE_GET_GROUP_MEMBERS = 253;

	private static final int MSGTYPE_GET_GROUP_LIST = 254;
	
	private static final int MSGTYPE_GET_ALARM_LIST = 255;

    private static final int MSGTYPE_CONNECTION = 252;
    private static final int MSGTYPE_GET_ALARM_READ = 251;

	static final String TAG = SensorLinkageList.class.getCanonicalName();

    /**
     * Registered in loadData and unregistered in release, so callbacks reach this activity only
     * between those two calls.
     */
    private EventRegistry eventRegistry = EventRegistry.getInstance();

	LinkageListAdapter adapter;

	/**
	 * The same list instance is handed to the adapter. updateItem casts every element to
	 * SensorLinkage, so only SensorLinkage objects may be stored here.
	 */
	List<Object> items;

	/**
	 * The footer row inside the list. It is created only when mac is set, and it stays null
	 * otherwise.
	 */
	private LinearLayout addItem;

	/**
	 * The fixed add button outside the list, also set only when mac is set. In the group modes the
	 * overflow check shows either this button or the footer row.
	 */
	View addBtnLayout;

    private String deviceType;

    private ListView listView;

    TitleBarRefreshHolder actionButton;

    private View emptyView;

    private TextView emptyText;

    /**
     * Cleared when an alarm-list message is handled.
     */
    boolean loading = false;

    int linkageType;

    String nodeId;

    /**
     * Every callback compares its did with this value, ignoring case, and drops events for any
     * other device.
     */
    String deviceId;

    /**
     * Compared with grpId in the group callbacks, and passed to the add route.
     */
    String mac;

    /**
     * A group name; the scene and group-device callbacks compare it with grpName.
     */
    String data;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so
     * handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSGTYPE_GET_ALARM_LIST:

                    List<SensorLinkage> linkageList = (List<SensorLinkage>) msg.obj;
                    // A null list counts as zero and shows the empty view with blank text. In that
                    // case items is not cleared, so the earlier rows stay in the adapter.
                    showEmpty(linkageList == null ? 0 : linkageList.size(), "");
                    if (linkageList != null) {
                        items.clear();
                        items.addAll(linkageList);
                    }
                    adapter.notifyDataSetChanged();
                    loading = false;
                    actionButton.setLoadingState(false);
                    // Only the group modes switch controls here; ALARM and SCENE touch neither
                    // view, since those views may be null. In GROUP, overflow hides the footer row
                    // and shows the fixed button; GROUP_DEVICE toggles only the fixed button.
                    if (isOverflowing(items.size())) {
                        if (linkageType == LINKAGE_TYPE_GROUP_DEVICE) {
                            addBtnLayout.setVisibility(View.VISIBLE);
                        } else if (linkageType == LINKAGE_TYPE_GROUP) {
                            addItem.setVisibility(View.GONE);
                            addBtnLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (linkageType == LINKAGE_TYPE_GROUP_DEVICE) {
                            addBtnLayout.setVisibility(View.GONE);
                        } else if (linkageType == LINKAGE_TYPE_GROUP) {
                            addItem.setVisibility(View.VISIBLE);
                            addBtnLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MSGTYPE_CONNECTION:
                    // A connection or task-start event for this device reloads the list without
                    // forcing a clear.
                    loadLinkages(false);
                    break;
                case MSGTYPE_GET_ALARM_READ:
                    // Merges one reloaded linkage into its existing row, matched by name.
                    updateItem((SensorLinkage) msg.obj);
                    break;
                case MSGTYPE_GET_GROUP_MEMBERS:
                    // The same steps as the alarm-list case, but the empty text is the scene-empty
                    // string, the group layout rules are always applied, and loading is left
                    // unchanged.
                    List<SensorLinkage> linkageList1 = (List<SensorLinkage>) msg.obj;
                    showEmpty(linkageList1 == null ? 0 : linkageList1.size(), getString(R.string.linkage_scene_empty));
                    if (linkageList1 != null) {
                        items.clear();
                        items.addAll(linkageList1);
                    }
                    adapter.notifyDataSetChanged();
                    actionButton.setLoadingState(false);
                    if (isOverflowing(items.size())) {
                        addItem.setVisibility(View.GONE);
                        addBtnLayout.setVisibility(View.VISIBLE);
                    } else {
                        addBtnLayout.setVisibility(View.GONE);
                        addItem.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSGTYPE_GET_GROUP_LIST:
                    actionButton.setLoadingState(false);
                    // Used for removals and errors: the list is emptied and the message text is
                    // shown in the empty view. For example, onGroupRemoved posts grpId, so that id
                    // becomes the empty text.
                    showEmpty(0, msg.obj == null ? "" : msg.obj.toString());
                    items.clear();
                    // Adding a new empty list adds nothing, so items stays empty after the clear.
                    items.addAll(new ArrayList<SensorLinkage>());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Sets the label and remark of each non-null entry in place from describe and describeActions.
     * This runs on the callback thread before posting, so the handler only swaps in the list. It
     * returns the same list, and null passes through unchanged.
     */
    private List<SensorLinkage> resolveNames(List<SensorLinkage> linkageList1) {
        if (linkageList1 != null) {
            for (SensorLinkage s : linkageList1) {
                if (s != null) {
                    s.setLabel(s.describe(getApplicationContext()));
                    s.setRemark(s.describeActions(getApplicationContext()));
                }
            }
        }
        return linkageList1;
    }

    /**
     * An empty string for text leaves the empty view blank.
     */
    final void showEmpty(int count, String text) {
        if (count > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(text);
        }
    }

    /**
     * Finds the first item whose name equals s's name, ignoring case, copies alias, remark and
     * label into it, refreshes the adapter and stops. If s has no name, nothing happens.
     */
    final void updateItem(SensorLinkage s) {
        if (items == null || s == null || s.getName() == null) return;
        for (Object i : items) {
            SensorLinkage x = (SensorLinkage) i;
            if (x != null && s.getName().equalsIgnoreCase(x.getName())) {

                x.setAlias(s.getAlias());
                x.setRemark(s.getRemark());
                x.setLabel(s.getLabel());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Estimates the content height as if every row were as tall as the first child. For example, 5
     * items of 100px, a 2px divider and a 120px footer give 5*100 + 5*2 + 120 = 630. A 600px list
     * then returns true. It returns false when there are no items or no footer row.
     */
    final boolean isOverflowing(int itemCount) {
        // only the group lists have the add row whose place this decides (addItem)
        if (itemCount > 0 && addItem != null) {
            // getChildAt(0) returns the first visible row, or the add row of an empty list.
            View i = listView.getChildAt(0);
            int itemHeight = i.getMeasuredHeight();
            int height = listView.getMeasuredHeight();
            int dividerHeight = listView.getDividerHeight();
            int addHeight = addItem.getMeasuredHeight();

            int listHeight = (itemHeight * itemCount) + (dividerHeight * itemCount) + addHeight;
            return height < listHeight;
        }
        return false;
    }

    /**
     * Does nothing, and shows no spinner, until the inherited nexusService is bound. forceClear is
     * passed through to the load thread.
     */
    final void loadLinkages(boolean forceClear) {
        if (nexusService != null) {
            actionButton.setLoadingState(true);
            new SensorLinkageListLoadThread(this, forceClear).start();
        }
    }

    /**
     * Reads mac and linkageType, so handleIntent must already have set them.
     */
    private void initViews() {
        getTitleBar().setTitle(R.string.linkage_list, true);
        actionButton = getTitleBar().addRefreshAction(new SensorLinkageListRefreshClickListener(this));

        listView = (ListView) findViewById(R.id.linkage_list);

            if (mac != null) {
                View footer = LayoutInflater.from(this).inflate(R.layout.layout_add_btn, null);
                addItem = (LinearLayout) footer.findViewById(R.id.item_add);
                addItem.setBackgroundResource(ThemeUtils.getListItemSelector());
                addItem.setOnClickListener(this);

                addBtnLayout = findViewById(R.id.add_btn_layout);
                addBtnLayout.setOnClickListener(this);

                // The footer is added before the adapter is set further down, which older ListView
                // versions require.
                listView.addFooterView(footer);

                if (linkageType == LINKAGE_TYPE_GROUP || linkageType == LINKAGE_TYPE_GROUP_DEVICE) {
                    // Only the two group modes need the scroll listener.
                    listView.setOnScrollListener(new SensorLinkageListScrollListener(this));
                }
            }

        items = new ArrayList<Object>();
        adapter = new LinkageListAdapter(this, items);
        adapter.setListener(new SensorLinkageListItemClickListener(this));
        // Because the adapter holds items itself, changes from the handler appear after
        // notifyDataSetChanged.
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.nothing);
        emptyText = (TextView) findViewById(R.id.nothing_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_linkage_list;
    }


    @Override
	protected void initContent() {
        initViews();
	}

	@Override
	public void initListeners() {
        loadLinkages(true);
	}

	@Override
    public void handleIntent(Intent data) {
        linkageType = getIntent().getIntExtra(IntentKey.linkageType.getKey(), 0xff);
        nodeId = getIntent().getStringExtra(IntentKey.nid.getKey());
        deviceId = getIntent().getStringExtra(IntentKey.did.getKey());
        // ALARM reads no extras beyond the ids. GROUP reads mac and type, SCENE reads data, and
        // GROUP_DEVICE reads all three.
        if (linkageType == LINKAGE_TYPE_GROUP) {
            mac = getIntent().getStringExtra(IntentKey.mac.getKey());
            deviceType = getIntent().getStringExtra(IntentKey.type.getKey());
        } else if (linkageType == LINKAGE_TYPE_SCENE) {
            this.data = getIntent().getStringExtra(IntentKey.data.getKey());
        } else if (linkageType == LINKAGE_TYPE_GROUP_DEVICE) {
            mac = getIntent().getStringExtra(IntentKey.mac.getKey());
            deviceType = getIntent().getStringExtra(IntentKey.type.getKey());
            this.data = getIntent().getStringExtra(IntentKey.data.getKey());
        }
	}

    @Override
    public void release() {
        // Unregisters before clearing the queue, so no new message can arrive after queued ones
        // are removed.
        eventRegistry.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadData() {
        eventRegistry.register(this);
    }

    @Override
    public void onConnectionInfo(String n, String did, SensorLinkage s) {
        if (did == null || !did.equalsIgnoreCase(deviceId)) return;
        handler.sendEmptyMessage(MSGTYPE_CONNECTION);
    }

    @Override
    public void onReadResult(String n, String did, SensorLinkage s, String result) {

    }

    @Override
    public void onTaskStarted(String t, String did, String taskId) {
        if (did == null || !did.equalsIgnoreCase(deviceId)) return;
        handler.sendEmptyMessage(MSGTYPE_CONNECTION);
    }

    @Override
    public void onTaskDone(String t1, String t2, String t3, String result) {

    }

    @Override
    public void onConnectionResult(String t1, String t2, String t3, String t4) {

    }

    @Override
    public void onGroupResult(String n, String did, String grpId, String grpName, String result) {
        // Accepts only GROUP_DEVICE events whose device, group name and group id match deviceId,
        // data and mac. The result string is then shown as empty text.
        if (linkageType != LINKAGE_TYPE_GROUP_DEVICE || did == null || !did.equalsIgnoreCase(deviceId)
                || grpName == null || !grpName.equalsIgnoreCase(data) || grpId == null || !grpId.equalsIgnoreCase(mac)) return;
        Message msg = handler.obtainMessage(MSGTYPE_GET_GROUP_LIST);
        msg.obj = result;
        msg.sendToTarget();
    }

    @Override
    public void onGroupListResult(String n, String did, String grpId, String grpName, List<SensorLinkage> list) {
        // The same filter as onGroupResult, except grpName must match data exactly. The resolved
        // list goes through the alarm-list case, which applies the GROUP_DEVICE button rule.
        if (linkageType != LINKAGE_TYPE_GROUP_DEVICE || did == null || !did.equalsIgnoreCase(deviceId)
                || grpName == null || !grpName.equals(data) || grpId == null || !grpId.equalsIgnoreCase(mac)) return;
        List<SensorLinkage> linkageList = resolveNames(list);
        Message msg = handler.obtainMessage(MSGTYPE_GET_ALARM_LIST);
        msg.obj = linkageList;
        msg.sendToTarget();
    }

    @Override
    public void onGroupMembers(String n, String did, String grpId, List<SensorLinkage> members) {
        // Accepts only GROUP events whose group id matches mac; members are shown through the
        // group-members case.
        if (linkageType != LINKAGE_TYPE_GROUP || did == null || !did.equalsIgnoreCase(deviceId)
                || grpId == null || !grpId.equalsIgnoreCase(mac)) return;
        List<SensorLinkage> linkageList = resolveNames(members);
        Message msg = handler.obtainMessage(MSGTYPE_GET_GROUP_MEMBERS);
        msg.obj = linkageList;
        msg.sendToTarget();
    }

    @Override
    public void onGroupList(String n, String did, List<SensorLinkage> list) {
        // Accepts only ALARM events for this device; the whole list replaces items.
        if (linkageType != LINKAGE_TYPE_ALARM || did == null || !did.equalsIgnoreCase(deviceId)) return;
        List<SensorLinkage> linkageList = resolveNames(list);
        Message msg = handler.obtainMessage(MSGTYPE_GET_ALARM_LIST);
        msg.obj = linkageList;
        msg.sendToTarget();
    }

    @Override
    public void onReadLoaded(String n, String did, SensorLinkage sensorLinkage) {
        // Ignores a null linkage. Display text is built here, off the looper thread, before
        // posting.
        if (did == null || !did.equalsIgnoreCase(deviceId) || sensorLinkage == null) return;
        Message msg = handler.obtainMessage(MSGTYPE_GET_ALARM_READ);
        sensorLinkage.setLabel(sensorLinkage.describe(getApplicationContext()));
        sensorLinkage.setRemark(sensorLinkage.describeActions(getApplicationContext()));
        msg.obj = sensorLinkage;
        msg.sendToTarget();
    }

    @Override
    public void onGroupRemoved(String n, String did, String grpId) {
        // For ALARM, a removed group empties the list and shows its id as the empty text.
        if (did == null || !did.equalsIgnoreCase(deviceId) || linkageType != LINKAGE_TYPE_ALARM) return;
        Message msg = handler.obtainMessage(MSGTYPE_GET_GROUP_LIST);
        msg.obj = grpId;
        msg.sendToTarget();
    }

    @Override
    public void onGroupMembersRemoved(String n, String did, String grpId, List<SensorLinkage> members) {
        // After removal, the remaining members go through the alarm-list case, so loading is reset
        // and the GROUP overflow rule applies.
        if (linkageType != LINKAGE_TYPE_GROUP || did == null || !did.equalsIgnoreCase(deviceId)
                || grpId == null || !grpId.equalsIgnoreCase(mac)) return;
        List<SensorLinkage> linkageList = resolveNames(members);
        Message msg = handler.obtainMessage(MSGTYPE_GET_ALARM_LIST);
        msg.obj = linkageList;
        msg.sendToTarget();
    }

    @Override
    public void onGroupMembersAdded(String n, String did, String grpName, List<SensorLinkage> members) {
        // Accepts only SCENE events whose group name matches data exactly.
        if (linkageType != LINKAGE_TYPE_SCENE || did == null || !did.equalsIgnoreCase(deviceId)
                || grpName == null || !grpName.equals(data)) return;
        List<SensorLinkage> linkageList = resolveNames(members);
        Message msg = handler.obtainMessage(MSGTYPE_GET_ALARM_LIST);
        msg.obj = linkageList;
        msg.sendToTarget();
    }

    @Override
    public void onGroupError(String n, String did, String grpId, String result) {
        // A GROUP error empties the list and shows the result string.
        if (linkageType != LINKAGE_TYPE_GROUP || did == null || !did.equalsIgnoreCase(deviceId)
                || grpId == null || !grpId.equalsIgnoreCase(mac)) return;
        Message msg = handler.obtainMessage(MSGTYPE_GET_GROUP_LIST);
        msg.obj = result;
        msg.sendToTarget();
    }

    @Override
    public void onGroupFailure(String n, String did, String grpName, String result) {
        // A SCENE failure, matched on group name ignoring case, empties the list and shows the
        // result.
        if (linkageType != LINKAGE_TYPE_SCENE || did == null || !did.equalsIgnoreCase(deviceId)
                || grpName == null || !grpName.equalsIgnoreCase(data)) return;
        Message msg = handler.obtainMessage(MSGTYPE_GET_GROUP_LIST);
        msg.obj = result;
        msg.sendToTarget();
    }

    @Override
    public void onClick(View v) {
        // The inherited click-interval check stops rapid repeated clicks from opening the route
        // twice.
        if (!checkClickInterval()) return;
		switch (v.getId()) {
		case R.id.item_add:
		case R.id.add_btn_layout:
			// Both add controls lead to the same route. A false return shows a toast instead.
			if (!IntentRouter.openSensorLinkageByType(this, nodeId, deviceId, mac, deviceType)) {
				showToast(R.string.sensor_not_add_linkage);
			}
			break;
		}
	}

}
