/*
 * Fills a pie-chart legend list in which each row shows a colour swatch, a DeviceGroup's name and
 * its description. Colours are matched to rows by index in the colors array, and defaultColor
 * covers rows that have none. setData replaces the colours and the items together and redraws the
 * list.
 */
package com.sn.vhome.ui.ipc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceGroup;

import java.util.List;

public class PieColorAdapter extends BaseAdapter {
	
	
	private LayoutInflater inflater;
	
	private List<DeviceGroup> items;
	private int[] colors;
	
	/**
	 * Used when the colors array is null or shorter than the row position.
	 */
	private int defaultColor = 0xf0ffffff;
	
	public PieColorAdapter(Context context, int[] colors, List<DeviceGroup> items) {
		this.colors = colors;
		
		inflater = LayoutInflater.from(context);
		
		this.items = items;
	}
	
	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}
	
	/**
	 * 设置列表绑定的数据
	 * @param items
	 */
	public void setData(int[] colors, List<DeviceGroup> items) {
		// Colours and items are replaced together so their indices stay aligned before the redraw.
		this.colors = colors;
		this.items = items;
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	public DeviceGroup getItemAt(int position) {
		return this.items.get(position);
	}
	public int getColorAt(int position) {
		// Example: with 3 colours, rows 0 to 2 get colors[0] to colors[2], and row 3 onward gets
		// defaultColor.
		return this.colors == null || (this.colors.length <= position) ? defaultColor : colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		PieLegendHolder holder = null;
		
		if (view == null) {
			
			view = this.inflater.inflate(R.layout.item_media_list_pie_percent_color, null);
			
			holder = new PieLegendHolder();
			
			holder.color = view.findViewById(R.id.pie_color);
			holder.titleText = (TextView) view.findViewById(R.id.pie_title);
			holder.percentageText = (TextView) view.findViewById(R.id.pie_percentage);
			
			view.setTag(holder);

		}
		else {
			// A reused row keeps its holder in its tag, so the child lookups happen only on first
			// inflation.
			holder = (PieLegendHolder)view.getTag();
		}
		
		holder.color.setBackgroundColor(getColorAt(position));
		
		DeviceGroup item = this.getItemAt(position);
		holder.titleText.setText(item.getName());
		// The group's description fills the percentage text.
		holder.percentageText.setText(item.getDescription());
		
		return view;
	}
}
