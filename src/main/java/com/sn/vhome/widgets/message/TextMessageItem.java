/*
 * Chat row for a text message, either received or sent. getView picks the received layout for
 * direction 1 and the sent layout otherwise, and each reuses a row only when its tag is the
 * matching holder. Both layouts fill the text by splitting it with a RichTextBuilder and appending
 * each piece, and both set the avatar from the device type. The sent layout also shows send
 * progress or the resend icon from the state field, which setState changes for the next bind.
 */
package com.sn.vhome.widgets.message;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.EmoticonManager;
import com.sn.vhome.utils.RichTextBuilder;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TextMessageItem extends MessageItem {

	private String content;
	private boolean outgoing;
	/**
	 * Send state, read only when binding a sent row. The second constructor leaves it at 0, so
	 * those rows show neither progress nor icon until setState is called.
	 */
	private int state;
	private String nickname;

	/**
	 * Form with a send state and a nickname; getReplyUid returns that nickname.
	 */
	public TextMessageItem(String msgid, int msgtype, String time,
			boolean showTime, int direct, String name, Bitmap avatar,
			String content, int state, String jid, String nickname) {
		super(msgid, msgtype, time, showTime, direct, name, avatar, jid);
		this.content = content;
		this.state = state;
		this.nickname = nickname;
	}

	/**
	 * Form without a state or nickname.
	 */
	public TextMessageItem(String msgid, int msgtype, String time,
			boolean showTime, int direct, String name, Bitmap avatar,
			String content, boolean outgoing, String jid) {
		super(msgid, msgtype, time, showTime, direct, name, avatar, jid);
		this.content = content;
		this.outgoing = outgoing;
	}

	@Override
	public View getView(View view, LayoutInflater mInflater) {

		// direction 1 is a received message
		return (this.getDirection() == 1 ? bindFromText(
				view, mInflater) : bindToText(view, mInflater));
	}

	private View bindFromText(View view, LayoutInflater mInflater) {
		TextFromHolder holder;

		// A null view, or a row tagged with a different holder, gets a new received-text layout.
		if (view == null || !(view.getTag() instanceof TextFromHolder)) {
			holder = new TextFromHolder();
			view = mInflater.inflate(R.layout.item_message_from_text, null);
			holder.timeView = (TextView) view.findViewById(R.id.message_text_time);
			holder.content = (TextView) view.findViewById(R.id.message_text_content);
			holder.avatar = (CircleImageView) view.findViewById(R.id.message_text_avatar);
			holder.nameView = (TextView) view.findViewById(R.id.message_send_name);
			view.setTag(holder);
		} else {
			holder = (TextFromHolder) view.getTag();
		}

		holder.nameView.setText(getSendName());

		// 判断是否是有效的头像：包含可识别的头像和设备
		int type = DeviceDataManager.getInstance(view.getContext()).getDeviceType(getJid());
		// The type here comes from DeviceDataManager, while ButtonMessageItem reads it from
		// RosterStore.
		holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(
				view.getContext(), type));
		holder.avatar.setBackgroundResource(DeviceCapabilityUtils
				.getCircleBgResForType(type));
		if (isDefaultAvatar(type)) {
			holder.avatar.setImageResource(DeviceCapabilityUtils
					.getDefaultIconRes(type, BorderStyle.smallNoBorder));
		} else {
			// On a cache miss the row shows the type's default icon and asks for the picture
			// through requestAvatar.
			if (AvatarCache.getInstance(view.getContext()).getAvatar(getJid()) != null) {
				holder.avatar.setImageBitmap(AvatarCache.getInstance(
						view.getContext()).getAvatar(getJid()));
			} else {
				holder.avatar.setImageResource(DeviceCapabilityUtils
						.getDefaultIconRes(type, BorderStyle.smallNoBorder));
				requestAvatar();
			}
		}

		holder.avatar.setOnClickListener(new ProfileClickListener(this,
				this.getJid(), view.getContext()));

		// LinkMovementMethod lets clickable spans in the text respond to taps.
		holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		// Clearing first is needed because the loop below appends, and a reused row still holds
		// the previous message's text.
		holder.content.setText("");

		List<Object> spanList = new ArrayList<Object>();

		RichTextBuilder richTextBuilder = null;

		// The chat screen's draftHelper is reused when it exists; otherwise a new builder is made
		// for this bind.
		if (Chatting.instance != null && Chatting.instance.draftHelper != null) {
			richTextBuilder = Chatting.instance.draftHelper;
		} else {
			richTextBuilder = new RichTextBuilder(view.getContext());
		}
		String txt = getContent();
		spanList = richTextBuilder.parseText(txt);

		// Pieces are appended in order. A String goes through emoticon parsing sized from font
		// metrics at the view's text size. A SpannableString goes in unchanged. Any other type is
		// dropped. For example, if parseText gave ["hi ", a link span], "hi " would be
		// emoticon-parsed and the link would follow it.
		for (int index = 0; index < spanList.size(); index++) {

			if (spanList.get(index) instanceof String) {
				Paint paint = new Paint();
				paint.setTextSize(holder.content.getTextSize());
				Paint.FontMetrics fm = paint.getFontMetrics();

				holder.content.append(EmoticonManager.getInstance()
						.parseEmoticons(view.getContext(),
								(String) spanList.get(index), fm));
			} else if (spanList.get(index) instanceof SpannableString) {
				holder.content.append((SpannableString) spanList.get(index));
			}
		}

		// The time label is shown only when the item's flag says so; otherwise it takes no space.
		if (this.isShowTime()) {
			holder.timeView.setText(getTime());
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}

		return view;
	}

	private View bindToText(View view, LayoutInflater mInflater) {
		TextToHolder holder;

		// A null view, or a row tagged with a different holder, gets a new sent-text layout.
		if (view == null || !(view.getTag() instanceof TextToHolder)) {
			holder = new TextToHolder();
			view = mInflater.inflate(R.layout.item_message_to_text, null);
			holder.progress = (ProgressBar) view.findViewById(R.id.message_text_progress);
			holder.timeView = (TextView) view.findViewById(R.id.message_text_time);
			holder.content = (TextView) view.findViewById(R.id.message_text_content);
			holder.avatar = (CircleImageView) view.findViewById(R.id.message_text_avatar);
			holder.stateIcon = (ImageView) view.findViewById(R.id.message_text_state);
			view.setTag(holder);
		} else {
			holder = (TextToHolder) view.getTag();
		}

		// The text is filled the same way as in the received row, including the clearing before
		// appending.
		holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		holder.content.setText("");
		String txt = getContent();

		List<Object> spanList = new ArrayList<Object>();
		RichTextBuilder richTextBuilder = null;

		if (Chatting.instance != null && Chatting.instance.draftHelper != null) {
			richTextBuilder = Chatting.instance.draftHelper;
		} else {
			richTextBuilder = new RichTextBuilder(view.getContext());
		}

		spanList = richTextBuilder.parseText(txt);

		for (int index = 0; index < spanList.size(); index++) {

			if (spanList.get(index) instanceof String) {
				Paint paint = new Paint();
				paint.setTextSize(holder.content.getTextSize());
				Paint.FontMetrics fm = paint.getFontMetrics();

				holder.content.append(EmoticonManager.getInstance()
						.parseEmoticons(view.getContext(),
								(String) spanList.get(index), fm));
			} else if (spanList.get(index) instanceof SpannableString) {
				holder.content.append((SpannableString) spanList.get(index));
			}
		}

		holder.avatar.setOnClickListener(new ProfileClickListener(this,
				this.getJid(), view.getContext()));

		int deviceType = DeviceDataManager.getInstance(view.getContext()).getDeviceType(getJid());
		holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(
				view.getContext(), deviceType));
		holder.avatar.setBackgroundResource(DeviceCapabilityUtils
				.getCircleBgResForType(deviceType));
		if (isDefaultAvatar(deviceType)) {
			holder.avatar.setImageResource(DeviceCapabilityUtils
					.getDefaultIconRes(deviceType, BorderStyle.smallNoBorder));
		} else {
			// On a cache miss the sent row shows the default icon and sends no avatar request.
			if (AvatarCache.getInstance(view.getContext()).getAvatar(getJid()) != null) {
				holder.avatar.setImageBitmap(AvatarCache.getInstance(
						view.getContext()).getAvatar(getJid()));
			} else {
				holder.avatar.setImageResource(DeviceCapabilityUtils
						.getDefaultIconRes(deviceType, BorderStyle.smallNoBorder));
			}
		}

		// 64: sending, 128: send failed, 0: sent
		switch (state) {

		case 64:
			holder.stateIcon.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			break;
		case 128:
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
			break;
		case 0:
			holder.stateIcon.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
			break;
		// Any other state leaves both views as the reused row last had them.
		default:

			break;
		}

		// The icon opens the resend prompt. The listener is attached in every state, but the icon
		// can only be tapped while visible, which state 128 sets.
		holder.stateIcon.setOnClickListener(new ResendTextClickListener(this,
				mInflater.getContext(), this));

		if (this.isShowTime()) {
			holder.timeView.setText(getTime());
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Takes effect on the next getView.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public int getState() {
		return state;
	}

	public String getText() {
		return getContent();
	}

	/**
	 * Returns the nickname given to the first constructor, or null for items built with the
	 * second.
	 */
	public String getReplyUid() {
		return getNickname();
	}
}
