/*
 * Renders the vote list. Each row shows a vote's getPath text as its subject, plus the avatar and
 * device name of the contact found from getAlias and the XMPP service name. Rows are recycled
 * through VoteListHolder tags. The gateway bitmap is loaded each time a row is bound, and a type-0
 * icon and background are shown when none exists.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

import java.util.List;

public class VoteListAdapter extends BaseAdapter {

	/**
	 * Read for XMPP_SERVICE_NAME, which completes a sender alias into a contact uid.
	 */
	SharedPreferences preferences = null;
	private Context context;
	private List<RecordEntry> items;
	private LayoutInflater inflater;
	private RosterStore contactManager;

	public VoteListAdapter(Context context, List<RecordEntry> items) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.contactManager = new RosterStore(context);
		 preferences = context.getSharedPreferences("nexuc_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * Swaps in the given list reference instead of copying into the old one, then redraws.
	 */
	public void setItems(List<RecordEntry> items) {
		this.items = items;
		this.notifyDataSetChanged();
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
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoteListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vote_list, null);
			// The theme's selector is set only when a row is inflated; recycled rows keep it.
			convertView.findViewById(R.id.item_layout).setBackgroundResource(ThemeUtils.getListItemSelector());
			holder = new VoteListHolder();
			holder.subjectText = (TextView) convertView
					.findViewById(R.id.item_vote_list_subject);
			holder.messageText = (TextView) convertView
					.findViewById(R.id.item_vote_list_msg);
			holder.avatarImage = (CircleImageView) convertView
					.findViewById(R.id.item_vote_list_img);
			convertView.setTag(holder);
		} else {
			holder = (VoteListHolder) convertView.getTag();
		}
		RecordEntry item = items.get(position);
		holder.subjectText.setText(item.getPath());
		// For alias "abc" and service name "host" the lookup uid is "abc@host"; an empty service
		// name gives "abc@".
		String from = item.getAlias() + "@"
				+ preferences.getString("XMPP_SERVICE_NAME", "");
		Device2 device = contactManager.getContactByUid(from);
		// The bitmap is looked up by the contact's nid and stored back into the contact's icon
		// field.
		device.icon = GatewayManager.getInstance()
				.loadGatewayBitmap(device.nid);
		if(device.icon != null){
			holder.avatarImage.setImageBitmap(device.icon);
		}else {
			// Without a bitmap the row falls back to the type-0 small icon and circle background.
			holder.avatarImage.setImageResource(DeviceCapabilityUtils.getSmallIconRes(0));
			holder.avatarImage.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(0));
		}
		// A null device name shows as empty, followed by two spaces and the vote's sort key
		// formatted as a message time.
		holder.messageText.setText((device.deviceName == null ? "" : device.deviceName) + "  "
						+ DateTimeUtil.formatMessageTime(item.getSortKey()));
		return convertView;
	}

}
