/*
 * A HashMap subclass that adds only a flag, set once at construction, and overrides none of the
 * map's behaviour.
 */
package org.telnevio.vsip.util;

import java.util.HashMap;

/**
 * The sessions map. watchValueChanged says whether changes of its values are to be watched; no one
 * watches them here.
 */
public class VsipObservableHashMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;

	private final boolean mWatchValueChanged;

	public VsipObservableHashMap(boolean watchValueChanged) {
		mWatchValueChanged = watchValueChanged;
	}
}
