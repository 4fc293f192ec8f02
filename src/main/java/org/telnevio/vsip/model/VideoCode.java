/*
 * Holds one video codec setting and converts it to and from the text form
 * name/bitRate/resolution/priority; getFromStr parses, check validates, and formatToStr and
 * getWidthHeight both return null when check fails.
 */
package org.telnevio.vsip.model;

import java.util.regex.Pattern;

public class VideoCode extends Code {

    /**
     * The whole string must be digits, a lowercase x, then digits, such as 640x480.
     */
    private static final String REGULAR_RESOLUTION = "^\\d+x\\d+$" ;
    public String resolution; //width of video, height of video

    public VideoCode(String name, int bitRate, String resolution, int priority) {
        super(name);
        this.bitRate = bitRate;
        this.resolution = resolution;
        this.priority = priority;
    }

    /**
     * Returns null for null input, a part count other than four, a non-numeric bitRate or
     * priority, or a codec that fails check.
     */
    public static VideoCode getFromStr(String s) {
        VideoCode codec = null;
        if (s != null) {
            // split drops trailing empty parts, so "H264/512/640x480/" yields three parts and is
            // rejected, while "H264/512/640x480/1" yields four.
            String[] array = s.split("/");
            if (array.length == 4) {
                int bitRate;
                int priority;
                try {
                    bitRate = Integer.parseInt(array[1]);
                    priority = Integer.parseInt(array[3]);
                } catch(NumberFormatException e) {
                    return codec;
                }

                codec = new VideoCode(array[0], bitRate, array[2], priority);
                if (!codec.check()) {
                    codec = null;
                }
            }
        }
        return codec;
    }
    @Override
    public boolean check() {
        // Priority is not checked, and a bitRate of zero passes.
        if (name == null || name.trim().length() <= 0 || bitRate < 0 ||
                resolution == null || !Pattern.compile(REGULAR_RESOLUTION).matcher(resolution).matches()) {
            return false;
        }

        return true;
    }

    @Override
    public String formatToStr(){
        String s;
        if (!check()) {
            s = null;
        } else {
            s = name + "/" + bitRate + "/" +
                    resolution + "/" + priority;
        }
        return s;
    }

    public int[] getWidthHeight() {
        int[] ret;
        if (!check()) {
            ret = null;
        } else {
            ret = new int[2];
            // check guarantees the pattern, so "1280x720" splits to 1280 and 720; digit runs too
            // long for an int still make parseInt throw.
            String[] array = resolution.split("x");
            ret[0] = Integer.parseInt(array[0]);
            ret[1] = Integer.parseInt(array[1]);
        }

        return ret;
    }

    @Override
    public String toString() {
        return "VideoCode{" +
                "name='" + name + '\'' +
                ", bitRate=" + bitRate +
                ", resolution='" + resolution + '\'' +
                ", priority=" + priority +
                '}';
    }
}
