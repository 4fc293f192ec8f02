/*
 * Shows scene keys in a grid, one SubKeyRecord per cell: the record's name, plus an icon whose
 * selected state comes from a map of values kept per kid. The base ListAdapter calls createHolder,
 * initViews and bindView. bindView attaches click and long-click listeners that forward to the
 * adapter's item listeners. putValue does not refresh the grid, so callers call
 * notifyDataSetChanged after it.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.TriggerValue;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenePannelGridAdapter extends ListAdapter {

	/**
	 * Holds the last value known for each kid. A missing or null entry leaves the icon unselected.
	 */
	private Map<String, String> values = new HashMap<String, String>();

	public ScenePannelGridAdapter(Context context, List itemList) {
		super(context, itemList);
	}

	protected ScenePannelGridViewHolder newHolder() {
		return new ScenePannelGridViewHolder();
	}

	@Override
	protected Object createHolder() {
		return newHolder();
	}

	@Override
	protected void initViews(View rootView, Object holder) {
		initViews(rootView, (ScenePannelGridViewHolder) holder);
	}

	protected void initViews(View rootView, ScenePannelGridViewHolder holder) {
		holder.name = (TextView) rootView.findViewById(R.id.item_name);
		holder.image = (ImageView) rootView.findViewById(R.id.item_image);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_ne500_sensor_scencepannel_grid;
	}

	@Override
	protected void bindView(Object holder, int index) {
		bindView((ScenePannelGridViewHolder) holder, index);
	}

	protected void bindView(ScenePannelGridViewHolder holder, int position) {
		final SubKeyRecord item = (SubKeyRecord) getItem(position);
		// A null item clears the listeners, text and image, so a recycled cell keeps nothing from
		// its previous record.
		if (item == null) {
			holder.image.setOnClickListener(null);
			holder.image.setOnLongClickListener(null);
			holder.name.setText(null);
			holder.image.setImageBitmap(null);
		} else {
			TriggerValue val = TriggerValue.getValue(getValue(item.getKid()));
			// Only the trigger value selects the icon. Any other value, or none, deselects it; for
			// example, ScenePannelHandler puts null for a kid one second after it was triggered.
			if (val == null || val != TriggerValue.trigger) {
				holder.image.setSelected(false);
			} else {
				holder.image.setSelected(true);
			}
			
			holder.name.setText(SubDevUtil.getRecordName(context, item));
			
			// New listeners are made on each bind and hold this position and record, so a tap
			// reports the record the cell currently shows.
			holder.image.setOnClickListener(new ScenePannelGridClickListener(this,
					position, item));
			holder.image
					.setOnLongClickListener(new ScenePannelGridLongClickListener(this,
							position, item));
		}
	}

	public void putValue(String key, String val) {
		values.put(key, val);
	}

	public String getValue(String kid) {
		// A null kid returns null without a map lookup.
		return kid == null ? null : values.get(kid);
	}
}
