package com.sn.vhome.model.ne500;

import java.util.ArrayList;
import java.util.List;

public class HomeRecord {
	private String nid;
	
	private String did;
	
	private int type;
	
	private List<FloorRecord> floorList;
	
	private String gwName;

	public HomeRecord() {
	}
	
	
	/**
	 * copy
	 *
	 **/
	
	public HomeRecord(HomeRecord rec) {
		if (rec!=null) {
			this.did = rec.getDid();
			this.nid = rec.getNid();
			this.type = rec.getType();
			this.gwName = rec.gwName;
			
			if (rec.getFloorList()!=null) {
				this.floorList = new ArrayList<FloorRecord>();
				
				for (FloorRecord it: rec.getFloorList()) {
					if (it!=null) {
						this.addFloor(new FloorRecord(it));
					}
				}
			}
			
		}
	}
	
	/**
	 * Null floors are ignored, and the list is created on the first add.
	 */
	public void addFloor(FloorRecord rec) {
		if (rec!=null) {
			if (floorList==null) {
				floorList = new ArrayList<FloorRecord>();
			}
			
			floorList.add(rec);
		}
	}
	
	/**
	 * @return the did
	 */
	public String getDid() {
		return did;
	}

	/**
	 * @return the floorList
	 */
	public List<FloorRecord> getFloorList() {
		return floorList;
	}

	/**
	 * @return the gwName
	 */
	public String getGwName() {
		return gwName;
	}

	/**
	 * @return the nid
	 */
	public String getNid() {
		return nid;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param did the did to set
	 */
	public void setDid(String did) {
		this.did = did;
	}

	/**
	 * @param floorList the floorList to set
	 */
	public void setFloorList(List<FloorRecord> floorList) {
		// The given list is stored as is, not copied, so later changes to it show here.
		this.floorList = floorList;
	}

	/**
	 * @param gwName the gwName to set
	 */
	public void setGwName(String gwName) {
		this.gwName = gwName;
	}

	/**
	 * @param nid the nid to set
	 */
	public void setNid(String nid) {
		this.nid = nid;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
}
