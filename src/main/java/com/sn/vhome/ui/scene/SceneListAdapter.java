/*
 * Renders a list of Scene objects as rows grouped under mode headers. A header appears on the
 * first row and wherever a row's mode differs from the previous row's, so the list should arrive
 * sorted by mode, as PanelDeviceComparator does. Each row shows an icon, a pin marker, an on/off
 * strip, on/off styling and the description as its name. Clicks go through a per-row
 * SceneItemClickListener to the listener set with setListener.
 */
package com.sn.vhome.ui.scene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.panel.SceneType;
import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.model.Scene;

import java.io.File;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SceneListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Package-private so SceneItemClickListener can read the current list. setItems replaces it
	 * and triggers a redraw.
	 */
	List<Scene> items;
	private LayoutInflater inflater;
	
	/**
	 * Package-private for SceneItemClickListener. While it is null, clicks and long clicks are
	 * ignored.
	 */
	SceneItemActionListener listener;

	public SceneListAdapter(Context context, List<Scene> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public void setListener(SceneItemActionListener listener) {
		this.listener = listener;
	}
	
	public void setItems(List<Scene> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SceneViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent. The holder stores every view the bind steps below touch.
			convertView = inflater.inflate(R.layout.item_toggle_scene_list_, null);
			holder = new SceneViewHolder();
			holder.titleLayout = convertView.findViewById(R.id.title_layout);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_name);
			holder.itemView = convertView.findViewById(R.id.device_item);
			holder.nameText = (TextView)convertView.findViewById(R.id.name);
			holder.typeImage = (ImageView)convertView.findViewById(R.id.type_img);
			holder.favImage = (ImageView)convertView.findViewById(R.id.fav);
			holder.onOffText = (TextView)convertView.findViewById(R.id.onoff_item);						
			convertView.setTag(holder);
		} else {
			holder = (SceneViewHolder) convertView.getTag();
		}
		// 设置点击和长按事件
		SceneItemClickListener sceneItemClickListener = new SceneItemClickListener( this, position, holder);
		convertView.setOnClickListener(sceneItemClickListener);
		convertView.setOnLongClickListener(sceneItemClickListener);
		// 列表的第一项
		if( position == 0 ) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText(Scene.labelForMode(items.get(position).getMode().getValue()));
		}
		else {
			String sceneMode = items.get(position).getMode().getValue();
			// 如果前一项的title不同于本项的title，则显示
			String lastSceneMode = items.get(position-1).getMode().getValue();
			// A null mode value hides the header. A mode that differs from the row above shows its
			// label.
			if( sceneMode != null && !sceneMode.equals(lastSceneMode) ) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.titleText.setText(Scene.labelForMode(items.get(position).getMode().getValue()));
			}
			else {
				// GONE must be set explicitly because a recycled row may still have its header
				// visible from an earlier bind.
				holder.titleLayout.setVisibility(View.GONE);
			}
		}
		Scene panelSceneInfo = items.get(position);
		// Only SceneType.other scenes with an existing file at the note path get a custom image,
		// decoded at full size on each bind. All others use the built-in icon for their type. If
		// the file cannot be decoded, decodeFile returns null and the image is cleared.
		if (panelSceneInfo.getSceneType().equals(SceneType.other) && panelSceneInfo.getNote() != null && new File(panelSceneInfo.getNote()).exists()) {
			holder.typeImage.setImageBitmap(BitmapFactory.decodeFile(panelSceneInfo.getNote()));
		}
		else {
			holder.typeImage.setImageResource(Scene.iconForScene(panelSceneInfo.getSceneType().getValue()) );
		}
		// 显示是否为置顶群场景
		if (panelSceneInfo.isPinned()) {
			holder.favImage.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the pin marker's space in the layout.
			holder.favImage.setVisibility(View.INVISIBLE);
		}
		// userDef和activeSw模式不显示群场景打开和关闭图标
		if (SwitchAction.userDef.equals(panelSceneInfo.getMode()) || SwitchAction.activeSw.equals(panelSceneInfo.getMode()) ) {
			// The strip's visibility is set in both branches so a recycled row never keeps the
			// previous scene's setting.
			holder.onOffText.setVisibility(View.INVISIBLE);
		} else {
			holder.onOffText.setVisibility(View.VISIBLE);
		}
		// 设置群场景打开和关闭图标背景色，和边框色
		if( panelSceneInfo.isOn()) {
			holder.itemView.setBackgroundResource(R.drawable.scene_item_checked);
			holder.onOffText.setBackgroundColor(context.getResources().getColor(R.color.scene_item_on));
		}
		else {
			holder.onOffText.setBackgroundColor(context.getResources().getColor(R.color.scene_item_off));
			holder.itemView.setBackgroundResource(R.drawable.scene_item_close);
		}
		// 显示群场景名称（description）
		if( panelSceneInfo.getDescription() != null && !"".equals(panelSceneInfo.getDescription().trim())) {
			holder.nameText.setText(panelSceneInfo.getDescription());
		}
		else {
			holder.nameText.setText("");
		}
		return convertView;
	}

}
