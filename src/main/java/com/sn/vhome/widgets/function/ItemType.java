package com.sn.vhome.widgets.function;

/**
 * Type of room item's content
 */
public enum ItemType {
	/**
	 * image
	 */
	i_image,
	/**
	 * image for edit
	 */
	i_image_edit,
	i_ipc,
	i_ipc_edit,
	/**
	 * text
	 */
	t_text,
	/**
	 * text for edit
	 */
	t_text_edit,
	a_ap,
	a_ap_edit
}
