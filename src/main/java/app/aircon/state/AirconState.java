/*
 * Holds the single process-wide air-conditioner state and keeps it in step with the native Device
 * layer through a 21-byte frame. Loading the class loads two native libraries and initialises
 * Device with the air-conditioner group and the current clock time. A frame comes in through
 * setFrame, which pushes its state bytes to Device. It can also be rebuilt by applyGroupBytes,
 * which runs a group search and then reads the state bytes back from Device. Either way,
 * parseFrame then decodes the frame into the enum and timer fields that the getters return.
 */
package app.aircon.state;

import android.util.Log;

import com.ds.remote.Device;
import com.ds.remote.type_CUR_group;
import com.ds.remote.type_remote_ctl;
import com.ds.remote.type_updatatime;

public class AirconState {
    private static final String TAG = AirconState.class.getName();
    private static AirconState  instance = null;

    /**
     * These are bit masks tested against frame byte 15, one per on/off field. For example, flags
     * 0x05 turn power and heat on and every other flag off.
     */
    public static byte FLAG_POWER = 0x01;
    public static byte FLAG_SLEEP = 0x02;
    public static byte FLAG_HEAT = 0x04;
    public static byte FLAG_TIMER = 0x08;
    public static byte FLAG_STRONG = 0x10;
    public static byte FLAG_LIGHT = (byte) 0x20;
    public static byte FLAG_AIRCLEAR = (byte) 0x40;
    /**
     * (byte) 0x80 is -128. In parseFrame both sides widen to int the same way, so a byte with its
     * top bit set still tests equal and turns economic on.
     */
    public static byte FLAG_ECONOMIC = (byte) 0x80;

    /**
     * Raw copy of frame byte 15, refreshed by each parseFrame.
     */
    private byte flags;
    private WorkMode mode = WorkMode.MODE_COOL;
    private Temperature temperature = Temperature.TEMPERTURE_9;
    private FanLevel fanLevel = FanLevel.FANLEV_4;
    private FanDir fanDir = FanDir.FANDIR_2;
    private AutoFanDir autoFanDir = AutoFanDir.AFANDIR_1;
    private ManualFanDir manualFanDir = ManualFanDir.MFANDIR_1;
    private int timerHour;
    private TimerHourOn onTimeHour;
    private TimerHourOff offTimeHour;
    private TimerSlotA timerA;
    private TimerSlotB timerB;
    private int timerMinute;
    private PowerState power;
    private SleepMode sleep;
    private HeatMode heat;
    private TimerMode timer;
    private StrongMode strong;
    private LightMode light;
    private AirClean airClean;
    private EconomicMode economic;
    /**
     * Frame layout as rebuilt by applyGroupBytes: bytes 0-2 are the header 0x16 0x02 0x10, bytes
     * 3-4 the group, bytes 5-18 the state bytes from Device, byte 19 the checksum of bytes 0-18,
     * and byte 20 the trailer 0x08.
     */
    private byte[] frame = new byte[21];
    /**
     * Two group bytes, overwritten from frame bytes 3 and 4 on every parse.
     */
    private byte[] groupId;

