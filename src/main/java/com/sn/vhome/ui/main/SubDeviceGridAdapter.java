/*
 * Binds a mixed list of objects to grid cells: sub-device records, device infos, sensors, remote
 * devices and two marker strings. bindItem picks the name, icon and description for each cell by
 * its runtime type. The overrides createHolder, initViews and bindViews hand off to newViewHolder,
 * findViews and bindItem. When edit or select mode is on, icons are drawn in colour from the
 * resource, for some types only when the device is in a given state. Otherwise they are grayscale
 * bitmaps made by loadIcon. Every bind attaches a new ItemClickHandler that reports to the
 * listener from setItemClickListener.
 */
package com.sn.vhome.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.BeamSensor;
import com.sn.vhome.model.sensor.HumitureSensor;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LayoutUtil;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class SubDeviceGridAdapter extends ListAdapter {

	/**
	 * bindItem ORs these two flags, so either one alone switches icons to the colour path.
	 */
	private boolean editMode, selectMode;

	/**
	 * row position
	 */
	int position;

	/**
	 * Package-visible so ItemClickHandler can read it at tap time; null means taps are ignored.
	 */
	RosterActionListener listener;

	private List<String> selectedIds = new ArrayList<String>();
	/**
	 * Null, zero or negative leaves the ITEM_HOST cell without a description.
	 */
	private Integer hostDeviceCount;

	@Override
	protected Object createHolder() {
		return newViewHolder();
	}

	public SubDeviceGridAdapter(Context context, List items) {
		super(context, items);
	}

	/**
	 * One value shared by every cell's click handler, so all taps report the same position until
	 * this is called again.
	 */
	public void setPosition(int pos) {
		this.position = pos;
	}

	/**
	 * itemLayout must exist in the layout, because bindItem sets the click listener on it without
	 * a null check.
	 */
	protected void findViews(View itemView, ItemViewHolder holder) {
		holder.itemLayout = itemView.findViewById(R.id.item_layout);
		holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
		holder.nameView = (TextView) itemView.findViewById(R.id.item_name);
		holder.iconView = (ImageView) itemView.findViewById(R.id.item_image);
		holder.descView = (TextView) itemView.findViewById(R.id.item_desc);
		holder.bottomLine = itemView.findViewById(R.id.item_bottom_line);
		holder.rightLine = itemView.findViewById(R.id.item_right_line);
	}

	@Override
	protected void initViews(View itemView, Object holder) {
		findViews(itemView, (ItemViewHolder) holder);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_fragment_device_list_grid;
	}

	protected ItemViewHolder newViewHolder() {
		return new ItemViewHolder();
	}

	public void setItemClickListener(RosterActionListener clickListener) {
		listener = clickListener;
	}

	/**
	 * Produces the grayscale look used outside edit and select mode.
	 */
	private Bitmap loadIcon(int resDrawableId) {
		Bitmap rs = BitmapUtils.grayscaleResourceToFile(context, resDrawableId,
				null);
		return rs;
	}

	@Override
	protected void bindViews(Object holder, int index) {
		bindItem((ItemViewHolder) holder, index);
	}

	/**
	 * Clears or overwrites the name, icon and description only in branches that handle them, so an
	 * item type not matched below keeps whatever the recycled views held.
	 */
	protected void bindItem(ItemViewHolder holder, int index) {

		int x = 3;
		// The constant 3 is passed together with the item count and this index, and LayoutUtil
		// uses them to set the visibility of the right and bottom lines.
		LayoutUtil.updateVisibility(x, getCount(), index, holder.rightLine,
				holder.bottomLine);

		Object item = getItem(index);
		// Returning here skips the click listener too, so such a cell keeps its previous one.
		if (item == null) {
			return;
		}
		Object rs = item;

		boolean selectedMode = editMode || selectMode;// 显示选中模式
		boolean useResIcon = false;
		if (selectedMode) {
			useResIcon = true;
		}
		if (rs instanceof NeSubDeviceRecord) {
			NeSubDeviceRecord record = (NeSubDeviceRecord) rs;
			Ne500Defines.SubDev subDev = Ne500Defines.SubDev.getSubDev(record
					.getCode());
			holder.nameView.setText(record.getName());

			// A record gets a colour icon only when selection is shown and its status is Online.
			// An unknown code clears the icon in both cases.
			if (selectedMode
					&& Ne500Defines.DevConnStatus.Online.equals(record
							.getConnStatus())) {
				if (subDev != null) {
					holder.iconView.setImageResource(subDev.getHomeIcon());
				} else {
					holder.iconView.setImageBitmap(null);
				}
			}

			else {

				if (subDev != null) {
					holder.iconView.setImageBitmap(loadIcon(subDev.getHomeIcon()));
				} else {
					holder.iconView.setImageBitmap(null);
				}

			}
			if (record.getPower() < 0) {
			}

			// Supported codes show the described value as is, even if blank. Other codes show a
			// timestamp formatted as MM-dd HH:mm, a space, then the value text. A blank value or a
			// missing or non-positive lastTime clears the description.
			String txt = SubDevUtil.describeValue(context, record.getCode(),
					record.getValue(), record.getSubKeyList());
			if (SubDevUtil.isSupportedSubDev(record.getCode())) {

				holder.descView.setText(txt);
			}

			else {
				// 时间戳和值
				if (StringUtils.isBlank(txt) || record.getLastTime() == null
						|| record.getLastTime() <= 0) {
					holder.descView.setText(null);// 没有实际的值
				} else {
					String ts = DateTimeUtil.formatDate(record.getLastTime(),
							"MM-dd HH:mm");

					holder.descView.setText(ts + " " + txt);
				}
			}
		}

		else if (rs instanceof DeviceInfo2) {
			DeviceInfo2 device = (DeviceInfo2) rs;
			holder.nameView.setText(device.getDisplayText());
			holder.descView.setText(null);
			Ne500Defines.SubDev subDev = null;
			// A local-only type maps to Ipc. An Sn or hybrid type is looked up by its type code
			// turned into a string. Anything else maps to UnKown.
			if (DeviceCapabilityUtils.isLocalOnlyTypeCode(device
					.getDeviceType())) {
				subDev = Ne500Defines.SubDev.Ipc;
			} else if (DeviceCapabilityUtils.isSnOrHybridCode(device
					.getDeviceType())) {
				subDev = Ne500Defines.SubDev.getSubDev("" + device
						.getDeviceType());
			} else {
				subDev = Ne500Defines.SubDev.UnKown;
			}
			// Colour is used only in edit or select mode and with a transfer type of up, preview
			// or update. A null transfer type falls through to grayscale.
			if (useResIcon
					&& (device.getTransferType() != null && (device
							.getTransferType().equals(TransferType.up)
							|| device.getTransferType().equals(
									TransferType.preview) || device
							.getTransferType().equals(TransferType.update)))) {
				holder.iconView.setImageResource(subDev.getHomeIcon());
			}

			else {

				holder.iconView.setImageBitmap(loadIcon(subDev.getHomeIcon()));
			}
		} else if (rs instanceof SensorDevice) {
			SensorDevice device = (SensorDevice) rs;
			// This icon is always replaced below by the sensor-type icon. A null sensor type uses
			// the unknow icon.
			holder.iconView.setImageResource(Ne500Defines.SubDev.UnKown
					.getHomeIcon());
			holder.nameView.setText(device.getProductId());
			int iconResId = SensorType.unknow.getIconRes();
			if (device.getSensorType() != null) {
				iconResId = device.getSensorType().getIconRes();
			}
			if (useResIcon) {
				holder.iconView.setImageResource(iconResId);
			}

			else {
				holder.iconView.setImageBitmap(loadIcon(iconResId));
			}
			// A humiture sensor shows temperature and unit, a space, then humidity and unit. A
			// beam sensor shows distance and unit. Any other sensor clears the text.
			if (device instanceof HumitureSensor) {
				HumitureSensor huminturSensor = (HumitureSensor) device;
				String txt = String.valueOf(huminturSensor.getTemperature())
						+ context.getString(R.string.temp_sensor_unit) + " "
						+ String.valueOf(huminturSensor.getHumidity())
						+ context.getString(R.string.humi_sensor_unit);
				holder.descView.setText(txt);
			} else if (device instanceof BeamSensor) {
				BeamSensor beamSensor = (BeamSensor) device;
				String txt = String.valueOf(beamSensor.getDistance())
						+ context.getString(R.string.beam_sensor_unit);
				holder.descView.setText(txt);
			} else {
				holder.descView.setText(null);
			}
		}
		// 遥控器
		else if (rs instanceof RemoteDevice) {
			RemoteDevice device = (RemoteDevice) rs;
			holder.nameView.setText(device.getName());
			holder.descView.setText(null);
			Ne500Defines.SubDev subDev = null;
			// Every remote device shows the RemoteControl icon, coloured or grayscale by mode.
			subDev = Ne500Defines.SubDev.RemoteControl;
			if (useResIcon) {

				holder.iconView.setImageResource(subDev.getHomeIcon());
			}

			else {
				holder.iconView.setImageBitmap(loadIcon(subDev.getHomeIcon()));
			}
		} else if (rs instanceof SensorDevice) {
			SensorDevice device = (SensorDevice) rs;
			holder.iconView.setImageResource(Ne500Defines.SubDev.UnKown
					.getHomeIcon());
			holder.nameView.setText(device.getProductId());
			int iconResId = SensorType.unknow.getIconRes();
			if (device.getSensorType() != null) {
				iconResId = device.getSensorType().getIconRes();
			}

			if (useResIcon) {
				holder.iconView.setImageResource(iconResId);
			}

			else {
				holder.iconView.setImageBitmap(loadIcon(iconResId));
			}

			if (device instanceof HumitureSensor) {
				HumitureSensor huminturSensor = (HumitureSensor) device;
				String txt = String.valueOf(huminturSensor.getTemperature())
						+ context.getString(R.string.temp_sensor_unit) + " "
						+ String.valueOf(huminturSensor.getHumidity())
						+ context.getString(R.string.humi_sensor_unit);
				holder.descView.setText(txt);
			} else if (device instanceof BeamSensor) {
				BeamSensor beamSensor = (BeamSensor) device;
				String txt = String.valueOf(beamSensor.getDistance())
						+ context.getString(R.string.beam_sensor_unit);
				holder.descView.setText(txt);
			} else {
				holder.descView.setText(null);
			}
		}

		else if (rs instanceof String) {
			// Only ITEM_ADD and ITEM_HOST are handled. Any other string leaves the views as they
			// were but still gets a click handler.
			String code = (String) rs;
			if ("ITEM_ADD".equals(code)) {
				holder.descView.setText(null);
				holder.iconView.setImageResource(R.drawable.device_sub_add);
				holder.nameView.setText(R.string.add);
			} else if ("ITEM_HOST".equals(code)) {
				holder.iconView
						.setImageResource(R.drawable.device_sub_host_home);
				holder.nameView.setText(R.string.internet_equipment);
				if (hostDeviceCount == null) {
					holder.descView.setText(null);
				} else if (hostDeviceCount > 0) {
					// The count fills the placeholder in access_device_cnt_desc, so a count of 4
					// puts 4 into that text.
					holder.descView.setText(String.format(
							context.getString(R.string.access_device_cnt_desc),
							hostDeviceCount));
				} else {
					holder.descView.setText(null);
				}
			}
		}

		// 给item添加单击事件；
		holder.itemLayout.setOnClickListener(new ItemClickHandler(this, rs));

	}

	/**
	 * Does not refresh the grid; the new count shows at the next bind.
	 */
	public void setHostDeviceCount(Integer count) {
		this.hostDeviceCount = count;
	}

	/**
	 * Like setEditMode, this does not call notifyDataSetChanged, so the caller must refresh the
	 * grid for the icons to change.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	/**
	 * Copies the ids into the adapter's own list; null just clears it. The grid is then refreshed.
	 */
	public void setSelectedIds(List<String> ids) {
		this.selectedIds.clear();
		if (ids != null) {
			this.selectedIds.addAll(ids);
		}
		this.notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
