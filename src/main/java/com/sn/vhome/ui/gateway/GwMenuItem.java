package com.sn.vhome.ui.gateway;

/**
 * Pages that the menu listeners can open through openPage.
 */
enum GwMenuItem {
	score, host, ipc, alert, user, settings, sw, media, sensor, linkage, helper
}
