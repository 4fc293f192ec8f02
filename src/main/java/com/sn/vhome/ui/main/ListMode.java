/*
 * Names the list mode that the handler checks before clearing loading indicators.
 */
package com.sn.vhome.ui.main;

enum ListMode {
    all,
    strategy,
    linkage
}
