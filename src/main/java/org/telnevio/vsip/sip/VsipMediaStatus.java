/*
 * Maps native media status numbers to Java constants and back.
 */
package org.telnevio.vsip.sip;

/**
 * Media status of a call, with the native values of org.taltevik.vsua.vsip_call_media_status:
 * NONE 0, ACTIVE 1, LOCAL_HOLD 2, REMOTE_HOLD 3, ERROR 4.
 */
public enum VsipMediaStatus {
  MEDIA_NONE(0),
  /**
   * Unnumbered constants count up from MEDIA_NONE's 0, so their order fixes their native values
   * and inserting one would shift the rest.
   */
  MEDIA_ACTIVE,
  MEDIA_LOCAL_HOLD,
  MEDIA_REMOTE_HOLD,
  MEDIA_ERROR;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Any number outside 0 to 4 throws IllegalArgumentException.
   */
  public static VsipMediaStatus swigToEnum(int swigValue) {
    VsipMediaStatus[] swigValues = VsipMediaStatus.class.getEnumConstants();
    for (VsipMediaStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipMediaStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipMediaStatus() {
    // Takes the counter and advances it for the next constant.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipMediaStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
