/*
 * Call event states with int values for native interop. NONE and INPROGRESS are 0 and 1, the
 * unnumbered constants continue from the shared counter up to SECURE_SRTP_P2N at 22, and WAIT is
 * set to 100. swigToEnum maps an int back to a constant.
 */
package org.telnevio.vsip.events;

public enum VsipInviteEventTypes {
  NONE(0),
  INPROGRESS(1),
  INCOMING,
  EARLY_MEDIA,
  CONNECTING,
  CONNECTED,
  TERMINATED,
  LOCAL_HOLDING,
  LOCAL_RESUMING,
  LOCAL_HOLD_NOK,
  LOCAL_RESUME_NOK,
  LOCAL_HOLD,
  REMOTE_HOLD,
  NOTIRY_DTMF,
  NOTIRY_MISSED,
  MEDIA_UPDATED_A2A,
  MEDIA_UPDATED_A2V,
  MEDIA_UPDATED_V2A,
  MEDIA_UPDATED_V2V,
  SECURE_SRTP_N2N,
  SECURE_SRTP_P2P,
  SECURE_SRTP_N2P,
  SECURE_SRTP_P2N,
  
  /**
   * The explicit 100 leaves a gap: values 23 to 99 match no constant and make swigToEnum throw.
   */
  WAIT(100);

  public final int swigValue() {
    return swigValue;
  }

  public static VsipInviteEventTypes swigToEnum(int swigValue) {
    VsipInviteEventTypes[] swigValues = VsipInviteEventTypes.class.getEnumConstants();
    // Values 0 to 22 equal their ordinals and come back from this index lookup; 100 is not below
    // the length of 24 and is found by the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VsipInviteEventTypes swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipInviteEventTypes.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipInviteEventTypes() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipInviteEventTypes(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VsipInviteEventTypes(VsipInviteEventTypes swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Public and final, so callers can read the value directly as well as through swigValue().
   */
  public final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
