/*
 * Empty holder class in the panel package that declares no members.
 */
package com.sn.vhome.panel;

public class PanelConstants {
}
