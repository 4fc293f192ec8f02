/*
 * Holds one roster entry: id and name are fixed at construction, and the other fields are set
 * afterwards. RosterIq writes id, name, datetime, subscription and avatar but not remark or
 * mobile.
 */
package com.sn.vhome.iq;

public class RosterItem2 {

    private String subscription;


    private String id;

    private String name;

    private String remark;
    /**
     * Package-visible so RosterIq can read it directly; null leaves the dt attribute out.
     */
    String datetime;
    String avatar;

    private String mobile;

    public RosterItem2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getName() {
        return name;
    }


    public void setDatetime(String date) {
        this.datetime = date;
    }


    public String getId() {
        return id;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getDatetime() {
        return datetime;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getAvatar() {
        return avatar;
    }


    public String getRemark() {
        return remark;
    }

}
