package com.sn.vhome.model.chat;

/**
 * Friend shares go through shareToQQ, and Zone shares through shareToQzone.
 */
public enum ShareTarget {
	Friend, Zone
}