    static {
        // Runs once at class load, before any instance exists. After loading the libraries it
        // marks Device as the air-conditioner type and sends an init call carrying the
        // air-conditioner group and the current hour and minute.
        try {
            System.loadLibrary("Arc");
            System.loadLibrary("HbgRemoteComm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        type_CUR_group curGroup = new type_CUR_group();
        curGroup.group_arc = (short) Device.m_arc_group;
        Device.m_device_type = Device.DEVICE_TYPE.C_ARC_DEVICE;
        type_updatatime updateTime = new type_updatatime();
        updateTime.arc_group = curGroup.group_arc;
        updateTime.clk_hour = (byte) Clock.getHour();
        updateTime.clk_min = (byte) Clock.getMinute();
        Device.HBioctl(Device.OPERATION.HB_IOCTL_INIT.ordinal(), updateTime);
    }

    /**
     * Private, so the only instance comes from getInstance. The timer hour and minute start at the
     * Clock's current time, and the remaining fields start at fixed defaults with power on.
     */
    private AirconState() {
        timerHour = Clock.getHour();
        onTimeHour = TimerHourOn.HOUR_0;
        offTimeHour = TimerHourOff.HOUR_0;
        timerA = TimerSlotA.T7_NOTIME;
        timerB = TimerSlotB.T4_NOTIME;
        timerMinute = Clock.getMinute();
        power = PowerState.POWER_ON;
        sleep = SleepMode.SLEEP_OFF;
        heat = HeatMode.HEAT_OFF;
        timer = TimerMode.TIME_OFF;
        strong = StrongMode.STRONG_OFF;
        light = LightMode.LIGHT_OFF;
        airClean = AirClean.AIRCLEAR_OFF;
        economic = EconomicMode.ECONOMIC_OFF;
        groupId = new byte[2];

    }

    private void setTimerHour(int timerHour) {
        this.timerHour = timerHour;
    }

    private void setAutoFanDir(AutoFanDir autoFanDir) {
        this.autoFanDir = autoFanDir;
    }

    private void setAirClean(AirClean airClean) {
        this.airClean = airClean;
    }

    private void setEconomic(EconomicMode economic) {
        this.economic = economic;
    }


    private void setFanDir(FanDir fanDir) {
        this.fanDir = fanDir;
    }

    private void setFanLevel(FanLevel fanLevel) {
        this.fanLevel = fanLevel;
    }

    private void setHeat(HeatMode heat) {
        this.heat = heat;
    }

    private void setLight(LightMode light) {
        this.light = light;
    }

    private void setManualFanDir(ManualFanDir manualFanDir) {
        this.manualFanDir = manualFanDir;
    }

    private void setMode(WorkMode mode) {
        this.mode = mode;
    }

    private void setPower(PowerState power) {
        this.power = power;
    }

    private void setSleep(SleepMode sleep) {
        this.sleep = sleep;
    }

    private void setStrong(StrongMode strong) {
        this.strong = strong;
    }

    private void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    private void setOffTimeHour(TimerHourOff offTimeHour) {
        this.offTimeHour = offTimeHour;
    }

    private void setOnTimeHour(TimerHourOn onTimeHour) {
        this.onTimeHour = onTimeHour;
    }

    private void setTimer(TimerMode timer) {
        this.timer = timer;
    }

    private void setTimerB(TimerSlotB timerB) {
        this.timerB = timerB;
    }

    private void setTimerA(TimerSlotA timerA) {
        this.timerA = timerA;
    }

    private void setTimerMinute(int timerMinute) {this.timerMinute = timerMinute;}


    /**
     * Creation is lazy and synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized AirconState getInstance() {
        if (instance == null) {
            instance = new AirconState();
        }
        return instance;
    }

    /**
     * The panel's name for getInstance: every panel works on the one process-wide state.
     */
    public static AirconState newInstance() {
        return getInstance();
    }

    /**
     * Decodes the current frame: bytes 3-4 go into groupId, bytes 5-13 and 16-18 into the mode,
     * temperature, fan, direction and timer fields, and byte 15 into the eight on/off fields. Byte
     * 14 is not read, and the frame must hold at least 19 bytes.
     */
    private void parseFrame(){
        groupId[0] = frame[3];
        groupId[1] = frame[4];

        this.setMode(WorkMode.fromCode((Integer.valueOf(frame[5]))));
        this.setTemperature(Temperature.fromCode((Integer.valueOf(frame[6]))));
        this.setFanLevel(FanLevel.fromCode((Integer.valueOf(frame[7]))));
        this.setFanDir(FanDir.fromCode((Integer.valueOf(frame[8]))));
        this.setAutoFanDir(AutoFanDir.fromCode((Integer.valueOf(frame[9]))));
        this.setManualFanDir(ManualFanDir.fromCode((Integer.valueOf(frame[10]))));
        this.setTimerHour((Integer.valueOf(frame[11])));
        this.setOnTimeHour(TimerHourOn.fromCode((Integer.valueOf(frame[12]))));
        this.setOffTimeHour(TimerHourOff.fromCode((Integer.valueOf(frame[13]))));
        this.setTimerA(TimerSlotA.fromCode((Integer.valueOf(frame[16]))));
        this.setTimerB(TimerSlotB.fromCode((Integer.valueOf(frame[17]))));
        this.setTimerMinute((Integer.valueOf(frame[18])));

        // Each flag test below sets its field on when the bit is set and off otherwise, so every
        // call rewrites all eight on/off fields.
        this.flags = frame[15];
        if ((flags & FLAG_POWER) == FLAG_POWER) {
            this.setPower(PowerState.POWER_ON);
        } else {
            this.setPower(PowerState.POWER_OFF);
        }
        if ((flags & FLAG_AIRCLEAR) == FLAG_AIRCLEAR) {
            this.setAirClean(AirClean.AIRCLEAR_ON);
        } else {
            this.setAirClean(AirClean.AIRCLEAR_OFF);
        }
        if ((flags & FLAG_ECONOMIC) == FLAG_ECONOMIC) {
            this.setEconomic(EconomicMode.ECONOMIC_ON);
        } else {
            this.setEconomic(EconomicMode.ECONOMIC_OFF);
        }
        if ((flags & FLAG_HEAT) == FLAG_HEAT) {
            this.setHeat(HeatMode.HEAT_ON);
        } else {
            this.setHeat(HeatMode.HEAT_OFF);
        }
        if ((flags & FLAG_LIGHT) == FLAG_LIGHT) {
            this.setLight(LightMode.LIGHT_ON);
        } else {
            this.setLight(LightMode.LIGHT_OFF);
        }
        if ((flags & FLAG_SLEEP) == FLAG_SLEEP) {
            this.setSleep(SleepMode.SLEEP_ON);
        } else {
            this.setSleep(SleepMode.SLEEP_OFF);
        }
        if ((flags & FLAG_STRONG) == FLAG_STRONG) {
            this.setStrong(StrongMode.STRONG_ON);
        } else {
            this.setStrong(StrongMode.STRONG_OFF);
        }
        if ((flags & FLAG_TIMER) == FLAG_TIMER) {
            this.setTimer(TimerMode.TIME_ON);
        } else {
            this.setTimer(TimerMode.TIME_OFF);
        }
    }

    /**
     * Logs and ignores null or blank text and left-pads shorter text with zeros to four
     * characters. It then hands the HexCodec.toBytes result to applyGroupBytes. For example, "1A"
     * becomes "001A", and text of four or more characters passes unchanged.
     */
    public void setGroupId(String groupIdStr){
        if(groupIdStr == null || "".equals(groupIdStr.trim())) {
            Log.e(TAG, "setGroupId: groupId error, groupId = "+groupIdStr);
            return;
        }

        if(groupIdStr.length() < 4) {
            switch (groupIdStr.length()) {
                case 3:
                    groupIdStr = "0"+groupIdStr;
                    break;
                case 2:
                    groupIdStr = "00"+groupIdStr;
                    break;
                case 1:
                    groupIdStr = "000"+groupIdStr;
                    break;
                default:
                    break;
            }
        }
        byte[] groupIdBa = HexCodec.toBytes(groupIdStr);
        this.applyGroupBytes(groupIdBa);
    }

    /**
     * Byte 0 is the high byte and byte 1 the low byte, so {0x00, 0x1A} gives group 26. Bytes are
     * read as unsigned values.
     */
    public void applyGroupBytes(byte[] groupIdBytes) {
        // Fewer than two bytes is logged and ignored with no state change, and any bytes past the
        // first two are not used.
        if(groupIdBytes == null || groupIdBytes.length < 2) {
            Log.e(TAG, "setGroupId: groupId error, groupId = "+groupIdBytes);
            return;
        }

        int lim = groupIdBytes.length;
        if (lim > 2) {
            lim = 2;
        }
        for (int i = 0; i < lim; i++) {
            this.groupId[i] = groupIdBytes[i];
        }

        int groupIdInt = ((groupIdBytes[0] & 0xFF) * 256 + (groupIdBytes[1] & 0xFF));

        // The search request for this group goes to Device before HBioctlGetAdrVar is read below
        // to fill frame bytes 5 onward.
        type_remote_ctl sendGrpData = new type_remote_ctl();
        sendGrpData.device = (byte) (Device.DEVICE_TYPE.C_ARC_DEVICE.ordinal());
        sendGrpData.group = (short) groupIdInt;
        sendGrpData.keyval = 0;
        Device.HBioctl(Device.OPERATION.HB_IOCTL_SEND_Search.ordinal(), sendGrpData);

        frame[0] = (byte) 0x16;
        frame[1] = (byte) 0x02;
        frame[2] = (byte) 0x10;
        frame[3] = groupId[0];
        frame[4] = groupId[1];
        // b holds frame bytes 0 to 18, the span that the checksum at byte 19 covers.
        byte[] b = new byte[19];
        byte[] adds = Device.HBioctlGetAdrVar();
        for (int i = 0; i < adds.length; i++) {
            frame[i + 5] = adds[i];
        }
        for (int i = 0; i < b.length; i++) {
            b[i] = frame[i];
        }
        frame[19] = Checksum.compute(b);
        frame[20] = (byte) 0x08;
        // Decoding the rebuilt frame refreshes every field, including groupId from bytes 3 and 4.
        parseFrame();
    }

    /**
     * Returns the field array itself, so writes by a caller change the stored group bytes.
     */
    public byte[] getGroupId(){
        return this.groupId;
    }

    public String getGroupIdStr(){
        return HexCodec.toHex(groupId);
    }

    /**
     * Returns the same two group bytes as getGroupId, not the frame.
     */
    public byte[] getStateBytes() {
        return getGroupId();
    }

    public String getGroupIdText() {
        return getGroupIdStr();
    }

    public void setGroupIdText(String groupIdStr) {
        setGroupId(groupIdStr);
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to it show through
     * getFrame. It copies bytes 5 to 18 to Device as the state and then decodes the frame, which
     * needs at least 19 bytes.
     */
    public void setFrame(byte[] frame) {
        this.frame = frame;
        byte[] adds = new byte[14];
        for (int i = 0; i < adds.length; i++) {
            adds[i] = frame[i + 5];
        }
        Device.HBioctlSetAdrVar2(adds);
        parseFrame();
    }

    public void loadFrame(byte[] frame) {
        setFrame(frame);
    }

    /**
     * Returns the stored array itself, as last set or rebuilt.
     */
    public byte[] getFrame() {
        return this.frame;
    }

    public WorkMode getMode() {
        return mode;
    }
    public Temperature getTemperature() {
        return temperature;
    }
    public FanLevel getFanLevel() {
        return fanLevel;
    }
    public AutoFanDir getAutoFanDir() {
        return autoFanDir;
    }
    public ManualFanDir getManualFanDir() {
        return manualFanDir;
    }
    public PowerState getPower() {
        return power;
    }
    public SleepMode getSleep() {
        return sleep;
    }
    public HeatMode getHeat() {
        return heat;
    }
    public StrongMode getStrong() {
        return strong;
    }
    public LightMode getLight() {
        return light;
    }
    public AirClean getAirClean() {
        return airClean;
    }

}
