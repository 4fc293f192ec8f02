/*
 * Shows one room's resources as grid cells, sending each ResRecord by its type to bindSensor,
 * bindIpc, bindRemote or bindZigbee. Each binder looks the live device up in the RoomDataSource,
 * shows its name and state or falls back to the record's own name, sets the warning mark through
 * updateWarn and picks an icon. When localMode or remoteMode is on, icons are mostly set straight
 * from resources; otherwise they pass through loadIcon. floorId and roomId are only handed on to
 * the ResActionListener by the click listeners.
 */
package com.sn.vhome.ui.room2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.ne500.Ne500Defines.DevConnStatus;
import com.sn.vhome.model.ne500.Ne500Defines.ResType;
import com.sn.vhome.model.ne500.Ne500Defines.SubDev;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.BeamSensor;
import com.sn.vhome.model.sensor.HumitureSensor;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.ne500.SubDevUtil;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.StringUtils;

import java.util.List;

public class RoomGridAdapter extends ListAdapter {
    /**
     * Source of live device records and of which protocol modules are loaded, set by
     * setDataSource.
     */
    private RoomDataSource dataSource;
    String floorId;
    /**
     * Gets taps and long presses through ResClickListener and ResLongClickListener, which read it,
     * floorId and roomId at package level.
     */
    ResActionListener listener;
    /**
     * Either flag turns on useResIcons; the setters do not rebind, so a change shows on the next
     * bind.
     */
    private boolean localMode;
    private boolean remoteMode;
    String roomId;

    public RoomGridAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Returns the bitmap BitmapUtils.grayscaleResourceToFile produces for the drawable; used for
     * icons whenever the resource icon is not chosen.
     */
    private Bitmap loadIcon(int iconRes) {
        return BitmapUtils.grayscaleResourceToFile(this.context, iconRes, null);
    }

    /**
     * The name is the sensor's product id when found, else the record's name. A HumitureSensor's
     * description is temperature plus its unit, a space, then humidity plus its unit; a BeamSensor
     * shows its distance with its unit; any other or missing sensor clears it.
     */
    private void bindSensor(ResRecord resRecord, ResViewHolder resViewHolder) {
        int iconRes;
        SensorDevice sensorDevice = null;
        if (this.dataSource != null) {
            sensorDevice = this.dataSource.getNe433Device(resRecord.getDid(), resRecord.getSubDid());
        }
        updateWarn(resViewHolder, sensorDevice, ModuleType.ne433);
        if (sensorDevice != null) {
            resViewHolder.nameView.setText(sensorDevice.getProductId());
        } else {
            resViewHolder.nameView.setText(resRecord.getName());
        }

        // Stays the unknow type's icon when the sensor or its type is missing.
        iconRes = SensorType.unknow.getIconRes();
        if (!(sensorDevice == null || sensorDevice.getSensorType() == null)) {
            iconRes = sensorDevice.getSensorType().getIconRes();
        }
        if (useResIcons()) {
            resViewHolder.iconView.setImageResource(iconRes);
        } else {
            resViewHolder.iconView.setImageBitmap(loadIcon(iconRes));
        }
        if (sensorDevice != null) {
            if (sensorDevice instanceof HumitureSensor) {
                HumitureSensor humitureSensor = (HumitureSensor) sensorDevice;
                resViewHolder.descView.setText((String.valueOf(humitureSensor.getTemperature()) + this.context.getString(R.string.temp_sensor_unit)) + " " + (String.valueOf(humitureSensor.getHumidity()) + this.context.getString(R.string.humi_sensor_unit)));
            } else if (sensorDevice instanceof BeamSensor) {
                resViewHolder.descView.setText(String.valueOf(((BeamSensor) sensorDevice).getDistance()) + this.context.getString(R.string.beam_sensor_unit));
            } else {
                resViewHolder.descView.setText(null);
            }
        } else {
            resViewHolder.descView.setText(null);
        }
    }

