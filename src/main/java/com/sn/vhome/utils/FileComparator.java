/*
 * Orders File objects by name or last-modified time, in the direction given by the FileSortType
 * fixed at construction.
 */
package com.sn.vhome.utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator {

	private FileSortType sortType;
	public FileComparator(FileSortType s) {
		sortType = s;
	}

	public int compareFiles(File f1, File f2) {
		if(sortType == FileSortType.FileNameDes) {
			// Names are compared with String.compareTo, so ordering is case-sensitive and by
			// character code.
			return f2.getName().compareTo(f1.getName());
		}else if(sortType == FileSortType.FileNameUp){
			return f1.getName().compareTo(f2.getName());
		}else if(sortType == FileSortType.LastModifiedDes) {
			// The long timestamps are compared directly, so gaps of any size keep
			// the order.
			return new Long(f2.lastModified()).compareTo(f1.lastModified());
		}else if(sortType == FileSortType.LastModifiedUp){
			return new Long(f1.lastModified()).compareTo(f2.lastModified());
		}
		// A null or unmatched sort type falls back to newest first.
		return new Long(f2.lastModified()).compareTo(f1.lastModified());
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Elements must be File instances; anything else raises ClassCastException.
		return compareFiles((File) o1, (File) o2);
	}

}
