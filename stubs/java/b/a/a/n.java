// Stands in for the FTP client library that the app imports under shortened names (b.a.a); the work is handed to Apache Commons Net.
package b.a.a;

import java.util.Date;

/**
 * Stand-in for the FTP client library's file entry (shortened name b.a.a.n), as listed by b_2: a
 * name, a type (0 file, 1 directory, 2 link), a size, a modification date and a path, which is
 * the link target as listed and may be set by the caller.
 */
public class n {

    private final String name;
    private final int type;
    private final long size;
    private final Date modified;
    private String path;

    n(String name, int type, long size, Date modified, String path) {
        this.name = name;
        this.type = type;
        this.size = size;
        this.modified = modified;
        this.path = path;
    }

    /** The modification date; the epoch when the server gave none. */
    public Date a() {
        return modified;
    }

    /** The entry's name. */
    public String b() {
        return name;
    }

    /** Sets the path read back with e(). */
    public void b(String path) {
        this.path = path;
    }

    /** 0 for a file, 1 for a directory, 2 for a link. */
    public int c() {
        return type;
    }

    /** The size in bytes. */
    public long d() {
        return size;
    }

    public String e() {
        return path;
    }
}
