package org.telnevio.vsip.service;

/**
 * Service reporting the network status as an int code.
 */
public interface IVsipNetworkService extends IVsipBaseService {
    int getNetworkStatus();
}
