/*
 * Names the screen modes and groups them: edit and add count as edit-or-add, and view and edit
 * count as view-or-edit.
 */
package com.sn.vhome.ui.mode;

public enum  EditMode {
	view, edit, add, pick;

	/**
	 * pick and view give false. A null argument throws NullPointerException at the switch.
	 */
	public static boolean isEditOrAdd(EditMode em) {
		boolean result = false;;
		switch (em) {
			case edit:
			case add:
				result = true;
				break;

		}

		return result;
	}

	public static boolean isViewOrEdit(EditMode em) {
		boolean result = false;;
		switch (em) {
			case view:
			case edit:
				result = true;
				break;

		}

		return result;
	}
}
