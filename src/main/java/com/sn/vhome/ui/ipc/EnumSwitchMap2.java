/*
 * Builds ordinal-indexed tables that map ShareType, PlayerState and ScreenMode constants to small
 * case numbers starting at 1, so that switch statements can branch on plain ints. Any entry left
 * unset stays 0.
 */
package com.sn.vhome.ui.ipc;

import com.sn.vhome.ui.PlayerState;
import com.sn.vhome.utils.ShareType;

/**
 * Ordinal lookup tables for switching over enums.
 */
class EnumSwitchMap2 {

	/**
	 * Sized by the enum's constant count, so every ordinal is a valid index.
	 */
	static final int[] SHARE_PLATFORM_MAP = new int[ShareType.values().length];
	static final int[] PLAYER_STATE_MAP;
	static final int[] SCREEN_MODE_MAP;

	static {
		// Each assignment has its own try block, so a NoSuchFieldError for one missing constant
		// still leaves the other entries filled.
		try {
			SHARE_PLATFORM_MAP[ShareType.LiveHall.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			SHARE_PLATFORM_MAP[ShareType.Group.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			SHARE_PLATFORM_MAP[ShareType.WeChatFrieds.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			SHARE_PLATFORM_MAP[ShareType.WeChat.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			SHARE_PLATFORM_MAP[ShareType.QQ.ordinal()] = 5;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			SHARE_PLATFORM_MAP[ShareType.QZone.ordinal()] = 6;
		} catch (NoSuchFieldError noSuchFieldError) {
		}

		// Both later tables are final, so they must be assigned here in the static block before
		// their entries are filled.
		PLAYER_STATE_MAP = new int[PlayerState.values().length];
		try {
			PLAYER_STATE_MAP[PlayerState.loading.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			PLAYER_STATE_MAP[PlayerState.none.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			PLAYER_STATE_MAP[PlayerState.playing.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			PLAYER_STATE_MAP[PlayerState.stopping.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {
		}

		SCREEN_MODE_MAP = new int[ScreenMode.values().length];
		try {
			SCREEN_MODE_MAP[ScreenMode.small.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			SCREEN_MODE_MAP[ScreenMode.portraitFull.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			SCREEN_MODE_MAP[ScreenMode.landscapeFull.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
	}
}
