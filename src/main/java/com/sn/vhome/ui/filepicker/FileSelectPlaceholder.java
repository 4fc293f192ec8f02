/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sn.vhome.ui.filepicker;

class FileSelectPlaceholder {

}
