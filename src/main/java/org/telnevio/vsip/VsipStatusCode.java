/*
 * Maps SIP-style response codes to enum constants that carry an int value for native interop, with
 * swigValue giving the int and swigToEnum turning an int back into a constant. A constant with an
 * explicit number takes that number and resets a shared counter. A constant without one takes the
 * counter's next value, so it is one more than the constant before it.
 */
package org.telnevio.vsip;

public enum VsipStatusCode {
  AV_SC_NULL(0),
  AV_SC_TRYING(100),
  AV_SC_RINGING(180),
  /**
   * Takes 181 because AV_SC_RINGING(180) left the counter at 181; AV_SC_QUEUED then gets 182, just
   * before the explicit 183.
   */
  AV_SC_CALL_BEING_FORWARDED,
  AV_SC_QUEUED,
  AV_SC_PROGRESS(183),
  AV_SC_OK(200),
  AV_SC_ACCEPTED(202),
  AV_SC_MULTIPLE_CHOICES(300),
  AV_SC_MOVED_PERMANENTLY(301),
  AV_SC_MOVED_TEMPORARILY(302),
  AV_SC_USE_PROXY(305),
  AV_SC_ALTERNATIVE_SERVICE(380),
  AV_SC_BAD_REQUEST(400),
  /**
   * Inserting an unnumbered constant anywhere shifts the value of every unnumbered constant after
   * it, up to the next explicit number; here UNAUTHORIZED is 401 and GONE is 410.
   */
  AV_SC_UNAUTHORIZED,
  AV_SC_PAYMENT_REQUIRED,
  AV_SC_FORBIDDEN,
  AV_SC_NOT_FOUND,
  AV_SC_METHOD_NOT_ALLOWED,
  AV_SC_NOT_ACCEPTABLE,
  AV_SC_PROXY_AUTHENTICATION_REQUIRED,
  AV_SC_REQUEST_TIMEOUT,
  AV_SC_CONFLICT,
  AV_SC_GONE,
  AV_SC_REQUEST_ENTITY_TOO_LARGE(413),
  AV_SC_REQUEST_URI_TOO_LONG,
  AV_SC_UNSUPPORTED_MEDIA_TYPE,
  AV_SC_UNSUPPORTED_URI_SCHEME,
  AV_SC_BAD_EXTENSION(420),
  AV_SC_EXTENSION_REQUIRED,
  AV_SC_SESSION_TIMER_TOO_SMALL,
  AV_SC_INTERVAL_TOO_BRIEF,
  AV_SC_TEMPORARILY_UNAVAILABLE(480),
  AV_SC_CALL_TSX_DOES_NOT_EXIST,
  AV_SC_LOOP_DETECTED,
  AV_SC_TOO_MANY_HOPS,
  AV_SC_ADDRESS_INCOMPLETE,
  AV_AC_AMBIGUOUS,
  AV_SC_BUSY_HERE(486),
  AV_SC_REQUEST_TERMINATED,
  AV_SC_NOT_ACCEPTABLE_HERE,
  AV_SC_BAD_EVENT,
  AV_SC_REQUEST_UPDATED,
  AV_SC_REQUEST_PENDING,
  AV_SC_UNDECIPHERABLE(493),
  AV_SC_INTERNAL_SERVER_ERROR(500),
  AV_SC_NOT_IMPLEMENTED,
  AV_SC_BAD_GATEWAY,
  AV_SC_SERVICE_UNAVAILABLE,
  AV_SC_SERVER_TIMEOUT,
  AV_SC_VERSION_NOT_SUPPORTED,
  AV_SC_MESSAGE_TOO_LARGE(513),
  AV_SC_PRECONDITION_FAILURE(580),
  AV_SC_BUSY_EVERYWHERE(600),
  AV_SC_DECLINE(603),
  AV_SC_DOES_NOT_EXIST_ANYWHERE,
  AV_SC_NOT_ACCEPTABLE_ANYWHERE(606),
  /**
   * Continues from 606, so AV_SC_TSX_TIMEOUT is 607 and AV_SC_TSX_TRANSPORT_ERROR is 608.
   */
  AV_SC_TSX_TIMEOUT,
  AV_SC_TSX_TRANSPORT_ERROR;

  public final int swigValue() {
    return swigValue;
  }

  public static VsipStatusCode swigToEnum(int swigValue) {
    VsipStatusCode[] swigValues = VsipStatusCode.class.getEnumConstants();
    // The index shortcut only hits when a value equals its ordinal, which here holds for 0 alone;
    // 486 fails the length check against 59 constants and is found by the scan below.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VsipStatusCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipStatusCode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipStatusCode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipStatusCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VsipStatusCode(VsipStatusCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
