package com.sn.vhome.service.callback;

/**
 * The detail variant adds a domainName to name and url.
 */
public interface ActionListener {
    void onActionStarted(String name, String url);
    void onActionStartedDetail(String name, String url, String domainName);

    void onActionTriple(String text, String attrname, String order);

    void onActionPair(String text, String auth);
}
