/*
 * Steps through a list of remote-control group numbers, sending each to the native Device layer as
 * a search request and handing the built command bytes to a BytesListener. setup or setGroupList
 * must run first to fill groupIds, currentIndex and maxIndex for Device.m_device_type. Each step,
 * whether from stepIndex or SearchThread, goes through sendSearch, which also loads the command
 * into the shared AirconState. stopSearch does the same when searching ends.
 */
package app.search.impl;

import app.aircon.state.AirconState;
import app.aircon.state.Checksum;
import app.aircon.state.Clock;
import app.aircon.state.HexCodec;
import app.aircon.state.Region;
import app.remote.keys.GroupTable;
import app.remote.keys.ValuePair;
import app.search.api.BytesListener;
import app.search.api.Searchable;

import android.util.Log;

import com.ds.remote.Device;
import com.ds.remote.type_remote_ctl;

import java.util.List;

public class SearchController implements Searchable {
    static final String TAG = SearchController.class.getName();
    private AirconState acState = AirconState.getInstance();
    private SearchThread searchThread;
    private BytesListener listener;
    
    /**
     * The last command built by buildCommand; sendSearch and stopSearch load it into the shared
     * AirconState.
     */
    public byte[] command;
    public byte[] groupBytes;
    public boolean searching;
    public String[] groupIds;
    /**
     * currentIndex points into groupIds, and maxIndex is its last valid index. currentGroup holds
     * the parsed group and is -1 after setGroupList until the first send.
     */
    public int currentIndex, currentGroup, maxIndex;
    /**
     * Pause in milliseconds between SearchThread steps.
     */
    int intervalMs = 1800;

    final void sendSearch() {
        Log.d(TAG, "searchProgress: ");
        currentGroup = Integer.parseInt(groupIds[currentIndex]);
        // outside the air conditioner, American brand codes are replaced by their table index
        if ((Clock.region == Region.america) && Device.tmp_device_type != Device.DEVICE_TYPE.C_ARC_DEVICE && currentGroup < 32768) {
            // If no table entry equals the code, currentGroup keeps the raw code. A code equal to
            // GroupTable.codes[5] is sent as 5.
            for (int i = 0; i < GroupTable.codes.length; i++) {
                if (currentGroup == GroupTable.codes[i]) {
                    currentGroup = i;
                    break;
                }
            }
        }
        Log.d("test", "currentIndex:" + currentIndex + "   currentGroup:" + currentGroup);
        type_remote_ctl sendGrpData = new type_remote_ctl();
        sendGrpData.device = (byte) (Device.tmp_device_type.ordinal());
        sendGrpData.group = (short) (currentGroup);
        sendGrpData.keyval = 0;
        Device.HBioctl(Device.OPERATION.HB_IOCTL_SEND_Search.ordinal(), sendGrpData);

        // buildCommand also stores its result in command, which setFrame then loads into the
        // shared AirconState.
        BytesListener listener = getListener();
        listener.onData(buildCommand(Device.m_device_type));
        acState.setFrame(command);
    }

