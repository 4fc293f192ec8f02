/*
 * Shows the rooms of one gateway device as swipeable pages, each listing the resources placed in
 * that room, and lets the user open, add or manage those resources. loadData sets the adapter
 * filter and starts a background load of local rooms, then asks the service for the room list.
 * Service callbacks that concern this node or device wrap their payload in a Message for handler,
 * so the follow-up work runs on the handler's looper instead of the callback's thread. The rooms
 * and pageViews lists are shared with RoomDataSource, and room edits are made on a copy that goes
 * to saveRoom. A 1.5-second Timer runs from onResume to onStop, and four flags keep the strategy,
 * IPC, 433 and RC list requests from being resent until a matching callback clears them.
 */
package com.sn.vhome.ui.room2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.Ne500Defines.InternalStrategyId;
import com.sn.vhome.model.ne500.Ne500Defines.ResType;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.callback.AddDeviceListener;
import com.sn.vhome.service.callback.ConfigEventListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.DetailCallback;
import com.sn.vhome.service.callback.ItemListCallback;
import com.sn.vhome.service.callback.DeviceEventCallback;
import com.sn.vhome.service.callback.RoomListener2;
import com.sn.vhome.service.callback.PairEventListener;
import com.sn.vhome.service.callback.QuadTextListener;
import com.sn.vhome.service.callback.FloorEventListener;
import com.sn.vhome.service.callback.StrategyBatchCallback;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.service.callback.ActionCallback2;
import com.sn.vhome.service.callback.ControlCallback2;
import com.sn.vhome.service.callback.ReportCallback;
import com.sn.vhome.service.callback.ProgressCallback2;
import com.sn.vhome.service.callback.RoomCallback;
import com.sn.vhome.service.callback.ResultCallback;
import com.sn.vhome.service.callback.PermissionMapCallback;
import com.sn.vhome.service.callback.StrategyChangeCallback;
import com.sn.vhome.service.callback.DeviceEventCallback2;
import com.sn.vhome.service.callback.SubKeyCallback;
import com.sn.vhome.service.callback.NodeCallback;
import com.sn.vhome.service.callback.DeviceGroupCallback;
import com.sn.vhome.service.callback.AlarmCallback2;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.callback.NotifyListener;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.DeviceStatusListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.ui.room.DialogRoomBg;
import com.sn.vhome.ui.room.RoomRename;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.RxSchedulerUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance implements every listener interface, so initListeners can register the same object
 * with all six dispatchers and release can remove it from each.
 */
