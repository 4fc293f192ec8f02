/*
 * Carries one alarm event from a device (its did and subDid, an optional message, a ring flag and
 * an IpcAct) and builds a localized description of it. getDes looks the device up through
 * DeviceDataManager to get its name, so did and subDid should be set before it is called.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.DeviceInfo2;

import java.io.Serializable;

public class AlarmRecord implements Serializable {
    private int ring;//是否有铃声1有铃声，0没铃声
    private String did;
    private String subDid;
    /**
     * Starts at None so that getDes and toString always have a value to switch on and print. Both
     * dereference act, so it must not be set to null.
     */
    private Ne500Defines.IpcAct act = Ne500Defines.IpcAct.None;
    private String message;

    public Ne500Defines.IpcAct getAct() {
        return act;
    }

    /**
     * Builds, in order: the alarm label, the message if any, "; " whenever act is not None, the
     * act-specific text, then ";" and the ring text when ring is nonzero. Example: message "door",
     * act PopupRemindersAct, ring 1 gives label + "door" + "; " + reminder sentence with the
     * client name + ";" + ring text.
     */
    public String getDes(Context ctxt) {
        StringBuilder builder = new StringBuilder();
        builder.append(ctxt.getString(R.string.ne500_alarm));
        if (message != null) {
            builder.append(message);
        }

        if (act != Ne500Defines.IpcAct.None) {
            builder.append("; ");
        }

        // The client name falls back to subDid when the device has no display text, and stays
        // empty when no device matches did/subDid.
        String clientName = "";
        DeviceInfo2 device = DeviceDataManager.getInstance(ctxt).findDevice(did, subDid);
        if (device != null) {
            if (device.getDisplayText() != null) {
                clientName = device.getDisplayText();
            } else if (subDid != null) {
                clientName = subDid;
            }
        }

        switch (act) {
            case ViewMonitoringAct:
                builder.append(String.format(ctxt.getString(R.string.ne500_scene_viewmonitoring_des), clientName));
                break;
            case PopupRemindersAct:
                builder.append(String.format(ctxt.getString(R.string.ne500_scene_popupreminders_des), clientName));
                break;
            // Any other non-None act has already received the "; " separator above but adds no
            // text after it.
            default:
                break;
        }
        if (ring != 0) {
            //有铃声
            builder.append(";");
            builder.append(ctxt.getString(R.string.ne500_alarm_ring_have));
        }
        return builder.toString();
    }

    public String getDid() {
        return did;
    }

    public String getMessage() {
        return message;
    }

    public int getRing() {
        return ring;
    }

    public String getSubDid() {
        return subDid;
    }

    public void setAct(String act) {
        this.act = Ne500Defines.IpcAct.getIpcAct(act);
    }

    public void setAct(Ne500Defines.IpcAct act) {
        this.act = act;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    /**
     * Stores the enum's int, so ringHave gives 1 and noRing gives 0.
     */
    public void setRing(RingType type) {
        this.ring = type.getType();
    }

    public void setSubDid(String subDid) {
        this.subDid = subDid;
    }

    public enum RingType {
        ringHave(1),
        noRing(0);

        private int type;

        RingType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("did=").append(did)
                .append(",subDid=").append(subDid)
                .append(",act").append(act.toString())
                .append(",message=").append(message)
                .append(",ring=").append(ring);
        return buffer.toString();
    }
}
