/*
 * Lists candidate devices of four record types (NeSubDeviceRecord, SensorDevice, DeviceInfo2,
 * RemoteDevice) in one row layout, each with an icon and a name, and highlights the row whose key
 * equals the selected key. Each item is identified by a string built from two of its ids with
 * TextHelper.joinKeyPair, and getKey, the branches of bindItem and findSelectedRecord must build
 * it the same way, or a row can look selected without being returned. Row clicks go through
 * ElemClickListener, setSelectedKey moves the highlight, and findSelectedRecord turns the matching
 * item into a ResRecord.
 */
package com.sn.vhome.ui.room2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

public class ElemBindAdapter extends ListAdapter {
    /**
     * Key of the highlighted row, in getKey's format; compared with every row's key on each bind
     * and by findSelectedRecord.
     */
    private String selectedKey;

    /**
     * Builds an item's identity key: did with subDid for NeSubDeviceRecord and DeviceInfo2,
     * deviceId with deviceName for SensorDevice, did with pid for RemoteDevice. Null or any other
     * type gives null. RemoteListSubscribe uses this same key to leave out remotes that are
     * already bound.
     */
    public static String getKey(Object obj) {
        String joinKeyPair = null;
        if (obj != null) {
            if (obj instanceof NeSubDeviceRecord) {
                NeSubDeviceRecord neSubDeviceRecord = (NeSubDeviceRecord) obj;
                joinKeyPair = TextHelper.joinKeyPair(neSubDeviceRecord.getDid(), neSubDeviceRecord.getSubDid());
            } else if (obj instanceof SensorDevice) {
                SensorDevice sensorDevice = (SensorDevice) obj;
                joinKeyPair = TextHelper.joinKeyPair(sensorDevice.getDeviceId(), sensorDevice.getDeviceName());
            } else if (obj instanceof DeviceInfo2) {
                DeviceInfo2 deviceInfo2 = (DeviceInfo2) obj;
                joinKeyPair = TextHelper.joinKeyPair(deviceInfo2.getDid(), deviceInfo2.getSubDid());
            } else if (obj instanceof RemoteDevice) {
                RemoteDevice remoteDevice = (RemoteDevice) obj;
                joinKeyPair = TextHelper.joinKeyPair(remoteDevice.getDid(), remoteDevice.getPid());
            }
        }
        return joinKeyPair;
    }

    public ElemBindAdapter(Context context, List list) {
        super(context, list);
    }

    protected ElemViewHolder newViewHolder() {
        return new ElemViewHolder();
    }

    @Override
    protected Object createHolder() {
        return newViewHolder();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_room_elem_bind_list;
    }

    /**
     * Looks up the row's container, name and icon views once, so later binds reuse them through
     * the holder.
     */
    protected void initViews(View view, ElemViewHolder elemViewHolder) {
        elemViewHolder.itemLayout = view.findViewById(R.id.item_layout);
        elemViewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
        elemViewHolder.iconView = (ImageView) view.findViewById(R.id.item_image);
    }

    @Override
    protected void bindHolder(View view, Object holder) {
        initViews(view, (ElemViewHolder) holder);
    }

