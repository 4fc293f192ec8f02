/*
 * Shows a list of chat items in a list view and lets each item build its own row. getView casts
 * every element to MessageItem, so the list must hold only MessageItem instances. updateItems
 * swaps in the new backing list and triggers a redraw.
 */
package com.sn.vhome.ui.conversation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sn.vhome.widgets.message.MessageItem;

import java.util.ArrayList;

public class ChatItemAdapter extends BaseAdapter{
	private LayoutInflater inflater = null;
	private ArrayList<?> items;
	public void updateItems(final ArrayList<?> items){
		this.items = items;
		this.notifyDataSetChanged();
	}
	public ChatItemAdapter(Activity activity,final ArrayList<?> items){
		inflater = activity.getLayoutInflater();
		this.items = items;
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
		// The position serves as the id, so ids do not follow items across updates.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItem itemView = (MessageItem)getItem(position);
		return itemView.getView(convertView, inflater);
	}
}
