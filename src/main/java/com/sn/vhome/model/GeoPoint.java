/*
 * Serializable latitude/longitude pair with an optional address text. The string setters parse
 * with a fallback to zero, and equals and hashCode use only the two coordinates, so two points
 * with different addresses are equal.
 */
package com.sn.vhome.model;

import java.io.Serializable;

public class GeoPoint implements Serializable {

	private double latitude;	// 纬
	private double longitude;	// 经
	
	private String address;

	public GeoPoint() {
		super();
	}

	/**
	 * This two-argument constructor takes longitude first, while the three-argument one takes
	 * latitude first. For example, GeoPoint(120.1, 30.2) sets latitude 30.2 and longitude 120.1.
	 */
	public GeoPoint(double longitude, double latitude){
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public GeoPoint(double latitude, double longitude, String address) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Double.valueOf throws on null or non-numeric text. The catch turns both cases into 0, so a
	 * bad value cannot be told apart from a real 0.
	 */
	public void setLatitude(String latitude) {
		try {
			this.latitude = Double.valueOf(latitude);
		} catch(Exception e) {
			this.latitude = 0;
		}
	}
	
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLongitude(String longitude) {
		try {
			this.longitude = Double.valueOf(longitude);
		} catch(Exception e) {
			this.longitude = 0;
		}
	}
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}


    /**
     * Longitude comes first, then latitude, each in Double's string form, e.g. "120.1,30.2".
     */
    public String toCoordString() {
        return String.format("%s,%s", this.getLongitude(), this.getLatitude());
    }
    @Override
	public boolean equals(Object obj) {
		if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GeoPoint other = (GeoPoint) obj;
        // Comparing raw bits makes NaN equal to NaN and 0.0 differ from -0.0, which matches how
        // hashCode treats the same values.
        if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude))
            return false;
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude))
            return false;
        return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
        int result = 1;
        // Each double's 64 bits are folded to an int by XOR-ing the high half into the low half,
        // then mixed with 31, longitude first. The result depends only on the fields equals
        // compares.
        long bits = Double.doubleToLongBits(this.longitude);
        result = 31 * result + (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.latitude);
        result = prime * result + (int) (bits ^ bits >>> 32);
        return result;
	}
}
