/*
 * Serializable model of one remote-control key: a numeric id, group id and order, a display name,
 * a command value, and the fields keyX, keyY, pos, type and condition. Keys with id -255 count as
 * custom, as built by createCustom. copyFrom duplicates every field, and the setKeyCode,
 * setKeyName and setCommand aliases write id, name and value.
 */
package com.sn.vhome.model.remotekey;

import android.content.Context;

import com.sn.vhome.R;

import java.io.Serializable;

public class RemoteKey implements Serializable {

    private int id, gid, order;

    private String name;
    private String value;

    /**
     * keyX through condition have getters but are written only by copyFrom in this class.
     */
    private float keyX;
    private float keyY;

    private int pos;
    private int type;
    private int condition;

    // an id of -255 marks a user-defined key
    public boolean isCustom() {
        return id == -255;
    }

    /**
     * Overwrites every field with the other key's values and returns this for chaining; a null
     * argument throws NullPointerException.
     */
    public RemoteKey copyFrom(RemoteKey republicKey) {

        this.id = republicKey.getId();
        this.name = republicKey.getName();
        this.value = republicKey.getValue();
        this.gid = republicKey.getGid();
        this.order = republicKey.getOrder();
        this.keyX = republicKey.getKeyX();
        this.keyY = republicKey.getKeyY();
        this.type = republicKey.getType();
        this.pos = republicKey.getPos();
        this.condition = republicKey.getCondition();

        return this;
    }

    /**
     * Only id and name are set; the name comes from the context's custom string resource, and
     * every other field keeps its default.
     */
    public static RemoteKey createCustom(Context context) {
        RemoteKey customKey = new RemoteKey();
        customKey.setId(-255);
        customKey.setName(context.getString(R.string.custom));

        return customKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setGid(int fid) {
        this.gid = fid;
    }

    public String getValue() {
        return value;
    }

    public int getOrder() {
        return order;
    }

    public int getGid() {
        return gid;
    }

    public float getKeyX() {
        return keyX;
    }

    public float getKeyY() {
        return keyY;
    }

    public int getPos() {
        return pos;
    }


    public int getType() {
        return type;
    }

    public int getCondition() {
        return condition;
    }

    /**
     * Labels the output RemoteKeyRecord and lists all ten fields.
     */
    @Override
    public String toString() {
        return "RemoteKeyRecord{" + "id=" + id + ", gid=" + gid + ", name='" + name + '\'' + ", value='"
                + value + '\'' + ", order=" + order + ", keyX=" + keyX + ", keyY=" + keyY + ", pos=" + pos
                + ", type=" + type + ", condition=" + condition + '}';
    }

    /**
     * 键码（即 id）
     */
    public void setKeyCode(int keyCode) {
        setId(keyCode);
    }

    /**
     * Alias of setName, matching setKeyCode and setCommand.
     */
    public void setKeyName(String keyName) {
        setName(keyName);
    }

    /**
     * 命令（即 value）
     */
    public void setCommand(String command) {
        setValue(command);
    }
}
