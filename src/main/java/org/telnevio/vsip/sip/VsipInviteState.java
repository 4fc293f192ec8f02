/*
 * Maps native call state numbers to invite states and back.
 */
package org.telnevio.vsip.sip;

/**
 * State of an invite session. NONE to TERMINATED take the native call state values 0 to 6
 * (org.taltevik.vsua.vsip_call_state: NULL, CALLING, INCOMING, EARLY, CONNECTING, CONFIRMED,
 * DISCONNECTED); WAIT, after them, is never reported by the stack.
 */
public enum VsipInviteState {
  /**
   * The explicit 0 sets the counter to 1, so each later constant takes the next number, up to WAIT
   * as 7.
   */
  NONE(0),
  /**
   * Inserting a constant here would shift the number of every constant after it.
   */
  INPROGRESS,
  INCOMING,
  EARLY_MEDIA,
  CONNECTING,
  CONNECTED,
  TERMINATED,
  WAIT;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Linear search: swigToEnum(7) gives WAIT, and a number such as 8 or -1 throws
   * IllegalArgumentException.
   */
  public static VsipInviteState swigToEnum(int swigValue) {
    VsipInviteState[] swigValues = VsipInviteState.class.getEnumConstants();
    for (VsipInviteState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipInviteState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipInviteState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipInviteState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
