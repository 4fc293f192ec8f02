/*
 * Serializable holder for one item's name, type, duration and token. It starts in the add state
 * with selected and busy both false.
 */
package com.sn.vhome.model;

import java.io.Serializable;

/**
 * 数据模型：此类为设备信息的封装，用于网关，子设备的下发，获取信息。
 */
public class ItemInfo implements Serializable {
    public String name;

    public int type;

    public String duration;
    public String tokenId;
    public AddResetState state = AddResetState.BeAdd;
    public boolean selected = false;
    public boolean busy = false;

}