    // shows the warning mark when the module is loaded but the device is missing
    private void updateWarn(ResViewHolder resViewHolder, Object obj, ModuleType moduleType) {
        if (this.dataSource.isProtocolLoaded(moduleType)) {
            if (obj == null) {
                resViewHolder.warnView.setVisibility(View.VISIBLE);
            } else {
                resViewHolder.warnView.setVisibility(View.GONE);
            }
        } else {
            resViewHolder.warnView.setVisibility(View.GONE);
        }
    }

    /**
     * Remote cells always use the RemoteControl icon and an empty description; the name comes from
     * the found RemoteDevice, else from the record.
     */
    private void bindRemote(ResRecord resRecord, ResViewHolder resViewHolder) {
        RemoteDevice remoteDevice = null;
        if (this.dataSource != null) {
            remoteDevice = this.dataSource.getRcDevice(resRecord.getDid(), resRecord.getSubDid());
        }
        updateWarn(resViewHolder, remoteDevice, ModuleType.ir_study);
        if (remoteDevice != null) {
            resViewHolder.nameView.setText(remoteDevice.getName());
        } else {
            resViewHolder.nameView.setText(resRecord.getName());
        }
        resViewHolder.descView.setText(null);
        SubDev subDev = SubDev.RemoteControl;
        if (useResIcons()) {
            resViewHolder.iconView.setImageResource(subDev.getHomeIcon());
        } else {
            resViewHolder.iconView.setImageBitmap(loadIcon(subDev.getHomeIcon()));
        }
    }

    /**
     * IPC cells always have an empty description; the name is the device's display text when
     * found.
     */
    private void bindIpc(ResRecord resRecord, ResViewHolder resViewHolder) {
        DeviceInfo2 deviceInfo2 = null;
        if (this.dataSource != null) {
            deviceInfo2 = this.dataSource.getIpcDevice(resRecord.getDid(), resRecord.getSubDid());
        }
        updateWarn(resViewHolder, deviceInfo2, ModuleType.ipc);
        if (deviceInfo2 != null) {
            resViewHolder.nameView.setText(deviceInfo2.getDisplayText());
        } else {
            resViewHolder.nameView.setText(resRecord.getName());
        }
        resViewHolder.descView.setText(null);
        SubDev subDev = SubDev.UnKown;
        // A local-only code gives the Ipc icon, an AP-type code with a found device uses the
        // sub-device for its device type, and everything else keeps UnKown.
        if (DeviceCapabilityUtils.isLocalOnlyType(resRecord.getCode())) {
            subDev = SubDev.Ipc;
        } else if (deviceInfo2 != null && DeviceCapabilityUtils.isApType(resRecord.getCode())) {
            // An AP-type resource with no found IPC keeps the unknown sub-device icon.
            subDev = SubDev.getSubDev("" + deviceInfo2.getDeviceType());
        }
        // The plain resource icon is used only in local or remote mode, with the device found and
        // its transfer type up, preview or update; every other case goes through loadIcon.
        if (!useResIcons() || deviceInfo2 == null || deviceInfo2.getTransferType() == null || !(deviceInfo2.getTransferType().equals(TransferType.up) || deviceInfo2.getTransferType().equals(TransferType.preview) || deviceInfo2.getTransferType().equals(TransferType.update))) {
            resViewHolder.iconView.setImageBitmap(loadIcon(subDev.getHomeIcon()));
        } else {
            resViewHolder.iconView.setImageResource(subDev.getHomeIcon());
        }
    }

