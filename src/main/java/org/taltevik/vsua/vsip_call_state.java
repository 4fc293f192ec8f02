/*
 * Lists SIP call states as seven constants, NULL through DISCONNECTED, each numbered by the
 * name-only constructor in declaration order, so NULL is 0 and DISCONNECTED is 6. swigValue()
 * gives a constant's code, swigToEnum(int) maps a code back to its constant, and toString()
 * returns the name.
 */
package org.taltevik.vsua;

public final class vsip_call_state {
  public final static vsip_call_state VSIP_CALL_STATE_NULL = new vsip_call_state("VSIP_CALL_STATE_NULL");
  public final static vsip_call_state VSIP_CALL_STATE_CALLING = new vsip_call_state("VSIP_CALL_STATE_CALLING");
  public final static vsip_call_state VSIP_CALL_STATE_INCOMING = new vsip_call_state("VSIP_CALL_STATE_INCOMING");
  public final static vsip_call_state VSIP_CALL_STATE_EARLY = new vsip_call_state("VSIP_CALL_STATE_EARLY");
  public final static vsip_call_state VSIP_CALL_STATE_CONNECTING = new vsip_call_state("VSIP_CALL_STATE_CONNECTING");
  public final static vsip_call_state VSIP_CALL_STATE_CONFIRMED = new vsip_call_state("VSIP_CALL_STATE_CONFIRMED");
  public final static vsip_call_state VSIP_CALL_STATE_DISCONNECTED = new vsip_call_state("VSIP_CALL_STATE_DISCONNECTED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static vsip_call_state swigToEnum(int swigValue) {
    // Codes equal array positions here, so 5, for example, returns swigValues[5], CONFIRMED,
    // without scanning. A code of 7 or a negative code fails the bounds check, finds no match in
    // the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + vsip_call_state.class + " with value " + swigValue);
  }

  private vsip_call_state(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private vsip_call_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private vsip_call_state(String swigName, vsip_call_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This table is built only after every constant above exists, because static initializers run in
   * textual order. Moving this line above the constants would fill the table with nulls.
   */
  private static vsip_call_state[] swigValues = { VSIP_CALL_STATE_NULL, VSIP_CALL_STATE_CALLING, VSIP_CALL_STATE_INCOMING, VSIP_CALL_STATE_EARLY, VSIP_CALL_STATE_CONNECTING, VSIP_CALL_STATE_CONFIRMED, VSIP_CALL_STATE_DISCONNECTED };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
