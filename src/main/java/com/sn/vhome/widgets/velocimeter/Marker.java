/*
 * Empty package-private class with no fields or methods.
 */
package com.sn.vhome.widgets.velocimeter;

class Marker {

}
