/*
 * Package-private class with no fields or methods; it holds no state.
 */
package com.sn.vhome.ui.ne500;

class EmptyPlaceholder {
}
