package org.calmebex.config;

/**
 * Stands in for the native smart-config binding (SmartConfigJNI) that org.calmebex.config.AppControl
 * calls to hand Wi-Fi settings to a device being set up. There is no radio here: what is being sent
 * is kept until terminate ends the sending, for a device stand-in to read.
 */
public class SmartConfigJNI {
  /** the buffer being sent to devices in reach, or null */
  public static volatile String sending;

  public static void app_terminate() {
    sending = null;
  }

  public static void app_sendbuf2(String dst, int idx, int len) {
    // The arguments idx and len are ignored, and nothing is transmitted.
    sending = dst;
  }
}
