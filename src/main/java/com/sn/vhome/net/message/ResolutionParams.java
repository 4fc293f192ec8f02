/*
 * Describes one stream by name, id and label, plus a resolution decoded from a numeric string into
 * a VideoQuality. The field starts at D1. setResolution overwrites it on null or on a number, but
 * not on a parse failure. b() returns "ne:m-p".
 */
package com.sn.vhome.net.message;

import com.sn.vhome.model.device.VideoQuality;

import org.jivesoftware.smack.c.n;

public class ResolutionParams implements n {
    String name = null;// 主码流
    String id = null;// 主码流标识
    String label = null;// 主码流显示描述
    VideoQuality resolution = VideoQuality.D1;// 主码流分辨率

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-p";
    }

    @Override
    public String c() {
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setResolution(String resolution) {
        // Null is the only input that yields Unknown; every parsed number outside 0 to 2 falls
        // back to D1.
        if (resolution == null) {
            this.resolution = VideoQuality.Unknown;
            return;
        }

        try {
            int szRecolution = Integer.valueOf(resolution);

            // For example, "0" gives CIF, "2" gives HD and "5" gives D1. Text such as "HD" throws
            // and leaves the previous value in place.
            switch (szRecolution) {
                case 0:
                    this.resolution = VideoQuality.CIF;
                    break;
                case 1:
                    this.resolution = VideoQuality.D1;
                    break;
                case 2:
                    this.resolution = VideoQuality.HD;
                    break;
                default:
                    this.resolution = VideoQuality.D1;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public VideoQuality getResolution() {
        return this.resolution;
    }
}
