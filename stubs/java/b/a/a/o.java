// Stands in for the FTP client library that the app imports under shortened names (b.a.a); the work is handed to Apache Commons Net.
package b.a.a;

/**
 * Stand-in for the FTP client library's exception for a server reply that is not valid FTP
 * (shortened name b.a.a.o).
 */
public class o extends Exception {

    public o(String message) {
        super(message);
    }
}
