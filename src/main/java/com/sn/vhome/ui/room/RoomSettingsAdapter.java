/*
 * Renders a room's resource records as rows, and each row can show the state of a bound sub device
 * or sub key. setSubDevices supplies the device list that findSubDevice and findSubKey search
 * while bindItem builds each row's description, value and icons. setSelectedId and
 * getSelectedRecord share selectedId to mark and fetch one record. Row views are cached in
 * RoomSettingsViewHolder through initViews, which the bindHolder override reaches.
 */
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

public class RoomSettingsAdapter extends ListAdapter {
    /**
     * Icon backgrounds alternate by row, chosen as position modulo the array length. Rows 0, 2 and
     * 4 get bg0, and rows 1, 3 and 5 get bg1.
     */
    private static int[] itemBackgrounds = new int[]{
            R.color.room_settings_item_bg0, R.color.room_settings_item_bg1};
    /**
     * -1 means no selection, unless some record's id is itself -1.
     */
    private int selectedId = -1;
    /**
     * The adapter's own list of sub devices, refilled by setSubDevices.
     */
    private List<NeSubDeviceRecord> subDevices = new ArrayList<NeSubDeviceRecord>();

    public RoomSettingsAdapter(Context context, List items) {
        super(context, items);
    }

    /**
     * Matches subDid without regard to case and skips null entries. It returns the first match, or
     * null.
     */
    public NeSubDeviceRecord findSubDevice(String subDid) {
        Iterator iterator = this.subDevices.iterator();
        NeSubDeviceRecord device;
        do {
            if (!iterator.hasNext())
                return null;
            device = (NeSubDeviceRecord) iterator.next();
        } while ((device == null) || (!StringUtils.equalsIgnoreCaseNullSafe(
                subDid, device.getSubDid())));
        return device;
    }

    /**
     * Looks for an exact kid match in the device's sub key list. It returns null for a null id, a
     * missing list or no match. The device must not be null, since its list is read first.
     */
    public SubKeyRecord findSubKey(NeSubDeviceRecord device, String subKeyId) {
        if ((subKeyId == null) || (device.getSubKeyList() == null))
            return null;
        Iterator iterator = device.getSubKeyList().iterator();
        SubKeyRecord subKeyRecord;
        do {
            if (!iterator.hasNext())
                return null;
            subKeyRecord = (SubKeyRecord) iterator.next();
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

    protected void initViews(View view, RoomSettingsViewHolder holder) {
        holder.layout = view.findViewById(R.id.item_layout);
        holder.layout.setBackgroundResource(ThemeUtils.getListItemSelector());
        holder.nameText = ((TextView) view.findViewById(R.id.item_name));
        holder.descText = ((TextView) view.findViewById(R.id.item_desc));
        holder.valueText = ((TextView) view.findViewById(R.id.item_value));
        holder.iconImage = ((ImageView) view.findViewById(R.id.item_image));
        holder.bindIcon = ((ImageView) view.findViewById(R.id.item_image_bind));
        holder.bindLayout = view.findViewById(R.id.item_bind_lyt);
    }

    @Override
    protected void bindHolder(View view, Object holder) {
        initViews(view, (RoomSettingsViewHolder) holder);
    }

    protected void bindItem(RoomSettingsViewHolder holder, int position) {
        // A new background is built on every bind, using the default corner radius.
        BackgroundStyle backgroundStyle = new BackgroundStyle(this.context, itemBackgrounds[(position % itemBackgrounds.length)], new CornerInfo(
                DimenUtils.getDimen(this.context, R.dimen.default_corners_radius)));
        holder.iconImage.setBackgroundDrawable(
                BackgroundDrawableFactory.createDrawable(backgroundStyle));
        ResRecord record = (ResRecord) getItem(position);
        // A null record leaves the row's text and listener as they were.
        if (record != null) {
            holder.layout.setSelected(record.getId() == this.selectedId);
            holder.layout.setOnClickListener(new ResItemClickListener(this, position, record));
            holder.nameText.setText(record.getName());
            // desc collects the sub device name followed by a space, then the sub key name, or the
            // kid when the key has no name. For example, device Hall and an unnamed key with kid 1
            // give "Hall 1".
            StringBuffer desc = new StringBuffer();
            String value = null;
            NeSubDeviceRecord subDevice = findSubDevice(record.getSubDid());
            if (subDevice != null) {
                if (subDevice.getName() != null) {
                    desc.append(subDevice.getName()).append(" ");
                }
                // With no sub key, the device's own value is shown. With a sub key, the key's
                // value is shown, and value stays null if the key is not found.
                if (record.getSubKeyId() == null) {
                    value = subDevice.getValue();
                } else {
                    SubKeyRecord subKey = findSubKey(subDevice, record.getSubKeyId());
                    if (subKey != null) {
                        if (subKey.getName() != null) {
                            desc.append(subKey.getName());
                        } else {
                            desc.append(subKey.getKid());
                        }
                        value = subKey.getVal();
                    }
                }
            }
            // The icon is set even when value is null, for example when no sub device matches.
            DeviceStateUtil.setApplianceImage(holder.iconImage, record.getElectricsType(), record.getCode(), value);
            // The bind area shows only for records bound to a sub device. INVISIBLE still reserves
            // its space.
            if (record.getSubDid() != null) {
                holder.bindLayout.setVisibility(View.VISIBLE);
                // The state text and the bind icon both come from the record's code.
                Ne500Defines.SubDev subDev = Ne500Defines.SubDev.getSubDev(record.getCode());
                String describeState = DeviceStateUtil.describeState(this.context, record.getCode(), value);
                holder.descText.setText(desc.toString());
                holder.valueText.setText(describeState);
                holder.bindIcon.setImageResource(subDev.getHomeIcon());
            } else {
                holder.bindLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((RoomSettingsViewHolder) holder, position);
    }

    /**
     * Stores the id and notifies the adapter of the change, so rows compare against the new id.
     */
    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    /**
     * Copies into the adapter's own list, so clearing the passed list later leaves it intact.
     * Passing null empties the list.
     */
    public void setSubDevices(List<NeSubDeviceRecord> devices) {
        subDevices.clear();
        if (devices != null)
            subDevices.addAll(devices);
        notifyDataSetChanged();
    }

    protected RoomSettingsViewHolder newViewHolder() {
        return new RoomSettingsViewHolder();
    }

    /**
     * Returns the first non-null record whose id equals selectedId, or null if there is none.
     */
    public ResRecord getSelectedRecord() {
        Iterator iterator = this.items.iterator();
        do {
            if (!iterator.hasNext())
                return null;
            ResRecord record = (ResRecord) iterator.next();
            if ((record == null) || (record.getId() != this.selectedId))
                continue;
            return record;
        }
        while (true);
    }
}
