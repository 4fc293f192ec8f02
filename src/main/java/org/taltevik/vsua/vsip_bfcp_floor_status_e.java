/*
 * Represents BFCP floor status values, from FREE through ERROR, as nine constants whose codes are
 * all read from vapiJNI getters during class initialization. Callers turn a constant into its code
 * with swigValue() and a code back into a constant with swigToEnum(int). swigToEnum searches the
 * swigValues table, which is built from the constants in declaration order. toString() returns the
 * constant's name, not its code.
 */
package org.taltevik.vsua;

public final class vsip_bfcp_floor_status_e {
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_FREE = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_FREE", vapiJNI.VSIP_BFCP_FLOOR_FREE_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_PENDING = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_PENDING", vapiJNI.VSIP_BFCP_FLOOR_PENDING_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_ACCEPTED = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_ACCEPTED", vapiJNI.VSIP_BFCP_FLOOR_ACCEPTED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_GRANTED = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_GRANTED", vapiJNI.VSIP_BFCP_FLOOR_GRANTED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_DENIED = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_DENIED", vapiJNI.VSIP_BFCP_FLOOR_DENIED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_CANCELLED = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_CANCELLED", vapiJNI.VSIP_BFCP_FLOOR_CANCELLED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_RELEASED = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_RELEASED", vapiJNI.VSIP_BFCP_FLOOR_RELEASED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_REVOKED = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_REVOKED", vapiJNI.VSIP_BFCP_FLOOR_REVOKED_get());
  public final static vsip_bfcp_floor_status_e VSIP_BFCP_FLOOR_ERROR = new vsip_bfcp_floor_status_e("VSIP_BFCP_FLOOR_ERROR", vapiJNI.VSIP_BFCP_FLOOR_ERROR_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static vsip_bfcp_floor_status_e swigToEnum(int swigValue) {
    // If the getters return 0 to 8 in declaration order, code 3 lands straight on swigValues[3],
    // GRANTED. Any other numbering falls to the scan, which returns the first constant with that
    // code, and a code that no constant holds throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + vsip_bfcp_floor_status_e.class + " with value " + swigValue);
  }

  private vsip_bfcp_floor_status_e(String swigName) {
    this.swigName = swigName;
    // Name-only constants number themselves from swigNext, which the previous constant set to its
    // code plus one.
    this.swigValue = swigNext++;
  }

  private vsip_bfcp_floor_status_e(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private vsip_bfcp_floor_status_e(String swigName, vsip_bfcp_floor_status_e swigEnum) {
    // An alias shares the other constant's code, so swigToEnum on that code can return only one of
    // the two.
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static vsip_bfcp_floor_status_e[] swigValues = { VSIP_BFCP_FLOOR_FREE, VSIP_BFCP_FLOOR_PENDING, VSIP_BFCP_FLOOR_ACCEPTED, VSIP_BFCP_FLOOR_GRANTED, VSIP_BFCP_FLOOR_DENIED, VSIP_BFCP_FLOOR_CANCELLED, VSIP_BFCP_FLOOR_RELEASED, VSIP_BFCP_FLOOR_REVOKED, VSIP_BFCP_FLOOR_ERROR };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
