/*
 * Holds a username and password, each stored exactly as passed to its setter with no checks or
 * trimming.
 */
package com.sn.vhome.model;

public class Credentials {

    private String username;

    private String password;

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username){
        this.username = username;
    }
}
