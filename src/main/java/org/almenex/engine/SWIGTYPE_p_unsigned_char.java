/*
 * Typed wrapper that lets native APIs pass a raw address through Java; a null wrapper maps to 0.
 */
package org.almenex.engine;

/**
 * Opaque holder for a native unsigned char pointer; it only carries the address between native
 * calls and never frees it.
 */
public class SWIGTYPE_p_unsigned_char {
  private long swigCPtr;

  protected SWIGTYPE_p_unsigned_char(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_unsigned_char() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_unsigned_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
