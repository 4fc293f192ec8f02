/*
 * Holds the next native value for VsipSecureType constants built without one.
 */
package org.telnevio.vsip.events;

class VsipSecureType$SwigNext {
  private VsipSecureType$SwigNext() {}

  static long next = 0L;
}
