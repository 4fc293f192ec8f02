package com.sn.vhome.model.chat;

/**
 * Friend shares go through shareToQQ, and Zone shares through shareToQzone; FriendCircle is the
 * WeChat moments target.
 */
public enum ShareTarget {
	Friend, Zone, FriendCircle
}
