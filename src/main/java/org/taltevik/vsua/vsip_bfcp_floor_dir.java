/*
 * Wraps the two BFCP floor directions, UAC and UAS, as constants whose codes both come from
 * vapiJNI getters when the class initializes. swigValue() and swigToEnum(int) convert between a
 * constant and its code.
 */
package org.taltevik.vsua;

public final class vsip_bfcp_floor_dir {
  public final static vsip_bfcp_floor_dir BFCP_FLOOR_DIR_UAC = new vsip_bfcp_floor_dir("BFCP_FLOOR_DIR_UAC", vapiJNI.BFCP_FLOOR_DIR_UAC_get());
  public final static vsip_bfcp_floor_dir BFCP_FLOOR_DIR_UAS = new vsip_bfcp_floor_dir("BFCP_FLOOR_DIR_UAS", vapiJNI.BFCP_FLOOR_DIR_UAS_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static vsip_bfcp_floor_dir swigToEnum(int swigValue) {
    // Direct indexing succeeds only when a code equals its array position (UAC at 0, UAS at 1).
    // Otherwise the two-entry scan decides, and an unmatched code throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + vsip_bfcp_floor_dir.class + " with value " + swigValue);
  }

  private vsip_bfcp_floor_dir(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private vsip_bfcp_floor_dir(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private vsip_bfcp_floor_dir(String swigName, vsip_bfcp_floor_dir swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static vsip_bfcp_floor_dir[] swigValues = { BFCP_FLOOR_DIR_UAC, BFCP_FLOOR_DIR_UAS };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
