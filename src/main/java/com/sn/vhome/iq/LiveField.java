/*
 * Because each constant's name is the attribute itself, renaming a constant renames the attribute.
 */
package com.sn.vhome.iq;

/**
 * Attribute names of the "nq:live" items; each constant's name is the attribute as written.
 */
public enum LiveField {
	rsid, dnid, title, descr, liveurl, state, isopen, play, map, location, lati, longi, contact
}
