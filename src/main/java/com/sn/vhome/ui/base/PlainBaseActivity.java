/*
 * Base activity variant that skips setting a theme and reports non-normal mode.
 */
package com.sn.vhome.ui.base;

public abstract class PlainBaseActivity extends BaseActivity {

	@Override
	protected boolean shouldSetTheme() {
		return false;
	}

	@Override
	protected boolean isNormalMode() {
		return false;
	}

}
