package org.telnevio.vsip.util;

import java.util.LinkedHashSet;

public class LastLinkedHashSet<E> extends LinkedHashSet<E> {

	private static final long serialVersionUID = 1L;

	/**
	 * Re-adding an element moves it to the end of the iteration order.
	 */
	@Override
	public boolean add(E object) {
		// Removing first puts a re-added element at the end of the order instead of leaving it in
		// place.
		if (contains(object)) {
			remove(object);
		}
		return super.add(object);
	}

}
