/*
 * Base activity for remote screens that have a slide-up number pad: the number button opens the
 * pad, and tapping the dark overlay closes it. initData must run first so that darkView and
 * numsView are found and the number button and overlay report clicks to this activity. onClick and
 * onPairChanged let the parent class handle the event first, then route it by view id. Back closes
 * an open pad instead of leaving the screen.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.AnimationHelper;
import com.sn.vhome.widgets.function.RCImageBtn;

public abstract class NumPadBaseActivity extends BaseKeyListActivity {
    protected View darkView;
    protected View numsView;

    /**
     * Returns true while the number pad is visible; onBackPressed uses it to decide whether Back
     * closes the pad or goes to the parent class.
     */
    private boolean vibrateOnce() {
        return this.numsView.getVisibility() == View.VISIBLE;
    }

    private void showNumPad() {
        // DarkViewAnimListener keeps the overlay invisible during the slide-in and shows it once
        // the pad is in place.
        AnimationHelper.showWithAnimation(this, this.numsView, R.anim.bottom_dialog_in, new DarkViewAnimListener(this));
    }

    private void dismissDialog() {
        // The slide-out uses a separate listener, DarkViewHideAnimListener.
        AnimationHelper.hideWithAnimation(this, this.numsView, R.anim.bottom_dialog_out, new DarkViewHideAnimListener(this));
    }

    private void onItemClicked(View v) {
        // Ids other than the number button and the overlay are left to the parent class.
        switch (v.getId()) {
            case R.id.rc_num:
                showNumPad();
                return;
            case R.id.rc_num_dark_view:
                dismissDialog();
                return;
            default:
                return;
        }
    }

    @Override
    protected void initData() {
        this.darkView = findViewById(R.id.rc_num_dark_view);
        this.numsView = findViewById(R.id.rc_nums_view);
        View numBtn = findViewById(R.id.rc_num);
        // An RCImageBtn reports through its own image-button listener rather than a plain click
        // listener; either way the event reaches this activity.
        if (numBtn instanceof RCImageBtn) {
            ((RCImageBtn) numBtn).setOnImageBtnListener(this);
        } else {
            numBtn.setOnClickListener(this);
        }
        numBtn.setSelected(true);
        // A tap on the overlay returns through onClick and closes the pad by its id.
        this.darkView.setOnClickListener(this);
    }

    @Override
    public void onPairChanged(View v, View old) {
        super.onPairChanged(v, old);
        // The parent class handles the pair change first, then the new view is routed like a
        // click.
        onItemClicked(v);
    }

    @Override
    public void onBackPressed() {
        if (vibrateOnce()) {
            dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onItemClicked(v);
    }
}
