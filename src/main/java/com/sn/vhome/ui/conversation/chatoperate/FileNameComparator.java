/*
 * Orders files by name with String.compareTo, so ordering is case-sensitive by UTF-16 code unit:
 * "B.txt" sorts before "a.txt". Non-File arguments throw ClassCastException.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

    final FileExplor owner;

    FileNameComparator(FileExplor owner) {
        this.owner = owner;
    }

    public int compareFiles(File f1, File f2) {
        String file1 = f1.getName();
        String file2 = f2.getName();
        return file1.compareTo(file2);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFiles((File) lhs, (File) rhs);
    }
}
