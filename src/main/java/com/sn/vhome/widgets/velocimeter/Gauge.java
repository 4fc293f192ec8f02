/*
 * Layer subtype with no members of its own; DashedArc implements it.
 */
package com.sn.vhome.widgets.velocimeter;

 public interface Gauge extends Layer {

 }
