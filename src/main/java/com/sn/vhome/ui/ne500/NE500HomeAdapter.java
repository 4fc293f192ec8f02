/*
 * Binds the rows of a mixed list. NeSubDeviceRecord entries become sub-device rows, and the marker
 * strings "ITEM_HOST" and "ITEM_CHAT" become summary rows driven by counts passed in through
 * setHostDeviceCount and setChatCount. Any other string shows only the add button. createHolder,
 * bindView and bindItem are the ListAdapter overrides: bindView stores a row's view references in
 * a NE500HomeViewHolder, and bindItem fills them for one position. Each bound row gets new click
 * and long-click listeners that hand its position and item to the adapter's itemClickListener and
 * itemLongClickListener.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines.DevConnStatus;
import com.sn.vhome.model.ne500.Ne500Defines.LoadAppliance;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

@Deprecated
public class NE500HomeAdapter extends ListAdapter {

	/**
	 * Count shown in the ITEM_HOST row. The starting value -1 leaves the description blank, and 0
	 * shows the no-devices text in the none color.
	 */
	private int hostDeviceCount = -1;
	/**
	 * Count shown in the ITEM_CHAT row. It follows the same positive, zero and negative rules as
	 * hostDeviceCount, but it starts at 0, so the zero text shows before any count arrives.
	 */
	private int chatCount = 0;

	public NE500HomeAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	protected Object createHolder() {
		return createViewHolder();
	}
	
	/**
	 * Stores the chat count and redraws the list so the ITEM_CHAT row picks up the new value.
	 */
	public void setChatCount(int chatCount) {
		this.chatCount = chatCount;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Looks up each child view of the row once and keeps it in the holder. The item layout also
	 * gets the theme's list selector background here.
	 */
	protected void bindViewHolder(View view, NE500HomeViewHolder holder) {
		holder.addButton = view.findViewById(R.id.item_add);
		holder.devLayout = view.findViewById(R.id.item_dev_lyt);
		holder.itemLayout = view.findViewById(R.id.item_layout);
		holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
		holder.nameText = (TextView)view.findViewById(R.id.item_name);
		holder.descText = (TextView)view.findViewById(R.id.item_desc);
		holder.iconImage = (ImageView)view.findViewById(R.id.item_image);
		holder.stateLayout = view.findViewById(R.id.item_state_lyt);
		holder.onlineCheck = (CheckBox)view.findViewById(R.id.state_online);
		holder.powerImage = (ImageView)view.findViewById(R.id.state_power);
        holder.applianceLayout = (LinearLayout)view.findViewById(R.id.item_imageview_lyt);
	}

	@Override
	protected void bindView(View view, Object holder) {
		bindViewHolder(view, (NE500HomeViewHolder)holder);
	}

	/**
	 * Fills one row from the item at position. A null item changes nothing, so the holder keeps
	 * whatever it showed before, including its old listeners.
	 */
	protected void bindHolderItem(NE500HomeViewHolder holder, int position) {
		final Object obj = getItem(position);
		if (obj != null) {
			if (obj instanceof NeSubDeviceRecord) {
				// Sub-device rows show the device and state areas and hide the add button.
				// INVISIBLE keeps the button's space in the layout.
				holder.devLayout.setVisibility(View.VISIBLE);
				holder.addButton.setVisibility(View.INVISIBLE);
				holder.stateLayout.setVisibility(View.VISIBLE);
				NeSubDeviceRecord record = (NeSubDeviceRecord) obj;
				holder.nameText.setText(record.getName());
				SubDev subDev = SubDev.getSubDev(record.getCode());
                if (subDev != null) {
				    holder.iconImage.setImageResource(subDev.getHomeIcon());
                } else {
                    // Clears the icon when the code has no known SubDev, so a reused row does not
                    // keep another device's icon.
                    holder.iconImage.setImageBitmap(null);
                }
				if (DevConnStatus.Online.equals(record.getConnStatus())) {
					holder.onlineCheck.setChecked(true);
				} else {
					holder.onlineCheck.setChecked(false);
				}
				// A negative power value hides the indicator. Any other value picks an icon
				// through getPowerIcon.
				if (record.getPower() < 0) {
					holder.powerImage.setVisibility(View.GONE);
				} else {
					holder.powerImage.setImageResource(getPowerIcon(record.getPower()));
					holder.powerImage.setVisibility(View.VISIBLE);
				}
                String descValue = SubDevUtil.describeValue(context, record.getCode(), record.getValue(), record.getSubKeyList());
                holder.descText.setTextColor(context.getResources().getColor(R.color.sub_list_desc_value_color));
                // Supported codes wrap the description in square brackets, for example "abc"
                // becomes "[abc]". A null description stays null and clears the text.
                if (SubDevUtil.isSupportedSubDev(record.getCode())) {
                    descValue = (descValue != null) ? "[" + descValue + "]" : descValue;
                    holder.descText.setText(descValue);
                } else {
                    // Other codes show "[<MM-dd HH:mm> <value>]" only when there is both a
                    // description and a positive last time. Otherwise the text is cleared.
                    if (descValue != null && record.getLastTime() != null && record.getLastTime() > 0) {
                        String lastTime = DateTimeUtil.formatDate(record.getLastTime(), "MM-dd HH:mm");
                        holder.descText.setText("[" + lastTime + " " + descValue + "]");
                    } else {  
                        holder.descText.setText(null);
                    }
                }
                // The appliance icons are rebuilt only when the layout's tag differs from the
                // record's subDid, ignoring case. Rebinding the same sub-device keeps the existing
                // icon views, and the tag is set before the rebuild.
                final String widgetTag = (String) holder.applianceLayout.getTag();
                if (!StringUtils.equalsIgnoreCaseNullSafe(widgetTag, record.getSubDid())) {
                    holder.applianceLayout.setTag(record.getSubDid());
                    holder.applianceLayout.removeAllViews();
                    if (record.getApplList() != null) {
                        for(String string : record.getApplList()) {
                            LoadAppliance loadAppliance = LoadAppliance.getLoadAppliance(string);
                            holder.applianceLayout.addView(createApplianceIcon(loadAppliance));
                        }
                    }
                }
			} else if (obj instanceof String) {
				String type = (String) obj;
				if ("ITEM_HOST".equals(type)) {
					holder.addButton.setVisibility(View.INVISIBLE);
					holder.devLayout.setVisibility(View.VISIBLE);
					holder.stateLayout.setVisibility(View.INVISIBLE);
					// A positive count fills the formatted text in the value color, zero shows the
					// empty text in the none color, and a negative count (the initial -1) clears
					// the text.
					if (hostDeviceCount > 0) {
						holder.descText.setText(String.format(context.getString(R.string.access_device_cnt_desc), hostDeviceCount));
						holder.descText.setTextColor(context.getResources().getColor(R.color.sub_list_desc_value_color));
					} else if (hostDeviceCount == 0) {
						holder.descText.setText(R.string.access_device_0_desc);
						holder.descText.setTextColor(context.getResources().getColor(R.color.sub_list_desc_none_color));
					} else {
						holder.descText.setText(null);
					}
					holder.nameText.setText(R.string.internet_equipment);
					holder.iconImage.setImageResource(R.drawable.device_sub_host_home);
				} else if ("ITEM_CHAT".equals(type)) {
					holder.addButton.setVisibility(View.INVISIBLE);
					holder.devLayout.setVisibility(View.VISIBLE);
					holder.stateLayout.setVisibility(View.INVISIBLE);
					if (chatCount > 0) {
						holder.descText.setText(String.format(context.getString(R.string.subdev_chat_num_desc), chatCount));
						holder.descText.setTextColor(context.getResources().getColor(R.color.sub_list_desc_value_color));
					} else if (chatCount == 0) {
						holder.descText.setText(R.string.subdev_chat_0_desc);
						holder.descText.setTextColor(context.getResources().getColor(R.color.sub_list_desc_none_color));
					} else {
						holder.descText.setText(null);
					}
					holder.nameText.setText(R.string.message);
					holder.iconImage.setImageResource(R.drawable.device_sub_message);
				} else {
					holder.addButton.setVisibility(View.VISIBLE);
					holder.devLayout.setVisibility(View.INVISIBLE);
				}
			}
			// New listeners are made on every bind, so each one holds the row's current position
			// and item.
			holder.itemLayout.setOnClickListener(new NE500HomeAdapterClickListener(this, position, obj));
			holder.itemLayout.setOnLongClickListener(new NE500HomeAdapterLongClickListener(this, position, obj));
		}
	}

	@Override
	protected void bindItem(Object holder, int position) {
		bindHolderItem((NE500HomeViewHolder) holder, position);
	}

    /**
     * Builds one appliance icon that is as wide as its image and as tall as the layout, using the
     * appliance's drawable resource.
     */
    private ImageView createApplianceIcon(LoadAppliance applianceLoad) {
        ImageView loadIconView = new ImageView(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadIconView.setLayoutParams(params);
        loadIconView.setImageResource(applianceLoad.getRes());
        return loadIconView;
    }

    /**
     * Maps a power level to a drawable: 0 gives device_state_power4 and every other value gives
     * device_state_power0.
     */
    private int getPowerIcon(int power) {
        if (power == 0) {
            switch (power) {
                case 0:
                    return R.drawable.device_state_power4;
            }
        }
        return R.drawable.device_state_power0;
    }

    @Override
	protected int getLayoutRes() {
		return R.layout.item_ne500_home_list;
	}
	
	/**
	 * Stores the host device count and redraws the list so the ITEM_HOST row picks up the new
	 * value.
	 */
	public void setHostDeviceCount(int count) {
		this.hostDeviceCount = count;
		this.notifyDataSetChanged();
	}

	protected NE500HomeViewHolder createViewHolder() {
		return new NE500HomeViewHolder();
	}

}
