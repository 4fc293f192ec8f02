/*
 * Renders rows of the at-me message layout from a list of ImageItem objects, reusing inflated rows
 * through an AvatarViewHolder stored as the view tag. Each row shows the item's mimeType field as
 * the nick, its timestamp as a chat time, and its icon or a default avatar. It also shows a type
 * icon chosen from item.size, and item.thumbUrl parsed for emoticons as the message. setItems
 * swaps the whole list and refreshes.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ImageItem;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.EmoticonManager;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Declared as List<?>, but getView casts every element to ImageItem, so only ImageItem lists
	 * may be passed.
	 */
	private List<?> items;
	private LayoutInflater inflater;
	
	public MessageListAdapter(final Context c, final List<?> l) {
		context = c;
		items = l;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(final List<?> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids follow list order rather than item identity.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		
		AvatarViewHolder holder;
		View currentView = convertView;
		
		// Only new rows are inflated and have their children looked up; recycled rows take the
		// holder from the tag.
		if (currentView == null) {
			currentView = inflater.inflate(R.layout.item_at_me_message, null);
			holder = new AvatarViewHolder(this);
			
			View v = currentView.findViewById(R.id.item_layout);
			v.setBackgroundResource(ThemeUtils.getListItemSelectorGray());
			
			holder.dateView = (TextView) currentView.findViewById(R.id.item_at_me_send_date);
			holder.typeIconView = (CircleImageView) currentView.findViewById(R.id.item_at_me_from_img);
			holder.messageView = (TextView) currentView.findViewById(R.id.item_at_me_send_msg);
			holder.nickView = (TextView) currentView.findViewById(R.id.item_at_me_send_nick);
			holder.avatarView = (CircleImageView) currentView.findViewById(R.id.item_at_me_send_img);
			
			currentView.setTag(holder);
		} else {
			holder = (AvatarViewHolder)currentView.getTag();
		}
		
		ImageItem item = (ImageItem)getItem(position);
		holder.nickView.setText(item.mimeType);
		holder.dateView.setText(DateTimeUtil.formatChatTime(item.timestamp));
		
		if (item.icon != null) {
			holder.avatarView.setImageBitmap(item.icon);
		} else {
			// With no icon, the type-0 small icon and background stand in.
			holder.avatarView.setImageResource(DeviceCapabilityUtils.getSmallIconRes(0));
			holder.avatarView.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(0));
		}
		
		int iconRes = DeviceCapabilityUtils.getDefaultIconRes(item.size, BorderStyle.smallNoBorder);
		holder.typeIconView.setImageResource(iconRes);
		holder.typeIconView.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(item.size));
		
		// Cleared first because a recycled row still holds the previous row's text; a null
		// thumbUrl leaves it empty.
		holder.messageView.setText("");
		
		if (item.thumbUrl != null) {
			String value = item.thumbUrl;
			
			// The emoticon parser gets font metrics from a Paint set to the text view's own size.
			Paint p = new Paint();
			p.setTextSize(holder.messageView.getTextSize());
			Paint.FontMetrics fm = p.getFontMetrics();
			holder.messageView.append(EmoticonManager.getInstance().parseEmoticons(currentView.getContext(), value, fm));
		}
		
		return currentView;
	}

}
