/*
 * Forwards a tap on a message row's body layout to the adapter's action listener, with the item
 * captured when the row was bound.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;

import com.sn.vhome.R;

/**
 * 消息项点击——监听器
 *
 */
class ItemClickListener implements View.OnClickListener {
	final MessageBoxAdapter owner;
	private Object item;
	
	public ItemClickListener(MessageBoxAdapter owner,Object item) {
		super();
		this.owner=owner;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		if(owner.listener!=null){
			// Taps on views with other ids are ignored.
			switch(v.getId()){
			case R.id.item_message_box_inform_layout:
				owner.listener.onItemClick(item);
				break;
			}
		}
		
	}
}
