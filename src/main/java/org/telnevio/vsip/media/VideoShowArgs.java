/*
 * Static int fields shared across the process, each starting at zero and writable by any caller.
 */
package org.telnevio.vsip.media;

public class VideoShowArgs {
    public static int showchannel = 0;
    public static int frameRateI = 0;
    public static int bitRateI = 0;
    public static int packetLoss=0;
    public static int frameRateO = 0;
    public static int bitRateO = 0;

}
