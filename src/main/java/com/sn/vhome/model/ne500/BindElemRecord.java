/*
 * Describes one selectable sub-device, or one key of a sub-device, in a binding list, plus two
 * placeholder entries meaning "none" and "other". A record is built from a NeSubDeviceRecord, from
 * explicit ids plus a SubKeyRecord, or by the placeholder factories. isNone and isOther recognise
 * the placeholders by their subDid alone.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;

public class BindElemRecord {
    /**
     * Sentinel subDid values that mark placeholder records. A real subDid equal to either string
     * would be taken for a placeholder.
     */
    public static final String NONE_SUBDID_JUMP = "NONE_SUBDID_JUMP";
    public static final String NONE_SUBDID_OTHER = "NONE_SUBDID_OTHER";
    private String nid;
    private String name;
    private String did;
    private String subDid;

    private String code;

    /**
     * 关联键名称
     */
    private String subKeyName;
    private String kid;
    private boolean hasBind;

    /**
     * Leaves subKeyName and kid null, so the record stands for the whole sub-device rather than
     * for one key.
     */
    public BindElemRecord(NeSubDeviceRecord record) {
        nid = record.getNid();
        name = record.getName();
        did = record.getDid();
        subDid = record.getSubDid();
        code = record.getCode();
        hasBind = record.isBind();
    }

    public BindElemRecord() {

    }

    /**
     * keyrecord must be non-null because its name, kid and bind flag are read directly. In this
     * form hasBind comes from the key, not from the device.
     */
    public BindElemRecord(String nid, String did, String subdid, String name, String code, SubKeyRecord keyrecord) {
        this.nid = nid;
        this.name = name;
        this.did = did;
        this.subDid = subdid;
        this.code = code;
        this.subKeyName = keyrecord.getName();
        this.kid = keyrecord.getKid();
        this.hasBind = keyrecord.isBind();
    }

    /**
     * Only name and subDid are set. nid, did, code and kid stay null, and hasBind stays false.
     */
    public static BindElemRecord getNoElemRecord(Context context) {
        BindElemRecord subRecord = new BindElemRecord();
        subRecord.setName(context.getString(R.string.none_binding));
        subRecord.setSubDid(NONE_SUBDID_JUMP);
        return subRecord;
    }

    public static BindElemRecord getOtherElemRecord(Context context) {
        BindElemRecord subRecord = new BindElemRecord();
        subRecord.setName(context.getString(R.string.room_elem_other));
        subRecord.setSubDid(NONE_SUBDID_OTHER);
        return subRecord;
    }

    public String getCode() {
        return code;
    }

    public String getDid() {
        return did;
    }

    public String getKid() {
        return kid;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public String getSubDid() {
        return subDid;
    }

    public String getSubKeyName() {
        return subKeyName;
    }

    public boolean hasBind() {
        return hasBind;
    }

    /**
     * The constant is the receiver, so a null subDid yields false instead of throwing.
     */
    public boolean isNone() {
        return NONE_SUBDID_JUMP.equals(subDid);
    }

    public boolean isOther() {
        return NONE_SUBDID_OTHER.equals(subDid);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHasBind(boolean hasBind) {
        this.hasBind = hasBind;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setSubDid(String subDid) {
        this.subDid = subDid;
    }

    public void setSubKeyName(String subKeyName) {
        this.subKeyName = subKeyName;
    }
}
