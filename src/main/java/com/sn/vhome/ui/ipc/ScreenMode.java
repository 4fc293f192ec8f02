/*
 * Lists the three screen modes that the player layout switches between.
 */
package com.sn.vhome.ui.ipc;

enum ScreenMode { small, portraitFull, landscapeFull }
