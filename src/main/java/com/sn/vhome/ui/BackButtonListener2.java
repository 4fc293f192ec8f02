/*
 * Left-button click listener that sends its RegByMobile owner to login through goToLogin with null
 * rather than a typed mobile number.
 */
package com.sn.vhome.ui;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class BackButtonListener2 implements OnLeftButtonClickListener {

	final RegByMobile owner;

	BackButtonListener2(RegByMobile mobile) {
		this.owner = mobile;
	}

	@Override
	public void onLeftBtnClick(View button) {
		this.owner.goToLogin(null);
	}

}
