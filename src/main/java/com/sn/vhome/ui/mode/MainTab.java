/*
 * Defines the four main tabs. Each holds its position, title string, selector icon and the
 * fragment class shown for it.
 */
package com.sn.vhome.ui.mode;

import com.sn.vhome.R;
import com.sn.vhome.ui.main.DeviceListFragment;
import com.sn.vhome.ui.main.MainInfoFragment;
import com.sn.vhome.ui.main.MainRoomFragment;
import com.sn.vhome.ui.main.MainStrategyFragment;

public enum  MainTab {
	TAB1(0, R.string.main_tab_0, R.drawable.main_tab_floor_selector, MainRoomFragment.class),
	TAB2(1, R.string.main_tab_1, R.drawable.main_tab_device_selector, DeviceListFragment.class),
	TAB3(2, R.string.main_tab_2, R.drawable.main_tab_strategy_selector, MainStrategyFragment.class),
	TAB4(3, R.string.main_tab_3, R.drawable.main_tab_info_selector, MainInfoFragment.class);

	/**
	 * Positions 0 to 3 follow declaration order, so a new tab needs the next free index.
	 */
	private int tabIndex;
	private int titleRes;
	private int iconRes;

	private Class<?> targetClass;


	private MainTab(int index, int titleRes, int iconRes, Class<?> targetClass) {
		this.tabIndex = index;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.targetClass = targetClass;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * The fragment class instantiated for this tab: room, device list, strategy or info.
	 */
	public Class<?> getTargetClass() {
		return targetClass;
	}

}
