/*
 * Empty serializable class, marked deprecated, with no fields or methods.
 */
package com.sn.vhome.model;

import java.io.Serializable;

@Deprecated
public class LegacyModel implements Serializable {
}
