/*
 * A single-method callback that receives the did and an error text for the failed refresh.
 */
package com.sn.vhome.service.callback;

/**
 * The media address of a camera could not be refreshed.
 */
public interface ConnectFailureListener {
    void onNmaInfoRefreshFailure(String did, String error);
}
