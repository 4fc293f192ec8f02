/*
 * Swipe direction; left moves currentIndex back one and right moves it forward one.
 */
package com.sn.vhome.ui.conversation.picshow;

public enum SwipeDirection {
	left, right
}
