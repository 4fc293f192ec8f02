/*
 * Backs the sensor list view. Each row shows the sensor's type icon, its product id as the name,
 * and up to two readings. Rows are inflated once and then reused through a SensorItemViewHolder
 * stored as the view tag. Humiture sensors fill both reading slots with temperature and humidity.
 * Beam sensors fill the first slot with distance, and any other sensor hides both slots. setItems
 * swaps the list and notifies observers so the view redraws.
 */
package com.sn.vhome.ui.ns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.model.sensor.BeamSensor;
import com.sn.vhome.model.sensor.HumitureSensor;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

public class SensorListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The backing list is held by reference. SensorListHandler passes in its own sensors list
	 * after refilling it.
	 */
	private List<SensorDevice> items;

	public SensorListAdapter(Context context, List<SensorDevice> items) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Positions at or past the count return null rather than throwing.
	 */
	public SensorDevice getItemAt(int position) {
		if (position < getCount()) {
			return items.get(position);
		}
		return null;
	}

	public void setItems(List<SensorDevice> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so a given sensor's id shifts whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SensorItemViewHolder viewHolder;

		if (convertView == null) {
			// A new row gets the theme's selector background, and its holder looks up all eight
			// views once.
			convertView = inflater.inflate(R.layout.item_sensor_list, null);

			viewHolder = new SensorItemViewHolder();
			convertView.findViewById(R.id.item_layout).setBackgroundResource(
					ThemeUtils.getListItemSelector());
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.item_img);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_name);
			viewHolder.valueIcon1 = (ImageView) convertView
					.findViewById(R.id.item_value1_img);
			viewHolder.valueText1 = (TextView) convertView
					.findViewById(R.id.item_value1_text);
			viewHolder.valueLayout1 = (LinearLayout) convertView
					.findViewById(R.id.item_value1_layout);
			viewHolder.valueIcon2 = (ImageView) convertView
					.findViewById(R.id.item_value2_img);
			viewHolder.valueText2 = (TextView) convertView
					.findViewById(R.id.item_value2_text);
			viewHolder.valueLayout2 = (LinearLayout) convertView
					.findViewById(R.id.item_value2_layout);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder that was set when the row was first inflated.
			viewHolder = (SensorItemViewHolder) convertView.getTag();
		}

		SensorDevice sensor = getItemAt(position);
		SensorType sensorType = sensor.getSensorType();
		// A sensor without a type falls back to a DeviceDisplay built with a null value.
		DeviceDisplay display = (sensorType == null) ? new DeviceDisplay(null,
				DeviceKind.Sensor) : new DeviceDisplay(
				sensorType.getValue(), DeviceKind.Sensor);
		viewHolder.icon.setImageResource(display.getIconRes());
		viewHolder.nameText.setText(sensor.getProductId());

		// Each branch sets the visibility of both value layouts, because a recycled row may still
		// show slots left over from a different sensor kind.
		if (sensor instanceof HumitureSensor) {
			HumitureSensor humiture = (HumitureSensor) sensor;
			viewHolder.valueLayout1.setVisibility(View.VISIBLE);
			viewHolder.valueLayout2.setVisibility(View.VISIBLE);
			viewHolder.valueIcon1.setImageResource(R.drawable.sensor_value_temp36);
			viewHolder.valueText1.setText(humiture.getTemperature()
					+ context.getString(R.string.temp_sensor_unit));
			viewHolder.valueIcon2.setImageResource(R.drawable.sensor_value_humi36);
			viewHolder.valueText2.setText(humiture.getHumidity()
					+ context.getString(R.string.humi_sensor_unit));
		} else if (sensor instanceof BeamSensor) {
			BeamSensor beam = (BeamSensor) sensor;
			viewHolder.valueLayout1.setVisibility(View.VISIBLE);
			viewHolder.valueLayout2.setVisibility(View.GONE);
			viewHolder.valueIcon1.setImageResource(R.drawable.sensor_value_beam36);
			viewHolder.valueText1.setText(beam.getDistance()
					+ context.getString(R.string.beam_sensor_unit));
		} else {
			viewHolder.valueLayout1.setVisibility(View.GONE);
			viewHolder.valueLayout2.setVisibility(View.GONE);
		}

		return convertView;
	}
}
