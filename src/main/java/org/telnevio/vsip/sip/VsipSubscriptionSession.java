/*
 * Declares an empty subscription session type with no fields or methods.
 */
package org.telnevio.vsip.sip;

public class VsipSubscriptionSession {
}
