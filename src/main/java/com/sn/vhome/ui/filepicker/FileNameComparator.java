/*
 * Orders b.a.a.n entries by comparing their b() strings with String.compareTo, which is
 * case-sensitive; compare casts both arguments, so any other type throws ClassCastException.
 */
package com.sn.vhome.ui.filepicker;

import java.util.Comparator;

class FileNameComparator implements Comparator {
    final FileFTPExplor explorer;

    FileNameComparator(FileFTPExplor explor) {
        explorer = explor;
    }

    public int compareByName(b.a.a.n file1, b.a.a.n file2) {
        return file1.b().compareTo(file2.b());
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByName((b.a.a.n) first, (b.a.a.n) second);
    }
}
