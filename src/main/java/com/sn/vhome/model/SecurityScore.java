/*
 * Holds an overall security score and its sub-scores; each int starts at -1 until it is set. Each
 * Text setter parses a string with Integer.valueOf. On bad input it prints the error and keeps the
 * old value, so raw text fields can be fed in without checks.
 */
package com.sn.vhome.model;

import java.io.Serializable;

/**
 * @Summary 安全评分对象
 */
public class SecurityScore implements Serializable{
    private int score = -1;
    private int ssidPwd = -1;
    private int web = -1;
    private int firewall = -1;
    private int portal = -1;
    private int strength=-1;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
    /**
     * There is no null check here, but null makes Integer.valueOf throw NumberFormatException,
     * which is caught. The outcome matches the other Text setters: strength stays unchanged.
     */
    public void setStrengthText(String strength){
        try{
            this.strength= Integer.valueOf(strength);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public int getStrength() {
        return strength;
    }

    public void setSsidPwd(int ssidPwd) {
        this.ssidPwd = ssidPwd;
    }
    /**
     * Null is skipped. "85" sets the score to 85, while "8.5" or "high" fails to parse and leaves
     * the score as it was.
     */
    public void setScoreText(String s){
        if (s != null){
            try { this.setScore(Integer.valueOf(s)); } catch ( Exception e) { e.printStackTrace(); }
        }
    }
    public int getSsidPwd() {
        return ssidPwd;
    }
    public void setSsidPwdText(String s){
        if (s != null){
            try { this.setSsidPwd(Integer.valueOf(s)); } catch ( Exception e) { e.printStackTrace(); }
        }
    }

    public int getWeb() {
        return web;
    }

    public void setWeb(int web) {
        this.web = web;
    }
    public void setWebText(String s){
        if (s != null){
            try { this.setWeb(Integer.valueOf(s)); } catch ( Exception e) { e.printStackTrace(); }
        }
    }

    public int getFirewall() {
        return firewall;
    }

    public void setFirewall(int firewall) {
        this.firewall = firewall;
    }
    public void setFirewallText(String s){
        if (s != null){
            try { this.setFirewall(Integer.valueOf(s)); } catch ( Exception e) { e.printStackTrace(); }
        }
    }
    public int getPortal() {
        return portal;
    }

    public void setPortal(int portal) {
        this.portal = portal;
    }

    public void setPortalText(String s){
        if (s != null){
            try { this.setPortal(Integer.valueOf(s)); } catch ( Exception e) { e.printStackTrace(); }
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("score=").append(score)
                .append("&ssidPwd=").append(ssidPwd)
                .append("&web=").append(web)
                .append("&firewall=").append(firewall)
                .append("&portal=").append(portal);
        return sb.toString();
    }
}
