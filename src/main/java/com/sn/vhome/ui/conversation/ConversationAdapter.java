package com.sn.vhome.ui.conversation;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.EmoticonManager;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.util.List;

/**
 * 会话列表数据容器
 */
public class ConversationAdapter extends BaseAdapter {

	/**
	 * 消息会话集合
	 */
	private List<Notification2> conversations;

	/**
	 * layout 装配器
	 */
	private LayoutInflater inflater;

	/**
	 * 当前上下文
	 */
	private Context context;

	/**
	 * Keeps the caller's list itself; later changes to that list show up only after
	 * notifyDataSetChanged.
	 */
	public ConversationAdapter(Context ctx, List<Notification2> conversationList) {
		inflater = LayoutInflater.from(ctx);
		conversations = conversationList;
		this.context = ctx;
	}

	/**
	 * 更新会话列表
	 * 
	 * @param conversations
	 *            会话列表
	 */
	public void setConversations(List<Notification2> conversations) {
		// Replaces the list reference and refreshes the view; a null list would make getCount
		// throw.
		this.conversations = conversations;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return this.conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so every branch below must reset each view it touches, or a recycled row
	 * keeps the previous conversation's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_conversation_list, null);
			holder = new ConversationHolder();

			holder.msgText = (TextView) convertView.findViewById(R.id.conversation_msg);
			holder.timeText = (TextView) convertView.findViewById(R.id.conversation_update_time);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.conversation_nickname);
			holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.conversation_avatar);
			holder.unreadText = (TextView) convertView.findViewById(R.id.conversation_unread);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.draftImage = (ImageView) convertView.findViewById(R.id.conversation_draft);

			convertView.setTag(holder);

		} else {
			holder = (ConversationHolder) convertView.getTag();
		}

		Notification2 item = this.conversations.get(position);

		// Clears text left from a recycled row before the message or draft text is set below.
		holder.msgText.setText("");
		holder.nicknameText.setText(item.nick);
		holder.timeText.setText(DateTimeUtil.formatSmartDate(item.lastDate));

		// Kind 0 shows a numeric badge, capped so that 150 unread shows "99+" and 7 shows "7".
		if (item.conversateType == 0) {
			if (item.unreadCount > 0) {
				if (item.unreadCount > 99) {
					holder.unreadText.setText("99+");
				} else {
					holder.unreadText.setText(String.valueOf(item.unreadCount));
				}
				holder.unreadText.setVisibility(View.VISIBLE);
			} else {
				holder.unreadText.setVisibility(View.GONE);
			}
			int drawable = DeviceCapabilityUtils.getDefaultIconRes(item.type, BorderStyle.smallNoBorder);
			int borderColor = DeviceCapabilityUtils.getBorderColorForType(context, item.type);
			holder.avatarImage.setBorderColor(borderColor);
			holder.avatarImage.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(item.type));
			holder.avatarImage.setImageResource(drawable);
		} else if (item.conversateType == 1) {
			if (item.unreadCount > 0) {
				holder.unreadText.setText("");
				holder.unreadText.setVisibility(View.VISIBLE);
			} else {
				holder.unreadText.setVisibility(View.GONE);
			}
			int borderColor = context.getResources().getColor(R.color.circle_image_border_at);
			holder.avatarImage.setBorderColor(borderColor);
			holder.avatarImage.setImageResource(R.drawable.default_icon_at96);
			holder.nicknameText.setText(context.getString(R.string.at_me));
			holder.avatarImage.setBackgroundResource(R.drawable.device_shape_circle_bg_gw);
		} else {
			// Other kinds leave the badge, border and background as the recycled row had them;
			// only the icon is reset.
			holder.avatarImage.setImageResource(R.drawable.default_icon_user96);
		}

		if (item.stick == 1) {
			holder.itemLayout.setBackgroundResource(R.drawable.listitem_stick_selector);
		} else {
			holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
		}
		// The paint copies the message text size so that emoticons are scaled to the font metrics
		// of the line.
		Paint paint = new Paint();
		paint.setTextSize(holder.msgText.getTextSize());

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// A draft, if present, replaces the last message text and shows the draft marker.
		if (item.draft == null) {
			holder.draftImage.setVisibility(View.GONE);
			holder.msgText.setText(EmoticonManager.getInstance().parseEmoticons(convertView.getContext(), item.lastChatBody,
					fontMetrics));
		} else {
			holder.draftImage.setVisibility(View.VISIBLE);
			holder.msgText.setText(EmoticonManager.getInstance().parseEmoticons(convertView.getContext(), item.draft,
					fontMetrics));
		}

		return convertView;
	}

}
