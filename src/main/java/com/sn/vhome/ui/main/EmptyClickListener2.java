/*
 * A click handler holding a MainRoomFragment whose onClick does nothing, so a view given it reacts
 * to taps without any effect.
 */
package com.sn.vhome.ui.main;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
    final MainRoomFragment owner;

    EmptyClickListener2(MainRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
