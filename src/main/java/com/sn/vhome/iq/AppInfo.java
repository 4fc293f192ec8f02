/*
 * Holds an application name and version, which VersionIq reads directly when it builds its app
 * element.
 */
package com.sn.vhome.iq;

public class AppInfo {

    String name;
    String version;

    public AppInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
