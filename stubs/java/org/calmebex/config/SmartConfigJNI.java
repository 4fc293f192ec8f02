package org.calmebex.config;

/**
 * Stands in for the native smart-config binding (SmartConfigJNI) that org.calmebex.config.AppControl
 * calls to hand Wi-Fi settings to a device being set up. There is no device to reach, so sending
 * does nothing and terminate just ends that.
 */
public class SmartConfigJNI {
  public static void app_terminate() {
  }

  public static void app_sendbuf2(String dst, int idx, int len) {
  }
}
