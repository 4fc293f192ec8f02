/*
 * Shows each home the service reports as one ViewPager page with a matching row of dot indicators,
 * and keeps those pages in step with home, floor, room and gateway events. Every callback that
 * acts on an event packs its arguments into a Message, coded 240 to 255, and posts it to the
 * handler, which applies the change on the handler's thread. Edits work in place on the
 * homeRecords list the adapter shares, then notify the adapter and reload the visible page only
 * when the edited home is the one shown. initViews must run before messages are handled, because
 * it creates the lists, adapter and dialogs they use; release unregisters the listeners and drops
 * pending messages.
 */
package com.sn.vhome.ui.main;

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
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.callback.ActionCallback2;
import com.sn.vhome.service.callback.AlarmListener;
import com.sn.vhome.service.callback.ControlCallback2;
import com.sn.vhome.service.callback.DeviceEventListener2;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.FloorListener;
import com.sn.vhome.service.callback.GroupListener;
import com.sn.vhome.service.callback.HomeListener;
import com.sn.vhome.service.callback.MultiStringCallback;
import com.sn.vhome.service.callback.NotifyCallback;
import com.sn.vhome.service.callback.PasswordListener;
import com.sn.vhome.service.callback.ProgressCallback2;
import com.sn.vhome.service.callback.RoomCallback;
import com.sn.vhome.service.callback.RoomListener2;
import com.sn.vhome.service.callback.SubDeviceCallback2;
import com.sn.vhome.ui.base.TitleBarFragment;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.ui.room2.Room2AddFloor;
import com.sn.vhome.ui.room2.Room2AddRoom;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Main page fragment that shows the floors and rooms of each home in a pager.
 */
