/*
 * Lists call media states as five constants numbered by declaration order, NONE 0 through ERROR 4,
 * since each uses the name-only constructor. swigValue() and swigToEnum(int) convert between a
 * constant and its code, and toString() gives the name.
 */
package org.taltevik.vsua;

public final class vsip_call_media_status {
  public final static vsip_call_media_status VSIP_CALL_MEDIA_NONE = new vsip_call_media_status("VSIP_CALL_MEDIA_NONE");
  public final static vsip_call_media_status VSIP_CALL_MEDIA_ACTIVE = new vsip_call_media_status("VSIP_CALL_MEDIA_ACTIVE");
  public final static vsip_call_media_status VSIP_CALL_MEDIA_LOCAL_HOLD = new vsip_call_media_status("VSIP_CALL_MEDIA_LOCAL_HOLD");
  public final static vsip_call_media_status VSIP_CALL_MEDIA_REMOTE_HOLD = new vsip_call_media_status("VSIP_CALL_MEDIA_REMOTE_HOLD");
  public final static vsip_call_media_status VSIP_CALL_MEDIA_ERROR = new vsip_call_media_status("VSIP_CALL_MEDIA_ERROR");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static vsip_call_media_status swigToEnum(int swigValue) {
    // With codes 0 to 4 matching array positions, every valid code resolves here; for example, 2
    // gives LOCAL_HOLD. The scan below then finds nothing for any other value, such as 5 or -1,
    // and the method throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + vsip_call_media_status.class + " with value " + swigValue);
  }

  private vsip_call_media_status(String swigName) {
    this.swigName = swigName;
    // swigNext still holds the field default 0 when NONE is built, because its own initializer
    // runs after all the constants. That initializer then resets it to 0.
    this.swigValue = swigNext++;
  }

  private vsip_call_media_status(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private vsip_call_media_status(String swigName, vsip_call_media_status swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static vsip_call_media_status[] swigValues = { VSIP_CALL_MEDIA_NONE, VSIP_CALL_MEDIA_ACTIVE, VSIP_CALL_MEDIA_LOCAL_HOLD, VSIP_CALL_MEDIA_REMOTE_HOLD, VSIP_CALL_MEDIA_ERROR };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
