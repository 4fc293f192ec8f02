/*
 * Defines context-menu actions, each with a distinct integer code from 4095 down to 4084 and a
 * label string resource. Menus are built from these, and a chosen code is mapped back with
 * fromCode.
 */
package com.sn.vhome.ui.mode;

import com.sn.vhome.R;

import java.util.ArrayList;

public enum MenuAction {
	del(4095, R.string.delete),
	edit(4094, R.string.edit),
	rename(4093, R.string.rename),
	delKey(4092, R.string.rc_btn_del),
	editKey(4091, R.string.rc_btn_study_again),
	editJack(4090, R.string.menu_edit_socket),
	addDev(4089, R.string.add_device),
	changeBg(4088, R.string.edit_bg),
	addFloor(4087, R.string.add_floor),
	addRoom(4086, R.string.add_room),
	addToRoom(4085, R.string.add_to_room),
	addStrategy(4084, R.string.add_strategy);

	private int code;
	private int labelRes;

	private MenuAction(int code, int labelRes) {
		this.code = code;
		this.labelRes = labelRes;
	}

	/**
	 * Linear scan over values(); returns null for a code no constant carries, so callers must
	 * check for null.
	 */
	public static MenuAction fromCode(int code) {
		for (MenuAction menu : MenuAction.values()) {
			if (menu.getCode() == code) {
				return menu;
			}
		}
		return null;
	}

	/**
	 * Uses toString, which gives the constant names rather than label text; for example,
	 * toNames(del, edit) gives ["del", "edit"].
	 */
	public static ArrayList<String> toNames(MenuAction... menuArray) {
		ArrayList<String> result = new ArrayList<>();
		for (MenuAction menu : menuArray) {
			result.add(menu.toString());
		}
		return result;
	}

	public int getCode() {
		return code;
	}

	public int getLabelRes() {
		return labelRes;
	}
}
