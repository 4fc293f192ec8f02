/*
 * BaseItem that adds only a public text string.
 */
package com.sn.vhome.model;

public class TextItem extends BaseItem {
	public String text;
}
