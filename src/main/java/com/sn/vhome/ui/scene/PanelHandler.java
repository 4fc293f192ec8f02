/*
 * Applies results posted as messages to PanelActivity, which keeps parallel lists indexed by page:
 * sceneLists for the scenes, pageViews for the inflated page layouts, pageLists for their
 * SceneListAdapters and dotViews for the page dots. rebuildPanels recreates all of these from a
 * full list, while the add and delete cases patch the last or current page in place. Each change
 * to the page lists is followed by pagerAdapter.notifyDataSetChanged and a matching dot update, so
 * the pager, the adapters and the dots keep the same count. A switch-state message also submits
 * the whole panel again through nexusService.
 */
package com.sn.vhome.ui.scene;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.Scene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * To handle all messages and UI updates. Also manages UI states in pages and
 * controllers.
 */
class PanelHandler extends Handler {

    final PanelActivity activity;

    PanelHandler(PanelActivity activity) {
        this.activity = activity;
    }

    /**
     * Discards the existing pages and rebuilds them from result; a null result counts as empty.
     * Scenes are taken in order, and a page closes at five scenes while it spans one or two mode
     * groups, or at four once it spans three. The group count c restarts at 1 after a close, but
     * the next scene is still compared with the last scene of the closed page, so a page can start
     * at 2. For modes A A B B B, the page closes at five with c = 2; for A B C C, it closes at
     * four.
     */
    @SuppressWarnings("deprecation")
	private void rebuildPanels(List<Scene> result) {
        result = (result == null) ? new ArrayList<Scene>() : result;

        // Existing pages are torn down only if there are any, and all four page lists are cleared
        // together.
        if(activity.pageViews.size()>0){
        	activity.viewPager.removeAllViews();
        	activity.pageViews.clear();
        	activity.sceneLists.clear();
        	activity.pageLists.clear();
        	activity.pagerAdapter.notifyDataSetChanged();
        } 
        int c=1;
        int n = 0;
        List<Scene> panelList = new ArrayList<Scene>();
        // split the scenes into pages, counting the mode groups on each page
        for (int i = 0; i < result.size(); i++) {
            if (i > 0) {
                if (!result.get(i).getMode().equals(result.get(i - 1).getMode())) {
                    c++;
                }
                
            }
            
            panelList.add(result.get(i));
            if ((c == 1 && panelList.size() >= 5) 
                    || (c == 2 && panelList.size() >= 5) 
                    || (c == 3 && panelList.size() >= 4)) {
                List<Scene> page = new ArrayList<Scene>();
                page.addAll(panelList);
                activity.sceneLists.add(page);
                panelList.clear();
                n += page.size();
                c = 1;
                
            }
        }
        
        // n counts the scenes placed on closed pages, so any leftovers form a last, shorter page;
        // an empty result adds no page at all.
        if (n < result.size()) {
            List<Scene> page = new ArrayList<Scene>();
            page.addAll(panelList);
            activity.sceneLists.add(page);
            panelList.clear();
        }

        LayoutInflater flater = activity.getLayoutInflater();

        // Each page gets its own inflated layout and a SceneListAdapter wrapping that page's list,
        // with the activity as listener, so pageViews, sceneLists and pageLists share indices.
        for (List<Scene> itemList : activity.sceneLists) {
            View layout = flater.inflate(R.layout.view_pager_panel_1, null);

            activity.pageViews.add(layout);
            ListView listView = (ListView) layout.findViewById(R.id.listView1);
           
            SceneListAdapter adapter = new SceneListAdapter(activity.getApplicationContext(), itemList);
            activity.pageLists.add(adapter);
            listView.setAdapter(adapter);

            adapter.setListener(activity);
            adapter.notifyDataSetChanged();
        }

        if (result.size() == 0) {
            activity.bgView.setVisibility(View.VISIBLE);
        } else {
            activity.bgView.setVisibility(View.GONE);
        }

        activity.pagerAdapter.notifyDataSetChanged();
        // Dots are added or removed to match the page count; each new dot starts selected, which
        // here means not current, and carries its index as its tag.
        if (activity.pageViews.size() !=activity.dotViews.size()) {
        	  if (activity.pageViews.size() > activity.dotViews.size()) {
                  while (activity.pageViews.size() > activity.dotViews.size()) {
                  ImageView dot = activity.createDotView();
                  activity.pageLayout.addView(dot);
                  dot.setSelected(true);

                  dot.setTag(activity.dotViews.size());
                  activity.dotViews.add(dot);
                  }
              } else {// delete
                  int size = activity.dotViews.size();

                  // One dot stays when no page is left, as initPager starts with one; the
                  // current item's dot is read below.
                  for (int i = size; i > Math.max(activity.pageViews.size(), 1); i--) {
                      activity.pageLayout.removeViewAt(i - 1);
                      activity.dotViews.remove(i - 1);

                  }
              }
        }
      
        // Clearing the selected state of the dot at the pager's current item marks that dot as
        // current.
        activity.dotViews.get(activity.viewPager.getCurrentItem()).setSelected(false);

        if (result.size() >= 9) {
            activity.titleBar25.hideAddButton();
        } else {
            activity.titleBar25.showAddButton();
        }

    }

