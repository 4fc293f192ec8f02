/*
 * Holds a device id with flags, level and enabled strings. The four-argument constructor derives
 * flags from three switch values, and level and enabled are set separately. The no-argument
 * constructor leaves every field null, and deviceId has no setter.
 */
package com.sn.vhome.iq;

public class DeviceFlags {

    private String flags;
    private String deviceId;
    private String level;
    private String enabled;
    
    public DeviceFlags() {
        
    }
    
    /**
     * door has weight 1, motion 2 and sound 4, so each switch should be 0 or 1 to keep its own
     * bit. For example, motion=1, sound=0 and door=1 give 2+0+1=3, stored as "3". Larger inputs
     * add into neighbouring weights.
     */
    public DeviceFlags(String deviceId, int motion, int sound, int door) {
        this.deviceId = deviceId;
        // the three switches are packed into one bit field
        this.flags = String.valueOf(door * 1 + motion * 2 + sound * (1 << 2));
    }
    
    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }
    
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
    
    public String getDeviceId() {
        return deviceId;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getEnabled() {
        return enabled;
    }

}
