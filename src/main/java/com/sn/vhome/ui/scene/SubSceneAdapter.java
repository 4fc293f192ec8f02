/*
 * Lists scenes as rows, each with an icon, a name and two check boxes, and turns the checked rows
 * into Setting objects. The Scene objects hold the check state themselves: ItemCheckListener
 * writes the enabled and visible flags when a box changes, getView reads them back when a row is
 * shown, and collectSelected reads them to build its result. The house and room ids stay null in
 * that result unless setIds ran first.
 */
package com.sn.vhome.ui.scene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Scene;
import com.sn.vhome.model.Setting;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SubSceneAdapter extends BaseAdapter{
	static final String TAG = SubSceneAdapter.class.getCanonicalName();
	private Context context;
	private LayoutInflater inflater;
	List<Scene> items ;
	
	private String houseId=null;
	private String roomId=null;
	
	public SubSceneAdapter(Context context, List<Scene> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * Returns one Setting per enabled scene, in list order, each carrying the scene's visible
	 * flag; when no scene is enabled, the result is an empty list.
	 */
	public List<Setting> collectSelected(){
		List<Setting> selected = new ArrayList<Setting>();
		for (Scene scene : items) {
			if(scene.isEnabled()){
				selected.add(new Setting(scene.getName(), scene.getIcon(), houseId, roomId, scene.getTitle(), scene.getId(),scene.isVisible()));
			}
		}
		
		return selected;
	}
	public void setIds(String houseId,String roomId){
		this.houseId = houseId;
		this.roomId = roomId;
	}

	/**
	 * Keeps the given list itself, so later changes to it show up after the next notify.
	 */
	public void setItems(List<Scene> newItems){
		this.items = newItems;
		notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sub_scene_list, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.device_type_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.device_type_img);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.statusCheckBox = (CheckBox) convertView.findViewById(R.id.status_check_box);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is made on each bind because a recycled row can now stand for a different
		// position. It is attached before the check states are restored below, so restoring a box
		// whose state differs calls it for this position.
		final ItemCheckListener listener = new ItemCheckListener(this, position,holder);
		holder.checkBox.setOnCheckedChangeListener(listener);
		holder.statusCheckBox.setOnCheckedChangeListener(listener);
		
		Scene scene = items.get(position);
		holder.iconView.setImageResource(Scene.iconForScene(scene.getSceneType().getValue()));
		// Both the icon and its background colour come from the scene type's value.
		holder.iconView.setBackgroundColor(context.getResources().getColor(Scene.positionForScene(scene.getSceneType().getValue())));
		String description = items.get(position).getDescription();
		// A null description leaves whatever text a recycled row already had.
		if (description != null) {
			holder.nameView.setText(description);
		}
		
		holder.checkBox.setChecked(scene.isEnabled());
		// The status box can be changed only while the scene is enabled.
		holder.statusCheckBox.setEnabled(scene.isEnabled());
		holder.statusCheckBox.setChecked(scene.isVisible());
		Logger.debug("=====", "======= statusCheckBox : " + scene.isVisible());

		return convertView;
	}
}
