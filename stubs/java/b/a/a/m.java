// Stands in for the FTP client library that the app imports under shortened names (b.a.a); the work is handed to Apache Commons Net.
package b.a.a;

/**
 * Stand-in for the FTP client library's exception for a negative server reply (shortened name
 * b.a.a.m): it carries the reply code, read with a().
 */
public class m extends Exception {

    private final int code;

    public m(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The FTP reply code the server answered with. */
    public int a() {
        return code;
    }
}
