/*
 * Lists POE sub-device keys. Each row shows a label for its position from SensorPoe, the record's
 * name underlined, and a check icon that is selected when SwitchValue counts the kid's stored
 * value as open. putValue and updateName change values and names and refresh the list themselves.
 * The check icon and the name both report taps to the same itemClickListener.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.SwitchValue;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorPoeListAdapter extends ListAdapter {

    /**
     * Holds the value for each kid, read on every bind; a later put for the same kid overwrites
     * the earlier one.
     */
    private Map<String, String> values = new HashMap<String, String>();
    
	public SensorPoeListAdapter(Context context, List itemList) {
		super(context, itemList);
	}

	protected SensorPoeViewHolder newHolder() {
		return new SensorPoeViewHolder();
	}

	@Override
	protected Object createHolder() {
		return newHolder();
	}

	@Override
	protected void initViews(View rootView, Object holder) {
		initViews(rootView, (SensorPoeViewHolder) holder);
	}

	protected void initViews(View rootView, SensorPoeViewHolder holder) {
		holder.check = (ImageView) rootView.findViewById(R.id.item_check);
		holder.desc = (TextView) rootView.findViewById(R.id.item_desc);
		holder.name = (TextView) rootView.findViewById(R.id.item_name);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_sensor_poe_list;
	}

	@Override
	protected void bindView(Object holder, int index) {
		bindView((SensorPoeViewHolder) holder, index);
	}

	protected void bindView(SensorPoeViewHolder holder, int position) {
		// 为TextView添加下划线
		holder.name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// 描述
		holder.desc.setText(SensorPoe.labelForIndex(position));
		
		// 名称
		final SubKeyRecord item = (SubKeyRecord) getItem(position);
		// A name that StringUtils judges blank is shown as the none_name string.
		if (StringUtils.isBlank(item.getName())) {
			holder.name.setText(R.string.none_name);
		} else {
			holder.name.setText(item.getName());
		}
		
		// 设置checkbox状态
		holder.check.setSelected(SwitchValue.isOpen(getValue(item.getKid())));
		
		// 点击事件
		holder.check.setOnClickListener(new SensorPoeCheckClickListener(this, position, item));
		// Listeners are made again on each bind, so a recycled row reports its current position
		// and record.
		holder.name.setOnClickListener(new SensorPoeNameClickListener(this, position, item));
	}

	public void putValue(String key, String val) {
		values.put(key, val);
		// Each put requests a refresh, so storing values for five kids in a row asks for five
		// refreshes.
		notifyDataSetChanged();
	}

	public String getValue(String kid) {
		// A null kid is passed straight to the HashMap, which accepts null as a key.
		return values.get(kid);
	}

    public void updateName(String kid, String name) {
        // A null kid or name returns without a refresh.
        if (kid == null || name == null) {
            return;
        }
        // items is read as SubKeyRecord entries. Only the first record with a matching kid is
        // renamed, and the list is refreshed even when none matches.
        List<SubKeyRecord> items = this.items;
        for (SubKeyRecord record : items) {
            if (kid.equals(record.getKid())) {
                record.setName(name);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
