/*
 * Two subscription states; RosterItem starts each of its entries as subscribed.
 */
package com.sn.vhome.iq;

public enum SubscriptionState {
    subscribed, unsubscribed;
}
