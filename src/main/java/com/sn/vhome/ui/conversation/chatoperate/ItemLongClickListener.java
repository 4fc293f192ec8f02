/*
 * Forwards a long press on a message row's body layout to the adapter's listener as a preview
 * request for the captured item.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;

import com.sn.vhome.R;

/**
 * 消息项长按——监听器
 *
 */
class ItemLongClickListener implements View.OnLongClickListener {
	final MessageBoxAdapter owner;
	private Object item;
	
	public ItemLongClickListener(MessageBoxAdapter owner,Object item) {
		super();
		this.owner=owner;
		this.item=item;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if(owner.listener!=null){
			switch(v.getId()){
			case R.id.item_message_box_inform_layout:
				owner.listener.onItemPreview(item);
				break;
			}
		}
		// Returning true consumes the long press even when nothing was forwarded, so no click
		// follows it.
		return true;
	}
}
