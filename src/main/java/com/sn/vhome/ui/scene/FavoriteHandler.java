/*
 * Applies results that arrive as messages to the favorites screen held by FavoriteActivity. The
 * scenes are kept in activity.sceneGroups as pages of up to nine, and activity.displayedItems
 * holds the matching item views under the same page and position. Handled messages that carry a
 * payload dismiss the progress dialog. They then show the payload as a toast, update one item in
 * place on the selected page, or change the scene list and rebuild the pages through rebuildPages
 * before calling refreshScenes. Every per-item lookup searches only the page at
 * activity.selectedGroup.
 */
package com.sn.vhome.ui.scene;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.panel.SceneType;
import com.sn.vhome.model.Scene;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles the messages that update the favorites.
 * Favorites are stored by pages that consist of 9 items each.
 */
class FavoriteHandler extends Handler {

	/**
	 * Activity whose sceneGroups, displayedItems and selectedGroup this handler reads and changes;
	 * the work runs on the thread of the Looper this Handler is bound to.
	 */
	final FavoriteActivity activity;
	
	FavoriteHandler(FavoriteActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Finds the scene on the selected page whose title matches the bundle's pid and whose id
	 * matches sid, both ignoring case, and sets its switch state and icon; the bundle must hold
	 * both strings, since they are dereferenced. With no match, nothing changes. The icon is read
	 * from the file path in the note when the scene type is other and that file exists; otherwise
	 * it comes from the resource for the type. Turning on also paints the item with the colour at
	 * index % 9, so the eleventh item (index 10) takes colour 1. Turning off leaves the background
	 * as it is.
	 */
	private void applyStatus(Bundle data) {
		boolean status = data.getBoolean("status");
		String pid = data.getString("pid");
		String sid = data.getString("sid");
		List<Scene> items = activity.sceneGroups.get(activity.selectedGroup);
		int index = 0;
		for (; index < items.size(); index++) {
			if(pid.equalsIgnoreCase(items.get(index).getTitle())
					&& sid.equalsIgnoreCase(items.get(index).getId())){
				break;
			}
		}
		// index equals the page size when the loop ended without a match.
		if (index < items.size()) {
			List<PanelItemHolder> itemList = activity.displayedItems.get(activity.selectedGroup);
			Scene scene = items.get(index);
			scene.setSwitchState(status);
			
			boolean isURLIcon = (scene.getSceneType().equals((SceneType.other)) && scene.getNote() != null && new File(scene.getNote()).exists());
			if(isURLIcon){
				if(status){
					itemList.get(index).iconView.setImageBitmap(BitmapFactory.decodeFile(scene.getNote()));
					itemList.get(index).itemView.setBackgroundColor(activity.getResources().getColor(FavoriteActivity.sceneColors[index%9]));
				} else {
					itemList.get(index).iconView.setImageBitmap(BitmapFactory.decodeFile(items.get(index).getNote()));
				}
			} else {
				if(status){
					itemList.get(index).iconView.setImageResource(Scene.iconForScene(scene.getSceneType().getValue()));
					itemList.get(index).itemView.setBackgroundColor(activity.getResources().getColor(FavoriteActivity.sceneColors[index%9]));
				} else {
					itemList.get(index).iconView.setImageResource(Scene.iconForScene(scene.getSceneType().getValue()));
				}
			}
		}
	}

	/**
	 * Matches the incoming scene against the selected page by icon (ignoring case), id and title.
	 * If the match is no longer pinned, it is removed, an emptied page is dropped, and the
	 * remaining scenes are flattened and repaged by nine. Otherwise the match takes the new
	 * description, type, note and pinned flag, and its view gets the new name and icon. An
	 * unmatched scene changes nothing.
	 */
	private void updateItem(Scene scene) {
		List<Scene> items = activity.sceneGroups.get(activity.selectedGroup);
		int index = 0;
		for (; index < items.size(); index++) {
			if(items.get(index).getIcon().equalsIgnoreCase(scene.getIcon())
					&& items.get(index).getId().equals(scene.getId())
					&& items.get(index).getTitle().equals(scene.getTitle())){
				break;
			}
		}
		// an item that is no longer pinned is removed from the favorites
		boolean isRemove = false;
		Iterator<Scene> iterator = items.iterator();
		while (iterator.hasNext()) {
			Scene item = iterator.next();
			if(item.getIcon().equalsIgnoreCase(scene.getIcon())
					&& item.getId().equals(scene.getId())
					&& item.getTitle().equals(scene.getTitle())){
				if(!scene.isPinned()){
					iterator.remove();
					isRemove = true;
				}
				break;
			}
		}

		if(isRemove){
			if(activity.sceneGroups.get(activity.selectedGroup).size()==0){
				// delete the empty page
				activity.sceneGroups.remove(activity.selectedGroup);
			}
			// Flattening keeps page order, so after a removal every later scene moves up one slot;
			// removing one of nine scenes on page 0 pulls page 1's first scene onto page 0.
			List<Scene> allFavorites = new ArrayList<Scene>();
			for (List<Scene> sceneGroup : activity.sceneGroups) {
				for (Scene scene2 : sceneGroup) {
					allFavorites.add(scene2);
				}
			}
			// rebuild pages
			rebuildPages(allFavorites);
			activity.refreshScenes();
		} else if (index < items.size()) {
			// Null fields on the incoming scene count as unchanged, so only a non-null description
			// or type overwrites the stored one.
			if(scene.getDescription()!=null){
				items.get(index).setDescription(scene.getDescription());
			}
			if(scene.getSceneType()!=null){
				items.get(index).setSceneType(scene.getSceneType());
			}
			List<PanelItemHolder> itemList = activity.displayedItems.get(activity.selectedGroup);
			if(scene.getDescription()!= null){
				itemList.get(index).nameView.setText(scene.getDescription());
			}
			if(scene.getSceneType()!=null){
				items.get(index).setNote(scene.getNote());;
				// A file icon is stretched to fill the view (FIT_XY), while a resource icon keeps
				// its proportions (FIT_CENTER); the scale type is set each time because the same
				// view can switch between the two.
				boolean isURLIcon = (scene.getSceneType().equals((SceneType.other)) && scene.getNote() != null && new File(scene.getNote()).exists());
				if(isURLIcon){
					itemList.get(index).iconView.setScaleType(ImageView.ScaleType.FIT_XY);
					if(items.get(index).isOn()){
						itemList.get(index).iconView.setImageBitmap(BitmapFactory.decodeFile(scene.getNote()));
					} else {
						itemList.get(index).iconView.setImageBitmap(BitmapFactory.decodeFile(scene.getNote()));
					}
				} else {
					itemList.get(index).iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					if(items.get(index).isOn()){
						itemList.get(index).iconView.setImageResource(Scene.iconForScene(scene.getSceneType().getValue()));
					} else {
						itemList.get(index).iconView.setImageResource(Scene.iconForScene(scene.getSceneType().getValue()));
					}
				}
			}
			items.get(index).setPinned(scene.isPinned());
		}
	}
	
	/**
	 * Replaces all pages with allScenes cut into runs of nine, in order; the scene at position i
	 * closes its page when i % 9 == 8. For 20 scenes this gives pages of 9, 9 and 2. For exactly
	 * 9, the loop closes one page and the empty remainder is not added. Fewer than nine scenes,
	 * including none, become a single page that is the passed list itself, so an empty input still
	 * leaves one empty page.
	 */
	private void rebuildPages(List<Scene> allScenes){
		// rebuild pages
		activity.sceneGroups.clear();
		if (allScenes.size() < 9) {
			activity.sceneGroups.add(allScenes);
		} else {
			List<Scene> panelScenes = new ArrayList<Scene>();
			for (int i = 0; i < allScenes.size(); i++) {
				panelScenes.add(allScenes.get(i));
				if(i%9==8){
					activity.sceneGroups.add(panelScenes);
					panelScenes = new ArrayList<Scene>();
					panelScenes.clear();
				}
			}
			if(panelScenes.size()>0){
				activity.sceneGroups.add(panelScenes);
			}
		}
	}

	/**
	 * Dispatches on msg.what; cases 4358, 4360, 4364 and 4368 each show the message object as
	 * toast text. Each payload cast relies on the sender putting a Bundle, Scene, String id or
	 * List of Scene as its case expects.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		List<Scene> items;
		switch (msg.what) {
		case 4357:
			activity.dismissProgressDialog();
			// find related UI originated from and apply the new status
			final Bundle data = msg.getData();
			if(data!= null){
				applyStatus(data);
			}
			break;
		case 4358:
			if(msg.obj!=null){
				activity.dismissProgressDialog();
				activity.showToastText(String.valueOf(msg.obj));
			}
			break;

		case 4359:
			if(msg.obj!=null){
				activity.dismissProgressDialog();
				
				Scene scene = (Scene) msg.obj;
				updateItem(scene);
			}
			break;
			
		case 4360:
			if(msg.obj!=null){
				activity.dismissProgressDialog();
				activity.showToastText(String.valueOf(msg.obj));
			}
			break;

		case 4363:
			if(msg.obj!=null){
				// Deletes the first scene on the selected page whose id matches ignoring case,
				// drops the page if it is now empty and repages the rest, the same way updateItem
				// does after a removal.
				final String sceneId = (String) msg.obj;
				
				Iterator<Scene> iterator = activity.sceneGroups.get(activity.selectedGroup).iterator();
				while(iterator.hasNext()){
					Scene button = iterator.next();
					if(button.getId().equalsIgnoreCase(sceneId)){
						iterator.remove();
						break;
					}
				}
				
				if(activity.sceneGroups.get(activity.selectedGroup).size()==0){
					activity.sceneGroups.remove(activity.selectedGroup);
				}
				
				final List<Scene> allFavorites = new ArrayList<Scene>();
				for (List<Scene> sceneGroup : activity.sceneGroups) {
					for (Scene scene : sceneGroup) {
						allFavorites.add(scene);
					}
				}
				// rebuild pages
				rebuildPages(allFavorites);
				activity.refreshScenes();
				activity.dismissProgressDialog();
				activity.showToast(R.string.delete_success);
			}
			break;
		case 4364:
			if(msg.obj!=null){
				activity.dismissProgressDialog();
				activity.showToastText(String.valueOf(msg.obj));
			}
			break;

		case 4365:
			if(msg.obj!=null){
				activity.dismissProgressDialog();
				// only fill the pages when none are shown yet
				if(activity.sceneGroups==null || activity.sceneGroups.size()==0){
					items = (List<Scene>) msg.obj;
					
					rebuildPages(items);
					activity.refreshScenes();
				}
			}
			break;

		case 4367:
			if(msg.obj!=null){
				activity.dismissProgressDialog();
				// Replaces the whole list whether or not pages already exist, unlike the previous
				// case; nothing happens while sceneGroups is null.
				items = (List<Scene>) msg.obj;
				if(activity.sceneGroups!=null){
					activity.sceneGroups.clear();
					rebuildPages(items);
					activity.refreshScenes();
				}
			}
			break;

		case 4368:
			if(msg.obj!=null){
				activity.dismissProgressDialog();
				activity.showToastText(String.valueOf(msg.obj));
			}
			break;

		default:
			break;
		}
	}
}
