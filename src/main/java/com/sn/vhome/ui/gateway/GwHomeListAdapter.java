/*
 * Binds the rows of the gateway home list, where each item is a DeviceInfo2 sub-device, a
 * SensorDevice, or a marker string for a fixed entry (host, linkage, sw, chat). Any other string
 * becomes the add row. bindItem picks a branch by the item's runtime type and sets the visibility
 * of the views that branch uses, since one holder may be bound to different positions over time.
 * The host and chat counts are kept in fields that setHostCount and setChatCount change before
 * redrawing the list. Each bind attaches fresh click and long-click listeners that report the
 * position and item back through the adapter's listeners.
 */
package com.sn.vhome.ui.gateway;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.sensor.BeamSensor;
import com.sn.vhome.model.sensor.HumitureSensor;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

/**
 * 底层之家列表适配器
 * 
 * @Title GwHomeListAdapter.java
 */
@Deprecated
public class GwHomeListAdapter extends ListAdapter {

	public GwHomeListAdapter(Context context, List list) {
		super(context, list);
	}

	/**
	 * The view's background must be an AnimationDrawable or null. A running animation is stopped
	 * and rewound to frame 0, so an idle row shows the first frame.
	 */
	private void stopAnim(ImageView anim_iv) {
		AnimationDrawable animDrawable = (AnimationDrawable) anim_iv
				.getBackground();
		if (animDrawable != null) {
			try {
				if (animDrawable.isRunning()) {
					animDrawable.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			animDrawable.selectDrawable(0);
		}
	}

	/**
	 * Both recording and waiting count as recording, so either one shows the animation. A null
	 * state counts as not recording.
	 */
	private boolean isRecording(RecordState state) {
		return state != null
				&& (RecordState.recording.equals(state) || RecordState.waiting
						.equals(state));
	}

	/**
	 * Starts the animation only if it is not already running, so a repeated bind does not restart
	 * it. The call also selects frame 0.
	 */
	private void startAnim(ImageView anim_iv) {
		AnimationDrawable animDrawable = (AnimationDrawable) anim_iv
				.getBackground();
		if (animDrawable != null) {
			try {
				if (!animDrawable.isRunning()) {
					animDrawable.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			animDrawable.selectDrawable(0);
		}
	}

	private boolean isPositive(int p) {
		return p > 0;
	}

	@Override
	protected Object createHolder() {
		return newHolder();
	}

	/**
	 * Connected host device count. The initial value of -1 means unknown, and bindItem then shows
	 * an empty description.
	 */
	private int hostDeviceCount = -1;

	/**
	 * Chat count shown on the ITEM_CHAT row. A negative value blanks the description.
	 */
	private int chatCount = 0;

	/**
	 * Setting the count redraws every row, so the host row picks up the new text.
	 */
	public void setHostCount(int count) {
		this.hostDeviceCount = count;
		notifyDataSetChanged();
	}

	public void setChatCount(int count) {
		this.chatCount = count;
		notifyDataSetChanged();
	}

	/**
	 * Looks up the row views once per holder. The row background comes from the current theme's
	 * list selector.
	 */
	protected void initViews(View it, ItemViewHolder2 holder) {

		holder.itemAdd = it.findViewById(R.id.item_add);
		holder.devLayout = it.findViewById(R.id.item_dev_lyt);

		holder.layout = it.findViewById(R.id.item_layout);
		holder.layout.setBackgroundResource(ThemeUtils.getListItemSelector());

		holder.nameText = (TextView) it.findViewById(R.id.item_name);
		holder.descText = (TextView) it.findViewById(R.id.item_desc);
		holder.image = (ImageView) it.findViewById(R.id.item_image);

		holder.stateLayout = it.findViewById(R.id.item_state_lyt);
		holder.onlineWlan = (CheckBox) it.findViewById(R.id.item_online_wlan);
		holder.onlineWan = (CheckBox) it.findViewById(R.id.item_online_wan);

		holder.recordCheck = (CheckBox) it.findViewById(R.id.item_record);
		holder.recordAnim = (ImageView) it.findViewById(R.id.item_record_anim);
		holder.viewCheck = (CheckBox) it.findViewById(R.id.item_view);
	}

	@Override
	protected void initView(View it, Object holder) {
		initViews(it, (ItemViewHolder2) holder);
	}

	/**
	 * A null item leaves the row untouched and attaches no listeners.
	 */
	protected void bindItem(ItemViewHolder2 holder, int pos) {
		Object data = getItem(pos);

		if (data != null) {
			// Sub-device row: the state area is shown and the description is hidden. Every
			// sub-device uses the IPC home icon.
			if (data instanceof DeviceInfo2) {
				// 子设备

				holder.devLayout.setVisibility(View.VISIBLE);
				holder.itemAdd.setVisibility(View.INVISIBLE);

				holder.descText.setText(null);
				holder.descText.setVisibility(View.INVISIBLE);
				holder.stateLayout.setVisibility(View.VISIBLE);

				DeviceInfo2 dev = (DeviceInfo2) data;

				holder.nameText.setText(dev.getDisplayText());
				holder.image.setImageResource(Ne500Defines.SubDev.Ipc
						.getHomeIcon());

				CheckBox cb = null;
				// Smart locks show only the WAN online box and never the record controls. Other
				// devices use the WLAN box, which also makes cb non-null for the checks below.
				boolean isDor = DeviceCapabilityUtils.isSmartLockTypeCode(dev
						.getDeviceType());
				if (isDor) {
					holder.onlineWlan.setVisibility(View.GONE);
					holder.onlineWan.setVisibility(View.VISIBLE);
					cb = holder.onlineWan;

					holder.recordCheck.setVisibility(View.GONE);
					holder.recordAnim.setVisibility(View.GONE);
					stopAnim(holder.recordAnim);
				} else {
					holder.onlineWlan.setVisibility(View.VISIBLE);
					holder.onlineWan.setVisibility(View.GONE);
					cb = holder.onlineWlan;
				}

				// Transfer type up or preview means connected: the box is checked and not
				// selected. For non-lock devices the record animation runs while recording or
				// waiting, and otherwise the unchecked record box is shown.
				if (dev.getTransferType() != null
						&& (dev.getTransferType().equals(TransferType.up) || dev
								.getTransferType().equals(
										TransferType.preview))) {

					// 连接正常

					cb.setChecked(true);
					cb.setSelected(false);

					if (!isDor) {
						if (isRecording(dev.getRecordState())) {
							holder.recordCheck.setVisibility(View.GONE);
							holder.recordAnim.setVisibility(View.VISIBLE);
							startAnim(holder.recordAnim);
						} else {
							holder.recordCheck.setChecked(false);

							holder.recordAnim.setVisibility(View.GONE);
							holder.recordCheck.setVisibility(View.VISIBLE);
							stopAnim(holder.recordAnim);
						}
					}

					// The view box is checked only for a progress above zero. For example,
					// progress 5 checks it, and 0 or -1 clears it.
					if (isPositive(dev.getProgress())) {
						holder.viewCheck.setChecked(true);
					} else {
						holder.viewCheck.setChecked(false);
					}
				} else if (dev.getTransferType() != null
						&& dev.getTransferType().equals(TransferType.update)) {
					// Updating is shown as unchecked but selected. Any other state, including
					// null, is unchecked and unselected. Both states reset the view and record
					// boxes.
					cb.setChecked(false);
					cb.setSelected(true);

					holder.viewCheck.setChecked(false);

					if (!isDor) {
						holder.recordCheck.setChecked(false);

						holder.recordAnim.setVisibility(View.GONE);
						holder.recordCheck.setVisibility(View.VISIBLE);
						stopAnim(holder.recordAnim);
					}
				} else {

					// 连接异常

					cb.setSelected(false);
					cb.setChecked(false);

					holder.viewCheck.setChecked(false);

					if (!isDor) {
						holder.recordCheck.setChecked(false);

						holder.recordAnim.setVisibility(View.GONE);
						holder.recordCheck.setVisibility(View.VISIBLE);
						stopAnim(holder.recordAnim);
					}

				}

			} else if (data instanceof SensorDevice) {
				// 传感器
				holder.devLayout.setVisibility(View.VISIBLE);
				holder.itemAdd.setVisibility(View.INVISIBLE);

				holder.descText.setText(null);
				holder.descText.setVisibility(View.VISIBLE);
				holder.stateLayout.setVisibility(View.INVISIBLE);

				SensorDevice sensor = (SensorDevice) data;
				holder.nameText.setText(sensor.getProductId());

				// A sensor with no type falls back to the unknow type's icon.
				SensorType type = sensor.getSensorType();
				if (type == null) {
					holder.image.setImageResource(SensorType.unknow
							.getIconRes());
				} else {
					holder.image.setImageResource(type.getIconRes());
				}

				holder.descText.setTextColor(context.getResources().getColor(
						R.color.sub_list_desc_value_color));
				// Humiture sensors show temperature and humidity in brackets. For example, 25 and
				// 60 become "[25" plus the temperature unit, a space, "60" plus the humidity unit
				// and "]".
				if (sensor instanceof HumitureSensor) {
					HumitureSensor humitureSensor = (HumitureSensor) sensor;
					StringBuffer buf = new StringBuffer();
					buf.append(String.valueOf(humitureSensor.getTemperature()))
							.append(context
									.getString(R.string.temp_sensor_unit))
							.append(" ")
							.append(String.valueOf(humitureSensor.getHumidity()))
							.append(context
									.getString(R.string.humi_sensor_unit));

					String value = "[" + buf.toString() + "]";
					holder.descText.setText(value);

				} else if (sensor instanceof BeamSensor) {
					BeamSensor beamSensor = (BeamSensor) sensor;
					// Beam sensors show the distance and its unit in brackets. For example, a
					// distance of 3 becomes "[3" plus the unit text and "]".
					String value = "[" + String.valueOf(beamSensor.getDistance())
							+ context.getString(R.string.beam_sensor_unit)
							+ "]";
					holder.descText.setText(value);
				} else {
					holder.descText.setText(null);
				}

			} else if (data instanceof String) {
				String sName = (String) data;
				// The marker strings are compared by value. Each fixed row hides the state area
				// and sets its own name and icon.
				if ("ITEM_HOST".equals(sName)) {
					holder.itemAdd.setVisibility(View.INVISIBLE);
					holder.devLayout.setVisibility(View.VISIBLE);
					holder.stateLayout.setVisibility(View.INVISIBLE);
					holder.descText.setVisibility(View.VISIBLE);

					// A count of 3 is formatted into access_device_cnt_desc in the value color. A
					// count of 0 shows a fixed text in the none color.
					if (this.hostDeviceCount > 0) {
						holder.descText.setText(String.format(
								context.getString(R.string.access_device_cnt_desc),
								this.hostDeviceCount));
						holder.descText
								.setTextColor(context
										.getResources()
										.getColor(
												R.color.sub_list_desc_value_color));
					} else if (this.hostDeviceCount == 0) {
						holder.descText.setText(R.string.access_device_0_desc);
						holder.descText
								.setTextColor(context
										.getResources()
										.getColor(R.color.sub_list_desc_none_color));
					} else {
						holder.descText.setText(null);
					}

					holder.nameText.setText(R.string.internet_equipment);
					holder.image.setImageResource(R.drawable.device_sub_host_home);

				} else if ("ITEM_LINKAGE".equals(sName)) {
					holder.itemAdd.setVisibility(View.INVISIBLE);
					holder.devLayout.setVisibility(View.VISIBLE);
					// The record animation is stopped because this holder may still carry one
					// started for a sub-device.
					stopAnim(holder.recordAnim);
					holder.stateLayout.setVisibility(View.INVISIBLE);
					holder.descText.setVisibility(View.VISIBLE);
					holder.descText.setText(null);
					holder.nameText.setText(R.string.tab_linkage);
					holder.image.setImageResource(R.drawable.device_sub_linkage);
				} else if ("ITEM_SW".equals(sName)) {
					holder.itemAdd.setVisibility(View.INVISIBLE);
					holder.devLayout.setVisibility(View.VISIBLE);
					stopAnim(holder.recordAnim);
					holder.stateLayout.setVisibility(View.INVISIBLE);
					holder.descText.setVisibility(View.VISIBLE);
					holder.descText.setText(null);
					holder.nameText.setText(R.string.sw);
					holder.image.setImageResource(R.drawable.device_sub_sw);

				} else if ("ITEM_CHAT".equals(sName)) {
					holder.itemAdd.setVisibility(View.INVISIBLE);
					holder.devLayout.setVisibility(View.VISIBLE);
					stopAnim(holder.recordAnim);
					holder.stateLayout.setVisibility(View.INVISIBLE);
					holder.descText.setVisibility(View.VISIBLE);

					if (this.chatCount > 0) {
						holder.descText.setText(String.format(
								context.getString(R.string.subdev_chat_num_desc),
								this.chatCount));
						holder.descText
								.setTextColor(context
										.getResources()
										.getColor(
												R.color.sub_list_desc_value_color));
					} else if (this.chatCount == 0) {
						holder.descText.setText(R.string.subdev_chat_0_desc);
						holder.descText
								.setTextColor(context
										.getResources()
										.getColor(R.color.sub_list_desc_none_color));
					} else {
						holder.descText.setText(null);
					}

					holder.nameText.setText(R.string.message);
					holder.image.setImageResource(R.drawable.device_sub_message);
				} else {
					// Any unrecognised string becomes the add row, with the device part hidden.
					holder.itemAdd.setVisibility(View.VISIBLE);
					stopAnim(holder.recordAnim);
					holder.devLayout.setVisibility(View.INVISIBLE);
				}
			}

			// New listeners capture this pos and data, so a click reports the item bound at that
			// moment.
			holder.layout.setOnClickListener(new GwItemClickListener2(this,
					pos, data));
			holder.layout.setOnLongClickListener(new GwItemLongClickListener(
					this, pos, data));
		}
	}

	@Override
	protected void bindData(Object holder, int pos) {
		bindItem((ItemViewHolder2) holder, pos);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_gw_home_list;
	}

	protected ItemViewHolder2 newHolder() {
		return new ItemViewHolder2();
	}

}
