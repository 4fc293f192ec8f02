// Stands in for the FTP client library that the app imports under shortened names (b.a.a); the work is handed to Apache Commons Net.
package b.a.a;

/**
 * Stand-in for the FTP client library's data-transfer listener (shortened name b.a.a.k), as called
 * by com.sn.vhome.ui.filepicker.FtpUploadListener. b_2 reports every upload and download here.
 */
public interface k {

    /** The transfer was aborted. */
    void a();

    /** Another size bytes went over the data connection. */
    void a(int size);

    /** The transfer completed. */
    void b();

    /** The transfer failed. */
    void c();

    /** The transfer started. */
    void d();
}
