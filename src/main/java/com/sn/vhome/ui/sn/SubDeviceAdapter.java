/*
 * List adapter that shows one row per NeSubDeviceRecord name. A tap on a row goes through a
 * SubDeviceClickListener to the adapter's itemClickListener, along with the row's position and
 * record.
 */
package com.sn.vhome.ui.sn;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.base.HolderAdapter;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

public class SubDeviceAdapter
		extends
		HolderAdapter<SubDeviceHolder> {

	public SubDeviceAdapter(Context context, List list) {
		super(context, list);
	}




	@Override
	protected SubDeviceHolder createHolder() {
		return new SubDeviceHolder();
	}

	@Override
	protected void bindHolderViews(View view, SubDeviceHolder holder) {

		holder.nameView = (TextView) view.findViewById(R.id.item_name);
		holder.itemLayout = view.findViewById(R.id.item_layout);
		// The theme's selector is applied only when a row view's holder is first bound, not on
		// every rebind.
		holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());

	}

	@Override
	protected void bindHolder(SubDeviceHolder holder, int position) {
		// A null item leaves a recycled row with its old name and click listener.
		NeSubDeviceRecord item = (NeSubDeviceRecord) getItem(position);
		if (null != item) {
			holder.nameView.setText(item.getName());

			// A new listener is created per bind, so a recycled row reports its current position
			// and record.
			holder.itemLayout.setOnClickListener(new SubDeviceClickListener(this, position, item));

		}

	}



	@Override
	protected int getLayoutRes() {
		return R.layout.item_rc_ir_select_list;
	}
}
