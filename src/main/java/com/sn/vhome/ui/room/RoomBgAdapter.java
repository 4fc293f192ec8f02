/*
 * Feeds a grid of room background choices, each a BackgroundType giving an image loaded through
 * Glide, a tag icon and the tag's background. The adapter keeps one selected key and shows the
 * check mark only on the item whose key matches it. Clicks on an item go through
 * RoomBgClickListener, with the item's position and BackgroundType, to the item click listener
 * held by ListAdapter.
 */
package com.sn.vhome.ui.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.BackgroundType;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.glide.GlideImageLoader;

import java.util.List;

/**
 * 家居背景grid的适配器
 */
public class RoomBgAdapter extends ListAdapter {

    /**
     * This field is public, but assigning it directly skips the notifyDataSetChanged in
     * setSelectedKey, so the check marks stay stale until the next redraw.
     */
    public String selectedKey = null;

    public RoomBgAdapter(Context context, List<?> data) {
        super(context, data);
    }

    @Override
    protected Object createHolder() {
        return new RoomCoverViewHolder();
    }

    @Override
    protected void findItemViews(View convertView, Object holder) {
        final RoomCoverViewHolder holder1 = (RoomCoverViewHolder) holder;
        //勾选标识
        holder1.checkView = convertView.findViewById(R.id.item_check);
        //Item
        holder1.itemLayout = convertView.findViewById(R.id.item_layout);
        //背景图
        holder1.imageView = (ImageView) convertView.findViewById(R.id.item_image);
        //标签图标
        holder1.tagView = (ImageView) convertView.findViewById(R.id.item_tag);
    }

    /**
     * Every part of the cell is set on each bind, including a fresh click listener, because a
     * reused holder may still hold the previous item's image, check state and position.
     */
    protected void bindView(Object holder, int position) {
        RoomCoverViewHolder holder1 = (RoomCoverViewHolder) holder;
        final BackgroundType room = (BackgroundType) getItem(position);
        //背景图片
        GlideImageLoader.loadImage(context, room.getRes(), holder1.imageView);
        //标签图标
        holder1.tagView.setImageResource(room.getTagRes());
        holder1.tagView.setBackgroundResource(room.getTagBg());
        //处理勾选标识
        if (StringUtils.equalsNullSafe(room.getKey(), selectedKey)) {
            holder1.checkView.setVisibility(View.VISIBLE);
        } else {
            holder1.checkView.setVisibility(View.GONE);
        }
        holder1.itemLayout.setOnClickListener(new RoomBgClickListener(this, position, room));
    }

    @Override
    protected void bindItem(Object holder, int position) {
        bindView(holder, position);
    }

    /**
     * 设置选中的
     *
     * @param selectedKey 当前选中的key
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        // Redraws the whole grid so the old selection loses its check mark and the new one gains
        // it.
        this.notifyDataSetChanged();
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_room_bg_grid;
    }
}
