package com.sn.vhome.ui.main;

import android.view.View;

/**
 * Click listener tied to a HomeFragment whose onClick does nothing, leaving clicks with no effect.
 */
class EmptyClickListener implements View.OnClickListener {

    final HomeFragment owner;
    
    EmptyClickListener(HomeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        
    }
}
