/*
 * Shows the user's scenes as pages in a ViewPager, with up to nine square tiles per page laid out
 * in rows of three, and offers a per-scene menu to rename, edit, pin or delete. Callbacks from the
 * ModelEventHub singleton do not touch views: each one packs its arguments into a Message for the
 * activity's Handler, which does the UI work. refreshScenes does the main rebuild. It appends a
 * trailing empty group, then adds or trims pages so that pageViews, pageDots, superLayouts,
 * subLayouts and itemGroups stay index-aligned with sceneGroups. It then sizes and shows tiles
 * according to each group's count and records the holders in use in displayedItems. bindItems then
 * copies each scene's name, color and image into those holders. Both methods rely on screenMetrics
 * having been filled first and on createGroup having built page 0.
 */
package com.sn.vhome.ui.scene;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.model.Scene;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.GroupListener2;
import com.sn.vhome.service.callback.RoomBatchListener;
import com.sn.vhome.service.callback.RoomSingleListener;
import com.sn.vhome.service.callback.FlagListener;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.Browser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each listener callback below runs no UI code itself; it posts a Message with a fixed code and
 * its payload to handler. Clicks on the activity's own views and on the scene menu buttons all
 * come through the single onClick method.
 */
public class FavoriteActivity extends PlainBaseActivity implements View.OnClickListener, GroupListener2, RoomBatchListener, RoomSingleListener, FlagListener {
    private static final String TAG = FavoriteActivity.class.getCanonicalName();
    ViewPager viewPager = null;
    private View placeholderView = null;
    ImageView learnMoreView = null;
    private LinearLayout pageLayout = null;
    private ViewPagerAdapter pagerAdapter = null;
    ImageView cancelButton = null;
    /**
     * Holds one inflated page view per group. Index i here matches index i in sceneGroups,
     * pageDots, superLayouts, subLayouts and itemGroups, so these lists must always grow and
     * shrink together.
     */
    private List<View> pageViews;
    /**
     * Holds one container per page; ensureSubScene appends extra tile rows into it.
     */
    private List<LinearLayout> superLayouts = new ArrayList<LinearLayout>();
    /**
     * Holds the tile rows of each page. Entry 0 is the first row found in the page layout;
     * ensureSubScene inflates later rows on demand, so a page can have anywhere from one row to
     * several.
     */
    private List<ArrayList<View>> subLayouts = new ArrayList<ArrayList<View>>();
    /**
     * Holds the tile holders of each page, three per row, in row order. Row r owns indices 3r,
     * 3r+1 and 3r+2; for example, the first tile of the third row is index 6.
     */
    private List<ArrayList<PanelItemHolder>> itemGroups = new ArrayList<ArrayList<PanelItemHolder>>();
    /**
     * Holds, for each page, only the holders that show a scene, in scene order. Scene pos of a
     * group is bound to entry pos, which is why this list is rebuilt on every refreshScenes.
     */
    List<ArrayList<PanelItemHolder>> displayedItems = new ArrayList<ArrayList<PanelItemHolder>>();
    private DisplayMetrics screenMetrics = null;
    /**
     * Set from the top of the window's visible display frame; in this code it is only written to
     * logs.
     */
    private int statusBarHeight = 0;
    private ModelEventHub sceneService = null;
    /**
     * Every listener callback funnels through this handler, and release drops its pending
     * messages.
     */
    final Handler handler = new FavoriteHandler(this);
    /**
     * Holds the scenes of each page. After a refresh with at least one group, the last entry is
     * always an empty list.
     */
    List<List<Scene>> sceneGroups = null;
    /**
     * Holds the page indicator dots, one per page; each dot's tag is its page index.
     */
    List<ImageView> pageDots = null;
    /**
     * selectedGroup and selectedIndex must point into sceneGroups at the same scene as
     * selectedScene, because the pin toggle reads the current pin state through them.
     */
    int selectedGroup = 0;
    int selectedIndex;
    /**
     * Decides whether refreshScenes shows the shop link and hides the cancel button. The trim step
     * resets it to 0.
     */
    int currentPage = 0;
    /**
     * Set by showSceneMenu. The rename, edit, pin and delete branches of onClick read it, so it
     * must be non-null before any menu button can be tapped.
     */
    private Scene selectedScene;
    /**
     * Built on the first showSceneMenu call and reused afterwards; the button and divider fields
     * below are only non-null from then on.
     */
    private Dialog menuDialog;
    private TextView menuTitle;
    private Button menuRenameButton;
    private Button menuEditButton;
    private Button menuFavButton;
    private View menuDivider1;
    private View menuDivider2;
    private View menuDivider3;
    private Button menuDeleteButton;
    /**
     * Holds nine tile background colors. bindItems picks one with position % 9, so within a page
     * of up to nine tiles each tile gets a different color.
     */
    public static int[] sceneColors = {R.color.scene_item_1, R.color.scene_item_2,
            R.color.scene_item_3, R.color.scene_item_4,
            R.color.scene_item_5, R.color.scene_item_6,
            R.color.scene_item_7, R.color.scene_item_8,
            R.color.scene_item_9};

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    /**
     * Builds the full replacement scene list and posts it as message 4367. All groups are
     * flattened into one list. If any scene's icon matches did case-insensitively, every scene
     * with that icon is removed, and then the reported scenes are appended. For example, icons [A,
     * B, A] with did "a" become [B] plus the new scenes. If nid or did is null, nothing is posted.
     */
    @Override
    public void onRoomBatchChanged(String nid, String did, List<Scene> mobuleiesFound) {
        if (nid == null || did == null) {
            return;
        }
        // The flattened list also includes the trailing empty group, which adds nothing to it.
        List<Scene> scenes = new ArrayList<Scene>();
        for (List<Scene> es : sceneGroups) {
            for (Scene e : es) {
                scenes.add(e);
            }
        }
        // Counts the scenes before the first match. A count below the list size means at least one
        // scene has this did, so the removal pass below runs only when there is something to
        // remove.
        int de = 0;
        for (Scene s : scenes) {
            if (!did.equalsIgnoreCase(s.getIcon())) {
                de++;
            } else {
                break;
            }
        }
        List<Scene> data = new ArrayList<Scene>();
        data.addAll(scenes);
        // Each scene's icon must be non-null here, because getIcon() is called on every element
        // during removal.
        if (de < scenes.size()) {
            Iterator<Scene> it = data.iterator();
            Scene e = null;
            while (it.hasNext()) {
                e = it.next();
                if (e.getIcon().equalsIgnoreCase(did)) {
                    it.remove();
                }
            }
        }
        // The appended scenes go at the end, after the scenes that were kept.
        data.addAll(mobuleiesFound);
        android.os.Message msg = handler.obtainMessage(4367);
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Forwards only the scene string as the payload of message 4368; nid and did are dropped.
     */
    @Override
    public void onFavoriteScenesFetchFailed(String nid, String did, String scene) {
        android.os.Message msg = handler.obtainMessage(4368);
        msg.obj = scene;
        handler.sendMessage(msg);
    }

    /**
     * Forwards the scene string as the payload of message 4360.
     */
    @Override
    public void onSceneInfoSaveFailed(String nid, String did, String scene) {
        android.os.Message msg = handler.obtainMessage(4360);
        msg.obj = scene;
        handler.sendMessage(msg);
    }

    /**
     * Passes the reported scene list unchanged as the payload of message 4365; this activity does
     * no filtering here.
     */
    @Override
    public void onRoomBatchRemoved(String nid, String did, List<Scene> ne) {
        android.os.Message msg = handler.obtainMessage(4365);
        msg.obj = ne;
        handler.sendMessage(msg);
    }

    /**
     * Passes the saved Scene object as the payload of message 4359.
     */
    @Override
    public void onSceneInfoSaved(String nid, String did, Scene ne) {
        android.os.Message msg = handler.obtainMessage(4359);
        msg.obj = ne;
        handler.sendMessage(msg);
    }

    /**
     * Only the last string argument travels in message 4363; nid, did and gid are dropped.
     */
    @Override
    public void onGroupChanged(String nid, String did, String gid, String me) {
        android.os.Message msg = handler.obtainMessage(4363);
        msg.obj = me;
        handler.sendMessage(msg);
    }

    /**
     * Only the last string argument travels in message 4364.
     */
    @Override
    public void onGroupDetailChanged(String nid, String did, String gid, String sid, String ne) {
        android.os.Message msg = handler.obtainMessage(4364);
        msg.obj = ne;
        handler.sendMessage(msg);
    }

    /**
     * Only the last string argument travels in message 4358.
     */
    @Override
    public void onFlagRemoved(String nid, String did, String gid, String ne) {
        android.os.Message msg = handler.obtainMessage(4358);
        msg.obj = ne;
        handler.sendMessage(msg);
    }

    /**
     * Unlike the other callbacks, this one sends its values in a Bundle rather than msg.obj. Note
     * that gid is stored under the key "pid", next to "sid" and the boolean "status".
     */
    @Override
    public void onFlagToggled(String nid, String did, String gid, String sid, boolean toggle) {
        android.os.Message msg = handler.obtainMessage(4357);
        Bundle b = new Bundle();
        b.putString("pid", gid);
        b.putString("sid", sid);
        b.putBoolean("status", toggle);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * initPager must run first, because initViews calls createGroup(0), which reads
     * pageViews.get(0), and only initPager fills that list.
     */
    @Override
    public void initView() {
        initPager();
        initViews();
    }

    /**
     * Wires the activity-level views and builds the holders for page 0. The shop link starts
     * hidden; refreshScenes decides later whether to show it.
     */
    private void initViews() {
        findViewById(R.id.favorite_view).setOnClickListener(this);
        learnMoreView = (ImageView) findViewById(R.id.learn_more_tv);
        learnMoreView.setOnClickListener(this);
        learnMoreView.setVisibility(View.GONE);
        View firstRow = createGroup(0);
        cancelButton = (ImageView) findViewById(R.id.img_cancel_btn);
        cancelButton.setOnClickListener(this);
        // Posting delays refreshScenes until firstRow has been laid out. By then initListeners has also
        // filled screenMetrics, which the refresh divides.
        firstRow.post(new RefreshRunnable(this));
    }

    /**
     * Registers the page at index as a new entry by appending its container, first row and three
     * holders. This works only if index equals the current size of superLayouts, subLayouts and
     * itemGroups, so pages must be created in ascending order, and pageViews must already contain
     * the page. Returns the first row.
     */
    private View createGroup(int index) {
        View group = pageViews.get(index);
        LinearLayout row8_1 = (LinearLayout) group.findViewById(R.id.super_view);
        superLayouts.add(row8_1);
        View super_1 = group.findViewById(R.id.layout_super_1);
        // Stays hidden until refreshScenes makes it visible for a non-empty group.
        super_1.setVisibility(View.GONE);
        ArrayList<View> group_super_1 = new ArrayList<View>();
        group_super_1.add(super_1);
        subLayouts.add(group_super_1);
        View item_1 = group.findViewById(R.id.layout_1);
        View item_2 = group.findViewById(R.id.layout_2);
        View item_3 = group.findViewById(R.id.layout_3);
        TextView name_1 = (TextView) group.findViewById(R.id.textView1);
        TextView name_2 = (TextView) group.findViewById(R.id.textView2);
        TextView name_3 = (TextView) group.findViewById(R.id.textView3);
        ImageView heat_1 = (ImageView) group.findViewById(R.id.imageView1);
        ImageView heat_2 = (ImageView) group.findViewById(R.id.imageView2);
        ImageView heat_3 = (ImageView) group.findViewById(R.id.imageView3);
        ImageView status_1 = (ImageView) group.findViewById(R.id.fav_1);
        ImageView status_2 = (ImageView) group.findViewById(R.id.fav_2);
        ImageView status_3 = (ImageView) group.findViewById(R.id.fav_3);
        // These become holders 0 to 2 of the page, the first row; later rows add theirs after
        // them.
        ArrayList<PanelItemHolder> superItems = new ArrayList<PanelItemHolder>();
        superItems.add(new PanelItemHolder(this, item_1, name_1, heat_1, status_1));
        superItems.add(new PanelItemHolder(this, item_2, name_2, heat_2, status_2));
        superItems.add(new PanelItemHolder(this, item_3, name_3, heat_3, status_3));
        itemGroups.add(superItems);
        return super_1;
    }

    /**
     * Makes sure the page at position has at least item rows, adding at most one row per call. A
     * fresh page has one row, so calling with 2 adds holders 3 to 5 and then calling with 3 adds
     * holders 6 to 8. Calling with 3 on a one-row page would add only holders 3 to 5, so callers
     * ask for 2 before 3. Values other than 2, 3 and 4 change nothing.
     */
    private void ensureSubScene(int position, int item) {
        ArrayList<PanelItemHolder> superItems = itemGroups.get(position);
        List<View> subLayout = subLayouts.get(position);
        switch (item) {
            case 2: {
                // The size check makes repeated refreshes reuse a row that already exists instead
                // of stacking duplicates.
                if (subLayout.size() < 2) {
                    // Inflated with the container as parent but not attached, so the row's layout
                    // params are resolved for a LinearLayout; it is then added explicitly.
                    View subHolder = getLayoutInflater().inflate(R.layout.sub_scene_layout, superLayouts.get(position), false);
                    subLayout.add(subHolder);
                    superLayouts.get(position).addView(subHolder);

                    View item_1 = subHolder.findViewById(R.id.layout_1);
                    View item_2 = subHolder.findViewById(R.id.layout_2);
                    View item_3 = subHolder.findViewById(R.id.layout_3);
                    TextView name_1 = (TextView) subHolder.findViewById(R.id.textView1);
                    TextView name_2 = (TextView) subHolder.findViewById(R.id.textView2);
                    TextView name_3 = (TextView) subHolder.findViewById(R.id.textView3);
                    ImageView heat_1 = (ImageView) subHolder.findViewById(R.id.imageView1);
                    ImageView heat_2 = (ImageView) subHolder.findViewById(R.id.imageView2);
                    ImageView heat_3 = (ImageView) subHolder.findViewById(R.id.imageView3);
                    ImageView status_1 = (ImageView) subHolder.findViewById(R.id.fav_1);
                    ImageView status_2 = (ImageView) subHolder.findViewById(R.id.fav_2);
                    ImageView status_3 = (ImageView) subHolder.findViewById(R.id.fav_3);

                    superItems.add(new PanelItemHolder(this, item_1, name_1, heat_1, status_1));
                    superItems.add(new PanelItemHolder(this, item_2, name_2, heat_2, status_2));
                    superItems.add(new PanelItemHolder(this, item_3, name_3, heat_3, status_3));
                }
                // The container is made visible whether or not a row was just added.
                superLayouts.get(position).setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                // Same steps as case 2; here the row is added only while fewer than three rows
                // exist.
                if (subLayout.size() < 3) {
                    View subHolder = getLayoutInflater().inflate(R.layout.sub_scene_layout, superLayouts.get(position), false);
                    subLayout.add(subHolder);
                    superLayouts.get(position).addView(subHolder);

                    View item_1 = subHolder.findViewById(R.id.layout_1);
                    View item_2 = subHolder.findViewById(R.id.layout_2);
                    View item_3 = subHolder.findViewById(R.id.layout_3);
                    TextView name_1 = (TextView) subHolder.findViewById(R.id.textView1);
                    TextView name_2 = (TextView) subHolder.findViewById(R.id.textView2);
                    TextView name_3 = (TextView) subHolder.findViewById(R.id.textView3);
                    ImageView heat_1 = (ImageView) subHolder.findViewById(R.id.imageView1);
                    ImageView heat_2 = (ImageView) subHolder.findViewById(R.id.imageView2);
                    ImageView heat_3 = (ImageView) subHolder.findViewById(R.id.imageView3);
                    ImageView status_1 = (ImageView) subHolder.findViewById(R.id.fav_1);
                    ImageView status_2 = (ImageView) subHolder.findViewById(R.id.fav_2);
                    ImageView status_3 = (ImageView) subHolder.findViewById(R.id.fav_3);

                    superItems.add(new PanelItemHolder(this, item_1, name_1, heat_1, status_1));
                    superItems.add(new PanelItemHolder(this, item_2, name_2, heat_2, status_2));
                    superItems.add(new PanelItemHolder(this, item_3, name_3, heat_3, status_3));
                }
                superLayouts.get(position).setVisibility(View.VISIBLE);
            }
            break;
            case 4: {
                // Same steps again; here the limit is four rows.
                if (subLayout.size() < 4) {
                    View subHolder = getLayoutInflater().inflate(R.layout.sub_scene_layout, superLayouts.get(position), false);
                    subLayout.add(subHolder);
                    superLayouts.get(position).addView(subHolder);

                    View item_1 = subHolder.findViewById(R.id.layout_1);
                    View item_2 = subHolder.findViewById(R.id.layout_2);
                    View item_3 = subHolder.findViewById(R.id.layout_3);
                    TextView name_1 = (TextView) subHolder.findViewById(R.id.textView1);
                    TextView name_2 = (TextView) subHolder.findViewById(R.id.textView2);
                    TextView name_3 = (TextView) subHolder.findViewById(R.id.textView3);
                    ImageView heat_1 = (ImageView) subHolder.findViewById(R.id.imageView1);
                    ImageView heat_2 = (ImageView) subHolder.findViewById(R.id.imageView2);
                    ImageView heat_3 = (ImageView) subHolder.findViewById(R.id.imageView3);
                    ImageView status_1 = (ImageView) subHolder.findViewById(R.id.fav_1);
                    ImageView status_2 = (ImageView) subHolder.findViewById(R.id.fav_2);
                    ImageView status_3 = (ImageView) subHolder.findViewById(R.id.fav_3);

                    superItems.add(new PanelItemHolder(this, item_1, name_1, heat_1, status_1));
                    superItems.add(new PanelItemHolder(this, item_2, name_2, heat_2, status_2));
                    superItems.add(new PanelItemHolder(this, item_3, name_3, heat_3, status_3));
                }
                superLayouts.get(position).setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Dispatches on the id of the view that was tapped. The menu ids only arrive after
     * showSceneMenu has registered this activity on the dialog buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite_view:
                // Tapping the background closes the screen only when there are no scenes: either
                // no groups, or a single empty group. Once scenes exist, refreshScenes has
                // appended a trailing empty group, so the count is at least two and this tap does
                // nothing.
                if (sceneGroups.size() == 0 || (sceneGroups.size() == 1 && sceneGroups.get(0).size() == 0)) {
                    this.finish();
                }
                break;
            case R.id.img_cancel_btn:
                this.finish();
                break;
            case R.id.menu_delete:
                // When nexusService is null, no request is sent, but the dialog is still dismissed
                // below.
                if (nexusService != null) {
                    // Passes the scene's name and icon in the same positions that the rename
                    // branch sends as the nid and did extras, followed by its title and id.
                    int result = nexusService.deleteScene(selectedScene.getName(), selectedScene.getIcon(),
                            selectedScene.getTitle(), selectedScene.getId());
                    showProgress(R.string.dialog_submit);
                    // For a result that isOfflineCode reports, the progress dialog just shown is
                    // dismissed at once. showTaskFailure is still called with every result code.
                    if (DeviceCapabilityUtils.isOfflineCode(result)) {
                        dismissProgressDialog();
                    }
                    showTaskFailure(result);
                }
                menuDialog.dismiss();
                break;
            case R.id.menu_rename:
                // Hands the whole Scene to SceneInfoActivity under the classRecord key, with name
                // and icon as separate nid and did extras.
                Intent renameIntent = new Intent(this, SceneInfoActivity.class);
                renameIntent.putExtra(IntentKey.classRecord.getKey(), selectedScene);
                renameIntent.putExtra(IntentKey.nid.getKey(), selectedScene.getName());
                renameIntent.putExtra(IntentKey.did.getKey(), selectedScene.getIcon());
                startActivity(renameIntent);
                menuDialog.dismiss();
                break;
            case R.id.menu_edit:
                // Same extras as rename, but opens SubSceneListActivity. Only a userDef scene
                // shows this button, because showSceneMenu hides it otherwise.
                Intent editIntent = new Intent(this, SubSceneListActivity.class);
                editIntent.putExtra(IntentKey.classRecord.getKey(), selectedScene);
                editIntent.putExtra(IntentKey.nid.getKey(), selectedScene.getName());
                editIntent.putExtra(IntentKey.did.getKey(), selectedScene.getIcon());
                startActivity(editIntent);
                menuDialog.dismiss();
                break;
            case R.id.menu_fav:
                // The current pin state is read through selectedGroup and selectedIndex, not from
                // selectedScene, and the request sends its opposite.
                boolean status = sceneGroups.get(selectedGroup).get(selectedIndex).isPinned();
                if (nexusService != null) {
                    int flagResult = nexusService.setSceneFavorite(selectedScene.getName(), selectedScene.getIcon(),
                            selectedScene.getTitle(), selectedScene.getId(), !status);
                    showProgress(R.string.dialog_submit);
                    // The offline handling matches the delete branch: the progress dialog is
                    // dismissed for an offline result, and showTaskFailure always runs.
                    if (DeviceCapabilityUtils.isOfflineCode(flagResult)) {
                        dismissProgressDialog();
                    }
                    showTaskFailure(flagResult);
                }
                menuDialog.dismiss();
                break;
            case R.id.learn_more_tv:
                // Opens the in-app Browser on a fixed shop page, passing the URL under the
                // "vhome.browser.url" key and a localized title.
                Intent intent = new Intent(this, Browser.class);
                intent.putExtra("vhome.browser.url", "http://m.shop.example/home/store.php");
                intent.putExtra(IntentKey.title.getKey(),
                        getString(R.string.nexhome_shopping));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        //屏幕坐标
        Rect r = new Rect();
        // Measured before super.onResume; the top of the visible frame is taken as the status bar
        // height, and the value is only logged.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        statusBarHeight = r.top;
        Logger.debug(TAG, "ui_PanelActivity statusBarHeight = " + statusBarHeight);
        super.onResume();
    }

    /**
     * Opens the action menu for a scene and remembers it in selectedScene; a null scene does
     * nothing. The dialog is inflated and wired once, and every later call only updates button
     * visibility, labels and the title on that same dialog.
     */
    void showSceneMenu(Scene scene) {
        if (scene != null) {
            selectedScene = scene;
            if (menuDialog == null) {
                // Inflated with a null parent, so the root's layout params come from the dialog
                // that DialogUtil creates around it.
                View menuView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.dialog_menu_scene, null);
                menuTitle = (TextView) menuView.findViewById(R.id.menu_title);
                menuRenameButton = (Button) menuView.findViewById(R.id.menu_rename);
                menuEditButton = (Button) menuView.findViewById(R.id.menu_edit);
                menuFavButton = (Button) menuView.findViewById(R.id.menu_fav);
                menuDeleteButton = (Button) menuView.findViewById(R.id.menu_delete);
                menuRenameButton.setOnClickListener(this);
                menuEditButton.setOnClickListener(this);
                menuDeleteButton.setOnClickListener(this);
                menuFavButton.setOnClickListener(this);
                menuDivider1 = menuView.findViewById(R.id.menu_divide_1);
                menuDivider2 = menuView.findViewById(R.id.menu_divide_2);
                menuDivider3 = menuView.findViewById(R.id.menu_divide_3);
                menuDialog = DialogUtil.createViewDialog(this, menuView);
            }

            // Calling equals on the constant keeps a null mode safe; a null mode simply hides the
            // edit button and its divider.
            if (SwitchAction.userDef.equals(scene.getMode())) {
                menuDivider1.setVisibility(View.VISIBLE);
                menuEditButton.setVisibility(View.VISIBLE);
            } else {
                menuDivider1.setVisibility(View.GONE);
                menuEditButton.setVisibility(View.GONE);
            }
            // Every call in this method hides the delete button and its divider, whatever the
            // scene.
            menuDivider3.setVisibility(View.GONE);
            menuDeleteButton.setVisibility(View.GONE);

            // The label follows the current pin state, so the same button reads as either "set" or
            // "cancel".
            if (scene.isPinned()) {
                menuFavButton.setText(R.string.scene_cancel_fav);
            } else {
                menuFavButton.setText(R.string.scene_set_fav);
            }
            if (menuDialog != null) {
                if (menuTitle != null) {
                    // A null or whitespace-only description shows a bold "no name" title instead.
                    if (scene.getDescription() == null || scene.getDescription().trim().equals("")) {
                        menuTitle.setText(TextHelper
                                .makeBoldText(getString(R.string.no_name)));
                    } else {
                        menuTitle.setText(scene.getDescription());
                    }
                }
                menuDialog.show();
            }
        }
    }

    /**
     * pageCount is the number of pages. The dot row is hidden when only one page exists.
     */
    private void setPageLayoutVisible(int pageCount) {
        // Only a count of exactly one hides the dots; a count of zero leaves them visible.
        if (pageCount == 1) {
            pageLayout.setVisibility(View.GONE);
        } else {
            pageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers this activity with the hub singleton so the listener callbacks start arriving;
     * release undoes this.
     */
    @Override
    public void loadData() {
        sceneService = ModelEventHub.getInstance();
        sceneService.register(this);
    }

    /**
     * The scene list and status requests go out only when nexusService exists. The display metrics
     * are filled in every case, and refreshScenes divides their width to size the tiles.
     */
    @Override
    public void initListeners() {
        if (nexusService != null) {
            nexusService.requestSceneList(null, null);
            nexusService.requestSceneStatus();
        }
        screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
    }

    /**
     * Unregisters first so no new callbacks are posted, then removes every pending message and
     * callback from handler.
     */
    @Override
    public void release() {
        if (sceneService != null) {
            sceneService.unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Logs the status bar and title bar heights. It needs holder 0 of page 0, so createGroup(0)
     * must already have run, and that view should be attached. titleBarHeight is the content
     * view's top minus the status bar height; for example, 75 minus 75 gives 0.
     */
    final void measureStatusBar() {
        Rect r = new Rect();
        Window w = this.getWindow();
        //屏幕坐标
        itemGroups.get(0).get(0).itemView.getWindowVisibleDisplayFrame(r);
        //状态栏高度
        statusBarHeight = r.top;
        //通知栏高度(标题栏)
        int contentViewTop = w.findViewById(android.R.id.content).getTop();
        int titleBarHeight = contentViewTop - statusBarHeight;

        Logger.verbose("test", "=-init-= statusBarHeight="
                + statusBarHeight + " contentViewTop=" + contentViewTop
                + " titleBarHeight=" + titleBarHeight);
    }

    /**
     * Sets up the pager with a single page and a single dot. sceneGroups starts empty here, so
     * refreshScenes can treat "no data yet" the same as "no scenes".
     */
    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageLayout = (LinearLayout) findViewById(R.id.page_layout);
        pageViews = new ArrayList<View>();
        sceneGroups = new ArrayList<List<Scene>>();
        LayoutInflater inflater = getLayoutInflater();
        pageViews.add(inflater.inflate(R.layout.view_favorite, null));
        pagerAdapter = new ViewPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Page changes are handled by PageChangeListener, which the comment in refreshScenes says
        // shows the shop link on the trailing empty page.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        pageDots = new ArrayList<ImageView>();
        ImageView iv = createPageDot();
        pageLayout.addView(iv);
        // In this code the current page's dot is left unselected and the other dots are set
        // selected; this page-0 dot follows that rule.
        iv.setSelected(false);
        iv.setTag(0);
        pageDots.add(iv);
    }

    /**
     * Rebuilds the whole grid from sceneGroups. It sets the empty or non-empty visibility, ensures
     * a trailing empty group, adds or trims pages to match, sizes and shows the tiles per group,
     * and then binds the scenes. Calling it again with unchanged data reuses the existing pages
     * and rows.
     */
    final void refreshScenes() {
        // A null sceneGroups means the pager was never set up, so nothing is touched.
        if (sceneGroups == null) {
            return;
        }
        // With no scenes, the pager is hidden and the shop link replaces it; the cancel button
        // stays INVISIBLE so it still takes up space.
        if (sceneGroups.size() == 0 || (sceneGroups.size() == 1 && sceneGroups.get(0).size() == 0)) {
            learnMoreView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            // The trailing empty page keeps the shop link, as PageChangeListener shows it there.
            boolean emptyPage = currentPage >= sceneGroups.size() || sceneGroups.get(currentPage).size() == 0;
            learnMoreView.setVisibility(emptyPage ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(emptyPage ? View.INVISIBLE : View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
        //添加空组
        if (sceneGroups.size() > 0) {
            // If the last group holds scenes, an empty group is added after it, which creates the
            // extra trailing page. For example, groups of sizes [3, 9] become [3, 9, 0], while [3,
            // 0] stays unchanged.
            if (sceneGroups.get(sceneGroups.size() - 1).size() != 0) {
                sceneGroups.add(new ArrayList<Scene>());
            }
        }
        setPageLayoutVisible(sceneGroups.size());
        // Extra pages are trimmed from the end. Removing at index sceneGroups.size() repeatedly
        // works because each removal shifts the next extra item down to that index. pageViews, the
        // dot views, pageDots and the parallel holder lists shrink together.
        if (sceneGroups.size() < pageViews.size()) {
            for (int cs = pageViews.size() - sceneGroups.size(); cs > 0; cs--) {
                pageViews.remove(sceneGroups.size());
                pageLayout.removeViewAt(sceneGroups.size());
                pageDots.remove(sceneGroups.size());
                superLayouts.remove(sceneGroups.size());
                subLayouts.remove(sceneGroups.size());
                itemGroups.remove(sceneGroups.size());
            }
            pagerAdapter.notifyDataSetChanged();
            // After a trim, the view returns to page 0, and the dots are reset so that page 0 is
            // unselected and every other dot is selected.
            if (pageViews.size() > 0) {
                currentPage = 0;
                viewPager.setCurrentItem(0);
                pageDots.get(0).setSelected(false);
                for (int i = 1; i < pageDots.size(); i++) {
                    pageDots.get(i).setSelected(true);
                }
            }
        }
        // Adds pages for groups that have no holders yet. Because i rises from 1 and the lists are
        // only appended, createGroup(i) always receives the next free index. For example, with one
        // page built and three groups, pages 1 and 2 are added.
        if (sceneGroups.size() > 1) {
            for (int i = 1; i < sceneGroups.size(); i++) {
                if (itemGroups.size() < i + 1) {
                    LayoutInflater inflaterLayout = getLayoutInflater();
                    pageViews.add(inflaterLayout.inflate(R.layout.view_favorite, null));
                    createGroup(i);
                    ImageView dot = createPageDot();
                    pageLayout.addView(dot);
                    // A new dot is never on the current page, so it starts selected; its tag is
                    // its page index.
                    dot.setSelected(true);
                    dot.setTag(pageDots.size());
                    pageDots.add(dot);
                    // The adapter is notified after each added page, so pageViews and the pager
                    // never disagree in size.
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
        // Rebuilt in group order so that entry gid here matches sceneGroups entry gid, which
        // bindItems checks by comparing sizes.
        displayedItems.clear();
        for (int gid = 0; gid < sceneGroups.size(); gid++) {
            ArrayList<PanelItemHolder> superItems = itemGroups.get(gid);
            List<View> subLayout = subLayouts.get(gid);
            ArrayList<PanelItemHolder> displayedGroup = new ArrayList<PanelItemHolder>();
            List<Scene> groupItems = sceneGroups.get(gid);
            // Each page's first row is reset to visible before the switch; only an empty group
            // hides it again.
            subLayout.get(0).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = null;
            // One third of the screen width, using integer division; for example, 1080 pixels
            // gives 360.
            int width = (screenMetrics.widthPixels / 3) * 1;
            // Each group size from 0 to 9 has its own arrangement. A size with no case leaves
            // displayedGroup empty, and only rows the case touches are resized or hidden.
            switch (groupItems.size()) {
                case 0: {
                    subLayout.get(0).setVisibility(View.GONE);
                }
                break;
                case 1: {
                    // A single scene gets one square tile half the screen wide; for example, 1080
                    // gives 540 by 540. Weight 0 keeps the fixed width instead of letting the row
                    // stretch the tile.
                    int width8_2 = screenMetrics.widthPixels / 2;
                    int height8_2 = screenMetrics.widthPixels / 2;
                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width8_2;
                    params.height = height8_2;
                    params.weight = 0;
                    superItems.get(0).itemView.setLayoutParams(params);
                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.GONE);
                    superItems.get(2).itemView.setVisibility(View.GONE);
                    // Rows left over from an earlier, larger group are hidden; size checks guard
                    // pages that never grew that many rows.
                    if (subLayout.size() > 1 && subLayout.get(1) != null) {
                        subLayout.get(1).setVisibility(View.GONE);
                    }
                    if (subLayout.size() > 2 && subLayout.get(2) != null) {
                        subLayout.get(2).setVisibility(View.GONE);
                    }
                    if (subLayout.size() > 3 && subLayout.get(3) != null) {
                        subLayout.get(3).setVisibility(View.GONE);
                    }
                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                }
                break;
                case 2: {
                    // Two scenes are stacked one per row, each one third of the screen wide, using
                    // holders 0 and 3.
                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(0).itemView.setLayoutParams(params);
                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.GONE);
                    superItems.get(2).itemView.setVisibility(View.GONE);

                    // Must come before holder 3 is read, because that holder exists only once the
                    // second row has been added.
                    ensureSubScene(gid, 2);
                    params = (LinearLayout.LayoutParams) superItems.get(3).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(3).itemView.setLayoutParams(params);
                    superItems.get(3).itemView.setVisibility(View.VISIBLE);
                    superItems.get(4).itemView.setVisibility(View.GONE);
                    superItems.get(5).itemView.setVisibility(View.GONE);
                    if (subLayout.size() > 2 && subLayout.get(2) != null) {
                        subLayout.get(2).setVisibility(View.GONE);
                    }
                    if (subLayout.size() > 3 && subLayout.get(3) != null) {
                        subLayout.get(3).setVisibility(View.GONE);
                    }
                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                    displayedGroup.add(superItems.get(3));
                }
                break;
                // Three scenes use two tiles in the first row and one in the second, each one
                // third of the screen wide, bound through holders 0, 1 and 3.
                case 3: {
                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(0).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(1).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(1).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 2);
                    params = (LinearLayout.LayoutParams) superItems.get(3).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(3).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(4).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(4).itemView.setLayoutParams(params);

                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.VISIBLE);
                    superItems.get(2).itemView.setVisibility(View.GONE);

                    superItems.get(3).itemView.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the single tile
                    // in the second row lines up under the first column.
                    superItems.get(4).itemView.setVisibility(View.INVISIBLE);
                    superItems.get(5).itemView.setVisibility(View.GONE);
                    if (subLayout.size() > 2 && subLayout.get(2) != null) {
                        subLayout.get(2).setVisibility(View.GONE);
                    }
                    if (subLayout.size() > 3 && subLayout.get(3) != null) {
                        subLayout.get(3).setVisibility(View.GONE);
                    }
                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                    displayedGroup.add(superItems.get(1));
                    displayedGroup.add(superItems.get(3));
                }
                break;
                // Four scenes form a two-by-two grid from holders 0, 1, 3 and 4, each tile one
                // third of the screen wide.
                case 4: {
                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(0).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(1).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(2).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 2);
                    params = (LinearLayout.LayoutParams) superItems.get(3).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(3).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(4).itemView.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    superItems.get(4).itemView.setLayoutParams(params);

                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.VISIBLE);
                    superItems.get(2).itemView.setVisibility(View.GONE);

                    superItems.get(3).itemView.setVisibility(View.VISIBLE);
                    superItems.get(4).itemView.setVisibility(View.VISIBLE);
                    superItems.get(5).itemView.setVisibility(View.GONE);
                    if (subLayout.size() > 2 && subLayout.get(2) != null) {
                        subLayout.get(2).setVisibility(View.GONE);
                    }
                    if (subLayout.size() > 3 && subLayout.get(3) != null) {
                        subLayout.get(3).setVisibility(View.GONE);
                    }
                    // Only the first two holders of each row are bound; the third of each row
                    // stays GONE.
                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                    displayedGroup.add(superItems.get(1));
                    displayedGroup.add(superItems.get(3));
                    displayedGroup.add(superItems.get(4));
                }
                break;
                // Five scenes use three rows of two, each tile two sevenths of the screen wide.
                // The division comes first, so 1080 gives 154 times 2, which is 308.
                case 5: {
                    int width5_6 = screenMetrics.widthPixels / 7 * 2;
                    int height5_6 = screenMetrics.widthPixels / 7 * 2;
                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(0).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(1).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(1).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 2);
                    params = (LinearLayout.LayoutParams) superItems.get(3).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(3).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(4).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(4).itemView.setLayoutParams(params);

                    // Called after the request for two rows, so this adds the third row and
                    // holders 6 to 8.
                    ensureSubScene(gid, 3);
                    params = (LinearLayout.LayoutParams) superItems.get(6).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(6).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(7).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(7).itemView.setLayoutParams(params);

                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.VISIBLE);
                    superItems.get(2).itemView.setVisibility(View.GONE);
                    superItems.get(3).itemView.setVisibility(View.VISIBLE);
                    superItems.get(4).itemView.setVisibility(View.VISIBLE);
                    superItems.get(5).itemView.setVisibility(View.GONE);
                    superItems.get(6).itemView.setVisibility(View.VISIBLE);
                    // The unused slot in the last row stays INVISIBLE so the fifth tile lines up
                    // under the first column.
                    superItems.get(7).itemView.setVisibility(View.INVISIBLE);
                    superItems.get(8).itemView.setVisibility(View.GONE);
                    if (subLayout.size() > 3 && subLayout.get(3) != null) {
                        subLayout.get(3).setVisibility(View.GONE);
                    }
                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                    displayedGroup.add(superItems.get(1));
                    displayedGroup.add(superItems.get(3));
                    displayedGroup.add(superItems.get(4));
                    displayedGroup.add(superItems.get(6));
                }
                break;
                // Six scenes fill three rows of two with holders 0, 1, 3, 4, 6 and 7, each two
                // sevenths of the screen wide.
                case 6: {
                    int width5_6 = screenMetrics.widthPixels / 7 * 2;
                    int height5_6 = screenMetrics.widthPixels / 7 * 2;
                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(0).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(1).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(1).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 2);
                    params = (LinearLayout.LayoutParams) superItems.get(3).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(3).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(4).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(4).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 3);
                    params = (LinearLayout.LayoutParams) superItems.get(6).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(6).itemView.setLayoutParams(params);

                    params = (LinearLayout.LayoutParams) superItems.get(7).itemView.getLayoutParams();
                    params.width = width5_6;
                    params.height = height5_6;
                    superItems.get(7).itemView.setLayoutParams(params);

                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.VISIBLE);
                    superItems.get(2).itemView.setVisibility(View.GONE);
                    superItems.get(3).itemView.setVisibility(View.VISIBLE);
                    superItems.get(4).itemView.setVisibility(View.VISIBLE);
                    superItems.get(5).itemView.setVisibility(View.GONE);
                    superItems.get(6).itemView.setVisibility(View.VISIBLE);
                    superItems.get(7).itemView.setVisibility(View.VISIBLE);
                    superItems.get(8).itemView.setVisibility(View.GONE);
                    if (subLayout.size() > 3 && subLayout.get(3) != null) {
                        subLayout.get(3).setVisibility(View.GONE);
                    }
                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                    displayedGroup.add(superItems.get(1));
                    displayedGroup.add(superItems.get(3));
                    displayedGroup.add(superItems.get(4));
                    displayedGroup.add(superItems.get(6));
                    displayedGroup.add(superItems.get(7));
                }
                break;
                // Seven to nine scenes use a three-by-three grid. Each tile is nine thirty-seconds
                // of the screen wide, with division first, so 1080 gives 33 times 9, which is 297.
                case 7: {
                    int width6_9 = screenMetrics.widthPixels / 32 * 9;
                    int height6_9 = screenMetrics.widthPixels / 32 * 9;

                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(0).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(1).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(1).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(2).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(2).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 2);
                    params = (LinearLayout.LayoutParams) superItems.get(3).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(3).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(4).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(4).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(5).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(5).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 3);
                    params = (LinearLayout.LayoutParams) superItems.get(6).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(6).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(7).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(7).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(8).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(8).itemView.setLayoutParams(params);
                    // A fifth row, if present, is hidden; the three-by-three layouts use only rows
                    // one to three.
                    if (subLayout.size() > 4 && subLayout.get(4) != null) {
                        subLayout.get(4).setVisibility(View.GONE);
                    }

                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.VISIBLE);
                    superItems.get(2).itemView.setVisibility(View.VISIBLE);

                    superItems.get(3).itemView.setVisibility(View.VISIBLE);
                    superItems.get(4).itemView.setVisibility(View.VISIBLE);
                    superItems.get(5).itemView.setVisibility(View.VISIBLE);

                    superItems.get(6).itemView.setVisibility(View.VISIBLE);
                    // The last two slots keep their space, so the seventh tile sits in the first
                    // column of the third row.
                    superItems.get(7).itemView.setVisibility(View.INVISIBLE);
                    superItems.get(8).itemView.setVisibility(View.INVISIBLE);

                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                    displayedGroup.add(superItems.get(1));
                    displayedGroup.add(superItems.get(2));
                    displayedGroup.add(superItems.get(3));
                    displayedGroup.add(superItems.get(4));
                    displayedGroup.add(superItems.get(5));
                    displayedGroup.add(superItems.get(6));
                }
                break;
                // Eight scenes use every slot except the last one, which stays INVISIBLE.
                case 8: {
                    int width6_9 = screenMetrics.widthPixels / 32 * 9;
                    int height6_9 = screenMetrics.widthPixels / 32 * 9;

                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(0).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(1).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(1).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(2).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(2).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 2);
                    params = (LinearLayout.LayoutParams) superItems.get(3).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(3).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(4).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(4).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(5).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(5).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 3);
                    params = (LinearLayout.LayoutParams) superItems.get(6).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(6).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(7).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(7).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(8).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(8).itemView.setLayoutParams(params);
                    if (subLayout.size() > 4 && subLayout.get(4) != null) {
                        subLayout.get(4).setVisibility(View.GONE);
                    }

                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.VISIBLE);
                    superItems.get(2).itemView.setVisibility(View.VISIBLE);

                    superItems.get(3).itemView.setVisibility(View.VISIBLE);
                    superItems.get(4).itemView.setVisibility(View.VISIBLE);
                    superItems.get(5).itemView.setVisibility(View.VISIBLE);

                    superItems.get(6).itemView.setVisibility(View.VISIBLE);
                    superItems.get(7).itemView.setVisibility(View.VISIBLE);
                    superItems.get(8).itemView.setVisibility(View.INVISIBLE);
                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                    displayedGroup.add(superItems.get(1));
                    displayedGroup.add(superItems.get(2));
                    displayedGroup.add(superItems.get(3));
                    displayedGroup.add(superItems.get(4));
                    displayedGroup.add(superItems.get(5));
                    displayedGroup.add(superItems.get(6));
                    displayedGroup.add(superItems.get(7));
                }
                break;
                // Nine scenes fill all three rows, so all holders 0 to 8 are visible and bound in
                // order.
                case 9: {
                    int width6_9 = screenMetrics.widthPixels / 32 * 9;
                    int height6_9 = screenMetrics.widthPixels / 32 * 9;

                    params = (LinearLayout.LayoutParams) superItems.get(0).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(0).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(1).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(1).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(2).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(2).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 2);
                    params = (LinearLayout.LayoutParams) superItems.get(3).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(3).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(4).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(4).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(5).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(5).itemView.setLayoutParams(params);

                    ensureSubScene(gid, 3);
                    params = (LinearLayout.LayoutParams) superItems.get(6).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(6).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(7).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(7).itemView.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) superItems.get(8).itemView.getLayoutParams();
                    params.width = width6_9;
                    params.height = height6_9;
                    superItems.get(8).itemView.setLayoutParams(params);
                    if (subLayout.size() > 4 && subLayout.get(4) != null) {
                        subLayout.get(4).setVisibility(View.GONE);
                    }

                    superItems.get(0).itemView.setVisibility(View.VISIBLE);
                    superItems.get(1).itemView.setVisibility(View.VISIBLE);
                    superItems.get(2).itemView.setVisibility(View.VISIBLE);

                    superItems.get(3).itemView.setVisibility(View.VISIBLE);
                    superItems.get(4).itemView.setVisibility(View.VISIBLE);
                    superItems.get(5).itemView.setVisibility(View.VISIBLE);

                    superItems.get(6).itemView.setVisibility(View.VISIBLE);
                    superItems.get(7).itemView.setVisibility(View.VISIBLE);
                    superItems.get(8).itemView.setVisibility(View.VISIBLE);
                    displayedGroup.clear();
                    displayedGroup.add(superItems.get(0));
                    displayedGroup.add(superItems.get(1));
                    displayedGroup.add(superItems.get(2));
                    displayedGroup.add(superItems.get(3));
                    displayedGroup.add(superItems.get(4));
                    displayedGroup.add(superItems.get(5));
                    displayedGroup.add(superItems.get(6));
                    displayedGroup.add(superItems.get(7));
                    displayedGroup.add(superItems.get(8));
                }
                break;
            }
            // The list is added even for an empty group, so every group gets an entry and the
            // positions stay aligned.
            displayedItems.add(displayedGroup);
        }
        // Binding comes last, because it needs displayedItems to be complete for every group.
        bindItems();
    }

    /**
     * Copies each scene into the holder at the same position in its page's displayed list. It
     * stops when that list and sceneGroups differ in length. Each scene's position must be below
     * its displayed group's size, so a group needs one holder per scene.
     */
    private void bindItems() {
        if (sceneGroups == null || sceneGroups.size() != displayedItems.size()) {
            return;
        }
        for (int group = 0; group < sceneGroups.size(); group++) {
            List<Scene> groupItems = sceneGroups.get(group);
            List<PanelItemHolder> displayedGroup = displayedItems.get(group);
            for (int pos = 0; pos < groupItems.size(); pos++) {
                PanelItemHolder holder = displayedGroup.get(pos);
                Scene se = groupItems.get(pos);
                // A single ItemClickListener, told the group and position, handles both tap and
                // long press for the tile.
                ItemClickListener listener = new ItemClickListener(this, group, pos);
                holder.itemView.setOnClickListener(listener);
                holder.itemView.setOnLongClickListener(listener);
                // The name falls back to the icon only when the description is null; an empty
                // description is shown as it is.
                holder.nameView.setText(se.getDescription() == null ? groupItems.get(pos).getIcon() : se.getDescription());
                // Both branches set the same background color and the same image choice; only the
                // order of the calls differs.
                if (!se.isOn()) {
                    holder.itemView.setBackgroundColor(getResources().getColor(sceneColors[(pos % 9)]));
                    // A note naming a file that exists is decoded into the tile's image and
                    // stretched to fill it. Otherwise the tile shows the built-in icon for the
                    // scene type, centered.
                    if (se.getNote() != null && new File(se.getNote()).exists()) {
                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(se.getNote()));
                    } else {
                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.iconView.setImageResource(Scene.iconForScene(se.getSceneType().getValue()));
                    }
                } else {
                    if (se.getNote() != null && new File(se.getNote()).exists()) {
                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(se.getNote()));
                    } else {
                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.iconView.setImageResource(Scene.iconForScene(se.getSceneType().getValue()));
                    }
                    holder.itemView.setBackgroundColor(getResources().getColor(sceneColors[(pos % 9)]));
                }
                // The status icon is hidden on every tile that gets bound.
                holder.statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one indicator dot with 5-pixel side padding, using raw pixels rather than dp, and a
     * selector drawable. The caller adds it to pageLayout and sets its selected state and tag.
     */
    public ImageView createPageDot() {
        ImageView iv = new ImageView(getApplicationContext());
        iv.setPadding(5, 0, 5, 0);
        iv.setClickable(true);
        iv.setImageResource(R.drawable.page_dot_selector1);
        return iv;
    }
}
