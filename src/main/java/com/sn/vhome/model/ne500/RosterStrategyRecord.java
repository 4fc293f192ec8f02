/*
 * Groups the strategies of one gateway under a roster type, in a list that holds both
 * StrategyInfoRecord and SensorLinkage objects. The copy constructor rebuilds that list from
 * copies and uses the Context to refresh each linkage's label and remark text. addStrategy appends
 * to the list and creates it when it is first needed.
 */
package com.sn.vhome.model.ne500;

import android.content.Context;

import com.sn.vhome.model.sensor.SensorLinkage;

import java.util.ArrayList;
import java.util.List;

public class RosterStrategyRecord {

	private String nid;
	private String did;
	private String gwName;				//网关的名称
	private int rosterType;			//策略类型
	private List<Object> strategyList;		//策略列表SensorLinkage, StrategyInfoRecord


	public RosterStrategyRecord(){}

	public RosterStrategyRecord(Context context, RosterStrategyRecord record) {
		if(record != null) {
			did = record.getDid();
			nid = record.getNid();
			gwName = record.gwName;
			rosterType = record.rosterType;
			if(record.getStrategyList() != null) {
				strategyList = new ArrayList<>();
				for(Object object: record.getStrategyList()) {
					if(object != null) {
						if(object instanceof StrategyRecord) {
							// StrategyRecord entries become StrategyInfoRecord copies, and entries
							// of any other type are dropped.
							addStrategy(new StrategyInfoRecord().copy((StrategyRecord)object));
						} else if(object instanceof SensorLinkage) {
							SensorLinkage linkage = new SensorLinkage();
							linkage.copyFrom((SensorLinkage)object);
							// The label and remark are regenerated from the copied linkage using
							// the given context, instead of being copied from the source.
							linkage.setLabel(linkage.describe(context));
							linkage.setRemark(linkage.describeActions(context));
							addStrategy(linkage);
						}
					}
				}
			}
		}
	}

	/**
	 * Null values are ignored, and the list is created on the first add.
	 */
	public void addStrategy(Object strategyRecord) {
		if(strategyRecord != null) {
            if(strategyList == null) {
                strategyList = new ArrayList<>();
            }
            strategyList.add(strategyRecord);
		}
	}

	public String getDid() {
		return did;
	}

	public String getGwName() {
		return gwName;
	}

	public String getNid() {
		return nid;
	}

	public int getRosterType() {
		return rosterType;
	}

	public List<Object> getStrategyList() {
		return strategyList;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setGwName(String gwName) {
		this.gwName = gwName;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setRosterType(int rosterType) {
		this.rosterType = rosterType;
	}

	public void setStrategyList(List<Object> strategyList) {
		this.strategyList = strategyList;
	}
}
