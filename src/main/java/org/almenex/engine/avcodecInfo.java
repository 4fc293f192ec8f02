/*
 * Wraps one native codec-description record by its address. The public constructor allocates and
 * owns it, each getter and setter reads or writes one field in native memory, and delete frees it
 * at most once, then zeroes the address.
 */
package org.almenex.engine;

public class avcodecInfo {
	private long swigCPtr;
	
	protected boolean swigCMemOwn;
	public avcodecInfo() {
		this(avJNI.new_avcodecInfo(), true);
	}
	/**
	 * With cMemoryOwn false, delete only forgets the address and leaves freeing to whoever owns
	 * the memory.
	 */
	protected avcodecInfo(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	protected static long getCPtr(avcodecInfo obj) {
		// A null wrapper maps to address 0.
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	/**
	 * Synchronized so that an explicit delete and the finalizer cannot both free the same memory.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				avJNI.delete_avcodecInfo(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	/**
	 * Runs only when the garbage collector finalizes this object, so the native memory is held
	 * until then unless delete is called explicitly.
	 */
	protected void finalize() {
		delete();
	}
	public int getChannel() {
		return avJNI.avcodecInfo_channel_get(swigCPtr, this);
	}
	public void setChannel(int value) {
		avJNI.avcodecInfo_channel_set(swigCPtr, this, value);
	}
	public String getName() {
		return avJNI.avcodecInfo_name_get(swigCPtr, this);
	}
	public void setName(String value) {
		avJNI.avcodecInfo_name_set(swigCPtr, this, value);
	}
	public int getFreq() {
		return avJNI.avcodecInfo_freq_get(swigCPtr, this);
	}
	public void setFreq(int value) {
		avJNI.avcodecInfo_freq_set(swigCPtr, this, value);
	}
	public int getPacsize() {
		return avJNI.avcodecInfo_pacsize_get(swigCPtr, this);
	}
	public void setPacsize(int value) {
		avJNI.avcodecInfo_pacsize_set(swigCPtr, this, value);
	}
	public int getRate() {
		return avJNI.avcodecInfo_rate_get(swigCPtr, this);
	}
	public void setRate(int value) {
		avJNI.avcodecInfo_rate_set(swigCPtr, this, value);
	}
	public int getType() {
		return avJNI.avcodecInfo_type_get(swigCPtr, this);
	}
	public void setType(int value) {
		avJNI.avcodecInfo_type_set(swigCPtr, this, value);
	}
}
