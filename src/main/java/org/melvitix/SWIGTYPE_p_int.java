/*
 * Opaque Java handle for a native int pointer; the boolean constructor argument is ignored, and
 * the default pointer is 0.
 */
package org.melvitix;

public class SWIGTYPE_p_int {
  private long swigCPtr;

  protected SWIGTYPE_p_int() {
    swigCPtr=0;
  }

  protected SWIGTYPE_p_int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
