/*
 * Holds the connected Wi-Fi network and the location result worked out for it: address,
 * coordinates, radius, accuracy, speed, operator and result code. Numeric fields start at -1 and
 * strings at null until a setter runs. ssid and bssid can only be given through the two-argument
 * constructor, as there are no setters for them. toString prints a readable subset of the fields.
 */
package com.sn.vhome.model;

public class WifiLocationInfo {
    //当前连接WIFI的SSID

    private String ssid = null;
    //当前连接WIFI的MAC
    private String bssid = null;

    private String wifiName=null;

    //时间
    private String time = null;

    //被识别的运营商名称
    private String operators = null;

    //如果定位成功，则是具体的地址。
    private String address = null;

    //速度
    private double speed = -1.0;

    //返回码
    private int errorCode = -1;

    //定位的半径
    private float radius = -1;

    //定位的维度
    private double latitude = -1;
    //定位的经度
    private double longitude = -1;

    //识别结果的网络类型
    private int networkType = -1;

    //返回结果的精确度
    private double accuracy = -1;

    //保留字段
    private String remark = null;

    public WifiLocationInfo(){}

    /**
     * Sets only the network identity; every location field keeps its unset value.
     */
    public WifiLocationInfo(String ssid, String bssid){
        this.ssid=ssid;
        this.bssid=bssid;
    }

    public String getSsid() {
        return ssid;
    }
    public void setSpeed(double speed){
        this.speed=speed;
    }
    public void setRadius(float radius){
        this.radius=radius;
    }
    public void setErrorCode(int errorCode){
        this.errorCode=errorCode;
    }

    public void setRemark(String remark) {
        this.remark=remark;
    }

    public String getBssid() {
        return bssid;
    }


    public void setLatitude(double latitude) {
        this.latitude=latitude;
    }
    public void setNetworkType(int networkType){
        this.networkType=networkType;
    }
    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
    public String getWifiName(){
        return wifiName;
    }
    public void setLongitude(double longitude){
        this.longitude=longitude;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy=accuracy;
    }

    public void setOperators(String operators) {
        this.operators=operators;
    }
    public int getErrorCode(){
        return errorCode;
    }
    public void setAddress(String address) {
        this.address=address;
    }
    public String getOperators() {
        return operators;
    }

    public String getAddress() {
        return address;
    }
    public float getRadius(){
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("wifiName = ").append(this.getWifiName()).append(";\n")
                .append("time = ").append(this.getTime()).append(";\n")
                .append("errorcode = ").append(this.getErrorCode()).append(";\n")
                .append("operators = ").append(this.getOperators()).append(";\n")
                .append("address = ").append(this.getAddress()).append(";\n")
                .append("radius = ").append(this.getRadius()).append(";\n")
                .append("latitude = ").append(this.getLatitude()).append(";\n")
                .append("longitude = ").append(this.getLongitude()).append(";\n");
        return sb.toString();
    }
}
