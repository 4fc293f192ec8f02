/*
 * Holds one list of ValuePair per appliance kind, each starting empty, plus a static codes array
 * that every instance shares.
 */
package app.remote.keys;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌码组表：每种电器一张表，每项为品牌名和逗号分隔的码组号(ValuePair)，codes为美洲区品牌码到表序号的对照。
 * 品牌码组数据随红外码库提供，这里没有，所以各表为空，只能按全部码组搜索(AllGroupsLoader)。
 */
public class GroupTable {
	public static int[] codes = new int[0];

	public List<ValuePair> groups = new ArrayList<ValuePair>();
	/**
	 * arc is the same list object as groups, not a copy, so an entry added through either name
	 * shows in both.
	 */
	public List<ValuePair> arc = groups;
	public List<ValuePair> atv = new ArrayList<ValuePair>();
	public List<ValuePair> aux = new ArrayList<ValuePair>();
	public List<ValuePair> ctv = new ArrayList<ValuePair>();
	public List<ValuePair> dvb = new ArrayList<ValuePair>();
	public List<ValuePair> dvd = new ArrayList<ValuePair>();
	public List<ValuePair> stb = new ArrayList<ValuePair>();
}
