/*
 * When a handler runs it, asks the fragment to show the failure message for its code.
 */
package com.sn.vhome.ui.base;

class FragmentErrorRunnable implements Runnable {

    final BaseFragment fragment;
    final int code;

    FragmentErrorRunnable(final BaseFragment fragment, final int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void run() {
        fragment.showSubmitFailure(code);
    }
}
