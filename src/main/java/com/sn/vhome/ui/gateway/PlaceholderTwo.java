/*
 * Empty package-private class with no members or behavior.
 */
package com.sn.vhome.ui.gateway;

class PlaceholderTwo {}
