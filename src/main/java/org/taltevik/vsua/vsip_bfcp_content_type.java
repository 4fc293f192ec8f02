/*
 * Maps a fixed set of BFCP content-type constants to integer codes; every constant except NONE
 * takes its code from a vapiJNI getter during class initialization. swigValue() gives a constant's
 * code, swigToEnum(int) turns a code back into a constant, and toString() gives its name. Static
 * fields initialize in textual order, so the constants are built first, then the swigValues lookup
 * table, then swigNext's own initializer.
 */
package org.taltevik.vsua;

public final class vsip_bfcp_content_type {
  public final static vsip_bfcp_content_type VSIP_BFCP_CONTENT_TYPE_NONE = new vsip_bfcp_content_type("VSIP_BFCP_CONTENT_TYPE_NONE");
  public final static vsip_bfcp_content_type VSIP_BFCP_CONTENT_TYPE_MAIN = new vsip_bfcp_content_type("VSIP_BFCP_CONTENT_TYPE_MAIN", vapiJNI.VSIP_BFCP_CONTENT_TYPE_MAIN_get());
  public final static vsip_bfcp_content_type VSIP_BFCP_CONTENT_TYPE_SLIDES = new vsip_bfcp_content_type("VSIP_BFCP_CONTENT_TYPE_SLIDES", vapiJNI.VSIP_BFCP_CONTENT_TYPE_SLIDES_get());
  public final static vsip_bfcp_content_type VSIP_BFCP_CONTENT_TYPE_SPEAKER = new vsip_bfcp_content_type("VSIP_BFCP_CONTENT_TYPE_SPEAKER", vapiJNI.VSIP_BFCP_CONTENT_TYPE_SPEAKER_get());
  public final static vsip_bfcp_content_type VSIP_BFCP_CONTENT_TYPE_SL = new vsip_bfcp_content_type("VSIP_BFCP_CONTENT_TYPE_SL", vapiJNI.VSIP_BFCP_CONTENT_TYPE_SL_get());
  public final static vsip_bfcp_content_type vsip_bfcp_CONTENT_TYPE_ALT = new vsip_bfcp_content_type("vsip_bfcp_CONTENT_TYPE_ALT", vapiJNI.vsip_bfcp_CONTENT_TYPE_ALT_get());
  public final static vsip_bfcp_content_type VSIP_BFCP_CONTENT_TYPE_UNKNOWN = new vsip_bfcp_content_type("VSIP_BFCP_CONTENT_TYPE_UNKNOWN", vapiJNI.VSIP_BFCP_CONTENT_TYPE_UNKNOWN_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static vsip_bfcp_content_type swigToEnum(int swigValue) {
    // The fast path assumes a code equals its constant's array index. Because most codes come from
    // vapiJNI, a mismatch falls through to the linear scan, and a code that no constant holds
    // throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + vsip_bfcp_content_type.class + " with value " + swigValue);
  }

  /**
   * NONE is built before swigNext's initializer runs, so it reads the field's default 0 and gets
   * code 0.
   */
  private vsip_bfcp_content_type(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private vsip_bfcp_content_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Numbers a later name-only constant one past this code, as in a C enum.
    swigNext = swigValue+1;
  }

  private vsip_bfcp_content_type(String swigName, vsip_bfcp_content_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static vsip_bfcp_content_type[] swigValues = { VSIP_BFCP_CONTENT_TYPE_NONE, VSIP_BFCP_CONTENT_TYPE_MAIN, VSIP_BFCP_CONTENT_TYPE_SLIDES, VSIP_BFCP_CONTENT_TYPE_SPEAKER, VSIP_BFCP_CONTENT_TYPE_SL, vsip_bfcp_CONTENT_TYPE_ALT, VSIP_BFCP_CONTENT_TYPE_UNKNOWN };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
