/*
 * Plain holder for a title, link and content, all public mutable strings.
 */
package com.sn.vhome.model;

public class Details {
	public String title;
	public String link;
	public String content;
}
