/*
 * Click listener holding the strategy fragment. Its onClick body is empty, so clicks change
 * nothing.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class EmptyClickListener3 implements View.OnClickListener {
    final MainStrategyFragment owner;

    EmptyClickListener3(MainStrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