    /**
     * Fills one row by item type and marks it selected when the item's key, built as in getKey,
     * equals selectedKey; then attaches a click listener that carries this position and item.
     */
    protected void bindItem(ElemViewHolder elemViewHolder, int position) {
        Object item = getItem(position);
        if (item instanceof NeSubDeviceRecord) {
            NeSubDeviceRecord neSubDeviceRecord = (NeSubDeviceRecord) item;
            // The icon is that of the sub-device type looked up by the record's code.
            SubDev subDev = SubDev.getSubDev(neSubDeviceRecord.getCode());
            elemViewHolder.iconView.setImageResource(subDev.getHomeIcon());
            elemViewHolder.nameView.setText(neSubDeviceRecord.getName());
            elemViewHolder.itemLayout.setSelected(StringUtils.equalsNullSafe(TextHelper.joinKeyPair(neSubDeviceRecord.getDid(), neSubDeviceRecord.getSubDid()), this.selectedKey));
        } else if (item instanceof DeviceInfo2) {
            DeviceInfo2 deviceInfo2 = (DeviceInfo2) item;
            elemViewHolder.nameView.setText(deviceInfo2.getDisplayText());
            SubDev subDev;
            // A local-only device type shows the Ipc icon, a type accepted by isSnOrHybridCode is
            // looked up by its type number as a string, and anything else falls back to UnKown.
            if (DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceInfo2.getDeviceType())) {
                subDev = SubDev.Ipc;
            } else if (DeviceCapabilityUtils.isSnOrHybridCode(deviceInfo2.getDeviceType())) {
                subDev = SubDev.getSubDev("" + deviceInfo2.getDeviceType());
            } else {
                subDev = SubDev.UnKown;
            }
            elemViewHolder.iconView.setImageResource(subDev.getHomeIcon());
            elemViewHolder.itemLayout.setSelected(StringUtils.equalsNullSafe(TextHelper.joinKeyPair(deviceInfo2.getDid(), deviceInfo2.getSubDid()), this.selectedKey));
        } else if (item instanceof SensorDevice) {
            SensorDevice sensorDevice = (SensorDevice) item;
            // The shown name is the sensor's product id; the icon stays the unknow type's icon
            // when the sensor has no type.
            elemViewHolder.nameView.setText(sensorDevice.getProductId());
            int iconRes = SensorType.unknow.getIconRes();
            if (sensorDevice.getSensorType() != null) {
                iconRes = sensorDevice.getSensorType().getIconRes();
            }
            elemViewHolder.iconView.setImageResource(iconRes);
            elemViewHolder.itemLayout.setSelected(StringUtils.equalsNullSafe(TextHelper.joinKeyPair(sensorDevice.getDeviceId(), sensorDevice.getDeviceName()), this.selectedKey));
        } else if (item instanceof RemoteDevice) {
            RemoteDevice remoteDevice = (RemoteDevice) item;
            elemViewHolder.nameView.setText(remoteDevice.getName());
            elemViewHolder.iconView.setImageResource(SubDev.RemoteControl.getHomeIcon());
            elemViewHolder.itemLayout.setSelected(StringUtils.equalsNullSafe(TextHelper.joinKeyPair(remoteDevice.getDid(), remoteDevice.getPid()), this.selectedKey));
        }
        elemViewHolder.itemLayout.setOnClickListener(new ElemClickListener(this, position, item));
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((ElemViewHolder) holder, position);
    }

    /**
     * Stores the key and asks the list to rebind, so the highlight moves to the row with that key.
     */
    public void setSelectedKey(String key) {
        this.selectedKey = key;
        notifyDataSetChanged();
    }

    /**
     * Wraps a known item type in the matching ResRecord constructor; null or an unrecognized type
     * gives null.
     */
    public ResRecord toResRecord(Object obj) {
        ResRecord resRecord = null;
        if (obj != null) {
            if (obj instanceof NeSubDeviceRecord) {
                NeSubDeviceRecord neSubDeviceRecord = (NeSubDeviceRecord) obj;
                resRecord = new ResRecord(neSubDeviceRecord);
            } else if (obj instanceof SensorDevice) {
                SensorDevice sensorDevice = (SensorDevice) obj;
                resRecord = new ResRecord(sensorDevice);
            } else if (obj instanceof DeviceInfo2) {
                DeviceInfo2 deviceInfo2 = (DeviceInfo2) obj;
                resRecord = new ResRecord(deviceInfo2);
            } else if (obj instanceof RemoteDevice) {
                RemoteDevice remoteDevice = (RemoteDevice) obj;
                resRecord = new ResRecord(remoteDevice);
            }
        }
        return resRecord;
    }

    /**
     * Returns the first item, in list order, whose getKey result equals selectedKey, converted by
     * toResRecord, or null when none matches.
     */
    public ResRecord findSelectedRecord() {
        for (Object next : this.items) {
            if (StringUtils.equalsNullSafe(getKey(next), this.selectedKey)) {
                return toResRecord(next);
            }
        }
        return null;
    }
}
