package com.sn.vhome.service.callback;

/**
 * The detail variant adds a domainName to name and url.
 */
public interface ActionListener {
    void onActionPair(String name, String url);
    void onActionTriple(String name, String url, String domainName);
}
