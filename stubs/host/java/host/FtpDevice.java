// Stands in for a device's FTP side (a gateway's attached USB disk, served over FTP on its LAN address), for tests only.
package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * An FTP server (Apache FtpServer) on a free port of the loopback, with one account whose home is the
 * device's storage: a folder of its own where the device's first USB disk is mounted as "usb1_1".
 * Files sent up land there, files there can be fetched. pointAppAt() sets the FTP port the app's
 * client connects to (vhome.ftp.port); the address is the device's LAN address the app found.
 */
public class FtpDevice {
	private final File root;
	private final FtpServer server;
	private final int port;

	public FtpDevice(String user, String password) throws IOException, FtpException {
		root = Files.createTempDirectory("ftp-device").toFile();
		new File(root, "usb1_1").mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(password);
		account.setHomeDirectory(root.getAbsolutePath());
		account.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(account);
		server = factory.createServer();
		server.start();
		port = factory.getListener("default").getPort();
	}

	/** The device's USB disk (usb1_1) as a folder of this machine. */
	public File disk() {
		return new File(root, "usb1_1");
	}

	/** The app's FTP client connects to this server's port. */
	public void pointAppAt() {
		System.setProperty("vhome.ftp.port", String.valueOf(port));
	}

	public void stop() {
		server.stop();
	}
}
