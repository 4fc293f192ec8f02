// Stands in for the FTP client library that the app imports under shortened names (b.a.a); the work is handed to Apache Commons Net.
package b.a.a;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Stand-in for the FTP client library's client (shortened name b.a.a.b_2), as called by
 * com.sn.vhome.model.chat.DeviceClient and its tasks. It hands the work to Apache Commons Net's
 * FTPClient: passive mode, binary transfers, UTF-8 names, port 21 (or the setting vhome.ftp.port). A negative reply throws m with
 * the reply code; a reply that is not FTP throws o.
 */
public class b_2 {

    private final FTPClient ftp = new FTPClient();
    private boolean authenticated = false;

    public b_2() {
        ftp.setControlEncoding("UTF-8");
    }

    /** Connects to host on the FTP port. */
    public void a(String host) throws IllegalStateException, IOException, o, m {
        if (ftp.isConnected()) {
            throw new IllegalStateException("Client already connected to " + ftp.getRemoteAddress());
        }
        try {
            ftp.connect(host, Integer.getInteger("vhome.ftp.port", FTP.DEFAULT_PORT));
        } catch (MalformedServerReplyException e) {
            throw new o(e.getMessage());
        }
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            int code = ftp.getReplyCode();
            String message = ftp.getReplyString();
            ftp.disconnect();
            throw new m(code, message);
        }
        ftp.enterLocalPassiveMode();
    }

    /** Logs in with user and password. */
    public void a(String user, String password) throws IllegalStateException, IOException, o, m {
        checkConnected();
        authenticated = false;
        if (!ftp.login(user, password)) {
            throw failure();
        }
        authenticated = true;
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
    }

    /** True while the client is connected and logged in. */
    public boolean a() {
        return ftp.isConnected() && authenticated;
    }

    /** Changes the working directory. */
    public void b(String path) throws IllegalStateException, IOException, o, m {
        checkReady();
        if (!ftp.changeWorkingDirectory(path)) {
            throw failure();
        }
    }

    /** Goes up to the parent of the working directory. */
    public void f() throws IllegalStateException, IOException, o, m {
        checkReady();
        if (!ftp.changeToParentDirectory()) {
            throw failure();
        }
    }

    /** The working directory. */
    public String e() throws IllegalStateException, IOException, o, m {
        checkReady();
        String path = ftp.printWorkingDirectory();
        if (path == null) {
            throw failure();
        }
        return path;
    }

    /** Lists the working directory. */
    public n[] g() throws IllegalStateException, IOException, o, m {
        return f(null);
    }

    /** Lists the entries that spec names (a path or a pattern) in the working directory. */
    public n[] f(String spec) throws IllegalStateException, IOException, o, m {
        checkReady();
        FTPFile[] files;
        try {
            files = spec == null ? ftp.listFiles() : ftp.listFiles(spec);
        } catch (MalformedServerReplyException e) {
            throw new o(e.getMessage());
        }
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            throw failure();
        }
        java.util.List<n> result = new java.util.ArrayList<n>();
        for (FTPFile f : files) {
            if (f == null || ".".equals(f.getName()) || "..".equals(f.getName())) {
                continue;
            }
            Date date = f.getTimestamp() != null ? f.getTimestamp().getTime() : new Date(0);
            result.add(new n(f.getName(), f.getType(), f.getSize(), date, f.getLink()));
        }
        return result.toArray(new n[0]);
    }

    /** Deletes a file. */
    public void c(String name) throws IllegalStateException, IOException, o, m {
        checkReady();
        if (!ftp.deleteFile(name)) {
            throw failure();
        }
    }

    /** Deletes a directory. */
    public void d(String name) throws IllegalStateException, IOException, o, m {
        checkReady();
        if (!ftp.removeDirectory(name)) {
            throw failure();
        }
    }

    /** Creates a directory. */
    public void e(String name) throws IllegalStateException, IOException, o, m {
        checkReady();
        if (!ftp.makeDirectory(name)) {
            throw failure();
        }
    }

    /**
     * Uploads file into the working directory under its own name. The outcome goes to listener
     * (d started, a(int) per block, b completed, c failed), never as an exception.
     */
    public void a(File file, k listener) {
        InputStream in = null;
        OutputStream out = null;
        boolean started = false;
        try {
            checkReady();
            in = new BufferedInputStream(new FileInputStream(file));
            out = ftp.storeFileStream(file.getName());
            if (out == null) {
                throw failure();
            }
            started = true;
            listener.d();
            copy(in, out, listener);
            out.close();
            out = null;
            if (!ftp.completePendingCommand()) {
                throw failure();
            }
            listener.b();
        } catch (Exception e) {
            e.printStackTrace();
            if (started) {
                closeQuietly(out);
                try {
                    ftp.completePendingCommand();
                } catch (IOException ignored) {
                }
            }
            listener.c();
        } finally {
            closeQuietly(in);
        }
    }

    /** Downloads remoteName from the working directory into local, reporting to listener. */
    public void a(String remoteName, File local, k listener) throws IllegalStateException, IOException, o, m {
        checkReady();
        InputStream in = ftp.retrieveFileStream(remoteName);
        if (in == null) {
            listener.c();
            throw failure();
        }
        OutputStream out = null;
        try {
            listener.d();
            out = new BufferedOutputStream(new FileOutputStream(local));
            copy(in, out, listener);
            out.close();
            out = null;
            in.close();
            in = null;
            if (!ftp.completePendingCommand()) {
                listener.c();
                throw failure();
            }
            listener.b();
        } catch (IOException e) {
            closeQuietly(in);
            closeQuietly(out);
            listener.c();
            throw e;
        }
    }

    /** Disconnects, first logging out with QUIT when sendQuit is true. */
    public void a(boolean sendQuit) throws IllegalStateException, IOException, o, m {
        checkConnected();
        try {
            if (sendQuit && authenticated) {
                ftp.logout();
            }
        } finally {
            authenticated = false;
            ftp.disconnect();
        }
    }

    private void checkConnected() {
        if (!ftp.isConnected()) {
            throw new IllegalStateException("Client not connected");
        }
    }

    private void checkReady() {
        checkConnected();
        if (!authenticated) {
            throw new IllegalStateException("Client not authenticated");
        }
    }

    private m failure() {
        return new m(ftp.getReplyCode(), ftp.getReplyString());
    }

    private static void copy(InputStream in, OutputStream out, k listener) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            listener.a(count);
        }
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
