package org.telnevio.vsip.events;

/**
 * type of registration request
 */

public enum VsipRegistrationEventTypes {
	/**
	 * registration failed
	 */
	REGISTRATION_NOK,

	/**
	 * registration successful
	 */
	REGISTRATION_OK,

	/**
	 * registration in progress
	 */
	REGISTRATION_INPROGRESS,

	/**
	 * complete unregistered failure
	 */
	UNREGISTRATION_NOK,

	/**
	 * complete unregister the success
	 */
	UNREGISTRATION_OK,

	/**
	 * cancel the registration in progress
	 */
	UNREGISTRATION_INPROGRESS,
	/**
	 * make a call returns wait 408
	 */
	MAKECALL_408,
}
