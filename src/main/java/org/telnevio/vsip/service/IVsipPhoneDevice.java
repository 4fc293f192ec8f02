package org.telnevio.vsip.service;

/**
 * Adds nothing beyond the base start and stop methods.
 */
public interface IVsipPhoneDevice extends IVsipBaseService {
}
