/*
 * Handles taps on a received card. If the carded device is already a contact with status 1, it
 * posts a repeat-binding text through UiEventDispatcher. Otherwise, for type code "1", it opens
 * ApplyToJoin with the device jid, name, invite code, a title and the device type. Any other code,
 * including "2", does nothing.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.ui.conversation.ApplyToJoin;

public class CardClickListener implements View.OnClickListener {
	
	final CardMessage owner;
	Context context;

	public CardClickListener(CardMessage cardMessage, Context context) {
		owner = cardMessage;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (new RosterStore(context).getContactByUid(owner.deviceJid).status == 1){ //判断是否已经添加
			UiEventDispatcher.getInstance().postMessage(owner.getStatus(), String.format(context.getString(R.string.binding_card_repeat), owner.name));
		} else {
			if (owner.typeCode.equals("1")){ //点击后跳转至申请页面
				Intent intent = new Intent(context, ApplyToJoin.class);
				intent.putExtra("vhome.data.device.jid", owner.deviceJid);
				intent.putExtra("vhome.data.device.name", owner.name);
				intent.putExtra("vhome.data.card.invite", owner.inviteCode); //邀请码
				intent.putExtra("vhome.data.title", context.getString(R.string.invite)); //标题，邀请
				// Falls back to 1 when deviceType is null or not numeric; for example "abc"
				// throws, and type stays 1.
				int type = 1;
				try {
					type = Integer.valueOf(owner.deviceType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("vhome.data.device.type", type); //类型
				context.startActivity(intent);
			}else if (owner.typeCode.equals("2")) {
			}
		}
	}

}
