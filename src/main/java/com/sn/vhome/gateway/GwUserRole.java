/*
 * Roles that CheckGwAuthorityTask matches by constant name, ignoring case, against the gateway's
 * LOCATION header.
 */
package com.sn.vhome.gateway;

public enum GwUserRole {
	BeAdmin,
	BeUser,
	Admin,
	User;
}
