/*
 * Holds the server type chosen by ServerType.getDefault once, when the class is initialized.
 */
package com.sn.vhome.service.codec;

public class EnvironmentHolder {
	public final static ServerType defaultServerType = ServerType.getDefault();
}
