/*
 * Binds the message box list, where each row shows an item's note, HTML body, time, and a category
 * icon with an optional corner mark. The icon, corner mark and background are chosen from the
 * item's width (category) and height (file state). The icons come from a shared map that the
 * bitmap load task, started in the constructor, fills in the background. Each bind attaches fresh
 * click and long-click listeners that carry the row's item to the action listener. Bitmaps freed
 * by recycleBitmaps cannot be drawn afterwards, so that call belongs after the list stops being
 * shown.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.ThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MessageBoxAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<?> items;
	/**
	 * Package-visible so the row listeners can reach it; when it is null, taps and long presses do
	 * nothing.
	 */
	MessageActionListener listener;
	Context context;
	/**
	 * Keyed by drawable resource id, filled once by BitmapLoadTask2, and guarded by synchronizing
	 * on the map itself.
	 */
	Map<Integer, Bitmap> bitmapCache;

	public MessageBoxAdapter(Context context, List<?> items,
			MessageActionListener listener) {
		super();
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.listener = listener;
		this.bitmapCache=new HashMap<Integer, Bitmap>();
		
		// 启动异步加载图片任务
		new BitmapLoadTask2(this).execute(0);
	}
	
	/**
	 * Returns the rank of the last item, which the load-more threads send as the paging cursor. On
	 * an empty list the index is -1 and List.get throws.
	 */
	public int getLastMessageId(){
		return ((DetailItem)getItem(getCount()-1)).rank;
	}

	/**
	 * The caller's list is kept by reference; the handlers pass their own messages list here after
	 * each load.
	 */
	public void setItems(List<?> chats) {
		this.items = chats;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Takes the same lock as the loading task, so it waits for any decode still running. Recycled
	 * entries stay in the map.
	 */
	public void recycleBitmaps(){
		synchronized(bitmapCache){
			for (Integer key : bitmapCache.keySet()){
				Bitmap bmp=bitmapCache.get(key);
				if (bmp != null && !bmp.isRecycled()) {  
					bmp.recycle();
		         }  
			}
		}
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
		// Positions double as ids, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItemHolder holder;
		// Rows are inflated once and then reused; the holder stored in the tag saves repeated view
		// lookups.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_message_box, null);

			holder = new MessageItemHolder();
			holder.informLayout = (LinearLayout) convertView
					.findViewById(R.id.item_message_box_inform_layout);
			// Default selector only; the branches below set the background for each category, so a
			// reused row never keeps another category's background.
			holder.informLayout.setBackgroundResource(ThemeUtils
					.getListItemSelector());
			holder.dateView = (TextView) convertView
					.findViewById(R.id.item_message_box_date);
			holder.nickView = (TextView) convertView
					.findViewById(R.id.item_message_box_nick);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.item_message_box_type);
			holder.msgView = (TextView) convertView
					.findViewById(R.id.item_message_box_msg);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.item_message_box_img);
			holder.cornerMark = (ImageView) convertView
					.findViewById(R.id.item_message_box_corner_mark);
			convertView.setTag(holder);
		} else {
			holder = (MessageItemHolder) convertView.getTag();
		}
		// Every item must be a detail item; any other type fails the cast.
		DetailItem item = (DetailItem) getItem(position);

		if (null != item.note) {
			holder.nickView.setText(item.note);
			holder.nickView.setVisibility(View.VISIBLE);
		} else {
			holder.nickView.setVisibility(View.GONE);
		}

		if (null != item.iconUrl) {
			// The body text is parsed as HTML before display.
			holder.msgView.setText(Html.fromHtml(item.iconUrl));
			holder.msgView.setVisibility(View.VISIBLE);
		} else {
			holder.msgView.setVisibility(View.GONE);
		}

		// Votes in state 4 get a plain white background, which matches the action callback
		// ignoring taps on them.
		if (item.width == 1) {// 投票
			holder.cornerMark.setVisibility(View.GONE);
			holder.iconView.setImageBitmap(bitmapCache.get(R.drawable.message_box_icon_vote));
			holder.typeView.setText(context.getString(R.string.message_tab_vote));
			if (item.height == 4) {
				holder.informLayout.setBackgroundColor(Color.WHITE);
			} else {
				holder.informLayout.setBackgroundResource(ThemeUtils
						.getListItemSelector());
			}
		} else if (item.width == 2) {// 文件
			holder.iconView.setImageBitmap(bitmapCache.get(R.drawable.message_box_icon_file));
			holder.typeView.setText(context.getString(R.string.message_tab_file));
			holder.informLayout.setBackgroundResource(ThemeUtils
					.getListItemSelector());
			holder.cornerMark.setVisibility(View.VISIBLE);

			switch (item.height) {
			case 1:// 本地文件
				holder.cornerMark.setImageBitmap(bitmapCache.get(R.drawable.corner_mark_native));
				break;
			case 2:// 本地文件不存在
				holder.cornerMark.setImageBitmap(bitmapCache.get(R.drawable.corner_mark_native));
				// This icon is loaded straight from resources and replaces the file icon set
				// above.
				holder.iconView.setImageResource(R.drawable.message_box_icon_not_find);
				break;
			case 3:// 可以下载
				holder.cornerMark.setImageBitmap(bitmapCache.get(R.drawable.corner_mark_undownloaded));
				break;
			case 4:// 已下载
				holder.cornerMark.setImageBitmap(bitmapCache.get(R.drawable.corner_mark_downloaded));
				break;
			// Unknown file states hide the corner mark.
			default:
				holder.cornerMark.setVisibility(View.GONE);
				holder.cornerMark.setImageBitmap(bitmapCache.get(R.drawable.message_box_icon_not_find));
				break;
			}
		} else if (item.width == 3) {// 通知公告
			holder.cornerMark.setVisibility(View.GONE);
			holder.iconView.setImageBitmap(bitmapCache.get(R.drawable.message_box_icon_notice));
			holder.typeView.setText(context.getString(R.string.message_tab_notification));
			holder.informLayout.setBackgroundColor(Color.WHITE);
		} else if (item.width == 4) {// 告警通知
			holder.cornerMark.setVisibility(View.GONE);
			holder.iconView.setImageBitmap(bitmapCache.get(R.drawable.message_box_icon_alert));
			holder.typeView.setText(context.getString(R.string.message_tab_warning_notice));
			holder.informLayout.setBackgroundColor(Color.WHITE);
		}else{
			holder.cornerMark.setVisibility(View.GONE);
			holder.iconView.setImageBitmap(bitmapCache.get(R.drawable.message_box_icon_unknown));
			holder.typeView.setText(context.getString(R.string.unknown));
			holder.informLayout.setBackgroundColor(Color.WHITE);
		}

		holder.dateView.setText(DateTimeUtil
				.formatMessageTime(item.timestamp));

		// New listeners are made on every bind, so a recycled row always reports its current item.
		holder.informLayout.setOnClickListener(new ItemClickListener(this, getItem(position)));
		holder.informLayout.setOnLongClickListener(new ItemLongClickListener(this, getItem(position)));
		return convertView;
	}
}
