/*
 * Holds the single VsipConfigurationService, which is created once when this holder class is
 * initialized.
 */
package org.telnevio.vsip.service.impl;

/**
 * 线程安全且高效的单例模式.
 * 
 * <pre>
 * mSingleton = VsipConfigurationServiceHolder.INSTANCE;
 * </pre>
 * 
 */
class VsipConfigurationServiceHolder {

	static final VsipConfigurationService INSTANCE = new VsipConfigurationService();
	
	/**
	 * The private constructor prevents instances of the holder itself.
	 */
	private VsipConfigurationServiceHolder() {}
}