    /**
     * Name and description come from the found NeSubDeviceRecord; without one, the record's name
     * shows and the description is cleared.
     */
    private void bindZigbee(ResRecord resRecord, ResViewHolder resViewHolder) {
        NeSubDeviceRecord neSubDeviceRecord = null;
        if (this.dataSource != null) {
            neSubDeviceRecord = this.dataSource.getZigbeeDevice(resRecord.getDid(), resRecord.getSubDid());
        }
        updateWarn(resViewHolder, neSubDeviceRecord, ModuleType.zigbee);
        boolean useResIcons = useResIcons();
        // When getSubDev returns null for the code, the icon is cleared in either branch.
        SubDev subDev = SubDev.getSubDev(resRecord.getCode());
        // In local or remote mode, a found device whose status is Online gets the plain icon;
        // offline or missing devices, and any cell outside those modes, go through loadIcon.
        if (useResIcons && neSubDeviceRecord != null && DevConnStatus.Online.equals(neSubDeviceRecord.getConnStatus())) {
            if (subDev != null) {
                resViewHolder.iconView.setImageResource(subDev.getHomeIcon());
            } else {
                resViewHolder.iconView.setImageBitmap(null);
            }
        } else if (subDev != null) {
            resViewHolder.iconView.setImageBitmap(loadIcon(subDev.getHomeIcon()));
        } else {
            resViewHolder.iconView.setImageBitmap(null);
        }
        if (neSubDeviceRecord != null) {
            resViewHolder.nameView.setText(neSubDeviceRecord.getName());
            String describeValue = SubDevUtil.describeValue(this.context, neSubDeviceRecord.getCode(), neSubDeviceRecord.getValue(), neSubDeviceRecord.getSubKeyList());
            // Supported sub-device codes show the described value as is; for others the value is
            // prefixed with lastTime formatted as MM-dd HH:mm, and cleared when the value is blank
            // or lastTime is missing or not positive.
            if (SubDevUtil.isSupportedSubDev(resRecord.getCode())) {
                resViewHolder.descView.setText(describeValue);
            } else if (StringUtils.isBlank(describeValue) || neSubDeviceRecord.getLastTime() == null || neSubDeviceRecord.getLastTime().longValue() <= 0) {
                resViewHolder.descView.setText(null);
            } else {
                resViewHolder.descView.setText(DateTimeUtil.formatDate(neSubDeviceRecord.getLastTime().longValue(), "MM-dd HH:mm") + " " + describeValue);
            }
        } else {
            resViewHolder.nameView.setText(resRecord.getName());
            resViewHolder.descView.setText(null);
        }
    }

    private boolean useResIcons() {
        return this.localMode || this.remoteMode;
    }

    protected ResViewHolder newViewHolder() {
        return new ResViewHolder();
    }

    @Override
    protected Object createHolder() {
        return newViewHolder();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_room2_page_grid;
    }

    protected void initViews(View view, ResViewHolder resViewHolder) {
        resViewHolder.itemLayout = view.findViewById(R.id.item_layout);
        resViewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
        resViewHolder.iconView = (ImageView) view.findViewById(R.id.item_image);
        resViewHolder.descView = (TextView) view.findViewById(R.id.item_desc);
        resViewHolder.warnView = view.findViewById(R.id.item_warn);
    }

    @Override
    protected void bindHolder(View view, Object holder) {
        initViews(view, (ResViewHolder) holder);
    }

    /**
     * Chooses a binder by the record's type: the ne433, ipc and rc keys pick theirs, and any other
     * type, including none, is bound as zigbee. Click and long-click listeners are attached only
     * for a non-null record.
     */
    protected void bindItem(ResViewHolder resViewHolder, int position) {
        ResRecord resRecord = (ResRecord) getItem(position);
        if (resRecord != null) {
            if (StringUtils.equalsNullSafe(resRecord.getType(), ResType.ne433.getKey())) {
                bindSensor(resRecord, resViewHolder);
            } else if (StringUtils.equalsNullSafe(resRecord.getType(), ResType.ipc.getKey())) {
                bindIpc(resRecord, resViewHolder);
            } else if (StringUtils.equalsNullSafe(resRecord.getType(), ResType.rc.getKey())) {
                bindRemote(resRecord, resViewHolder);
            } else {
                bindZigbee(resRecord, resViewHolder);
            }
            resViewHolder.itemLayout.setOnClickListener(new ResClickListener(this, resRecord));
            resViewHolder.itemLayout.setOnLongClickListener(new ResLongClickListener(this, resRecord));
        }
    }

    public void setDataSource(RoomDataSource roomDataSource) {
        this.dataSource = roomDataSource;
    }

    public void setListener(ResActionListener resActionListener) {
        this.listener = resActionListener;
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((ResViewHolder) holder, position);
    }

    /**
     * Stored only to be handed to the listener on click; no rebind is triggered.
     */
    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }
}
