/*
 * Feeds a paged view whose fixed page views are bound on demand to entries of data. An entry may
 * be an ItemInfo device, the string "search", or anything else, which is shown blank. Positions
 * wrap with modulo, so getItemAt and bindPage accept any position. setPrimaryItem binds the
 * current page and the next one. updateItems is the way to replace views, because setViews is
 * overridden to do nothing.
 */
package com.sn.vhome.ui.ipc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.model.AddResetState;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpcPagerAdapter extends ViewPagerAdapter {

	// 存放的数据
	private List<Object> data;

	// 是否加载了某个页面
	private Map<Integer, Boolean> loadedPages;

	// 列表项点击的事件回调
	ItemActionListener itemListener;

	public IpcPagerAdapter(Context context, List<View> views, List<Object> data) {
		super(context, views);
		this.data = data;
		loadedPages = new HashMap<Integer, Boolean>();
	}

	private boolean isPageLoaded(Integer position) {
		if (position == null) {
			return false;
		}
		Boolean result = loadedPages.get(position);
		if (result == null) {
			return false;
		}
		return result;
	}

	public Object getItemAt(int position) {
		// An empty list returns null instead of dividing by zero; with 3 entries, position 7 maps
		// to entry 1.
		if (data.size() <= 0) {
			return null;
		}
		return data.get(position % data.size());
	}

	// 设置列表项回调
	public void setItemListener(ItemActionListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void setViews(List<View> views) {
		;// 不执行任何事情
	}

	public void updateItems(List<View> views, List<Object> data) {
		this.data = data;
		loadedPages.clear();
		// Calls the superclass directly because this class's setViews ignores its argument.
		super.setViews(views);
	}

	// 绑定页面
	public void bindPage(int position) {
		if (getCount() > 0) {

			// The view is picked by position modulo the page count and the item by that index
			// modulo the data size, while the button listener keeps the unwrapped position; with a
			// count of 4, position 6 binds view 2.
			int index = position % getCount();
			// 获取对应索引的页面
			View view = views.get(index);
			Object item = getItemAt(index);

			PageViewHolder holder = (PageViewHolder) view.getTag();
			// 设置缓存
			if (holder == null) {
				holder = new PageViewHolder();

				// 头像
				holder.avatarImage = (CircleImageView) view.findViewById(R.id.page_imageview);

				holder.searchIcon = (ImageView) view.findViewById(R.id.page_image_search);

				holder.nameText = (TextView) view.findViewById(R.id.page_name);
				holder.tagLayout = view.findViewById(R.id.page_tag_layout);
				holder.actionButton = (Button) view.findViewById(R.id.page_btn);
				view.setTag(holder);
			}
			// The listener takes the position and item of the current bind, because a
			// holder is made once per view and later binds reuse it.
			holder.actionButton.setOnClickListener(new PageButtonListener(this, position, item));

			// Every branch sets the visibility and text of the same views, because a reused view
			// may still show a previous item.
			if(item != null){
				if (item instanceof ItemInfo) {//设备
					ItemInfo info = (ItemInfo) item;
					
					holder.nameText.setText(info.name);

					holder.searchIcon.setVisibility(View.GONE);
					holder.actionButton.setVisibility(View.VISIBLE);
					
					holder.avatarImage.setVisibility(View.VISIBLE);
					
					holder.avatarImage.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(
							context, info.type));

					holder.avatarImage.setImageResource(DeviceCapabilityUtils
							.getDefaultIconRes(info.type, BorderStyle.bigNoBorder));
					
					holder.avatarImage.setBackgroundResource(DeviceCapabilityUtils
							.getCircleBgResForType(info.type));
					
					// A BeReset device shows the tag and the help label; any other state hides the
					// tag (keeping its space) and offers add.
					if (info.state == AddResetState.BeReset) {
						holder.tagLayout.setVisibility(View.VISIBLE);
						holder.actionButton.setText(R.string.view_help);
					} else {
						holder.tagLayout.setVisibility(View.INVISIBLE);
						holder.actionButton.setText(R.string.add);
					}
				} else if (item instanceof String) {//添加
					String str = (String) item;
					
					holder.tagLayout.setVisibility(View.INVISIBLE);

					// Only "search" shows the search icon and the button; other strings leave the
					// page blank.
					if (str.equals("search")) {
						holder.avatarImage.setVisibility(View.GONE);
						holder.searchIcon.setVisibility(View.VISIBLE);
						holder.actionButton.setVisibility(View.VISIBLE);
						holder.actionButton.setText(R.string.search_ipc);
						holder.nameText.setText(null);
					} else {
						holder.searchIcon.setVisibility(View.INVISIBLE);
						holder.avatarImage.setVisibility(View.INVISIBLE);
						holder.actionButton.setVisibility(View.INVISIBLE);
						holder.nameText.setText(null);
					}
				}else{
					holder.tagLayout.setVisibility(View.INVISIBLE);
					holder.searchIcon.setVisibility(View.INVISIBLE);
					holder.avatarImage.setVisibility(View.INVISIBLE);
					holder.actionButton.setVisibility(View.INVISIBLE);
					holder.nameText.setText(null);
					
				}
			}else{
				holder.tagLayout.setVisibility(View.INVISIBLE);
				holder.searchIcon.setVisibility(View.INVISIBLE);
				holder.avatarImage.setVisibility(View.INVISIBLE);
				holder.actionButton.setVisibility(View.INVISIBLE);
				holder.nameText.setText(null);
			}
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup view, int position, Object object) {
		// With no pages nothing is bound, but the superclass still gets the call.
		if (getCount() > 0) {
			// 当前的页面需要绑定
			bindPage(position);

			// 预加载下一页
			if (getCount() > (position + 1) && !isPageLoaded(position + 1)) {
				bindPage(position + 1);
			}
		}
		super.setPrimaryItem(view, position, object);
	}

}
