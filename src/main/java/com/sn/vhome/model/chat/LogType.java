package com.sn.vhome.model.chat;

/**
 * Log categories; each constant's name is its only payload here.
 */
public enum LogType {
	GWLog,
	log,
	error
}
