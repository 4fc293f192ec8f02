/*
 * Chat row for a received text message with one or two buttons beneath it. getView inflates a row
 * or reuses one, then fills in the sender name, text, avatar and time. Both buttons get a
 * ButtonClickListener that calls the item's ButtonClickCallback. The constructor chosen sets dual
 * or single mode. The setters change the texts, the mode and the active slot for the next bind,
 * and clickability for the next tap.
 */
package com.sn.vhome.widgets.message;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

public class ButtonMessageItem extends MessageItem {

	private int retryCount = 0;
	private String firstButtonText;
	private String secondButtonText;
	/**
	 * When false, only the slot named by secondButtonActive is enabled and the divider is hidden.
	 */
	private boolean dualButtons;
	private boolean secondButtonActive = false;
	/**
	 * Read by ButtonClickListener on each tap; false turns both buttons into no-ops without a
	 * rebind.
	 */
	boolean clickable = true;
	private String content;
	private String hint = null;
	private int state;
	ButtonClickCallback listener = null;

	/**
	 * Dual-button form: both texts are kept and dualButtons is set, so both buttons are enabled on
	 * bind.
	 */
	public ButtonMessageItem(String msgid, int msgtype, String time,
			boolean showTime, int direct, String name, Bitmap avatar,
			String content, int state, String firstButtonText,
			String secondButtonText, ButtonClickCallback listener, String jid,
			int retryCount) {
		super(msgid, msgtype, time, showTime, direct, name, avatar, jid);
		this.content = content;
		this.state = state;
		this.firstButtonText = firstButtonText;
		this.secondButtonText = secondButtonText;
		this.listener = listener;
		this.dualButtons = true;
		this.retryCount = retryCount;
	}

	/**
	 * Single-button form: buttonText goes into the second slot when secondButtonActive is true and
	 * into the first otherwise, and the other slot's text stays null.
	 */
	public ButtonMessageItem(String msgid, int msgtype, String time,
			boolean showTime, int direct, String name, Bitmap avatar,
			String content, int state, String buttonText,
			boolean secondButtonActive, ButtonClickCallback listener,
			String jid) {
		super(msgid, msgtype, time, showTime, direct, name, avatar, jid);
		this.content = content;
		this.state = state;
		this.secondButtonActive = secondButtonActive;
		this.listener = listener;
		this.dualButtons = false;

		if (secondButtonActive) {
			this.secondButtonText = buttonText;
		} else {
			this.firstButtonText = buttonText;
		}
	}

	@Override
	public View getView(View view, LayoutInflater mInflater) {
		return bindButtonView(view, mInflater);
	}

	private View bindButtonView(View view, LayoutInflater mInflater) {
		ButtonMessageHolder holder;

		// A null view, or a row whose tag is a different holder type, gets a freshly inflated
		// layout with new lookups.
		if (view == null || !(view.getTag() instanceof ButtonMessageHolder)) {
			holder = new ButtonMessageHolder();
			view = mInflater.inflate(R.layout.item_message_from_text_with_btn,
					null);
			holder.timeView = (TextView) view
					.findViewById(R.id.message_text_time);
			holder.contentView = (TextView) view
					.findViewById(R.id.message_text_content);
			holder.button1 = (Button) view.findViewById(R.id.message_text_btn1);
			holder.button2 = (Button) view.findViewById(R.id.message_text_btn2);
			holder.avatar = (CircleImageView) view
					.findViewById(R.id.message_text_avatar);
			holder.nameView = (TextView) view
					.findViewById(R.id.message_send_name);
			holder.divider = view.findViewById(R.id.message_text_btn_div);
			view.setTag(holder);
		} else {
			holder = (ButtonMessageHolder) view.getTag();
		}

		holder.nameView.setText(getSendName());
		holder.contentView.setText(getContent());

		// The contact type from the roster sets the border colour and background, and decides
		// whether a per-type default icon replaces a real avatar.
		RosterStore store = new RosterStore(view.getContext());
		int type = store.getType(getJid());
		holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(
				view.getContext(), type));
		holder.avatar.setBackgroundResource(DeviceCapabilityUtils
				.getCircleBgResForType(type));
		if (isDefaultAvatar(type)) {
			holder.avatar.setImageResource(DeviceCapabilityUtils
					.getDefaultIconRes(type, BorderStyle.smallNoBorder));
		} else {
			// On a cache miss the row shows the type's default icon for now and asks for the
			// picture through requestAvatar, which skips jids already listed in Chatting.chatList.
			if (AvatarCache.getInstance(view.getContext()).getAvatar(getJid()) != null) {
				holder.avatar.setImageBitmap(AvatarCache.getInstance(
						view.getContext()).getAvatar(getJid()));
			} else {
				holder.avatar.setImageResource(DeviceCapabilityUtils
						.getDefaultIconRes(type, BorderStyle.smallNoBorder));
				requestAvatar();
			}
		}

		if (this.isShowTime()) {
			holder.timeView.setText(getTime());
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}

		holder.avatar.setOnClickListener(new ProfileClickListener(this,
				this.getJid(), view.getContext()));
		// Leaves no long-click handler on the content, even on a reused row.
		holder.contentView.setOnLongClickListener(null);

		holder.button1.setText(getFirstButtonText());
		holder.button2.setText(secondButtonText);
		// Both buttons share one callback, which receives the tapped view so it can tell them
		// apart.
		holder.button1.setOnClickListener(new ButtonClickListener(this,
				mInflater.getContext(), this));
		holder.button2.setOnClickListener(new ButtonClickListener(this,
				mInflater.getContext(), this));

		// Single mode example: secondButtonActive true gives button1 disabled, button2 enabled and
		// the divider invisible; false swaps which button is enabled.
		if (dualButtons == false) {
			if (secondButtonActive) {
				holder.button1.setEnabled(false);
				holder.button2.setEnabled(true);
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				holder.button2.setEnabled(false);
				holder.button1.setEnabled(true);
				holder.divider.setVisibility(View.INVISIBLE);
			}

		} else {
			// Dual mode enables both buttons.
			holder.button1.setEnabled(true);
			holder.button2.setEnabled(true);
		}

		return view;
	}

	/**
	 * Changes only the stored fields; the row shows them on the next getView.
	 */
	public void setButtonTexts(String firstButtonText, String secondButtonText) {
		this.firstButtonText = firstButtonText;
		this.secondButtonText = secondButtonText;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setDualButtons(boolean dualButtons) {
		this.dualButtons = dualButtons;
	}

	public void setSecondButtonActive(boolean secondButtonActive) {
		this.secondButtonActive = secondButtonActive;
	}

	public String getFirstButtonText() {
		return firstButtonText;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Same text as getContent.
	 */
	public String getText() {
		return getContent();
	}
}
