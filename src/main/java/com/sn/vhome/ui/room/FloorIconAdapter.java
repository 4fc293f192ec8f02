/*
 * Grid adapter for choosing a floor icon: each item is an icon number, drawn from the drawable
 * named floor_icon_ plus that number, with a check mark on the selected one. Clicks on a cell go
 * through FloorIconClickListener to the adapter's itemClickListener, and setSelectedIcon moves the
 * check and redraws every cell.
 */
package com.sn.vhome.ui.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.ResourceUtils;

import java.util.List;

public class FloorIconAdapter extends ListAdapter<Integer, IconViewHolder> {
	
	/**
	 * Starts at 1, so icon 1 is checked before any tap.
	 */
	private int selectedIcon = 1;//初始选中图标id==1
	
	public FloorIconAdapter(Context mContext, List<Integer> items) {
		super(mContext, items);
	}
	
	@Override
	protected IconViewHolder createHolder() {
		return newHolder();
	}
	
	@Override
	protected void fillHolder(View view, IconViewHolder holder) {
		holder.checkView = view.findViewById(R.id.item_check);
		holder.imageView = (ImageView) view.findViewById(R.id.item_image);
		holder.itemLayout = view.findViewById(R.id.item_layout);
	}
	
	@Override
	protected void fillItem(IconViewHolder holder, int position) {
      
		Integer iconId = getItem(position);
		//图标资源
		int resId = ResourceUtils.getDrawableId(context, "floor_icon_" + iconId);
		// A resId of -1 means no drawable with that name exists, so no image is set for this cell.
		if (resId != -1) {
			holder.imageView.setImageResource(resId);
		}
		//图标选中
		holder.checkView.setVisibility(iconId.intValue()==selectedIcon?View.VISIBLE:View.GONE);
		//图标添加事件
		holder.itemLayout.setOnClickListener(new FloorIconClickListener(this, position, iconId));
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_add_floor_grid;
	}
      
	/**
	 * 设置选中图标
	 * @param iconId
	 */
	public void setSelectedIcon(int iconId){
		this.selectedIcon = iconId;
		this.notifyDataSetChanged();
	}
	
	public int getSelectedIcon() {
		return selectedIcon;
	}
	
	protected IconViewHolder newHolder() {
		return new IconViewHolder();
	}
}