public class MainRoomFragment extends TitleBarFragment implements
        DeviceEventListener2, FloorListener, RoomListener2,
        HomeListener, SubDeviceCallback2, MultiStringCallback,
        ActionCallback2, ControlCallback2, NotifyCallback, ProgressCallback2,
        RoomCallback, PasswordListener, AlarmListener, GroupListener {
    // service callbacks are posted here and handled on the main thread
    final Handler handler = new Handler() {
        // Dispatches on msg.what; each code is set by the callbacks further down, so changing a
        // code means changing the sender and this case together.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 240: {
                    // device record of a gateway
                    if (msg.obj != null) {
                        String did = (String) msg.obj;
                        // A gateway the adapter already has needs no action; an unknown one means
                        // the shown home list is out of date, so the whole list is fetched again
                        // rather than patched.
                        if (!adapter.hasDid(did)) {
                            // gateway not shown yet, reload everything
                            refreshAll();
                        }
                    }
                    break;
                }
                case 241: {
                    // gateway renamed
                    if (msg.obj != null) {
                        // Posted by onPasswordChanged: the did travels in the bundle and the new
                        // gateway name in obj.
                        String did = msg.getData().getString(IntentKey.did.getKey5());
                        String text = (String) msg.obj;
                        updateGatewayName(did, text);
                    }
                    break;
                }
                case 242: {
                    Bundle data = msg.getData();
                    data.getString(IntentKey.did.getKey5());
                    data.getString(IntentKey.subDid.getKey5());
                    break;
                }
                case 243: {
                    // arg1 is the number of controllable devices counted in onGroupAdded; any
                    // difference from the number of loaded homes triggers a full reload, for
                    // example 2 homes and 3 controllable devices.
                    if (homeRecords.size() != msg.arg1) {
                        refreshAll();
                    }
                    break;
                }
                case 244: {
                    // The status text is shown only while a progress dialog is open, so a status
                    // that arrives after the dialog was closed is dropped without a toast.
                    if (isProgressShowing()) {
                        dismissProgressDialog();
                        showToastText((String) msg.obj);
                    }
                    break;
                }
                case 245: {
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Bundle bundle = msg.getData();
                        String payload = (String) msg.obj;
                        bundle.getString(IntentKey.did.getKey5());
                        bundle.getString(IntentKey.subDid.getKey5());
                        if (bundle.containsKey(IntentKey.subKey.getKey5())) {
                            bundle.getString(IntentKey.subKey.getKey5());
                        }
                    }
                    break;
                }
                case 246: {
                    if (msg.obj != null) {
                        Map relScenes = (Map) msg.obj;
                    }
                    break;
                }
                case 247: {
                    // Posted by onControlSent; it only closes the progress dialog, and the status
                    // in obj is not read.
                    dismissProgressDialog();
                    break;
                }
                case 248: {
                    // room deleted
                    final Bundle bundle = msg.getData();
                    String did = bundle.getString(IntentKey.did.getKey5());
                    String floorId = bundle.getString(IntentKey.floorId.getKey5());
                    String roomId = bundle.getString(IntentKey.roomId.getKey5());

                    // removeRoom already notifies the adapter and reloads the page if it is the
                    // current home, so only the dialog remains to close.
                    removeRoom(did, floorId, roomId);
                    dismissProgressDialog();
                    break;
                }
                case 249: {
                    // Posted by onFloor, onRoom and onRoomSelected; no payload is read, the whole
                    // home list is requested again.
                    refreshAll();
                    break;
                }
                case 250: {
                    // room renamed
                    if (msg.obj != null) {
                        String did = msg.getData().getString(IntentKey.did.getKey5());
                        String floorId = msg.getData().getString(IntentKey.floorId.getKey5());
                        String roomId = msg.getData().getString(IntentKey.roomId.getKey5());
                        renameRoom(did, floorId, roomId, (String) msg.obj);
                    }
                    break;
                }
                case 251: {
                    // Posted by onControlAcknowledged with its error text in obj; the toast comes
                    // before the dialog closes.
                    showToastText((String) msg.obj);
                    dismissProgressDialog();
                    break;
                }
                case 252: {
                    // floor deleted
                    if (msg.obj != null) {
                        String did = msg.getData().getString(IntentKey.did.getKey5());
                        // The local floor is removed first so the page changes at once, then
                        // refreshAll fetches the homes to replace the patched copy.
                        removeFloor(did, (String) msg.obj);
                        refreshAll();
                    }
                    // Closing the dialog sits outside the null check, so it runs even when no
                    // floor id arrived.
                    dismissProgressDialog();
                    break;
                }
                case 253: {
                    // floor renamed
                    if (msg.obj != null) {
                        String floorId = msg.getData().getString(IntentKey.floorId.getKey5());
                        String did = msg.getData().getString(IntentKey.did.getKey5());
                        renameFloor(did, floorId, (String) msg.obj);
                    }
                    break;
                }
                case 254: {
                    showToastText((String) msg.obj);
                    // Ends a load with a message: the spinner stops and the empty layout is
                    // re-evaluated from the adapter count.
                    titleBar15.setLoadingState(false);
                    updateEmptyState();
                    break;
                }
                case 255: {
                    // home list loaded
                    final List<HomeRecord> homes;
                    // onHomes always sends a list; a null obj still goes through setHomes with an
                    // empty list, which clears pages and dots and shows the empty layout.
                    if (msg.obj != null) {
                        homes = (List<HomeRecord>) msg.obj;
                        setHomes(homes);
                    } else {
                        setHomes(new ArrayList<HomeRecord>());
                    }
                    // Stops the spinner that refreshAll started.
                    titleBar15.setLoadingState(false);
                    break;
                }
                default:
                    break;
            }
        }
    };

    ViewPager viewPager;

    // bottom dots
    private LinearLayout dotsLayout;
    /**
     * One dot per page, so index i here always belongs to page i of the pager.
     */
    List<ImageView> dotViews;

    /**
     * Same list instance the adapter was given in initViews; setHomes clears and refills it
     * instead of replacing it so the adapter keeps seeing the data, and the rename and remove
     * methods edit its records in place.
     */
    List<HomeRecord> homeRecords;
    /**
     * Shared with the adapter in the same way as homeRecords, one inflated view per home.
     */
    private List<View> pageViews;
    HomePagerAdapter adapter;
    private View emptyLayout;
    private TitleBarImageHolder titleAddButton;
    /**
     * Refresh button holder; refreshAll and requestRefresh set it loading, and codes 254 and 255
     * clear it.
     */
    TitleBarRefreshHolder titleBar15;

    @Override
    public void handleArguments(Bundle bundle) {

    }

    /**
     * One menu dialog serves both floors and rooms; its title shows the selected item's name.
     */
    private Dialog floorMenuDialog;
    private TextView menuTitle;
    private Button renameButton;
    private Button deleteButton;

    PromptDialog popupDialog;
    /**
     * showFloorMenu and showRoomMenu each set one of these and clear the other, so at most one is
     * set while the menu is open.
     */
    FloorRecord selectedFloor;
    RoomRecord selectedRoom;

    /**
     * Shows text as the title bar tag, used for the gateway name of the current page.
     */
    void updateTitle(String text) {
        getTitleBar().setTitleTag(text);
    }

    /**
     * update gateway name
     */
    private void updateGatewayName(String did, String name) {
        // Only the first home whose did matches, ignoring case, is renamed; the title changes only
        // when that home's page is the one on screen.
        if (did != null && name != null) {
            for (HomeRecord home : homeRecords) {
                if (home != null && StringUtils.equalsIgnoreCaseNullSafe(did, home.getDid())) {
                    home.setGwName(name);
                    break;
                }
            }
            int position = adapter.findPositionByDid(did);

            if (position == viewPager.getCurrentItem()) {
                updateTitle(name);
            }
        }
    }

    /**
     * Stamps nid and did onto the floor record itself, so the record carries its owner when the
     * menu acts on it; nothing is shown if initFloorMenu has not built the dialog.
     */
    void showFloorMenu(String nid, String did, FloorRecord floor) {
        if (floor != null) {
            // show dialog
            this.selectedFloor = floor;
            this.selectedFloor.setNid(nid);
            this.selectedFloor.setDid(did);
            this.selectedRoom = null;

            if (floorMenuDialog != null) {
                if (menuTitle != null) {
                    menuTitle.setText(floor.getName());
                }
                floorMenuDialog.show();
            }
        }
    }

    /**
     * did is compared ignoring case, floorId exactly; the adapter is notified only when a floor
     * was actually renamed.
     */
    private void renameFloor(String did, String floorId, String newName) {
        if (did != null && floorId != null && newName != null) {
            boolean changed = false;
            found:
            for (HomeRecord home : homeRecords) {
                if (home != null && StringUtils.equalsIgnoreCaseNullSafe(did, home.getDid())) {
                    if (home.getFloorList() != null) {
                        for (FloorRecord floor : home.getFloorList()) {
                            if (StringUtils.equalsNullSafe(floorId, floor.getFloorId())) {
                                // change the name
                                floor.setName(newName);
                                changed = true;
                                break found;
                            }
                        }
                    }
                    // Stops at the first home whose did matches, even when none of its floors
                    // matched.
                    break;
                }
            }

            if (changed) {
                adapter.notifyDataSetChanged();
                if (StringUtils.equalsIgnoreCaseNullSafe(did, getCurrentDid())) {
                    reloadCurrentPage();
                }
            }
        }
    }

    /**
     * Same search as renameFloor, but the matching floor is taken out of its home's list.
     */
    final void removeFloor(String did, String floorId) {
        if (did != null && floorId != null) {
            boolean changed = false;
            found:
            for (HomeRecord home : homeRecords) {
                if (home != null && StringUtils.equalsIgnoreCaseNullSafe(did, home.getDid())) {
                    if (home.getFloorList() != null) {
                        for (FloorRecord floor : home.getFloorList()) {
                            if (StringUtils.equalsNullSafe(floorId, floor.getFloorId())) {
                                // remove the floor
                                home.getFloorList().remove(floor);
                                changed = true;
                                // Leaving both loops right after the removal keeps the for-each
                                // iterator from stepping over the changed list, which on
                                // ArrayList-style lists would throw
                                // ConcurrentModificationException.
                                break found;
                            }
                        }
                    }
                    break;
                }
            }

            if (changed) {
                adapter.notifyDataSetChanged();
                if (StringUtils.equalsIgnoreCaseNullSafe(did, getCurrentDid())) {
                    reloadCurrentPage();
                }
            }
        }
    }

    /**
     * The labelled block lets one break leave all three loops; the search ends at the first home
     * with the did and, inside it, the first floor with the id, whether or not the room was found.
     * Null rooms are skipped.
     */
    final void removeRoom(String did, String floorId, String roomId) {
        if (did != null && floorId != null && roomId != null) {
            boolean changed = false;
            found:
            {
                for (HomeRecord home : homeRecords) {
                    if (home != null && StringUtils.equalsIgnoreCaseNullSafe(did, home.getDid())) {
                        if (home.getFloorList() != null) {
                            for (FloorRecord floor : home.getFloorList()) {
                                if (StringUtils.equalsNullSafe(floorId, floor.getFloorId())) {
                                    if (floor.getRoomList() != null) {
                                        for (RoomRecord room : floor.getRoomList()) {
                                            if (room != null && StringUtils.equalsNullSafe(roomId, room.getRoomId())) {
                                                // remove the room
                                                floor.getRoomList().remove(room);
                                                changed = true;
                                                // Breaking at once after the removal keeps the room
                                                // iterator from advancing over the changed list.
                                                break found;
                                            }
                                        }
                                    }
                                    break found;
                                }
                            }
                        }
                        break found;
                    }
                }
            }

            if (changed) {
                adapter.notifyDataSetChanged();
                if (StringUtils.equalsIgnoreCaseNullSafe(did, getCurrentDid())) {
                    reloadCurrentPage();
                }
            }
        }
    }

    /**
     * Stamps nid, did and floorId onto the room record so it carries its full location to the menu
     * actions, and clears selectedFloor.
     */
    void showRoomMenu(String nid, String did, String floorId, RoomRecord room) {
        if (room != null) {
            // show dialog
            this.selectedRoom = room;
            this.selectedRoom.setNid(nid);
            this.selectedRoom.setDid(did);
            this.selectedRoom.setFloorId(floorId);

            this.selectedFloor = null;

            if (floorMenuDialog != null) {
                if (menuTitle != null) {
                    menuTitle.setText(room.getName());
                }
                floorMenuDialog.show();
            }
        }
    }

    /**
     * Four-level search like removeRoom: did ignoring case, floor and room ids exactly; only a
     * real rename notifies the adapter.
     */
    private void renameRoom(String did, String floorId, String roomId, String newName) {
        if (did != null && floorId != null && roomId != null && newName != null) {
            boolean changed = false;
            found:
            for (HomeRecord home : homeRecords) {
                if (home != null && StringUtils.equalsIgnoreCaseNullSafe(did, home.getDid())) {
                    if (home.getFloorList() != null) {
                        for (FloorRecord floor : home.getFloorList()) {
                            if (StringUtils.equalsNullSafe(floorId, floor.getFloorId())) {
                                if (floor.getRoomList() != null) {
                                    for (RoomRecord room : floor.getRoomList()) {
                                        if (StringUtils.equalsNullSafe(roomId, room.getRoomId())) {
                                            // change the name
                                            room.setName(newName);
                                            changed = true;
                                            break found;
                                        }
                                    }
                                }
                                break found;
                            }
                        }
                    }
                    // Ends the search at the first home with the did even if the floor or room was
                    // not there.
                    break found;
                }
            }

            if (changed) {
                adapter.notifyDataSetChanged();
                if (StringUtils.equalsIgnoreCaseNullSafe(did, getCurrentDid())) {
                    reloadCurrentPage();
                }
            }
        }
    }

    /**
     * Rebuilds every page and dot from scratch: one inflated page view and one unselected dot per
     * home. For example, with 3 homes and current item 1, the title becomes home 1's gateway name,
     * dot 1 is marked selected and the dots row is visible; with one home the row is hidden.
     */
    private void setHomes(List<HomeRecord> homes) {
        homeRecords.clear();
        homeRecords.addAll(homes);

        // bottom dots
        dotsLayout.removeAllViews();
        dotViews.clear();
        pageViews.clear();

        int pageCount = homeRecords.size();

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < pageCount; i++) {
            View contentView = inflater.inflate(R.layout.view_fragment_main_room, null);
            pageViews.add(contentView);

            ImageView dotView = new ImageView(context);
            dotView.setPadding(5, 0, 5, 0);
            dotView.setImageResource(R.drawable.page_dot_unselect_1);
            dotViews.add(dotView);
            dotsLayout.addView(dotView);
        }

        adapter.setData(pageViews, homeRecords);
        // After the list shrinks, the pager's current item can point past the end, so the title
        // and dot are set only for a valid index.
        if (viewPager.getCurrentItem() < homeRecords.size()) {
            updateTitle(homeRecords.get(viewPager.getCurrentItem()).getGwName());
        }

        if (pageCount > 1) {
            dotsLayout.setVisibility(View.VISIBLE);
            if (viewPager.getCurrentItem() < pageCount) {
                dotViews.get(viewPager.getCurrentItem()).setImageResource(R.drawable.page_dot_select_1);//selected
            }
        } else {
            dotsLayout.setVisibility(View.GONE);
        }

        updateEmptyState();
    }

    /**
     * Builds the menu dialog once; the rename and delete buttons get listeners that hold this
     * fragment.
     */
    private void initFloorMenu() {
        if (floorMenuDialog == null) {
            if (floorMenuDialog == null) {
                View menuView = LayoutInflater.from(context).inflate(R.layout.dialog_menu_floor, null);
                menuTitle = (TextView) menuView.findViewById(R.id.menu_title);
                renameButton = (Button) menuView.findViewById(R.id.menu_rename);
                deleteButton = (Button) menuView.findViewById(R.id.menu_delete);

                renameButton.setOnClickListener(new RenameClickListener(this));
                deleteButton.setOnClickListener(new BindClickListener(this));

                floorMenuDialog = DialogUtil.createViewDialog(context, menuView);

            }
        }
    }

    final void dismissFloorMenu() {
        if (floorMenuDialog != null) {
            floorMenuDialog.dismiss();
        }
    }

    /**
     * Created once; its listener gets this fragment.
     */
    private void initPopupDialog() {
        if (popupDialog == null) {
            popupDialog = new PromptDialog(context, R.style.DefaultDialogStyle);
            popupDialog.setListener(new FloorDeleteDialogListener(this));
        }
    }

    /**
     * Returns null when the adapter yields no home for the current position, such as when no homes
     * are loaded; every caller compares it null-safely.
     */
    private String getCurrentDid() {
        HomeRecord home = adapter.getHome(viewPager.getCurrentItem());
        return home != null ? home.getDid() : null;
    }

    private String getCurrentNid() {
        HomeRecord home = adapter.getHome(viewPager.getCurrentItem());
        return home != null ? home.getNid() : null;
    }

    /**
     * Reloads only when the current index is inside the adapter's page count.
     */
    private void reloadCurrentPage() {
        if (viewPager.getCurrentItem() < adapter.getCount()) {
            adapter.loadPage(viewPager.getCurrentItem());
        }
    }

    /**
     * The adapter count decides: with no homes the pager and add button are hidden and the title
     * falls back to the tab name.
     */
    final void updateEmptyState() {
        if (adapter.getCount() > 0) {
            emptyLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            titleAddButton.show();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            titleAddButton.hide();
            updateTitle(getString(R.string.main_tab_0));
        }

    }

    /**
     * Order matters: the lists are created before the adapter because the adapter must hold these
     * same instances, and both dialogs are built last.
     */
    @Override
    protected void initViews(View rootView) {
        // refresh button
        titleBar15 = getTitleBar().addRefreshButton(new RefreshClickListener(this));

        // add button
        titleAddButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_add, new AddTypeClickListener(this));
        titleAddButton.hide();

        // VIEW PAGER
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.viewpager_dots);

        homeRecords = new ArrayList<HomeRecord>();
        dotViews = new ArrayList<ImageView>();
        pageViews = new ArrayList<View>();

        adapter = new HomePagerAdapter(context, pageViews, homeRecords);
        adapter.setListener(new HomeItemCallback(this));
        // Keeps up to three pages on each side of the current one alive, so their views are not
        // rebuilt when swiping back.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
        emptyLayout = rootView.findViewById(R.id.nothing_layout);
        emptyLayout.setOnClickListener(new EmptyClickListener2(this));

        View guide1Button = rootView.findViewById(R.id.nothing_tag);
        guide1Button.setOnClickListener(new DialogClickListener(this));

        initPopupDialog();
        initFloorMenu();
    }

    /**
     * Refreshes only the gateway of the shown home, found by nid; with no home on screen nothing
     * is sent and the spinner stays off.
     */
    final void requestRefresh() {
        String nid = getCurrentNid();
        if (nid != null) {
            nexusService.refreshGateway(nid);
            titleBar15.setLoadingState(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_room;
    }

    @Override
    public void loadData() {
        // Each time the fragment loads its data, the full home list is asked for again.
        refreshAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result code 255 of a started activity, unrelated to handler code 255; the result
            // code is mapped to a menu action.
            case 255:
                MenuAction action = MenuAction.fromCode(resultCode);
                if (action != null) {
                    switch (action) {
                        case addFloor:
                            // Opens the floor screen for the shown home, passing its nid and did.
                            HomeRecord home = adapter.getHome(viewPager.getCurrentItem());
                            if (home != null) {
                                Intent intent = new Intent(context, Room2AddFloor.class);
                                intent.putExtra(IntentKey.nid.getKey5(), home.getNid());
                                intent.putExtra(IntentKey.did.getKey5(), home.getDid());
                                startActivity(intent);
                            }
                            break;
                        case addRoom:
                            home = adapter.getHome(viewPager.getCurrentItem());
                            // getHome may return null, so the floor list is read only for a home;
                            // a room can only be added once the home has at
                            // least one floor.
                            if (home != null && (home.getFloorList() == null || home.getFloorList().size() == 0)) {
                                showToast(R.string.add_floor_toast);
                            } else {
                                // This branch is also reached when home is null, and then nothing
                                // is started.
                                if (home != null) {
                                    Intent intent = new Intent(context, Room2AddRoom.class);
                                    intent.putExtra(IntentKey.nid.getKey5(), home.getNid());
                                    intent.putExtra(IntentKey.did.getKey5(), home.getDid());
                                    startActivity(intent);
                                }
                            }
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

    @Override
    public void initListeners() {
        // Registers on three dispatchers; release must undo each of them.
        EventDispatcher3.getInstance().addListener(this);
        EventDispatcher5.getInstance().register(this);
        EventDispatcher.getInstance().register(this);
    }

    @Override
    public void release() {
        EventDispatcher3.getInstance().removeListener(this);
        EventDispatcher.getInstance().unregister(this);
        EventDispatcher5.getInstance().unregister(this);

        // A null token removes every queued message, so no handler case runs after the views and
        // dialogs are released.
        handler.removeCallbacksAndMessages(null);

        // Both dialogs are dismissed and cleared so their windows go away with the fragment.
        if (floorMenuDialog != null) {
            floorMenuDialog.dismiss();
            floorMenuDialog = null;
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    @Override
    public void onSubDeviceRemoved(String nid, String did, String floorId) {
        // Handler code 252 treats this as a floor deletion: did in the bundle, floorId as obj.
        Message msg = handler.obtainMessage(252);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        msg.setData(bundle);

        msg.obj = floorId;
        msg.sendToTarget();
    }

    @Override
    public void onAlarmRange(String nid, Long maxId, Long maxScheduleId, Date time) {

    }

    @Override
    public void onSubDeviceUpdated(String nid, String did, String from, NeSubDeviceRecord subDevice) {

    }

    @Override
    public void onSubDeviceListReceived(String nid, String did, List<NeSubDeviceRecord> subDevices) {

    }

    @Override
    public void onAlarmRecord(DeviceRecord device) {
        // Posts only for records that have a name and a zigbee module reported by the service; the
        // name is then used as the gateway did in code 240.
        if (device != null && device.getName() != null && nexusService != null && nexusService.hasModule(device.getName(), ModuleType.zigbee)) {
            Message msg = handler.obtainMessage(240);
            msg.obj = device.getName();
            msg.sendToTarget();
        }
    }

    @Override
    public void onDataChanged(String nid, String did, String subDid, String subKey, String payload) {
        // subKey is put into the bundle only when present, which is why the handler checks for the
        // key before reading it.
        Bundle params = new Bundle();
        params.putString(IntentKey.did.getKey5(), did);
        params.putString(IntentKey.subDid.getKey5(), subDid);
        if (subKey != null) {
            params.putString(IntentKey.subKey.getKey5(), subKey);
        }

        Message msg = handler.obtainMessage(245);
        msg.obj = payload;
        msg.setData(params);
        msg.sendToTarget();
    }

    @Override
    public void onControlSent(String nid, String did, String from, String subDid, String status) {
        // Closes the progress dialog through code 247.
        Message msg = handler.obtainMessage(247);
        msg.obj = status;
        msg.sendToTarget();
    }

    @Override
    public void onGroupAdded(List<Device2> devices) {
        if (devices != null) {
            // Counts non-null devices of a controllable type; for 3 entries with one null and one
            // controllable, arg1 is 1. A null list posts nothing.
            int count = 0;
            for (Device2 device : devices) {
                if (device != null && DeviceCapabilityUtils.isControllableType(device.deviceType)) {
                    count++;
                }
            }
            Message msg = handler.obtainMessage(243);
            msg.arg1 = count;
            msg.sendToTarget();
        }
    }

    @Override
    public void onGroupRemoved(List<Device2> devices) {

    }

    @Override
    public void onPasswordChanged(String did, String payload) {
        Bundle params = new Bundle();
        params.putString(IntentKey.did.getKey5(), did);

        // Code 241 renames the gateway with payload as its new name.
        Message msg = handler.obtainMessage(241);
        msg.obj = payload;
        msg.setData(params);
        msg.sendToTarget();
    }

    @Override
    public void onNotifyStarted(String nid, String did, String from, String subDid, String status) {
    }

    @Override
    public void onDataChangedDetailed(String desc, String nid, String did, String from, String subDid, String status) {
        // Code 244 shows status as a toast, only while a progress dialog is open.
        Message msg = handler.obtainMessage(244);
        msg.obj = status;
        msg.sendToTarget();
    }

    @Override
    public void onHomes(List<HomeRecord> homes) {
        // Builds a fresh list of new HomeRecord(home) for each non-null home, so the list handed
        // to the handler is not the caller's list; nothing is posted while no service is bound.
        if (nexusService != null) {
            List<HomeRecord> homeList = new ArrayList<HomeRecord>();
            if (homes != null) {
                for (HomeRecord home : homes) {
                    if (home != null) {
                        homeList.add(new HomeRecord(home));
                    }
                }
            }
            Message msg = handler.obtainMessage(255);
            msg.obj = homeList;
            msg.sendToTarget();
        }
    }

    @Override
    public void onFloor(FloorRecord floor) {
        // Any floor event triggers a full reload through code 249.
        handler.sendEmptyMessage(249);
    }

    @Override
    public void onFloorNamed(FloorRecord floor, String name) {

    }

    @Override
    public void onAlarmCleared(String nid, String did) {

    }

    @Override
    public void onRoom(String nid, String did, String floorId, RoomRecord room) {
        // Room events reload everything through code 249.
        handler.sendEmptyMessage(249);
    }

    @Override
    public void onRoomNamed(String nid, String did, String floorId, RoomRecord room, String name) {

    }

    @Override
    public void onRoomChanged(String nid, String did, String floorId, String roomId, RoomRecord room, String value) {

    }

    @Override
    public void onAlarmAcknowledged(String nid, String did) {

    }

    @Override
    public void onRoomSelected(String nid, String did, String floorId, String roomId, RoomRecord room) {
        // Reloads everything through code 249.
        handler.sendEmptyMessage(249);
    }

    @Override
    public void onNotifyFinished(String nid, String did, String floorId, String roomId) {
        // Code 248 removes the room given by did, floorId and roomId and closes the progress
        // dialog.
        Message msg = handler.obtainMessage(248);
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        bundle.putString(IntentKey.floorId.getKey5(), floorId);
        bundle.putString(IntentKey.roomId.getKey5(), roomId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onProgressUpdated(String nid, String did, String from, String message, String progress, String status) {

    }

    @Override
    public void onProgressDone(String nid, String did, String floorId, String roomId, String name) {
        // Code 250 renames the room with name from obj.
        Message msg = handler.obtainMessage(250);
        msg.obj = name;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        bundle.putString(IntentKey.floorId.getKey5(), floorId);
        bundle.putString(IntentKey.roomId.getKey5(), roomId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onGroupChanged(String s) {

    }

    @Override
    public void onAlarmMuted(String nid, String did) {

    }

    @Override
    public void onActionDone(String nid, String did, String floorId, String name) {
        // Code 253 renames the floor with name from obj.
        Message msg = handler.obtainMessage(253);
        msg.obj = name;
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.did.getKey5(), did);
        bundle.putString(IntentKey.floorId.getKey5(), floorId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onControlAcknowledged(String nid, String did, String subKey, String error) {
        // Code 251 shows the error as a toast and closes the progress dialog.
        Message msg = handler.obtainMessage(251);
        msg.obj = error;
        msg.sendToTarget();
    }

    @Override
    public void onPasswordReset(String oldDid, String newDid) {

    }

    @Override
    public void onDeviceEvent(String did, String subDid, String status) {
        Bundle params = new Bundle();
        params.putString(IntentKey.did.getKey5(), did);
        params.putString(IntentKey.subDid.getKey5(), subDid);

        // Posts code 242 with the status in obj and the ids in the bundle.
        Message msg = handler.obtainMessage(242);
        msg.obj = status;
        msg.setData(params);
        msg.sendToTarget();
    }

    @Override
    public void onSubDeviceAdded(String nid, String did, String subDid, String status) {
    }

    /**
     * Asks for the homes (floors and rooms) again; case 255 clears the spinner. Nothing happens while
     * no service is bound.
     */
    public void refreshAll() {
        if (nexusService != null) {
            // the homes (floors and rooms) end the wait in case 255, as in HomeFragment.refreshData
            nexusService.refreshHomes();
            titleBar15.setLoadingState(true);
        }
    }

    @Override
    public void onActionFailed(String nid, String did, String sceneId) {

    }
}
