/*
 * Shows one row per sensor device, labelled with its product id, by filling the base ListAdapter's
 * holder hooks. createHolder makes a StrategyAddViewHolder and bindHolder finds the row's name
 * view. fillItem then sets the text and a click listener that carries the row position and the
 * device.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.List;

public class StrategyAddAdapter extends ListAdapter {

	public StrategyAddAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_strategy_add_list;
	}

	@Override
	protected void fillItem(Object convertHolder, int pos) {
		bindItemAt((StrategyAddViewHolder) convertHolder, pos);
	}

	@Override
	protected Object createHolder() {
		return createHolder20();
	}

	protected StrategyAddViewHolder createHolder20() {
		return new StrategyAddViewHolder();
	}

	@Override
	protected void bindHolder(View convertView, Object holder) {
		bindViews(convertView, (StrategyAddViewHolder)holder);
	}

	protected void bindViews(View convertView, StrategyAddViewHolder holder) {
		holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
	}
	
	protected void bindItemAt(StrategyAddViewHolder holder, int position) {
		// Every element of the data list must be a SensorDevice, or this cast throws
		// ClassCastException.
		SensorDevice item = (SensorDevice) getItem(position);
		// For a null item the holder keeps whatever text and listener it already had.
		if (item != null) {
			holder.nameView.setText(item.getProductId());
			holder.nameView.setOnClickListener(new StrategyAddClickListener(this, position, item));
		}
	}
}
