/*
 * Empty class: it declares no fields or methods and does nothing.
 */
package com.sn.vhome.ui.main_out;

class LiveHallPlaceholder {
}
