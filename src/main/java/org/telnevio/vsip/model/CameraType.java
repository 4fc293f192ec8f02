/*
 * Maps native camera type numbers to Java constants and back.
 */
package org.telnevio.vsip.model;

/**
 * Camera a call sends: none is -1 (not chosen yet), inner 0 (the device camera), ipc 1 (an IP camera).
 */
public enum CameraType {
  none(-1),
  inner(0),
  /**
   * Unnumbered: inner(0) left the counter at 1, so ipc takes 1.
   */
  ipc;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Linear search over the constants; an unknown number such as 2 throws IllegalArgumentException.
   */
  public static CameraType swigToEnum(int swigValue) {
    CameraType[] swigValues = CameraType.class.getEnumConstants();
    for (CameraType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CameraType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CameraType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CameraType(int swigValue) {
    this.swigValue = swigValue;
    // Each explicit number resets the counter, which an unnumbered constant after it then takes.
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