public class Room2Activity extends TitleBarActivity implements AddDeviceListener, ConfigEventListener,
        DetailCallback, ItemListCallback, DeviceEventCallback, RoomListener2, PairEventListener,
        QuadTextListener, FloorEventListener, StrategyBatchCallback, SubDeviceCallback2,
        ActionCallback2, ControlCallback2, ReportCallback, ProgressCallback2, RoomCallback,
        ResultCallback, PermissionMapCallback, StrategyChangeCallback, DeviceEventCallback2,
        SubKeyCallback, NodeCallback, DeviceGroupCallback, AlarmCallback2, NotifyListener,
        AlarmListener, GroupListener, DeviceStatusListener {

    /**
     * Module types checked by syncEnableStates; each result is stored in the adapter's state map
     * under the type's getCode() value.
     */
    private static final ModuleType[] supportedTypes = {ModuleType.zigbee, ModuleType.ne433,
            ModuleType.ipc, ModuleType.ir_study};

    /**
     * Node and device ids come from the launching Intent, and the callbacks below use this did to
     * decide whether an event concerns this screen.
     */
    String nid;
    String floorId;
    String did;
    /**
     * Falls back to 1 when the Intent has no type extra. It is passed to the capability check and
     * to both add dialogs.
     */
    int deviceType;
    /**
     * Room to jump to once the rooms are shown; showRooms clears it after the jump, so later
     * reloads keep the page the user is on.
     */
    String roomId;

    ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * pageViews, rooms and dotViews are created once in initContent. pageViews and rooms are
     * handed to RoomDataSource by reference, so showRooms refills them in place and never replaces
     * them.
     */
    private List<View> pageViews;
    List<RoomRecord> rooms;
    RoomDataSource roomAdapter;
    List<ImageView> dotViews;
    /**
     * refreshTimer and refreshTask are set only between startRefreshTimer and stopRefreshTimer,
     * and are null at all other times.
     */
    Timer refreshTimer;
    TimerTask refreshTask;

    /**
     * The resource whose menu showResMenu opened last. Nothing here clears it when the menu
     * closes.
     */
    ResRecord selectedRes;
    PromptDialog deleteDialog;
    private Dialog menuDialog;

    /**
     * Each flag turns true once its list request is accepted, meaning the result was not an
     * offline code, so later calls skip the request. onStrategyBatchRemoved, onTextThirdF,
     * onDeviceItemNotice and onDeviceGroupReset set the matching flag back to false for this did.
     */
    boolean strategyRequested;
    boolean ipcRequested;
    boolean sensorRequested;
    boolean rcRequested;

    private TitleBarImageHolder titleBar24;
    private TextView titleView;
    private Button viewButton;
    private Button deleteButton;

    /**
     * Keys built by TextHelper.joinKeyPair(did, subDid) in addResId, with no duplicates. The list
     * is passed as the list extra to both add dialogs.
     */
    ArrayList<String> resIds = new ArrayList<>();

    /**
     * Receives the Messages built by the callbacks below; release removes any that are still
     * queued.
     */
    Handler handler = new Room2ActivityHandler(this);

    /**
     * The room shown on the pager's current page, looked up by index in the adapter.
     */
    private RoomRecord getCurrentRoom() {
        return this.roomAdapter.getRoom(this.viewPager.getCurrentItem());
    }

    // 复制一份当前房间
    final RoomRecord copyCurrentRoom() {
        // Returns a new RoomRecord filled by copy(), or null when there is no current room.
        // Callers can then edit the copy and send it without touching the record in rooms.
        RoomRecord current = getCurrentRoom();
        RoomRecord copy = null;

        if (current != null) {
            copy = new RoomRecord();
            copy.copy(current);
        }

        return copy;
    }

    // 设置操作菜单
    private void initMenuDialog() {
        // Builds the menu only once. The title view is kept in a field so showResMenu can write
        // the selected item's name into it each time the menu opens.
        if (this.menuDialog == null) {
            if (this.menuDialog == null) {
                View content = LayoutInflater.from(this).inflate(R.layout.dialog_menu_room2, null);
                this.titleView = (TextView) content.findViewById(R.id.menu_title);

                this.viewButton = (Button) content.findViewById(R.id.menu_view);
                this.deleteButton = (Button) content.findViewById(R.id.menu_delete);

                this.viewButton.setOnClickListener(new SaveClickListener(this));

                this.deleteButton.setOnClickListener(new RoomDevRemoveListener(this));

                this.menuDialog = DialogUtil.createViewDialog(this, content);
            }
        }
    }

    // 关闭操作菜单
    final void dismissMenuDialog() {
        // Only hides the dialog; it stays available for reuse until release dismisses it and sets
        // it to null.
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    // 设置删除对话框
    private void initDeleteDialog() {
        // Created once during initContent. confirmDeleteRoom sets the message and tag before each
        // show, and RoomDialogCallback receives the user's answer.
        if (this.deleteDialog == null) {
            this.deleteDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
            this.deleteDialog.setListener(new RoomDialogCallback(this));
        }
    }

    // 获取当前房间
    private RoomRecord currentRoom() {
        // Same pager-index lookup as getCurrentRoom; renameRoom uses it to decide whether the
        // title must change.
        return this.roomAdapter.getRoom(this.viewPager.getCurrentItem());
    }

    // 刷新当前显示的房间
    final void refreshPages() {
        // With no rooms both getCurrentItem and getCount are 0, so the guard skips the load.
        // Otherwise only the visible page is reloaded, which is why the update methods below call
        // this after changing adapter data.
        if (this.viewPager.getCurrentItem() < this.roomAdapter.getCount()) {
            this.roomAdapter.loadPage(this.viewPager.getCurrentItem());
        }
    }

    // 没有数据情况下隐藏表示表示的控件
    final void updatePageVisibility() {
        // Called at the end of showRooms. With zero rooms the pager and the title-bar more icon
        // are hidden, and the title falls back to the smart string, because no room name is
        // available.
        if (this.roomAdapter.getCount() > 0) {
            // 显示页面
            this.viewPager.setVisibility(View.VISIBLE);
            this.titleBar24.show();
        } else {
            // 隐藏页面
            this.viewPager.setVisibility(View.GONE);
            this.titleBar24.hide();
            setTitleTag3(getString(R.string.smart));
        }
    }

    // 同步各类设备是否可用的状态
    final void syncEnableStates() {
        // Makes one entry per supportedTypes member, true when checkCapability allows that module
        // for this nid, did and deviceType, and hands the whole map to the adapter at once.
        Map<String, Boolean> states = new HashMap<>();
        for (ModuleType m : supportedTypes) {
            states.put(m.getCode(), isTypeEnabled(nid, did, deviceType, m));
        }
        this.roomAdapter.setDeviceStates(states);
    }

    // 生成"楼层/房间"这样的标题
    String buildRoomTitle(RoomRecord record) {
        // Joins the floor and room names with a slash, using an empty string for a missing part.
        // For example, floor "1F" and room "Hall" give "1F/Hall", and a missing floor name gives
        // "/Hall". A null record gives a null title.
        String result;
        if (record != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(record.getFloorName() == null ? "" : record.getFloorName())
                    .append("/").append(record.getName() == null ? "" : record.getName());
            result = buffer.toString();
        } else {
            result = null;
        }
        return result;
    }

    // 记录资源标识（不重复）
    void addResId(ResRecord res) {
        // A resource missing either id is ignored. The contains check keeps the list free of
        // duplicates, so adding the same did and subDid twice leaves one entry. res itself must
        // not be null.
        if (res.getDid() != null && res.getSubDid() != null) {
            String resId = TextHelper.joinKeyPair(res.getDid(), res.getSubDid());
            if (!this.resIds.contains(resId)) {
                this.resIds.add(resId);
            }
        }
    }

    // 执行对应的策略
    void executeStrategy(StrategyRecord strategy) {
        // A strategy whose id is an internal mode id or an internal strategy id is skipped
        // entirely: no request is sent and no dialog is shown.
        if (!InternalModeId.isValue(strategy.getStrategyId())
                && !InternalStrategyId.isValue(strategy.getStrategyId())) {
            // An Onclick strategy is run once right away. Any other type has its enable flag
            // switched to the opposite of the current value, so an enabled strategy is sent as
            // disabled.
            if (StrategyType.Onclick.getKey().equals(strategy.getStrategyType())) {
                // 立即执行
                if (this.nexusService != null) {
                    int result = this.nexusService.runStrategy(strategy.getNid(),
                            strategy.getDid(), strategy.getStrategyId());
                    // An offline result code shows the failure at once; any other code opens the
                    // progress dialog. Without a bound service nothing happens at all.
                    if (DeviceCapabilityUtils.isOfflineCode(result)) {
                        showTaskFailure(result);
                    } else {
                        showProgressDialog();
                    }
                }
            } else {
                if (this.nexusService != null) {
                    // Only the request carries the negated flag; the local StrategyRecord is not
                    // changed here.
                    int result = this.nexusService.setStrategyEnable(strategy.getNid(), strategy.getDid(),
                            strategy.getStrategyId(), !strategy.isEnable());
                    if (DeviceCapabilityUtils.isOfflineCode(result)) {
                        showTaskFailure(result);
                    } else {
                        showProgressDialog();
                    }
                }
            }
        }
    }

    // 设置顶部标题
    void setTitleTag3(String title) {
        getTitleBar().setTitleTag(title);
    }

    // 启动计时器，主动请求状态与属性
    private void startRefreshTimer(String nid, String did) {
        // 清除原来的计时器
        stopRefreshTimer();

        // 创建计时器来刷新
        this.refreshTimer = new Timer();
        // The stopRefreshTimer call just above means at most one timer runs, even when onResume
        // fires many times without a matching stop.
        this.refreshTask = new RefreshTimerTask(this);
        if (this.refreshTimer != null && refreshTask != null) {
            LogUtils.debug(getClassName(), "star timer SubDev did=" + did + ",nid=" + nid);
            // The first run comes after 1500 ms and then repeats every 1500 ms. java.util.Timer
            // runs the task on its own background thread, not on the UI thread.
            this.refreshTimer.schedule(refreshTask, 1500L, 1500L);      // 1.5秒请求一次
        }
    }

    // 显示与隐藏菜单
    void showResMenu(String nid, String did, ResRecord item) {
        // A null item does nothing. Otherwise the item becomes selectedRes and the menu shows its
        // name. The menu opens only if initMenuDialog built it and release has not cleared it.
        if (item != null) {
            this.selectedRes = item;

            if (this.menuDialog != null) {
                if (this.titleView != null) {
                    this.titleView.setText(item.getName());
                }
                this.menuDialog.show();
            }
        }
    }

    // 更新设别名称
    void updateItemName(String nid, String did, String name, int type) {
        // type picks which adapter collection holds the device: 0 is a zigbee sub-device, 1 is a
        // 433 sensor (its name is stored through setProductId), and 2 is a camera. Any other
        // value, or a device that is not found, changes nothing and skips the refresh.
        if (nid != null && did != null && name != null) {

            switch (type) {
                // 更新RCU中的名称
                case 0: {
                    NeSubDeviceRecord subDev = this.roomAdapter.getZigbeeDevice(nid, did);
                    if (subDev != null) {
                        subDev.setName(name);
                        this.refreshPages();
                    }
                    break;
                }
                // 更新433中的名称
                case 1: {
                    SensorDevice sensor = this.roomAdapter.getNe433Device(nid, did);
                    if (sensor != null) {
                        sensor.setProductId(name);
                        this.refreshPages();
                    }
                    break;
                }
                // 更新ipc中的名称
                case 2: {
                    DeviceInfo2 ipc = this.roomAdapter.getIpcDevice(nid, did);
                    if (ipc != null) {
                        ipc.setName(name);
                        this.refreshPages();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    // 更新批量处理关系
    void applyStrategyEnables(String did, Map<String, Boolean> enables) {
        // 修改页面的标识
        int count = 0;
        boolean applied = false;
        // The adapter's strategy map is edited in place, and enables is keyed by strategy id, not
        // by the map's own keys.
        Map<String, StrategyRecord> strategies = this.roomAdapter.getStrategies();
        for(String key : strategies.keySet()) {
            StrategyRecord strategy = strategies.get(key);
            if (strategy != null && enables.containsKey(strategy.getStrategyId())) {
                strategy.setIsEnable(enables.get(strategy.getStrategyId()));
                applied = true;
                count += 1;
                // The scan stops once as many records have been updated as enables has entries.
                // With enables {a:true, b:false}, it ends right after the second match. An empty
                // map matches nothing, so no refresh follows.
                if (count == enables.size()) {
                    break;
                }
            }
        }

        // The visible page reloads only when at least one record changed.
        if (applied) {
            this.refreshPages();
        }
    }

    // 显示所有房间
    void showRooms(List<RoomRecord> data) {
        // 填充数据
        this.rooms.clear();
        // rooms is cleared before data is added. If data were rooms itself, the list would end up
        // empty; removeRoom hands in a separate list for this reason.
        this.rooms.addAll(data);

        // 设置图标显示
        this.dotsLayout.removeAllViews();
        // Dots and pages are rebuilt from scratch, with one page view and one dot per room, and
        // every dot starts unselected.
        this.dotViews.clear();
        this.pageViews.clear();
        int size = this.rooms.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < size; i++) {
            // 填充页面
            this.pageViews.add(inflater.inflate(R.layout.view_room2_page, null));

            // 填充图标
            ImageView dot = new ImageView(this);
            dot.setPadding(5, 0, 5, 0);
            dot.setImageResource(R.drawable.page_dot_unselect_1);
            this.dotViews.add(dot);
            this.dotsLayout.addView(dot);
        }

        // 刷新UI
        this.roomAdapter.updatePages(this.pageViews, this.rooms);

        // 设置标题
        if (this.viewPager.getCurrentItem() < this.rooms.size()) {
            // 将房间名称设置为标题
            setTitleTag3(buildRoomTitle(this.rooms.get(this.viewPager.getCurrentItem())));
        }

        // 显示/隐藏图标
        if (size > 1) {
            this.dotsLayout.setVisibility(View.VISIBLE);
            // Highlights the dot of the page that is current before any jump below. dotViews has
            // one entry per room, so this index is valid whenever the pager index is below the
            // room count.
            this.dotViews.get(this.viewPager.getCurrentItem())
                    .setImageResource(R.drawable.page_dot_select_1);

            // 跳转到指定的房间
            if (this.roomId != null) {
                // The jump happens only while roomId is still set and there are at least two
                // rooms. The index comes from floorId plus roomId, passing false skips the scroll
                // animation, and clearing roomId makes this a one-time jump.
                int index = this.roomAdapter.findRoomIndex(this.floorId, this.roomId);
                this.viewPager.setCurrentItem(index, false);
                this.roomId = null;
            }
        } else {
            // With one room or none, the dots are hidden and the jump is not made, so roomId stays
            // set for a later showRooms with more rooms.
            this.dotsLayout.setVisibility(View.GONE);
        }

        // 没有数据情况下隐藏表示表示的控件
        updatePageVisibility();
    }

    // 是否允许该类设备
    private boolean isTypeEnabled(String nid, String did, int deviceType, ModuleType type) {
        // Its result becomes the per-module flag that syncEnableStates puts in the adapter's map.
        return DeviceCapabilityUtils.checkCapability(this.nexusService, nid, did, deviceType, type);
    }

    // 打开或者编辑对应的资源
    void openRes(ResRecord data) {
        // Dispatches on the resource's type key. Strategy, 433, RCU and zigbee details are loaded
        // through subscribeInBackground with a loader and subscriber that both hold this activity.
        // A null type goes to the zigbee branch, and an unmatched type does nothing.
        if (data != null) {
            if (ResType.strategy.getKey().equals(data.getType())) {
                // 加载策略详细数据
                RxSchedulerUtils.subscribeInBackground(new ActivityStrategyLoader(this, data), new StrategyDisplaySubscriber(this));
            }
            // 433设备
            else if (ResType.ne433.getKey().equals(data.getType())) {
                // 读取433详细数据
                RxSchedulerUtils.subscribeInBackground(new ResDetailLoader(this, data), new RoomDeviceSubscriber(this));
            }
            // 摄像头
            else if (ResType.ipc.getKey().equals(data.getType())) {
                // The camera is looked up in the local DeviceDataManager by this.did and the
                // resource's sub id, and its type goes to IpcPlayer. If it is not found, a toast
                // appears only when the adapter reports the ipc module as checked; otherwise
                // nothing happens.
                DeviceInfo2 ipc = DeviceDataManager.getInstance(getApplicationContext())
                        .findDevice(this.did, data.getSubDid());
                if (ipc != null) {
                    int type = ipc.getType();
                    Intent intent = new Intent(Room2Activity.this, IpcPlayer.class);
                    intent.putExtra(IntentKey.nid.getKey5(), data.getNid());
                    intent.putExtra(IntentKey.did.getKey5(), data.getDid());
                    intent.putExtra(IntentKey.subDid.getKey5(), data.getSubDid());
                    intent.putExtra(IntentKey.name.getKey5(), data.getName());
                    intent.putExtra(IntentKey.type.getKey5(), type);
                    startActivity(intent);
                } else if (this.roomAdapter.isChecked(ModuleType.ipc)) {
                    showToast(R.string.room_dev_error);
                }
            }
            // RCU设备
            else if (ResType.rc.getKey().equals(data.getType())) {
                // 读取RCU的子设备信息
                RxSchedulerUtils.subscribeInBackground(new SubDeviceOnSubscribe(this, data), new SubDeviceSubscriber(this));
            }
            // zigbee设备
            else if (ResType.zigbee.getKey().equals(data.getType()) ||
                    data.getType() == null) {
                RxSchedulerUtils.subscribeInBackground(new SubDeviceRecordOnSubscribe(this, data), new SubDeviceRecordSubscriber(this));
            }
        }
    }

    // 询问删除这个房间吗？
    private void confirmDeleteRoom(RoomRecord record) {
        // Does nothing after release has set the dialog to null. The room record is attached as
        // the dialog's tag, and a null room name shows as an empty string in the prompt.
        if (this.deleteDialog != null) {
            String roomName = record.getName();
            if (roomName == null) {
                roomName = "";
            }

            this.deleteDialog.setTag(record);
            this.deleteDialog.setMessage(getString(R.string.delete_prompt, roomName));
            this.deleteDialog.show();
        }
    }

    // 获取zigbee设备列表
    final void requestZigbeeList(String nid, String did) {
        // Unlike the other list requests, this one has no flag, so every call sends it again and
        // its result code is not checked.
        if (this.nexusService != null) {
            LogUtils.debug(getClassName(), "requestZigbeeList did=" + did);
            this.nexusService.requestZigbeeList(nid, did);
        }
    }

    // 更新摄像头状态
    void updateIpcState(final String nid, final String did, final TransferType state) {
        // Ignores unknown transfer types and cameras whose stored type is null. The page reloads
        // only when the type actually changes, so repeated identical reports cause no redraw.
        if (nid != null && did != null && state != null && state != TransferType.unknown) {
            DeviceInfo2 ipc = this.roomAdapter.getIpcDevice(nid, did);
            if (ipc != null && ipc.getTransferType() != null && ipc.getTransferType() != state) {
                ipc.setTransferType(state);
                this.refreshPages();
            }
        }
    }

    // 请求摄像头列表（请求成功后不再重复请求）
    final void requestIpcList(String nid, String did) {
        // ipcRequested becomes true only when the service did not refuse the request with an
        // offline code, so an attempt made while offline is retried on the next call.
        if (this.nexusService != null && !ipcRequested) {
            LogUtils.debug(getClassName(), "requestIpcList");
            if (!DeviceCapabilityUtils.isOfflineCode(this.nexusService.requestIpcList(nid, did))) {
                ipcRequested = true;
            }
        }
    }

    // 请求策略列表
    void requestStrategyList(String nid, String did) {
        if (this.nexusService != null && !strategyRequested) {
            LogUtils.debug(getClassName(), "requestStrategyList");
            // Sets strategyRequested under the same rule; an onStrategyBatchRemoved callback for
            // this did resets it.
            if (!DeviceCapabilityUtils.isOfflineCode(this.nexusService.requestStrategyList(nid, did, true))) {
                strategyRequested = true;
            }
        }
    }

    // 获取433的设备列表
    final void request433SensorList(String nid, String did) {
        if (this.nexusService != null && !sensorRequested) {
            LogUtils.debug(getClassName(), "request433SensorList");
            // Sets sensorRequested under the same rule; an onDeviceItemNotice callback for this
            // did resets it.
            if (!DeviceCapabilityUtils.isOfflineCode(this.nexusService.request433SensorList(nid, null, did))) {
                sensorRequested = true;
            }
        }
    }

    /**
     * Same pattern for remote-control devices: rcRequested is set on a result that is not an
     * offline code, and onDeviceGroupReset resets it.
     */
    final void requestRCList(String nid, String did) {
        if (this.nexusService != null && !rcRequested) {
            LogUtils.debug(getClassName(), "requestRCList");
            if (!DeviceCapabilityUtils.isOfflineCode(this.nexusService.requestRcList(nid, did))) {
                rcRequested = true;
            }
        }
    }

    // 更新设备
    final void onDeviceUpdated(String nid, String did) {
        // Removes the camera with this nid and did from the adapter, tells the pager the data set
        // changed, and then reloads the visible page.
        if (nid != null && did != null) {
            this.roomAdapter.removeIpcDevice(nid, did);
            this.roomAdapter.notifyDataSetChanged();
            this.refreshPages();
        }
    }

    // 修改子键的名称
    void updateSubKeyNames(String nid, String rcu, List<SubKeyRecord> nameList) {
        // Null or empty input is ignored. Each name in nameList is compared by kid with every
        // sub-key of the RCU record, so all sub-keys sharing that kid take the new name. Three
        // names against eight sub-keys make 24 comparisons, followed by one refresh.
        if (nid != null && rcu != null && nameList != null && nameList.size() != 0) {
            NeSubDeviceRecord subDev = this.roomAdapter.getZigbeeDevice(nid, rcu);
            if (subDev != null && subDev.getSubKeyList() != null) {
                List<SubKeyRecord> subKeyList = subDev.getSubKeyList();
                int subKeyLength = subKeyList.size();
                for (SubKeyRecord nameKey : nameList) {
                    if (nameKey != null) {
                        for (int i = 0; i < subKeyLength; i++) {
                            SubKeyRecord subKey = subKeyList.get(i);
                            if (subKey != null) {
                                if (StringUtils.equalsNullSafe(nameKey.getKid(), subKey.getKid())) {
                                    subKey.setName(nameKey.getName());
                                }
                            }
                        }
                    }
                }
                this.refreshPages();
            }
        }
    }

    // 加载所有房间并进行显示
    private void loadRooms() {
        // RoomStrategyOnSubscribe reads the rooms off the caller's thread, and
        // StrategyListSubscriber receives the result; this method returns before the load
        // finishes.
        RxSchedulerUtils.subscribeInBackground(new RoomStrategyOnSubscribe(this), new StrategyListSubscriber(this));
    }

    // 修改遥控设备名称
    final void updateFloorName(String nid, String floorId, String did, String name) {
        // All four arguments must be non-null. The new name goes to the remote-control device that
        // the adapter finds by nid and did, and then the visible page reloads.
        if (nid != null && did != null && name != null && floorId != null) {
            RemoteDevice remoteDevice = this.roomAdapter.getRcDevice(nid, did);
            if (remoteDevice != null) {
                // 替换名称
                remoteDevice.setName(name);
                this.refreshPages();
            }
        }
    }

    // 修改房间名称
    final void renameRoom(String nid, String floorId, String roomId, String name) {
        // Only the first room with the same floor id and room id is renamed, inside the list the
        // adapter shares. The title is rebuilt only when that room is the one on screen, and pages
        // are not reloaded here.
        if (nid != null && floorId != null && roomId != null && name != null) {
            boolean refresh = false;
            for (RoomRecord sourceRoom : this.rooms) {
                if (StringUtils.equalsNullSafe(floorId, sourceRoom.getFloorId()) &&
                        StringUtils.equalsNullSafe(roomId, sourceRoom.getRoomId())) {
                    refresh = true;
                    sourceRoom.setName(name);
                    break;
                }
            }
            if (refresh) {
                RoomRecord currentRoom = this.currentRoom();
                if (currentRoom != null &&
                        StringUtils.equalsNullSafe(currentRoom.getFloorId(), floorId) &&
                        StringUtils.equalsNullSafe(roomId, currentRoom.getRoomId())) {
                    this.setTitleTag3(buildRoomTitle(currentRoom));
                }
            }
        }
    }

    // 删除房间
    final void removeRoom(String nid, String floorId, String roomId) {
        if (nid != null && floorId != null && roomId != null) {
            boolean refresh = false;
            for (RoomRecord sourceRoom : this.rooms) {
                if (sourceRoom != null &&
                        StringUtils.equalsNullSafe(floorId, sourceRoom.getFloorId()) &&
                        StringUtils.equalsNullSafe(roomId, sourceRoom.getRoomId())) {
                    refresh = true;
                    // The break right after remove ends the for-each loop, so the iterator never
                    // moves on over the changed list.
                    this.rooms.remove(sourceRoom);
                    break;
                }
            }
            if (refresh) {
                // A separate list is passed because showRooms clears rooms before adding the new
                // data. Rebuilding also recreates the dots for the new room count.
                List<RoomRecord> clone = new ArrayList<>();
                clone.addAll(this.rooms);
                this.showRooms(clone);
            }
        }
    }

    // 修改背景资源
    final void setStrategyBackground(String nid, String strategyId, String bgId) {
        // Finds the first strategy with this id in the adapter's map. A missing PrivateData is
        // created, and setPrivateData runs in both cases, so a newly created object is attached to
        // the record.
        boolean refresh = false;
        Map<String, StrategyRecord> data = this.roomAdapter.getStrategies();
        for (String key : data.keySet()) {
            StrategyRecord strategy = data.get(key);
            if (strategy != null && StringUtils.equalsNullSafe(strategyId, strategy.getStrategyId())) {
                refresh = true;
                StrategyRecord.PrivateData privateData = strategy.getPrivateData();
                if (privateData == null) {
                    privateData = new StrategyRecord.PrivateData();
                }

                privateData.setBackImgType(bgId);
                strategy.setPrivateData(privateData);

                break;
            }
        }
        if (refresh) {
            this.refreshPages();
        }
    }

    // 停止更新
    private void stopRefreshTimer() {
        // Cancels and clears the Timer and the task separately, so a second call, or a call before
        // any start, does nothing.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    // 计算下一个资源ID
    private int nextResId() {
        // Scans the current room's resources for the largest id. For example, ids 3, 7 and 5 give
        // 8, while an empty list or no current room gives 1. onActivityResult uses this for a
        // newly added resource.
        int maxId = 0;

        RoomRecord current = this.getCurrentRoom();
        if (current != null && current.getResList() != null) {
            for (ResRecord res : current.getResList()) {
                maxId = res.getId() > maxId ? res.getId() : maxId;
            }
        }

        return maxId + 1;
    }

    // 计算下一个资源排序
    private int nextResOrder() {
        // Same scan over order values: orders 1, 2 and 4 give 5, and no resources give 1.
        int maxOrder = 0;

        RoomRecord current = this.getCurrentRoom();
        if (current != null && current.getResList() != null) {
            for (ResRecord res : current.getResList()) {
                maxOrder = res.getOrder() > maxOrder ? res.getOrder() : maxOrder;
            }
        }

        return maxOrder + 1;
    }

    //  获取布局文件
    @Override
    public int getLayoutId() {
        return R.layout.activity_room2;
    }

    //  处理参数
    @Override
    public void handleIntent(Intent intent) {
        this.nid = intent.getStringExtra(IntentKey.nid.getKey5());
        this.did = intent.getStringExtra(IntentKey.did.getKey5());
        // Missing type extras give 1. floorId and roomId select the room to show first, and
        // showRooms later clears roomId.
        this.deviceType = intent.getIntExtra(IntentKey.type.getKey5(), 1);

        this.floorId = intent.getStringExtra(IntentKey.floorId.getKey5());
        this.roomId = intent.getStringExtra(IntentKey.roomId.getKey5());
    }

    //  初始化视图
    @Override
    public void initContent() {
        // The more icon stays hidden until updatePageVisibility finds at least one room.
        this.titleBar24 = this.getTitleBar().addRightImage(R.drawable.titlebar_ic_more, new AddMenuClickListener(this));
        this.titleBar24.hide();

        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.dotsLayout = (LinearLayout) findViewById(R.id.viewpager_dots);

        this.rooms = new ArrayList<>();
        this.dotViews = new ArrayList<>();
        this.pageViews = new ArrayList<>();
        // The adapter gets the same list objects that showRooms later refills in place.
        this.roomAdapter = new RoomDataSource(this, pageViews, rooms);
        this.roomAdapter.setListener(new ResItemListener(this));

        // Keeps the page on each side of the current one alive, so one swipe shows an already
        // built page.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.setAdapter(this.roomAdapter);
        this.viewPager.setOnPageChangeListener(new RoomPageChangeListener(this));

        // Both dialogs exist before any callback or menu action needs them; release dismisses them
        // and sets them to null.
        this.initDeleteDialog();
        this.initMenuDialog();
    }

    //  加载数据
    @Override
    public void loadData() {
        // The node config JSON sets the adapter filter before the local room load starts. Without
        // a bound service the filter is not updated and the room list is not requested.
        if (this.nexusService != null) {
            String json = this.nexusService.getNodeConfig(this.nid);
            this.roomAdapter.updateFilter(json);
        }

        // 本地数据库加载
        this.loadRooms();

        // 同步设备的可用状态
        this.syncEnableStates();

        // 请求服务器数据
        onConnected();
    }

    //  初始化事件
    @Override
    public void initListeners() {
        // Each registration has a matching unregister in release.
        EventDispatcher3.getInstance().register(this);
        EventDispatcher5.getInstance().register(this);
        EventDispatcher2.getInstance().register(this);
        EventDispatcher.getInstance().register(this);
        CallbackDispatcher.getInstance().register(this);
        ListenerRegistry.getInstance().register(this);
    }

    //  取消注册
    @Override
    public void release() {
        EventDispatcher3.getInstance().unregister(this);
        EventDispatcher2.getInstance().unregister(this);
        EventDispatcher.getInstance().unregister(this);
        EventDispatcher5.getInstance().unregister(this);
        CallbackDispatcher.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        // Drops every queued message, so none reaches the handler after release.
        this.handler.removeCallbacksAndMessages(null);

        if (this.deleteDialog != null) {
            this.deleteDialog.dismiss();
            this.deleteDialog = null;
        }

        if (this.menuDialog != null) {
            this.menuDialog.dismiss();
            this.menuDialog = null;
        }
    }

    //  请求房间列表
    public void onConnected() {
        if (this.nexusService != null) {
            // Sends the room-list request for this nid and did; the result is not checked here.
            this.nexusService.requestRoomList(this.nid, this.did);
        }
    }

    @Override
    public void onAlarmRecord(DeviceRecord notice) {
        // Here the record's name, not a did argument, is compared with did ignoring case, and a
        // bound service is required. The name travels as the message object.
        if (notice != null && notice.getName() != null
                && StringUtils.equalsIgnoreCaseNullSafe(notice.getName(), this.did) && this.nexusService != null) {
            Message message = this.handler.obtainMessage(240);
            message.obj = notice.getName();
            message.sendToTarget();
        }
    }

    @Override
    public void onAlarmRange(String nid, Long onlineTime, Long offlineTime, Date date) {

    }

    @Override
    public void onCodeD(String did, String subDid, int code) {

    }

    @Override
    public void onRecordMode(String did, String subDid, RecordMode mode) {

    }

    @Override
    public void onVideoQuality(String did, String subDid, VideoQuality quality) {

    }

    @Override
    public void onDetailLoaded(String did, String subDid, TransferType data) {
        // Unknown transfer types are dropped, the same value updateIpcState rejects. The type
        // travels as obj, with did and subDid in the bundle.
        if (data != null && data != TransferType.unknown &&
                did != null && subDid != null && StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(229);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            bundle.putString(IntentKey.did.getKey5(), did);
            message.setData(bundle);
            message.obj = data;
            this.handler.sendMessage(message);
        }
    }

    @Override
    public void onSwitchState(String did, String subDid, SwitchState state, String id) {

    }

    @Override
    public void onSwitchStateDetail(String did, String subDid, SwitchState state, String id, String result) {

    }

    @Override
    public void onDeviceStatus(String did, String subDid, DeviceStatus data) {
        // The DeviceStatus object travels as obj, and the did and subDid go in the bundle.
        if (did != null && subDid != null && data != null && StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(230);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            bundle.putString(IntentKey.did.getKey5(), did);
            message.setData(bundle);
            message.obj = data;
            message.sendToTarget();
        }
    }

    @Override
    public void onTextThirdE(String nid, String did, String result) {
        // Only the result string is forwarded; nid is not included in the message.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(238);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onDefenceState(String did, String subDid, String id, DefenceMode mode, RecordState state) {

    }

    @Override
    public void onDeviceItemEvent(String nid, String did, String id, SensorDevice sensor) {

    }

    @Override
    public void onFloorRecord(String nid, String did, String floorId, FloorRecord record) {

    }

    @Override
    public void onSubDeviceUpdated(String nid, String did, String subDid, NeSubDeviceRecord record) {

    }

    @Override
    public void onRoom(String nid, String did, String id, RoomRecord record) {
        // Sends an empty message, so neither the room id nor the record reaches the handler.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            this.handler.sendEmptyMessage(249);
        }
    }

    @Override
    public void onRoomNamed(String nid, String did, String id, RoomRecord record, String result) {

    }

    @Override
    public void onStrategyChanged(String nid, String did, String strategyId, StrategyInfoRecord record) {
        // Only nid and did are forwarded; strategyId and the record stay behind.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.nid.getKey5(), nid);
            bundle.putString(IntentKey.did.getKey5(), did);
            Message message = this.handler.obtainMessage(218);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onStrategyChangedWithTag(String nid, String did, String strategyId, StrategyInfoRecord record, String result) {

    }

    @Override
    public void onTextQuadD(String nid, String did, String id, String value) {

    }

    @Override
    public void onDeviceItemStatus(String nid, String did, String subDid, String name, SensorType type) {
        // This compares did with this.did. The name change is forwarded only when
        // both are equal, ignoring case. arg1 = 1 selects the 433 branch of updateItemName.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(228);
            message.obj = name;
            message.arg1 = 1;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceGroupChanged(String nid, String did, String subDid, String id, RemoteDevice device) {

    }

    @Override
    public void onRoomChanged(String nid, String did, String floorId, String roomId, RoomRecord record, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(237);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onResultReady(String nid, String did, String id, String value, String result) {

    }

    @Override
    public void onSubKeysLoaded(String nid, String did, String subDid, List<SubKeyRecord> data) {
        // Shares message code 228 with the name updates, but obj holds the sub-key list and arg1
        // keeps obtainMessage's default of 0.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(228);
            message.obj = data;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onSubKeysNamed(String nid, String did, String subDid, List<SubKeyRecord> data, String result) {

    }

    @Override
    public void onPermissionMapChanged(String nid, String did, String strategyId, boolean isEnable, Map<String, Boolean> cmds, int time) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // A null command map is replaced by an empty map, so obj is always a map. arg1 holds
            // isEnable as 1 or 0, and the strategy id goes in the bundle.
            final Map<String, Boolean> _cmds = (cmds == null ? new HashMap<String, Boolean>() : cmds);
            Message message = this.handler.obtainMessage(220);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.strategyId.getKey5(), strategyId);
            message.setData(bundle);
            message.obj = _cmds;
            message.arg1 = (isEnable ? 1 : 0);
            message.sendToTarget();
        }
    }

    @Override
    public void onPermissionMapNamed(String nid, String did, String strategyId, boolean isEnable, Map<String, Boolean> cmds, int time, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Only the result string is forwarded.
            Message message = this.handler.obtainMessage(219);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onFloorList(String nid, String did, List<FloorRecord> data) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(239);
            message.obj = data;
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceAdded(String nid, String did, List<DeviceInfo2> data, boolean complete) {
        // Skipped while the adapter reports the zigbee module as checked. Cameras are keyed by
        // joinKeyPair(did, subDid), and a later entry with the same key replaces an earlier one.
        // arg1 = 1 tells this map apart from the sensor map that onDeviceItemsAdded sends under
        // the same code with arg1 = 0.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did) &&
                !this.roomAdapter.isChecked(ModuleType.zigbee)) {
            final Map<String, DeviceInfo2> map = new HashMap<>();
            for (DeviceInfo2 info : data) {
                map.put(TextHelper.joinKeyPair(did, info.getSubDid()), info);
            }

            Message message = this.handler.obtainMessage(233);
            message.obj = map;
            message.arg1 = 1;
            message.sendToTarget();
        }
    }

    @Override
    public void onItemsLoaded(List<DeviceKey> data, boolean complete) {
        // Has no did filter: every call posts the same empty message, whatever the data or
        // complete flag.
        this.handler.sendEmptyMessage(235);
    }

    @Override
    public void onCodeE(String did, String subDid, int state) {

    }

    @Override
    public void onTextThirdK(String nid, String did, String subDid) {

    }

    @Override
    public void onSubDeviceAdded(String nid, String did, String subDid, String value) {

    }

    @Override
    public void onRoomSelected(String nid, String did, String floorId, String roomId, RoomRecord roomRecord) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            this.handler.sendEmptyMessage(236);
        }
    }

    @Override
    public void onNodeChanged(String nid, String did, String subDid, String value, String result) {

    }

    @Override
    public void onProgressUpdated(String nid, String did, String floorId, String roomId, String value, String result) {

    }

    @Override
    public void onStrategyBatchAdded(String nid, String did, List<StrategyRecord> data) {
        // Strategies are keyed by did plus strategy id, with arg1 set to 0.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            final Map<String, StrategyRecord> map = new HashMap<>();
            for (StrategyRecord record : data) {
                map.put(TextHelper.joinKeyPair(did, record.getStrategyId()), record);
            }

            Message message = this.handler.obtainMessage(224);
            message.obj = map;
            message.arg1 = 0;
            message.sendToTarget();
        }
    }

    @Override
    public void onGroupChanged(String nid) {

    }

    @Override
    public void onSubDeviceRemoved(String nid, String did, String subDid) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(231);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onResultFailed(String nid, String did, String strategyId, String result) {
        // This did comparison is case-sensitive, unlike the case-insensitive checks in the other
        // callbacks.
        if (StringUtils.equalsNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(217);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.strategyId.getKey5(), strategyId);
            message.setData(bundle);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onControlSent(String nid, String did, String floorId, String roomId, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(247);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onAlarmCreated(String nid, String did, String id, String key, String value, String result) {

    }

    @Override
    public void onDeviceItemsAdded(String nid, String did, List<SensorDevice> data) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Sensors are keyed by did plus device name. arg1 = 0 tells this map apart from the
            // camera map sent under the same code.
            Map<String, SensorDevice> map = new HashMap<>();
            for (SensorDevice sensor : data) {
                map.put(TextHelper.joinKeyPair(did, sensor.getDeviceName()), sensor);
            }

            Message message = this.handler.obtainMessage(233);
            message.obj = map;
            message.arg1 = 0;
            message.sendToTarget();
        }
    }

    @Override
    public void onGroupAdded(List<Device2> data) {

    }

    @Override
    public void onStrategyBatchRemoved(String nid, String did, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Clearing the flag lets the next requestStrategyList call send its request again.
            strategyRequested = false;
        }
    }

    @Override
    public void onTextQuadE(String nid, String did, String id, String value) {

    }

    @Override
    public void onProgressDone(String nid, String did, String floorId, String roomId, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // The result goes as obj, and did, floorId and roomId go in the bundle to identify the
            // affected room.
            Message message = this.handler.obtainMessage(250);
            message.obj = result;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.floorId.getKey5(), floorId);
            bundle.putString(IntentKey.roomId.getKey5(), roomId);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemsRemoved(String nid, String did, List<SensorDevice> data) {

    }

    @Override
    public void onGroupRemoved(List<Device2> data) {

    }

    @Override
    public void onTextThirdG(String nid, String did, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(221);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.nid.getKey5(), nid);
            message.setData(bundle);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemError(String nid, String did, String id, String value) {

    }

    @Override
    public void onDeviceGroupFiltered(String nid, String did, String id, String value, String result) {

    }

    @Override
    public void onSubDeviceListReceived(String nid, String did, List<NeSubDeviceRecord> data) {
        // Null data is dropped. Keys use each record's own did and subDid, not the callback's did.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did) && data != null) {
            Map<String, NeSubDeviceRecord> map = new HashMap<>();
            for (NeSubDeviceRecord record : data) {
                map.put(TextHelper.joinKeyPair(record.getDid(), record.getSubDid()), record);
            }

            Message message = this.handler.obtainMessage(246);
            message.obj = map;
            message.sendToTarget();
        }
    }

    @Override
    public void onItemRemoved(String nid) {

    }

    @Override
    public void onTextThirdF(String nid, String did, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Lets requestIpcList send its request again.
            ipcRequested = false;
        }
    }

    @Override
    public void onDeviceItemFailure(String nid, String did, String id, String value) {

    }

    @Override
    public void onAlarmGrouped(String nid, String did, String id, String value, String result) {

    }

    @Override
    public void onDeviceGroupsLoaded(String nid, String did, List<RemoteDevice> data) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Remote devices are keyed by did plus sub id, with arg1 set to 0.
            Map<String, RemoteDevice> map = new HashMap<>();
            for (RemoteDevice device : data) {
                map.put(TextHelper.joinKeyPair(did, device.getSubDid()), device);
            }

            Message message = this.handler.obtainMessage(225);
            message.obj = map;
            message.arg1 = 0;
            message.sendToTarget();
        }
    }

    @Override
    public void onTextThirdD(String did, String subDid, String name) {
        // arg1 = 2 matches the camera case of updateItemName's type switch.
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(228);
            message.obj = name;
            message.arg1 = 2;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemWarning(String nid, String did, String subDid, String value) {

    }

    @Override
    public void onDeviceEventFired(String nid, String did, String subDid, String id, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(226);
            // Carries nid, did, subDid and id in the bundle and the result as obj.
            message.arg1 = 3;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.nid.getKey5(), nid);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            bundle.putString(IntentKey.id.getKey5(), id);
            message.obj = result;
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onPairText(String nid, String did, String subDid) {

    }

    @Override
    public void onQuadValue(String nid, String did, String subDid, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(222);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onTextThirdT(String nid, String did, String subDid) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // This callback sends arg1 = 1, while onTextThirdP sends arg1 = 0 under the same code
            // 232, so the two are told apart only by arg1.
            Message message = this.handler.obtainMessage(232);
            message.arg1 = 1;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onAddFailed(String nid, String did, String id, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(254);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onNotified(String nid, String result) {
        // The only check made on nid instead of did, and it is case-sensitive.
        if (StringUtils.equalsNullSafe(nid, this.nid)) {
            Message message = this.handler.obtainMessage(234);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onTripleValue(String nid, String did, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Only the result string is forwarded.
            Message message = this.handler.obtainMessage(223);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onPairEvent(String nid, String did, String subDid, String state) {

    }

    @Override
    public void onNamedPair(String nid, String did) {

    }

    @Override
    public void onFloorText(String nid, String did, String subDid) {

    }

    @Override
    public void onControlAcknowledged(String nid, String did, String subDid, String value) {

    }

    @Override
    public void onAlarmCleared(String nid, String did) {

    }

    @Override
    public void onDeviceItemOther(String nid, String did, String subDid) {

    }

    @Override
    public void onFloorLoadFailed(String nid, String did, String floorId, String roomId) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // No result is sent; the bundle holds did, floorId and roomId.
            Message message = this.handler.obtainMessage(248);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.floorId.getKey5(), floorId);
            bundle.putString(IntentKey.roomId.getKey5(), roomId);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onAlarmAcknowledged(String nid, String did) {

    }

    @Override
    public void onReportCompleted(String nid, String did, String subDid) {

    }

    @Override
    public void onDeviceEventMissed(String nid, String did, String subDid, String name) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // arg1 = 0 matches the zigbee case of updateItemName's type switch.
            Message message = this.handler.obtainMessage(228);
            message.obj = name;
            message.arg1 = 0;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceItemNotice(String nid, String did, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Lets request433SensorList send its request again.
            sensorRequested = false;
        }
    }

    @Override
    public void onActionDone(String nid, String did, String subDid, String id) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Sends ids only: nid, did, subDid and id go in the bundle, and obj is empty.
            Message message = this.handler.obtainMessage(227);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.nid.getKey5(), nid);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            bundle.putString(IntentKey.id.getKey5(), id);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onTextThirdP(String nid, String did, String subDid) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            Message message = this.handler.obtainMessage(232);
            message.arg1 = 0;
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            bundle.putString(IntentKey.subDid.getKey5(), subDid);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These are activity request codes. They are separate from the handler's message codes
        // even where the numbers match, such as 252 and 254.
        switch (requestCode) {
            // 选择背景
            case 252: {
                // A background picked in DialogRoomBg. A key that does not map to a
                // BackgroundType, or one that maps to AutoCustom, is ignored.
                if (resultCode == RESULT_OK) {
                    String bgId = data.getStringExtra(IntentKey.data.getKey5());
                    if (bgId != null) {
                        final BackgroundType type = BackgroundType.getBackgroundType(bgId);
                        if (type != null && type != BackgroundType.AutoCustom) {
                            // Changes are made on a copy, so the record shown stays as it was;
                            // only the copy goes to saveRoom.
                            RoomRecord copy = copyCurrentRoom();
                            if (copy != null) {
                                copy.setBackgroundType(type);
                                if (this.nexusService != null) {
                                    if (this.nexusService.getConnection() != null && this.nexusService.getConnection().isConnected()) {
                                        this.nexusService.saveRoom(this.nid, this.did, copy.getFloorId(), copy.getRoomId(), copy);
                                        this.showProgressDialog();
                                    } else {
                                        // Without a live connection, an error is posted to handler
                                        // after a delay, the progress dialog is closed, and the
                                        // service is asked to reconnect.
                                        postDelayedError(this.handler, 2);
                                        dismissProgressDialog();
                                        this.nexusService.reconnect();
                                    }
                                }
                            } else {
                                showToast(R.string.params_error);
                            }
                        }
                    }
                }
                break;
            }
            // 编辑资源数据
            case 254: {
                if (resultCode == RESULT_OK) {
                    ResRecord res = (ResRecord) data.getSerializableExtra(IntentKey.classRecord.getKey5());
                    // The returned resource gets an id and order one above the current room's
                    // largest values. It is then appended to a copied list, so the room on screen
                    // is not changed.
                    if (res != null) {
                        // 填充信息
                        res.setId(nextResId());
                        res.setOrder(nextResOrder());

                        RoomRecord copy = this.copyCurrentRoom();
                        if (copy != null) {
                            List<ResRecord> resList = new ArrayList<>();
                            if (copy.getResList() != null) {
                                resList.addAll(copy.getResList());
                            }
                            resList.add(res);
                            copy.setResList(resList);

                            if (this.nexusService != null) {
                                if (this.nexusService.getConnection() != null && this.nexusService.getConnection().isConnected()) {
                                    this.nexusService.saveRoom(this.nid, this.did, copy.getFloorId(), copy.getRoomId(), copy);
                                    this.showProgressDialog();
                                } else {
                                    postDelayedError(this.handler, 2);
                                    dismissProgressDialog();
                                    this.nexusService.reconnect();
                                }
                            }
                        } else {
                            showToast(R.string.params_error);
                        }
                    }
                }
                break;
            }
            // 菜单定义
            case 255: {
                // For this request the result code carries the chosen menu action. An unknown
                // code, or no current room, does nothing.
                MenuAction menu = MenuAction.fromCode(resultCode);
                if (menu != null) {
                    RoomRecord item = this.getCurrentRoom();
                    if (item != null) {
                        switch (menu) {
                            // 修改房间名称
                            case rename: {
                                // Started without a result; the room's floor id, room id and
                                // current name are passed along.
                                Intent intent = new Intent(Room2Activity.this, RoomRename.class);
                                intent.putExtra(IntentKey.nid.getKey5(), this.nid);
                                intent.putExtra(IntentKey.did.getKey5(), this.did);
                                intent.putExtra(IntentKey.floorId.getKey5(), item.getFloorId());
                                intent.putExtra(IntentKey.roomId.getKey5(), item.getRoomId());
                                intent.putExtra(IntentKey.name.getKey5(), item.getName());
                                startActivity(intent);
                                break;
                            }
                            // 删除房间
                            case del: {
                                this.confirmDeleteRoom(item);
                                break;
                            }
                            // 增加设备
                            case addDev: {
                                // Both add dialogs use request code 254, so a resource returned by
                                // either one goes through the branch above. resIds goes along as
                                // the list extra.
                                Intent intent = new Intent(Room2Activity.this, DialogRoomDevAdd.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey5(), this.resIds);
                                intent.putExtra(IntentKey.did.getKey5(), this.did);
                                intent.putExtra(IntentKey.nid.getKey5(), this.nid);
                                intent.putExtra(IntentKey.floorId.getKey5(), item.getFloorId());
                                intent.putExtra(IntentKey.roomId.getKey5(), item.getRoomId());
                                intent.putExtra(IntentKey.type.getKey5(), this.deviceType);
                                startActivityForResult(intent, 254);
                                break;
                            }
                            // 增加策略
                            case addStrategy: {
                                Intent intent = new Intent(Room2Activity.this, DialogRoomStrategyAdd.class);
                                intent.putStringArrayListExtra(IntentKey.list.getKey5(), this.resIds);
                                intent.putExtra(IntentKey.did.getKey5(), this.did);
                                intent.putExtra(IntentKey.nid.getKey5(), this.nid);
                                intent.putExtra(IntentKey.floorId.getKey5(), item.getFloorId());
                                intent.putExtra(IntentKey.roomId.getKey5(), item.getRoomId());
                                intent.putExtra(IntentKey.type.getKey5(), this.deviceType);
                                startActivityForResult(intent, 254);
                                break;
                            }
                            // 修改背景
                            case changeBg: {
                                // The room's current background key, when set, goes in the data
                                // extra, and the pick returns under request code 252.
                                BackgroundType current = item.getBackgroundType();
                                Intent intent = new Intent(Room2Activity.this, DialogRoomBg.class);
                                if (current != null) {
                                    intent.putExtra(IntentKey.data.getKey5(), current.getKey());
                                }
                                startActivityForResult(intent, 252);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The timer restarts on every resume, and onStop cancels it, so the refresh task does not
        // run while the activity is stopped.
        super.onResume();

        // 开始计时器
        this.startRefreshTimer(this.nid, this.did);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 停止计时器
        this.stopRefreshTimer();
    }

    @Override
    public void onTextThirdQ(String nid, String did, String subDid) {

    }

    @Override
    public void onActionFailed(String nid, String did, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // The did goes in the bundle and the result string travels as obj.
            Message message = this.handler.obtainMessage(252);
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.did.getKey5(), did);
            message.setData(bundle);
            message.obj = result;
            message.sendToTarget();
        }
    }

    @Override
    public void onDeviceGroupReset(String nid, String did, String result) {
        if (StringUtils.equalsIgnoreCaseNullSafe(did, this.did)) {
            // Lets requestRCList send its request again.
            this.rcRequested = false;
        }
    }

    @Override
    public void onAlarmMuted(String nid, String value) {
    }

    @Override
    public void onReportReceived(String nid, String did, String subDid, String value) {
    }

    @Override
    public void onNodeRemoved(String nid, String did, String subDid, String value) {
    }

    @Override
    public void onTextThirdR(String nid, String did, String value) {
    }

    @Override
    public void onTextThirdS(String nid, String did, String value) {
    }
}
