/*
 * SWIG proxy that holds a native callback's address and whether this Java side owns it. Each event
 * method makes the plain native call when the object is exactly Callback, and the explicit variant
 * otherwise, so that a subclass calling super reaches the native base instead of coming back
 * through the director. delete frees the native object at most once and only when it is owned;
 * finalize calls it as a fallback.
 */
package org.almenex.engine;

/**
 * Java proxy for the engine's native Callback; subclasses override the methods below to receive
 * the events the engine raises (camera status, key frame requests, statistics, video size).
 */
public class Callback {
  private long swigCPtr;
  /**
   * Only an owning proxy frees the native object in delete.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer; cMemoryOwn decides whether delete frees it.
   */
  protected Callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Creates the native object owned by this proxy and connects it, so native calls reach this
   * Java instance's overrides.
   */
  public Callback() {
    this(avJNI.new_Callback(), true);
    avJNI.Callback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Null maps to 0, the null native pointer, for passing to native calls.
   */
  protected static long getCPtr(Callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the pointer is zeroed on the first call, so later calls,
   * including the one from finalize, do nothing. Ownership is cleared before the native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        avJNI.delete_Callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Ownership is given up first, so delete only clears the pointer and leaves the native object
    // alone.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // Native code now frees the object; this proxy's delete will only clear its pointer.
    avJNI.Callback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    // This proxy becomes responsible for freeing the native object in delete.
    avJNI.Callback_change_ownership(this, swigCPtr, true);
  }

  public int ipcCameraStatusCb(int index, int status, String info) {
    return (getClass() == Callback.class) ? avJNI.Callback_ipcCameraStatusCb(swigCPtr, this, index, status, info) : avJNI.Callback_ipcCameraStatusCbSwigExplicitCallback(swigCPtr, this, index, status, info);
  }

  public int requestKeyFrame(int index) {
    return (getClass() == Callback.class) ? avJNI.Callback_requestKeyFrame(swigCPtr, this, index) : avJNI.Callback_requestKeyFrameSwigExplicitCallback(swigCPtr, this, index);
  }

  public int updateStats(int index, int val1, int val2, int val3, int val4, int val5) {
    return (getClass() == Callback.class) ? avJNI.Callback_updateStats(swigCPtr, this, index, val1, val2, val3, val4, val5) : avJNI.Callback_updateStatsSwigExplicitCallback(swigCPtr, this, index, val1, val2, val3, val4, val5);
  }

  public int videoChangeSize(int index, int width, int height) {
    return (getClass() == Callback.class) ? avJNI.Callback_videoChangeSize(swigCPtr, this, index, width, height) : avJNI.Callback_videoChangeSizeSwigExplicitCallback(swigCPtr, this, index, width, height);
  }

}
