/*
 * Wraps a native parameter record whose fields are read and written one at a time through vapiJNI
 * accessors keyed by the stored address. Nothing is cached on the Java side, so each get reflects
 * the native value at that moment. The public constructor allocates an owned record, which delete
 * or finalize frees at most once.
 */
package org.taltevik.vsua;

public class aac_encoder_params {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected aac_encoder_params(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(aac_encoder_params obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native record only when owned, then zeroes the address so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vapiJNI.delete_aac_encoder_params(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * String fields cross as Java Strings; how the native side stores or copies them is left to
   * vapiJNI.
   */
  public void setMode(String value) {
    vapiJNI.aac_encoder_params_mode_set(swigCPtr, this, value);
  }

  public String getMode() {
    return vapiJNI.aac_encoder_params_mode_get(swigCPtr, this);
  }

  public void setConfig(String value) {
    vapiJNI.aac_encoder_params_config_set(swigCPtr, this, value);
  }

  public String getConfig() {
    return vapiJNI.aac_encoder_params_config_get(swigCPtr, this);
  }

  public void setSizelength(int value) {
    vapiJNI.aac_encoder_params_sizelength_set(swigCPtr, this, value);
  }

  public int getSizelength() {
    return vapiJNI.aac_encoder_params_sizelength_get(swigCPtr, this);
  }

  public void setProfile_level_id(String value) {
    vapiJNI.aac_encoder_params_profile_level_id_set(swigCPtr, this, value);
  }

  public String getProfile_level_id() {
    return vapiJNI.aac_encoder_params_profile_level_id_get(swigCPtr, this);
  }

  public void setIndexdeltalength(int value) {
    vapiJNI.aac_encoder_params_indexdeltalength_set(swigCPtr, this, value);
  }

  public int getIndexdeltalength() {
    return vapiJNI.aac_encoder_params_indexdeltalength_get(swigCPtr, this);
  }

  public void setIndexlength(int value) {
    vapiJNI.aac_encoder_params_indexlength_set(swigCPtr, this, value);
  }

  public int getIndexlength() {
    return vapiJNI.aac_encoder_params_indexlength_get(swigCPtr, this);
  }

  /**
   * The record is owned from the start, so once the last reference is dropped, finalize frees it.
   */
  public aac_encoder_params() {
    this(vapiJNI.new_aac_encoder_params(), true);
  }

}
