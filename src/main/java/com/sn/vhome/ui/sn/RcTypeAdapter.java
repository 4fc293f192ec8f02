/*
 * Binds a list of RemoteControlType values to grid cells, each showing the type's icon and name.
 * The createHolder and bindHolder hooks build a RcTypeViewHolder from a cell view, and bindItem
 * fills it for a position. Taps go through RcTypeItemClickListener to the adapter's
 * itemClickListener.
 */
package com.sn.vhome.ui.sn;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.LayoutUtil;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

public class RcTypeAdapter extends
		ListAdapter {

	public RcTypeAdapter(Context context,
			List list) {
		super(context, list);
	}

	// ***********************Holder*****************************//
	protected RcTypeViewHolder newHolder() {
		return new RcTypeViewHolder();
	}

	@Override
	protected Object createHolder() {
		return newHolder();
	}

	protected void initHolder(View view, RcTypeViewHolder holder) {
		holder.bottomLine = view.findViewById(R.id.item_bottom_line);
		holder.rightLine = view.findViewById(R.id.item_right_line);
		holder.itemLayout = view.findViewById(R.id.item_layout);
		holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
		holder.image = (ImageView) view.findViewById(R.id.item_image);
		holder.name = (TextView) view.findViewById(R.id.item_name);
	}

	@Override
	protected void bindHolder(View view, Object holder) {
		// Despite its name, this hook only looks up the child views; per-position data is set in
		// bindItem.
		initHolder(view, (RcTypeViewHolder) holder);
	}

	// ***********************Item*****************************//

	protected void bindItem(RcTypeViewHolder holder, int position) {
		// The divider lines are updated before the null check, so they are set even when the item
		// is null.
		LayoutUtil.updateVisibility(3, getCount(), position, holder.rightLine,
				holder.bottomLine);
		RemoteControlType type = (RemoteControlType) getItem(position);
		if (type != null) {
			holder.image.setImageResource(type.getIconResId());
			holder.name.setText(type.getNameResId());
			// A new listener is created on each bind so it captures this cell's current position
			// and type.
			holder.itemLayout.setOnClickListener(new RcTypeItemClickListener(this, position, type));
		}
	}

	@Override
	protected void bindItem(Object holder, int position) {
		bindItem((RcTypeViewHolder) holder, position);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_rc_type_grid;
	}
}
