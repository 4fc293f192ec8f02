/*
 * A search controller whose reset loads every group number from 0 to Device.C_ARC_GROUP_MAX minus
 * 1 as the id list.
 */
package app.search.impl;

import app.remote.keys.ValuePair;

import com.ds.remote.Device;

public class AllGroupsLoader extends SearchController {
	@Override
	public void reset() {
		ValuePair v = new ValuePair();
		v.first = "全部品牌";
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < Device.C_ARC_GROUP_MAX; i++) {
			s.append(String.format("%d,", i));
		}
		v.second = s.toString();

		Device.tmp_group_list = v.second;
		Device.tmp_device_type = Device.m_device_type;
		// split drops the trailing empty field, so "0,1,2," gives three ids.
		groupIds = Device.tmp_group_list.split(",");
	}
}
