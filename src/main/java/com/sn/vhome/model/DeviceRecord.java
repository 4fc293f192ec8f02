/*
 * Mutable record of one device's identity, placement, network details, timestamps and status;
 * every field is nullable and starts null. lastSeen can be set from a Date or parsed from text,
 * and read back as a Date or as formatted text. Both text paths go through the shared DATE_FORMAT.
 */
package com.sn.vhome.model;

import com.sn.vhome.gateway.AttentionMode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Summary 设备记录对象
 */
public class DeviceRecord {
    /**
     * Pattern with a literal T between date and time and a numeric zone offset such as +0800. This
     * one static instance is shared by setLastSeenText and formatLastSeen.
     */
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ");

    private String deviceId = null;

    private String name = null;

    private String nickname = null;

    private String room = null;

    private Long createTime = null;

    private Long updateTime = null;

    private AttentionMode type = null;

    private String uuidSource = null;

    private Integer status = null;

    private String model = null;

    private String location = null;

    private Integer version = null;

    private String mac = null;

    private String ip = null;

    private String firmware = null;

    private String uuid = null;

    private Date lastSeen = null;

    private String remark = null;

    public String getDeviceId() {
        return deviceId;
    }

    public void setType(AttentionMode type) {
        this.type = type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A null argument is ignored, so an existing lastSeen is kept rather than cleared.
     */
    public void setLastSeen(Date lastSeen) {
        if (lastSeen != null)
            this.lastSeen = lastSeen;
    }

    public String getName() {
        return name;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public AttentionMode getType() {
        return type;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getStatus() {
        return status;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getModel() {
        return model;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getLocation() {
        return location;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Null text is ignored. Text that does not match DATE_FORMAT makes parse throw; the error is
     * printed and lastSeen keeps its previous value.
     */
    public void setLastSeenText(String lastSeen) {
        try {
            if (lastSeen != null)  this.lastSeen = DATE_FORMAT.parse(lastSeen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIp() {
        return ip;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getUuid() {
        return uuid;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    /**
     * Needs lastSeen to be set first, since SimpleDateFormat.format does not accept a null Date.
     */
    public String formatLastSeen() {
        return DATE_FORMAT.format(lastSeen);
    }

    public String getRemark() {
        return remark;
    }


}
