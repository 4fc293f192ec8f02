/*
 * Enum of version variants with int values for native interop; none is -1 and def is 0, and the
 * unnumbered vHome and zxfj follow from the shared counter as 1 and 2.
 */
package org.telnevio.vsip;

public enum VsipVersionType {
  none(-1),
  def(0),
  vHome,
  zxfj;

  public final int swigValue() {
    return swigValue;
  }

  public static VsipVersionType swigToEnum(int swigValue) {
    VsipVersionType[] swigValues = VsipVersionType.class.getEnumConstants();
    // Finds a constant by linear scan only, with no ordinal shortcut; an unknown value such as 5
    // throws IllegalArgumentException.
    for (VsipVersionType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipVersionType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipVersionType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipVersionType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VsipVersionType(VsipVersionType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
