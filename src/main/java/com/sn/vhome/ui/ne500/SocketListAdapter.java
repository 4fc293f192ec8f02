/*
 * Shows a socket device's keys as a list, each row an icon and a name. The icon picks a switch or
 * USB image from the record's kid. It shows as selected when the value stored for that kid through
 * putValue counts as open; the record's own value is not read. The base ListAdapter hooks hand
 * views and holders to findViews and bindItem, casting the holder to SubKeyViewHolder2, so
 * newHolder must keep returning that type. Taps and long taps on the icon reach the adapter's
 * listener fields through ItemClickListener and ItemLongClickListener.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocketListAdapter extends ListAdapter {

	/**
	 * Latest value per key id, filled by putValue. Rows read it by record kid only when they are
	 * bound, so a change shows only after the list is rebound.
	 */
	private Map<String, String> fieldValues = new HashMap<String, String>();

	public SocketListAdapter(Context context, List items) {
		super(context, items);
	}

	public String getValue(String id) {
		// A null id gives null without a map lookup, so a record without a kid shows as not
		// selected.
		if (id == null) {
			return null;
		}
		return fieldValues.get(id);
	}

	public void putValue(String id, String value) {
		fieldValues.put(id, value);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_ne500_sensor_socket_list;
	}

	@Override
	protected Object createHolder() {
		return newHolder();
	}

	@Override
	protected void bindHolder(View view, Object holder) {
		findViews(view, (SubKeyViewHolder2) holder);
	}

	@Override
	protected void fillItem(Object holder, int position) {
		bindItem((SubKeyViewHolder2) holder, position);
	}

	protected void findViews(View view, SubKeyViewHolder2 holder) {
		holder.bottomView = view.findViewById(R.id.item_bottom_view);
		holder.topView = view.findViewById(R.id.item_top_view);
		holder.nameView = (TextView) view.findViewById(R.id.item_name);
		holder.iconView = (ImageView) view.findViewById(R.id.item_image);
	}

	protected void bindItem(SubKeyViewHolder2 holder, int position) {

		// The top spacer shows only on the first row and the bottom spacer only on the last; a
		// list with a single row shows both.
		if (position == 0) {
			holder.topView.setVisibility(View.VISIBLE);
		} else {
			holder.topView.setVisibility(View.GONE);
		}

		if (position == getCount() - 1) {
			holder.bottomView.setVisibility(View.VISIBLE);
		} else {
			holder.bottomView.setVisibility(View.GONE);
		}

		SubKeyRecord item = (SubKeyRecord) getItem(position);
		// A missing record leaves the row blank, with no icon, no text and no tap handlers.
		if (item == null) {
			holder.iconView.setOnClickListener(null);
			holder.iconView.setOnLongClickListener(null);

			holder.nameView.setText(null);

			holder.iconView.setImageBitmap(null);
		} else {

			// Only the key1 socket gets the switch image; every other kid gets the USB image.
			if(Ne500Defines.SocketId.key1.getId().equals(item.getKid())){
				holder.iconView.setImageResource(R.drawable.sensor_socket_ic_switch_selector);
			} else{
				holder.iconView.setImageResource(R.drawable.sensor_socket_ic_usb_selector);
			}

			String value = getValue(item.getKid());
			// A kid with no stored value counts as closed.
			if (value == null || !Ne500Defines.SocketValue.isOpen(value)) {
				holder.iconView.setSelected(false);
			} else {
				holder.iconView.setSelected(true);
			}

			holder.nameView.setText(Ne500Defines.SocketValue.getSocketName(
					context, item));

			// The listeners keep the position and record from this bind, and those are what the
			// callbacks report.
			holder.iconView
					.setOnClickListener(new ItemClickListener(this, position, item));
			holder.iconView.setOnLongClickListener(new ItemLongClickListener(
                    this, position, item));

		}

	}

	protected SubKeyViewHolder2 newHolder() {
		return new SubKeyViewHolder2();
	}
}
