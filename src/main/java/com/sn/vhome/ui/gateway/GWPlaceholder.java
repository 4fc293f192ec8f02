/*
 * Empty package-private class that declares no fields or methods.
 */
package com.sn.vhome.ui.gateway;

class GWPlaceholder {
}
