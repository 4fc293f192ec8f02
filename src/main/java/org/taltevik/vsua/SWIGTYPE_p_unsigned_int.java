/*
 * Carries a native address only, never frees it, and reports zero through getCPtr for null or
 * default instances.
 */
package org.taltevik.vsua;

public class SWIGTYPE_p_unsigned_int {
  private long swigCPtr;

  protected SWIGTYPE_p_unsigned_int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_unsigned_int() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_unsigned_int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
