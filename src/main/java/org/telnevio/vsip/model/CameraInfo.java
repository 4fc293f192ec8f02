/*
 * Describes one IP camera, with value equality over all its fields and a helper for picking a
 * fresh id among existing cameras.
 */
package org.telnevio.vsip.model;

import java.io.Serializable;
import java.util.List;

/**
 * An IP camera the engine may send from: where it is, how to log in, and its slot in the engine.
 */
public class CameraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int index;
    public String ip;
    public int port;
    public String userName;
    public String password;
    public CameraType type = CameraType.ipc;

    /**
     * Takes the id after the highest one in the list.
     */
    public void initAnDefaultId(List<CameraInfo> infos) {
        // Starting at 0 means an empty list gives id 1; ids 3 and 7 give 8, and null entries and
        // ids of 0 or below are passed over.
        int max = 0;
        for (CameraInfo info : infos) {
            if (info != null && info.id > max) {
                max = info.id;
            }
        }
        id = max + 1;
    }

    /**
     * Copies every field, id included, so the target becomes equal to other.
     */
    public void copyFrom(CameraInfo other) {
        id = other.id;
        index = other.index;
        ip = other.ip;
        port = other.port;
        userName = other.userName;
        password = other.password;
        type = other.type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraInfo)) {
            return false;
        }
        CameraInfo c = (CameraInfo) o;
        return id == c.id && index == c.index && port == c.port && type == c.type
                && same(ip, c.ip) && same(userName, c.userName) && same(password, c.password);
    }

    /**
     * Null-aware string comparison in which two nulls count as the same.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Only id is hashed; objects equal by equals share an id, so equal objects always hash
        // alike.
        return id;
    }

    @Override
    public String toString() {
        return "CameraInfo{id=" + id + ", index=" + index + ", ip=" + ip + ", port=" + port
                + ", userName=" + userName + ", type=" + type + "}";
    }
}
