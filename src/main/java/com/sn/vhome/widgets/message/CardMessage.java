/*
 * A card message that, when received, draws a row with the sender, an explanation, a device name
 * and picture, and hands taps to CardClickListener. getView builds that row only for direction 1;
 * for any other direction it returns convertView unchanged, which may be null. The row reuses a
 * tagged CardViewHolder when convertView carries one; otherwise it inflates and tags a new one.
 * The non-private fields are read by CardClickListener.
 */
package com.sn.vhome.widgets.message;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

public class CardMessage extends MessageItem {
	
	private String explain;
	String name;
	private Bitmap picture;
	private String title;
	/**
	 * Sets the card picture's style and chooses CardClickListener's action, where "1" opens the
	 * join page.
	 */
	String typeCode;
	/**
	 * Contact id of the carded device, looked up in RosterStore by CardClickListener.
	 */
	String deviceJid;
	String inviteCode;
	/**
	 * Parsed as an int by CardClickListener, which falls back to 1.
	 */
	String deviceType;

	/**
	 * The trailing arguments map as follows: code to typeCode, jid2 to deviceJid, code2 to
	 * inviteCode, type2 to deviceType. jid is the sender passed to MessageItem.
	 */
	public CardMessage(String messageid, int type, String time, boolean isShowTime,
			int direction, String sendName, Bitmap avatar, String explain, String jid, String name, Bitmap picture, String title, String code, String jid2, String code2, String type2) {
		super(messageid, type, time, isShowTime, direction, sendName, avatar, jid);
		this.explain = explain;
		this.name = name;
		this.picture = picture;
		this.title = title;
		this.typeCode = code;
		this.deviceJid = jid2;
		this.inviteCode = code2;
		this.deviceType = type2;
	}
	

	private View keepView(View convertView, LayoutInflater ml) {
		return convertView;
	}

	private View buildCardView(View convertView, LayoutInflater ml) {
		CardViewHolder holder;
		// Reuses the holder only when the recycled view is tagged with a CardViewHolder, so rows
		// of other message types are never rebound as cards.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof CardViewHolder) {
			holder = (CardViewHolder) convertView.getTag();
		} else {
			holder = new CardViewHolder();
			convertView = ml.inflate(R.layout.item_message_from_card, null);
			holder.time = (TextView) convertView.findViewById(R.id.message_card_time);
			holder.title = (TextView) convertView.findViewById(R.id.message_card_title);
			holder.name = (TextView) convertView.findViewById(R.id.message_card_name);
			holder.picture = (CircleImageView) convertView.findViewById(R.id.message_card_piture);
			holder.explain = (TextView) convertView.findViewById(R.id.message_card_explain);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.message_card_avatar);
			holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.message_card);
			holder.button1 = (TextView) convertView.findViewById(R.id.message_card_textButton1);
			holder.button2 = (TextView) convertView.findViewById(R.id.message_card_textButton2);
			holder.button3 = (TextView) convertView.findViewById(R.id.message_card_textButton3);
			holder.sendName = (TextView) convertView.findViewById(R.id.message_send_name);
			convertView.setTag(holder);
		}
		holder.sendName.setText(getSendName());
		holder.explain.setText(explain);
		holder.name.setText(name);
		holder.avatar.setOnClickListener(new ProfileClickListener(this, getJid(), convertView.getContext()));
		
		// The picture's style follows typeCode, while its cached image is looked up by getJid(),
		// the same key as the avatar below. No avatar request is made for the picture.
		holder.picture.setBorderColor(DeviceCapabilityUtils.getBorderColorByCode(convertView.getContext(), typeCode));
        holder.picture.setBackgroundResource(DeviceCapabilityUtils.getCircleBgRes(typeCode));
		if(isDefaultAvatar(typeCode))
			holder.picture.setImageResource(DeviceCapabilityUtils.getDefaultIconResByCode(typeCode, BorderStyle.smallNoBorder));
		else if(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()) == null){
			holder.picture.setImageResource(DeviceCapabilityUtils.getDefaultIconResByCode(typeCode, BorderStyle.smallNoBorder));
		}else
			holder.picture.setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()));
		
		int type = new RosterStore(convertView.getContext()).getType(this.getJid());
		holder.avatar.setBorderColor(DeviceCapabilityUtils.getBorderColorForType(convertView.getContext(), type));
        holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(type));
		
		// Default-type senders get the stock icon. Otherwise the cached avatar is used; when none
		// is cached, the stock icon is shown and requestAvatar is called.
		if(isDefaultAvatar(type))
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
		else if(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()) == null){
			holder.avatar.setImageResource(DeviceCapabilityUtils.getDefaultIconRes(type, BorderStyle.smallNoBorder));
			requestAvatar();
		}else
			holder.avatar.setImageBitmap(AvatarCache.getInstance(convertView.getContext()).getAvatar(this.getJid()));

		if (isShowTime()){
			holder.time.setText(getTime());
			holder.time.setVisibility(View.VISIBLE);
		}else
			holder.time.setVisibility(View.GONE);
		
		// A new listener is set on every bind, so a recycled row acts on the message bound last.
		holder.cardLayout.setOnClickListener(new CardClickListener(this, convertView.getContext()));
		return convertView;
	}

	@Override
	public View getView(View convertView, LayoutInflater ml) {
		// direction 1: received message
		if (getDirection() == 1)
			return buildCardView(convertView, ml);
		else
			return keepView(convertView, ml);
	}
}
