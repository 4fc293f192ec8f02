/*
 * Two selection modes, Range and Enum, with no further data.
 */
package com.sn.vhome.ui.ne500;

enum SelectMode {
	Range,
	Enum
}
