/*
 * Reports a pair of rule strings; the update form also carries an operation URL.
 */
package com.sn.vhome.service.callback;

public interface DisplayListener {
    void onDisplayChanged(String ruleA, String ruleB);
    void onDisplayUpdated(String oldRule, String newRule, String operationUrl);
}
