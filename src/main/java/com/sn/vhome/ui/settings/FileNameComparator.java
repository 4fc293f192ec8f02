/*
 * Orders files by plain name with String.compareTo, so the sort is case-sensitive. For example,
 * "B.txt" comes before "a.txt" because uppercase letters have lower code points.
 */
package com.sn.vhome.ui.settings;

import java.io.File;
import java.util.Comparator;

/**
 * 排序
 */
class FileNameComparator implements Comparator<File> {
    final VhomeFileExplor explor;

    FileNameComparator(VhomeFileExplor explor) {
        super();
        this.explor = explor;
    }

    public int compareNames(File file1, File file2) {
        String filePath1 = file1.getName();
        String filePath2 = file2.getName();
        return filePath1.compareTo(filePath2);
    }

    @Override
    public int compare(File file1, File file2) {
        return compareNames(file1, file2);
    }
}
