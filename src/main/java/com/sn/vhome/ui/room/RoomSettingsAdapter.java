package com.sn.vhome.ui.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.BackgroundDrawableFactory;
import com.sn.vhome.utils.BackgroundStyle;
import com.sn.vhome.utils.CornerInfo;
import com.sn.vhome.utils.DimenUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List of the room's resources, enriched with live state from the sub device list.
 */
public class RoomSettingsAdapter extends ListAdapter {
    /**
     * Backgrounds alternate by position. For example, row 3 uses index 3 % 2 = 1.
     */
    private static int[] itemBackgrounds = new int[]{
            R.color.room_settings_item_bg0, R.color.room_settings_item_bg1};
    /**
     * -1 means nothing is selected, so no real id should be -1.
     */
    private int selectedId = -1;
    private List<NeSubDeviceRecord> subDevices = new ArrayList<NeSubDeviceRecord>();

    public RoomSettingsAdapter(Context context, List paramList) {
        super(context, paramList);
    }

    /**
     * Matches on subDid ignoring case. Null entries are skipped, and the first match wins.
     */
    public NeSubDeviceRecord findSubDevice(String paramString) {
        Iterator localIterator = this.subDevices.iterator();
        NeSubDeviceRecord device;
        do {
            if (!localIterator.hasNext())
                return null;
            device = (NeSubDeviceRecord) localIterator.next();
        } while ((device == null) || (!StringUtils.equalsIgnoreCaseNullSafe(
                paramString, device.getSubDid())));
        return device;
    }

    /**
     * Returns null for a null kid or when the device has no sub key list. Kids are compared
     * case-sensitively.
     */
    public SubKeyRecord findSubKey(NeSubDeviceRecord paramNeSubDeviceRecord, String subKeyId) {
        if ((subKeyId == null) || (paramNeSubDeviceRecord.getSubKeyList() == null))
            return null;
        Iterator localIterator = paramNeSubDeviceRecord.getSubKeyList().iterator();
        SubKeyRecord subKeyRecord;
        do {
            if (!localIterator.hasNext())
                return null;
            subKeyRecord = (SubKeyRecord) localIterator.next();
        }
        while ((subKeyRecord == null) || (!StringUtils.equalsNullSafe(subKeyId, subKeyRecord.getKid())));
        return subKeyRecord;
    }

    @Override
    protected Object createHolder() {
        return newViewHolder();
    }

    protected int getLayoutRes() {
        return R.layout.item_room_settings_list;
    }

    protected void initViews(View paramView, RoomSettingsViewHolder paramRoomSettingsViewHolder) {
        paramRoomSettingsViewHolder.layout = paramView.findViewById(R.id.item_layout);
        paramRoomSettingsViewHolder.layout.setBackgroundResource(ThemeUtils.getListItemSelector());
        paramRoomSettingsViewHolder.nameText = ((TextView) paramView.findViewById(R.id.item_name));
        paramRoomSettingsViewHolder.descText = ((TextView) paramView.findViewById(R.id.item_desc));
        paramRoomSettingsViewHolder.valueText = ((TextView) paramView.findViewById(R.id.item_value));
        paramRoomSettingsViewHolder.iconImage = ((ImageView) paramView.findViewById(R.id.item_image));
        paramRoomSettingsViewHolder.bindIcon = ((ImageView) paramView.findViewById(R.id.item_image_bind));
        paramRoomSettingsViewHolder.bindLayout = paramView.findViewById(R.id.item_bind_lyt);
    }

    @Override
    protected void bindHolder(View paramView, Object paramHolder) {
        initViews(paramView, (RoomSettingsViewHolder) paramHolder);
    }

    protected void bindItem(RoomSettingsViewHolder paramRoomSettingsViewHolder, int paramInt) {
        BackgroundStyle backgroundStyle = new BackgroundStyle(this.context, itemBackgrounds[(paramInt % itemBackgrounds.length)], new CornerInfo(
                DimenUtils.getDimen(this.context, R.dimen.default_corners_radius)));
        paramRoomSettingsViewHolder.iconImage.setBackgroundDrawable(
                BackgroundDrawableFactory.createDrawable(backgroundStyle));
        // A null item keeps the recycled row's old text, listener and bind area unchanged.
        ResRecord localResRecord = (ResRecord) getItem(paramInt);
        if (localResRecord != null) {
            paramRoomSettingsViewHolder.layout.setSelected(localResRecord.getId() == this.selectedId);
            paramRoomSettingsViewHolder.layout.setOnClickListener(new ResItemClickListener(this, paramInt, localResRecord));
            paramRoomSettingsViewHolder.nameText.setText(localResRecord.getName());
            StringBuffer localStringBuffer = new StringBuffer();
            String value = null;
            NeSubDeviceRecord subDevice = findSubDevice(localResRecord.getSubDid());
            if (subDevice != null) {
                if (subDevice.getName() != null) {
                    localStringBuffer.append(subDevice.getName()).append(" ");
                }
                // Without a sub key id the state comes from the device itself. Otherwise it comes
                // from the matching sub key, and stays null if no key matches.
                if (localResRecord.getSubKeyId() == null) {
                    value = subDevice.getValue();
                } else {
                    SubKeyRecord subKey = findSubKey(subDevice, localResRecord.getSubKeyId());
                    if (subKey != null) {
                        if (subKey.getName() != null) {
                            // If the sub key has no name, its kid is used as the label.
                            localStringBuffer.append(subKey.getName());
                        } else {
                            localStringBuffer.append(subKey.getKid());
                        }
                        value = subKey.getVal();
                    }
                }
            }
            DeviceStateUtil.setApplianceImage(paramRoomSettingsViewHolder.iconImage, localResRecord.getElectricsType(), localResRecord.getCode(), value);
            // Rows with no subDid hide the bind area but keep its space because the view is
            // INVISIBLE.
            if (localResRecord.getSubDid() != null) {
                paramRoomSettingsViewHolder.bindLayout.setVisibility(View.VISIBLE);
                Ne500Defines.SubDev subDev = Ne500Defines.SubDev.getSubDev(localResRecord.getCode());
                String describeState = DeviceStateUtil.describeState(this.context, localResRecord.getCode(), value);
                paramRoomSettingsViewHolder.descText.setText(localStringBuffer.toString());
                paramRoomSettingsViewHolder.valueText.setText(describeState);
                paramRoomSettingsViewHolder.bindIcon.setImageResource(subDev.getHomeIcon());
            } else {
                paramRoomSettingsViewHolder.bindLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void fillItem(Object paramHolder, int paramIndex) {
        bindItem((RoomSettingsViewHolder) paramHolder, paramIndex);
    }

    /**
     * Redraws all rows so only the one with this id is highlighted.
     */
    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    /**
     * A null list clears all sub devices. The entries are copied into the adapter's own list.
     */
    public void setSubDevices(List<NeSubDeviceRecord> paramList) {
        subDevices.clear();
        if (paramList != null)
            subDevices.addAll(paramList);
        notifyDataSetChanged();
    }

    protected RoomSettingsViewHolder newViewHolder() {
        return new RoomSettingsViewHolder();
    }

    /**
     * Returns the first non-null record whose id equals selectedId, or null.
     */
    public ResRecord getSelectedRecord() {
        Iterator localIterator = this.items.iterator();
        do {
            if (!localIterator.hasNext())
                return null;
            ResRecord localResRecord = (ResRecord) localIterator.next();
            if ((localResRecord == null) || (localResRecord.getId() != this.selectedId))
                continue;
            return localResRecord;
        }
        while (true);
    }
}
