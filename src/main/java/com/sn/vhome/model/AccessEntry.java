/*
 * Holds one device entry for a blacklist or whitelist: display fields, network details, two
 * selection flags and an access state. The long constructor fills every field except icon,
 * checked, remark and selected. setAccessTypeByCode turns a numeric code into a BlockState.
 */
package com.sn.vhome.model;

import android.graphics.Bitmap;

import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;

import java.io.Serializable;

/**
 * @Summary 黑名单，白名单Model
 */
public class AccessEntry implements Serializable {
    /**
     * Marked transient, so Java serialization skips it and a deserialized entry has a null icon.
     */
    public transient Bitmap icon;
    public String name;
    public String mac;
    public String ip;
    //型号
    public String model;

    public  boolean  checked  =false;
    //版本号
    public String version;
    //局域网接入状态
    public int type;
    //网络状态
    public int status;
    //黑名单类型数量
    public int count;

    public AccessEntry(){}

    public AccessEntry (String name,
                        String mac,
                        String ip,
                        String model,
                        String version,
                        int type,
                        int status,
                        int count,
                        BlacklistMode category,
                        int level,
                        String deviceId,
                        BlockState accessType){
        this.name=name;
        this.mac=mac;
        this.ip=ip;
        this.model=model;
        this.version=version;
        this.type=type;
        this.status=status;
        this.count=count;
        this.category=category;
        this.level=level;
        this.deviceId=deviceId;
        this.accessType=accessType;

    }
    public BlacklistMode category;
    //安全等级
    public int level;
    //备注
    public  String remark;
    public String deviceId;
    //针对白名单
    public BlockState accessType=null;
    /**
     * Unlike the primitive checked flag, this is a Boolean object that starts false.
     */
    public Boolean selected=false;

    /**
     * Maps 0 to block, 1 to unblock, 2 to trusted and 3 to pertrusted; any other code, such as 7
     * or -1, falls back to block.
     */
    public void setAccessTypeByCode(int code){
        if (code == 0){
            this.accessType = BlockState.block;
        }else if (code == 1){
            this.accessType = BlockState.unblock;
        }else if (code == 2){
            this.accessType = BlockState.trusted;
        }else if (code == 3){
            this.accessType = BlockState.pertrusted;
        }else{
            this.accessType = BlockState.block;
        }
    }
}
