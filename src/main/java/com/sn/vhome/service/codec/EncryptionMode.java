/*
 * Three-state flag used by CryptoUtil: Unknown until resolved, then whether strings are encrypted.
 */
package com.sn.vhome.service.codec;

public enum EncryptionMode {
	Unknown,
	Encrypted,
	Unencrypted;
}