    /**
     * Dispatches on msg.what; cases 4098, 4100, 4102, 4104 and 4106 each dismiss the dialog and
     * show the message object as toast text, and 4098 also ends the title bar's refresh.
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("CutPasteId")
    @Override
    public void handleMessage(Message msg) {
        List<Scene> result;

        switch (msg.what) {
            // 4097 first ends the progress dialog and the title bar refresh, then, like 4107,
            // rebuilds every page from the scene list in msg.obj.
            case 4097:
                if (msg.obj != null) {
                    activity.dismissProgressDialog();
                    activity.titleBar25.setRefreshing(false);
                }
                // fall through
            case 4107:
                if (activity.viewPager != null && msg.obj != null) {
                    result = (List<Scene>) msg.obj;
                    rebuildPanels(result);
                }
                break;
            case 4098:
                if (msg.obj != null) {
                    activity.dismissProgressDialog();
                    activity.titleBar25.setRefreshing(false);
                    activity.showToastText(String.valueOf(msg.obj));
                }
                break;

            case 4099:
                if (msg.obj != null) {
                    activity.dismissProgressDialog();
                    Scene scene = (Scene) msg.obj;
                    activity.updateScene(scene);
                }
                break;

            case 4100:
                if (msg.obj != null) {
                    activity.dismissProgressDialog();
                    activity.showToastText(String.valueOf(msg.obj));
                }
                break;

            case 4101:

                // Deletes the first scene on the current page whose id matches ignoring case, then
                // pushes the shorter list into that page's adapter.
                if (msg.obj != null) {
                    final String sceneId = (String) msg.obj;
                    final List<Scene> itemList = activity.sceneLists
                            .get(activity.currentPage);
                    Iterator<Scene> iterator = itemList.iterator();

                    while (iterator.hasNext()) {
                        final Scene button = iterator.next();
                        if (button.getId().equalsIgnoreCase(sceneId)) {
                            iterator.remove();
                            break;
                        }
                    }
                    activity.pageLists.get(activity.currentPage).setItems(
                            itemList);

                    activity.dismissProgressDialog();
                    // An emptied page is dropped only when another page remains. The lists then
                    // lose the current page's entries, the pager returns to page 0, and the last
                    // dot goes, keeping one dot per page. A lone empty page stays.
                    if (itemList.size() == 0) {

                        if (activity.pageViews.size() > 1) { 
                            activity.viewPager.removeView(activity.pageViews
                                    .get(activity.pageViews.size() - 1));
                            activity.pageViews.remove(activity.currentPage);
                            activity.sceneLists.remove(activity.currentPage);
                            activity.pageLists.remove(activity.currentPage);
                            activity.pagerAdapter.notifyDataSetChanged();
                            activity.viewPager.setCurrentItem(0);
                            activity.pageLayout.removeViewAt(activity.dotViews
                                    .size() - 1);
                            activity.dotViews.remove(activity.dotViews.size() - 1);

                        }
                    }
                    activity.showToast(R.string.delete_success);
                    // After any delete, the add button is shown again.
                    activity.titleBar25.showAddButton();

                }

                break;
            case 4102:
                if (msg.obj != null) {
                    activity.dismissProgressDialog();
                    activity.showToastText(String.valueOf(msg.obj));
                }
                break;

            case 4103:

                // Adds the new scene to the last page when that page is below the limits
                // rebuildPanels uses, counting its mode groups from 1 without the new scene's
                // mode. Otherwise the scene opens a new page with its own layout and adapter, plus
                // a new dot when there are fewer dots than pages. Example: a last page holding
                // modes A, A, B, B has num = 2 and four scenes, so the new scene joins it; with
                // five scenes it would start a new page. When no page exists, the scene always
                // starts the first page.
                if (msg.obj != null && msg.obj instanceof Scene) {
                    Scene sceneModel = (Scene) msg.obj;
                    int num = 1;
                    activity.dismissProgressDialog();
                    List<Scene> itemList = activity.sceneLists.isEmpty() ? new ArrayList<Scene>()
                            : activity.sceneLists.get(activity.sceneLists.size() - 1);
                    for (int i = 0; i < itemList.size(); i++) {
                        if (i > 0) {
                            if (!itemList.get(i).getMode()
                                    .equals(itemList.get(i - 1).getMode())) {
                                num++;
                            }
                        }
                    }

                    if (!activity.sceneLists.isEmpty() && ((num == 1 && itemList.size() < 5) 
                            || (num == 2 && itemList.size() < 5) 
                            || (num == 3 && itemList.size() < 4))) {
                        itemList.add(sceneModel);
                        activity.pageLists.get(activity.pageLists.size() - 1)
                                .setItems(itemList);
                    } else { 
                        List<Scene> panelList = new ArrayList<Scene>();
                        panelList.add(sceneModel);
                        View layout = activity.getLayoutInflater().inflate(
                                R.layout.view_pager_panel_1, null);

                        activity.pageViews.add(layout);
                        activity.sceneLists.add(panelList);
                        ListView listView = (ListView) layout
                                .findViewById(R.id.listView1);

                        SceneListAdapter adapter = new SceneListAdapter(
                                activity.getApplicationContext(), panelList);
                        activity.pageLists.add(adapter);
                        listView.setAdapter(adapter);

                        adapter.setListener(activity);
                        activity.pagerAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();

                        // The first page takes the dot that initPager made with no page.
                        if (activity.dotViews.size() < activity.pageViews.size()) {
                        ImageView dot = activity.createDotView();
                        activity.pageLayout.addView(dot);
                        dot.setSelected(true);

                        dot.setTag(activity.dotViews.size());
                        activity.dotViews.add(dot);
                        }
                    }

                    // Asking for the index one past the last page lands on the last page, because
                    // ViewPager clamps the item to its page count.
                    activity.viewPager.setCurrentItem(activity.sceneLists
                            .size());

                    // Clearing this dot's selected state marks it as the current page's dot.
                    activity.dotViews.get(activity.viewPager.getCurrentItem()).setSelected(false);

                    if (itemList.size() >= 9) {
                        activity.titleBar25.hideAddButton();
                    } else {
                        activity.titleBar25.showAddButton();
                    }

                }

                break;

            case 4104:
                if (msg.obj != null) {

                    activity.dismissProgressDialog();
                    activity.showToastText(String.valueOf(msg.obj));
                }
                break;

            // Ends the dialog and applies the status carried in the Bundle through
            // updateSwitchState. It then submits the panel through nexusService whether or not the
            // Bundle was present.
            case 4105:
                activity.dismissProgressDialog();
                // find related UI originated from, and update its status
                final Bundle data = msg.getData();
                if (data != null) {
                    boolean status = data.getBoolean("status");
                    String sceneId = data.getString("sid");
                    String panelId = data.getString("pid");

                    activity.updateSwitchState(panelId, sceneId , status);
                }
                // submit
                activity.nexusService.submitPanel(activity.nid, activity.did,
                        activity.panelItem);

                break;
            case 4106:
                if (msg.obj != null) {
                    activity.dismissProgressDialog();
                    activity.showToastText(String.valueOf(msg.obj));
                }
                break;
            default:
                break;
        }
    }
}
