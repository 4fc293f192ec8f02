/*
 * Maps the native media type numbers to Java constants and back.
 */
package org.telnevio.vsip.media;

/**
 * Media of a call: none is -1, audio 0 and video 1, as vsip_call_has_video reports them.
 */
public enum VsipMediaType {
  none(-1),
  audio(0),
  /**
   * Has no explicit number: audio(0) set the counter to 1, so video takes 1, and moving constants
   * would change their numbers.
   */
  video;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Searches the constants one by one; any other number, such as 2, throws
   * IllegalArgumentException.
   */
  public static VsipMediaType swigToEnum(int swigValue) {
    VsipMediaType[] swigValues = VsipMediaType.class.getEnumConstants();
    for (VsipMediaType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipMediaType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipMediaType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipMediaType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
