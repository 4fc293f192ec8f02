/*
 * Exposes two static methods that forward their arguments unchanged to SmartConfigJNI's
 * app_terminate and app_sendbuf2.
 */
package org.calmebex.config;

public class AppControl {
  public static void terminate() {
    SmartConfigJNI.app_terminate();
  }

  public static void sendBuffer(String dst, int idx, int len) {
    SmartConfigJNI.app_sendbuf2(dst, idx, len);
  }

}
