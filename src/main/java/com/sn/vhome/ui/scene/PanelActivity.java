/*
 * Shows the scenes of one panel device as ViewPager pages with indicator dots. Tapping a scene
 * switches it, and long-pressing opens a menu to rename, edit, pin or delete it. nid and did from
 * the intent record go into every service request and filter the events. Matching callbacks from
 * ModelEventHub are posted to handler with a message code rather than changing the lists directly.
 * sceneLists and pageLists are parallel per-page lists, and this class reads them only at
 * currentPage. handleIntent has to run before view setup, initListeners or any callback, since
 * they all read panelItem, nid or did.
 */
package com.sn.vhome.ui.scene;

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
import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Scene;
import com.sn.vhome.service.callback.DeviceGroupListener;
import com.sn.vhome.service.callback.FlagListener;
import com.sn.vhome.service.callback.GroupListener2;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.service.callback.RoomListener4;
import com.sn.vhome.service.callback.RoomSingleListener;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PanelActivity extends TitleBarActivity
      implements View.OnClickListener,
      RoomListener4, GroupListener2, DeviceGroupListener, RoomSingleListener,
      FlagListener, SceneItemActionListener{
    
    
    ViewPager viewPager = null;
    View bgView = null;
    LinearLayout pageLayout = null;
    PanelPagerAdapter pagerAdapter = null;
    private TextView pageText = null;
    /**
     * Indexed by page: sceneLists.get(i) holds the scenes behind pageLists.get(i), so after a
     * scene changes, that page's adapter is given the same list again through setItems.
     */
    List<View> pageViews = null;
    List<SceneListAdapter> pageLists = null;
    List<List<Scene>> sceneLists = null;
    /**
     * One indicator dot per page; initPager adds the first one, selected and tagged with page 0.
     */
    List<ImageView> dotViews = null;
    private PromptDialog confirmDialog;
    private Dialog menuDialog;
    private TextView menuTitle;
    private Button editButton;
    private Button deleteButton;
    private Button renameButton;
    private Button favButton;
    private View menuDivider1;
    private View menuDivider2;
    private View menuDivider3;
    private ModelEventHub eventCenter = null;
    /**
     * Set only in handleIntent. nid is the record's id and did is its name, and together they
     * identify the device in service calls and event filters.
     */
    DeviceItem panelItem = null;
    String nid = null;
    String did = null;
    /**
     * Page index used for every sceneLists and pageLists lookup here, so it must stay within both
     * lists' sizes.
     */
    int currentPage = 0;
    /**
     * selectedIndex and scene are stored together by onItemLongClick and read by the menu buttons,
     * so both refer to the item last long-pressed.
     */
    private int selectedIndex;
    Scene scene;
    /**
     * Refresh button holder created by initTitleBar; initListeners uses it, so the title bar has
     * to be built first.
     */
    TitleBarRefreshHolder titleBar25;
    private static final String TAG = PanelActivity.class.getCanonicalName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_panel;
    }

    @Override
    public void handleIntent(Intent intent) {

        // Reads the record from getIntent(), not from the intent argument. The extra is required:
        // a missing one leaves panelItem null, and getId then throws NullPointerException.
        panelItem = (DeviceItem) this.getIntent().getSerializableExtra(IntentKey.classRecord.getKey());
        nid = panelItem.getId();
        did = panelItem.getName();
    }

    /**
     * Copies the editable fields from srcScene onto destScene in place. A null description, type
     * or note in srcScene keeps destScene's value, while the pinned flag is always copied. Id,
     * title and icon are not copied; they are the keys updateScene matches on.
     */
    private void copySceneInfo(Scene destScene, Scene srcScene){
        if (srcScene.getDescription() != null) destScene.setDescription(srcScene.getDescription());
        if (srcScene.getSceneType() != null) destScene.setSceneType(srcScene.getSceneType());
        if (srcScene.getDescription() != null) destScene.setDescription(srcScene.getDescription());
        if (srcScene.getSceneType() != null) destScene.setSceneType(srcScene.getSceneType());
        if (srcScene.getNote() != null) destScene.setNote(srcScene.getNote());
        destScene.setPinned(srcScene.isPinned());
    }

    /**
     * Finds the scene on the current page whose icon, id and title equal updatedScene's, ignoring
     * case, and merges the new fields in through copySceneInfo. Only the current page is searched,
     * and with no match nothing changes. Example: on a page of A, B, C where updatedScene matches
     * B, the scan stops at idx 1, copies into B and hands the list back to that page's adapter.
     */
    protected void updateScene(Scene updatedScene) {
        List<Scene> itemList = sceneLists.get(currentPage);
        int idx = 0;
        // The scan continues while idx is in range and any of the three keys differs. It therefore
        // stops at the first scene where all three match, or at the end of the list.
        while ((idx < itemList.size()) && (!itemList.get(idx).getIcon().equalsIgnoreCase(updatedScene.getIcon())
                || !itemList.get(idx).getId().equalsIgnoreCase(updatedScene.getId())
                || !itemList.get(idx).getTitle().equalsIgnoreCase(updatedScene.getTitle()))) { 
            idx ++;
        }
        if (idx < itemList.size()) {
            copySceneInfo(itemList.get(idx),updatedScene);
            pageLists.get(currentPage).setItems(itemList);
        }
    }

    
    /**
     * Handles a tap using the scene at position in the current page's list, not the scene
     * argument. The request asks for the opposite of the current on state, but only toggle-mode
     * scenes may be switched off. A scene in another mode that is already on ignores the tap,
     * while one that is off is sent turnOn = true.
     */
    @Override
    public void onItemClick(int position, Scene scene) {
        if (nexusService == null) return;
        Scene item = sceneLists.get(currentPage).get(position);
        boolean turnOn = !item.isOn();
        if (SwitchAction.toggle.equals(item.getMode()) || turnOn) {
            int code = nexusService.setSceneSwitch(nid, did, item.getTitle(),
                        item.getId(), turnOn);
            // The progress dialog opens after the request is made. An offline result code closes
            // it at once, and the code is then handed to showTaskFailure.
            showProgress(R.string.dialog_submit);
            if (DeviceCapabilityUtils.isOfflineCode(code)) {
                dismissProgressDialog();
            }
            showTaskFailure(code);
        }
    }

    /**
     * Handles the long-press menu buttons. Each one acts on the scene and selectedIndex stored by
     * onItemLongClick, then closes the menu. Rename and edit both pass the scene, nid and did as
     * extras to their activity.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.menu_rename) {
            Intent intent = new Intent(this,SceneInfoActivity.class);
            intent.putExtra(IntentKey.classRecord.getKey(), scene);
            intent.putExtra(IntentKey.nid.getKey(), nid);
            intent.putExtra(IntentKey.did.getKey(), did);
            this.startActivity(intent);
            menuDialog.dismiss();
        } else if(vId == R.id.menu_edit) {
            Intent intent = new Intent(this, SubSceneListActivity.class);
            intent.putExtra(IntentKey.classRecord.getKey(), scene);
            intent.putExtra(IntentKey.nid.getKey(), nid);
            intent.putExtra(IntentKey.did.getKey(), did);
            this.startActivity(intent);
            menuDialog.dismiss();
        } else if(vId == R.id.menu_fav) {
            // Whatever page the pager shows, the pinned state is read from the current page's list
            // at selectedIndex. The request asks for its inverse: pinned true sends false.
            boolean pinOn = false;
                switch(viewPager.getCurrentItem()) {
                case 0:
                    pinOn = sceneLists.get(currentPage).get(selectedIndex).isPinned();
                    break;
                case 1:
                    pinOn = sceneLists.get(currentPage).get(selectedIndex).isPinned();
                    break;
                default:
                    pinOn = sceneLists.get(currentPage).get(selectedIndex).isPinned();
                    break;
                }
            // Without a service no request is made, but the menu still closes.
            if (nexusService != null) {
                int code = nexusService.setSceneFavorite(nid, did, scene.getTitle(), scene.getId(), !pinOn);
                showProgress(R.string.dialog_submit);
                if (DeviceCapabilityUtils.isOfflineCode(code)) {
                    dismissProgressDialog();
                }
                showTaskFailure(code);
            }
            menuDialog.dismiss();
        } else if (vId == R.id.menu_delete){
            // Shows the confirmation with a null tag; what follows the answer is up to the
            // listener set in initConfirmDialog.
            showDeleteConfirm(null);
            menuDialog.dismiss();
        }
    }


    /**
     * Stores the position and scene before showing the menu, because onClick reads both once a
     * menu button is pressed.
     */
    @Override
    public void onItemLongClick(int position, Scene scene) {
        selectedIndex = position;
        this.scene = scene;
        
        showMenu(scene);
    }

    /**
     * Builds one clickable page-indicator dot with 5-pixel padding; callers set its selected state
     * and page tag.
     */
    public ImageView createDotView() {
        ImageView page_dot = new ImageView(getApplicationContext());
        page_dot.setPadding(5, 5, 5, 5);
        page_dot.setClickable(true);
        page_dot.setImageResource(R.drawable.page_dot_selector1);
        return page_dot;
    }
    
    private void initPageText(){
        getTitleBar().measure(0, 0);
        pageText = (TextView) findViewById(R.id.page_text);
        bgView = findViewById(R.id.bg_view);
        pageText.setText("");
    }

    /**
     * Does nothing while confirmDialog is null, which is the case before initConfirmDialog and
     * after release.
     */
    private void showDeleteConfirm(String sceneId) {
        if (confirmDialog != null) {
            confirmDialog.setTitle(R.string.notice);
            confirmDialog.setMessage(R.string.scene_del_prompt);
            confirmDialog.setTag((Object) sceneId);
            confirmDialog.show();
        }
    }

    /**
     * Asks the service to prepare and then load the scenes for this device and the record's type,
     * with the title-bar loading state on meanwhile. An offline result clears that state straight
     * away. With no service bound, nothing is requested.
     */
    @Override
    public void initListeners() {
        if (nexusService != null) {
            nexusService.prepareScenes(nid, did,panelItem.getType());
            int code = nexusService.requestScenes(nid, did, panelItem.getType());
            titleBar25.setLoadingState(true);
            if (DeviceCapabilityUtils.isOfflineCode(code)) {
                titleBar25.setLoadingState(false);
            }
            showTaskFailure(code);
        }
    }

    /**
     * Unregisters from the hub, closes the confirm dialog and drops it, so later showDeleteConfirm
     * calls are ignored.
     */
    @Override
    public  void release() {
        ModelEventHub.getInstance().unregister(this);
        dismissConfirm();
        confirmDialog = null;
    }

    private void dismissConfirm() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
    
    @Override
    public void loadData() {
        // Registers for the hub's callbacks; release undoes this.
        ModelEventHub.getInstance().register(this);
    }

    /**
     * Sets the switch state of the current-page scene whose id equals id and whose title equals
     * mode, both ignoring case. It then hands the list back to its adapter; with no match nothing
     * changes.
     */
    protected void updateSwitchState(String mode, String id, boolean switchState) {
        List<Scene> itemList = sceneLists.get(currentPage);
        int idx = 0;
        while ((idx < itemList.size()) && (!itemList.get(idx).getId().equalsIgnoreCase(id) || !itemList.get(idx).getTitle().equalsIgnoreCase(mode))) { 
            idx ++;
        }
        if (idx < itemList.size()) {
            itemList.get(idx).setSwitchState(switchState);
            pageLists.get(currentPage).setItems(itemList);
        }
    }

    @Override
    public void onFlagToggled(String gatewayId, String peripheralDeviceId, String flagName, String value,
                boolean newState) {
        // Events for other devices are dropped: the gateway must equal nid and the peripheral must
        // equal did. Some callbacks compare did case-sensitively and others ignoring case. The
        // group-scoped callbacks also require groupId to equal the record's type.
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equals(did)) {
            // Three values go into a Bundle under pid, sid and status; the single-value callbacks
            // use msg.obj instead.
            Message msg = handler.obtainMessage(4105);
            Bundle bundle = new Bundle();
            bundle.putString("pid", flagName);
            bundle.putString("sid", value);
            bundle.putBoolean("status", newState);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFlagRemoved(String gatewayId, String peripheralDeviceId, String flagName, String value) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equals(did)) {
            Message msg = handler.obtainMessage(4106);
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }


    @Override
    public void onRoomChanged(String gatewayId, String peripheralDeviceId, Scene scene) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(4103);
            msg.obj = scene;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onRoomNameChanged(String gatewayId, String peripheralDeviceId, String name) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(4104);
            msg.obj = name;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onGroupChanged(String gatewayId, String peripheralDeviceId, String groupId, String detailId) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equalsIgnoreCase(did) && groupId != null && groupId.equals(panelItem.getType())) {
            Message msg = handler.obtainMessage(4101);
            msg.obj = detailId;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onGroupDetailChanged(String gatewayId, String peripheralDeviceId, String groupId, String detailId,
                 String name) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(4102);
            msg.obj = name;
            handler.sendMessage(msg);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onGroupListChanged(String gatewayId, String peripheralDeviceId, String groupId,
            List<Scene> rooms) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equals(did)
                && groupId != null && groupId.equals(panelItem.getType())) {
            // Sorts the caller's list in place with PanelDeviceComparator before posting, so the
            // handler receives it already ordered.
            Collections.sort(rooms, new PanelDeviceComparator(this));
            Message msg = handler.obtainMessage(4097);
            msg.obj = rooms;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSceneInfoSaved(String gatewayId, String peripheralDeviceId, Scene room) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(4099);
            msg.obj = room;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSceneInfoSaveFailed(String gatewayId, String peripheralDeviceId, String name) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equalsIgnoreCase(did)) {
            Message msg = handler.obtainMessage(4100);
            msg.obj = name;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSceneListFailed(String gatewayId, String peripheralDeviceId, String groupId, String detailId) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equals(did)
                && groupId != null && groupId.equals(panelItem.getType())) {
            Message msg = handler.obtainMessage(4098);
            msg.obj = detailId;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onGroupSingleRemoved(String gatewayId, String peripheralDeviceId, String groupId, String detailId) {
    }

    @Override
    public void onGroupBatchChanged(String gatewayId, String peripheralDeviceId, String groupId,
            List<Scene> rooms) {
        if (gatewayId != null && gatewayId.equals(nid) && peripheralDeviceId != null
                && peripheralDeviceId.equals(did)
                && groupId != null && groupId.equals(panelItem.getType())) {
            // Same filter and sort as onGroupListChanged; only the message code differs, 4107
            // instead of 4097.
            Collections.sort(rooms, new PanelDeviceComparator(this));
            Message msg = handler.obtainMessage(4107);
            msg.obj = rooms;
            handler.sendMessage(msg);
        }
    }
    
    /**
     * Creates the empty per-page lists and wires the pager to an adapter built on pageViews and to
     * a page-change listener. The dot row starts with one dot, selected and tagged 0, for page 0.
     */
    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageLayout = (LinearLayout) findViewById(R.id.page_layout);
        pageViews = new ArrayList<View>();
        sceneLists = new ArrayList<List<Scene>>();
        pageLists = new ArrayList<SceneListAdapter>();
        pagerAdapter = new PanelPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PanelPageChangeListener(this));
        dotViews = new ArrayList<ImageView>();
        ImageView dotView = createDotView();
        pageLayout.addView(dotView);
        dotView.setSelected(true);
        dotView.setTag(0);
        dotViews.add(dotView);
    }

    @Override
    protected void exitOnDoubleBack() {
        // initTitleBar reads panelItem, so handleIntent must have run first. It also creates
        // titleBar25, which initListeners needs.
        initPager();
        initPageText();
        initTitleBar();
        initConfirmDialog();
    }

    private void initConfirmDialog() {
        confirmDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
        confirmDialog.setListener(new PanelDialogCallback(this));
    }

    /**
     * Shows the long-press menu for scene and ignores null. The dialog and its buttons are
     * inflated once and reused, so each call resets button visibility and texts for the new scene.
     */
    private void showMenu(Scene scene) {
        if (scene == null)
            return;
        if (menuDialog == null) {
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_menu_scene, null);
            menuTitle = (TextView) contentView.findViewById(R.id.menu_title);
            renameButton = (Button) contentView.findViewById(R.id.menu_rename);
            editButton = (Button) contentView.findViewById(R.id.menu_edit);
            favButton = (Button) contentView.findViewById(R.id.menu_fav);
            deleteButton = (Button) contentView.findViewById(R.id.menu_delete);
            renameButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            favButton.setOnClickListener(this);
            menuDivider1 = contentView.findViewById(R.id.menu_divide_1);
            menuDivider2 = contentView.findViewById(R.id.menu_divide_2);
            menuDivider3 = contentView.findViewById(R.id.menu_divide_3);
            menuDialog = DialogUtil.createViewDialog(this, contentView);
        }
        // Edit and delete, with dividers 1 and 3, appear only for userDef scenes; menuDivider2
        // keeps its layout visibility.
        if (SwitchAction.userDef.equals(scene.getMode()) ) {
            menuDivider1.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            menuDivider3.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            menuDivider1.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            menuDivider3.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        if (scene.isPinned()) {
            favButton.setText(R.string.scene_cancel_fav);
        } else {
            favButton.setText(R.string.scene_set_fav);
        }
        
        if (menuDialog != null) {
            if (menuTitle != null) {
                // A blank or whitespace-only description, such as "  ", shows the bold no_name
                // text instead.
                if (scene.getDescription() != null && !scene.getDescription().trim().equals("")) {
                    menuTitle.setText(scene.getDescription());
                } else {
                    menuTitle.setText(TextHelper.makeBoldText(getString(R.string.no_name)));
                }
            }
            menuDialog.show();
        }
    }

    private void initTitleBar() {
        getTitleBar().setTitleTag(panelItem.getNote());
        getTitleBar().measure(0, 0);
        getTitleBar().setLeftIcon(R.drawable.titlebar_ic_back, true);
        titleBar25 = getTitleBar().addRefreshButton(new SubmitClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    int pendingPage = 0;
    
    /**
     * Created with the activity; every matching callback above posts here with its message code.
     */
    final Handler handler = new PanelHandler(this);
}