    public void reset() {
    }

    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }


    public void setListener(BytesListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the group at the current index first and only then moves, wrapping at the ends:
     * forward past maxIndex goes to 0, and back past 0 goes to maxIndex.
     */
    public void stepIndex(Boolean moveDirection) {
        Log.d(TAG, "searchGoNext: ");
        sendSearch();
        if (moveDirection) {
            currentIndex++;
            if (currentIndex > maxIndex) {
                currentIndex = 0;
            }
        } else {
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = maxIndex;
            }
        }
    }

    /**
     * Takes the comma-separated id list of the first pair named group in the table list for
     * Device.m_device_type. With no match it calls reset, which AllGroupsLoader overrides to load
     * every group.
     */
    public void setGroupList(String group) {
        GroupTable table = new GroupTable();
        ValuePair var = new ValuePair();
        var.setFirst(group);
        List<ValuePair> groups = null;
        if (Device.m_device_type == Device.DEVICE_TYPE.C_ARC_DEVICE) {
            groups = table.arc;
        } else if (Device.m_device_type == Device.DEVICE_TYPE.C_ATV_DEVICE) {
            groups = table.atv;
        } else if (Device.m_device_type == Device.DEVICE_TYPE.C_AUX_DEVICE) {
            groups = table.aux;
        } else if (Device.m_device_type == Device.DEVICE_TYPE.C_DVB_DEVICE) {
            groups = table.dvb;
        } else if (Device.m_device_type == Device.DEVICE_TYPE.C_CTV_DEVICE) {
            groups = table.ctv;
        } else if (Device.m_device_type == Device.DEVICE_TYPE.C_STB_DEVICE) {
            groups = table.stb;
        } else if (Device.m_device_type == Device.DEVICE_TYPE.C_DVD_DEVICE) {
            groups = table.dvd;
        }
        for (int i = 0; i < groups.size(); i++) {
            ValuePair p = groups.get(i);
            if (p.getFirst().equals(var.getFirst())) {
                var.setSecond(p.getSecond());
                break;
            }
        }
        if (var.getSecond() == null) {
            reset();
        } else {
            Device.tmp_group_list = var.getSecond();
            Device.tmp_device_type = Device.m_device_type;
            groupIds = Device.tmp_group_list.split(",");
        }

        // Restarts at the first id; for example, the list "3,7,9" gives maxIndex 2.
        currentIndex = 0;
        maxIndex = groupIds.length - 1;
        currentGroup = -1;
    }

    public void setup(String groupTableName, int searchInterval) {
        setIntervalMs(searchInterval);
        setGroupList(groupTableName);
    }

    /**
     * Sets Device.m_group, then builds either a 21-byte air-conditioner frame or a 4-byte command
     * for other devices. The result is kept in command and the two group bytes in groupBytes.
     */
    public byte[] buildCommand(Device.DEVICE_TYPE deviceType) {
        Device.m_group = currentGroup;
        if (deviceType == Device.DEVICE_TYPE.C_ARC_DEVICE) {
            command = new byte[21];
            byte[] b = new byte[19];
            command[0] = (byte) 0x16;
            command[1] = (byte) 0x02;
            command[2] = (byte) 0x10;
            groupBytes = new byte[2];
            // The group goes low byte first, so group 300 (0x012C) gives 0x2C then 0x01.
            command[3] = (byte) (currentGroup & 0xFF);
            command[4] = (byte) (currentGroup >> 8);
            groupBytes[0] = command[3];
            groupBytes[1] = command[4];
            byte[] adds = Device.HBioctlGetAdrVar();
            for (int i = 0; i < adds.length; i++) {
                command[i + 5] = adds[i];
            }

            // The checksum at byte 19 covers bytes 0 to 18, and byte 20 ends the frame.
            for (int i = 0; i < b.length; i++) {
                b[i] = command[i];
            }
            command[19] = Checksum.compute(b);
            command[20] = (byte) 0x08;

        } else {//其他电器
            command = new byte[4];
            command[0] = (byte) (Device.m_device_type.ordinal());
            Log.d("test", "当前类型：" + Device.m_device_type);
            groupBytes = new byte[2];
            command[1] = (byte) (currentGroup & 0xFF);
            command[2] = (byte) (currentGroup >> 8);
            groupBytes[0] = command[1];
            groupBytes[1] = command[2];
            command[3] = (byte) 2;
        }
        Log.d("test", Device.m_device_type + "的命令长度：" + command.length + "    开机命令为：" + HexCodec.toHex(command));
        return command;
    }

    /**
     * Asks any running thread to stop and clears searching. It then builds a command if none
     * exists yet and loads it into AirconState.
     */
    public void stopSearch() {
        Log.d(TAG, "stopSearch: ");
        if (searchThread != null) {
            searchThread.requestStop();
        }
        searching = false;
        if (command == null) {
            command = buildCommand(Device.m_device_type);
        }
        if (command != null) {
            acState.setFrame(command);
        }
    }

    public int getSearchIndex() {
        Log.d(TAG, "getSearchIndex: " + currentIndex);
        return currentIndex;
    }

    /**
     * Creates a SearchLogger on first use when none was set, so callers always get a listener.
     */
    public BytesListener getListener() {
        if (listener == null) {
            listener = new SearchLogger(this);
        }
        return listener;
    }
}
