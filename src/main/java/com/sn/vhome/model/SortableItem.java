/*
 * Base list item with public display fields whose natural order is ascending by rank.
 */
package com.sn.vhome.model;

import android.graphics.Bitmap;

public class SortableItem implements Comparable {
	public int rank;

	public String title;
	public String subtitle;
	public String summary;
	public int count;
	public long timestamp;
	public int kind;
	public int status;
	public String iconUrl;
	public int flags = 0;

	public Bitmap icon;
	public String label;
	public int position;

	/**
	 * Ascending: rank 2 against 7 returns -1, and equal ranks return 0. compareTo casts its
	 * argument, so other types throw ClassCastException.
	 */
	public int compareRank(SortableItem other) {
		return rank == other.rank ? 0 : (rank > other.rank ? 1 : -1);
	}

	@Override
	public int compareTo(Object o) {
		return compareRank((SortableItem) o);
	}
}
