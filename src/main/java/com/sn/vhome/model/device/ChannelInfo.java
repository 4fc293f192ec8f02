/*
 * Channel model that extends StreamInfo with a description, contact, coordinates, location text,
 * open flag and type, and fills itself from a JSON object whose keys come from ChanParam. fromJson
 * sets only the fields whose keys are present, so absent keys keep their earlier values. It also
 * fills the inherited id, title, url, resource id, dnid and state. Coordinates are converted
 * through LocationHelper.wgsToBd09 before they are stored, and the dnid and state strings are
 * normalized as shown below.
 */
package com.sn.vhome.model.device;

import com.sn.vhome.task2.ChanParam;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.chat.LocationHelper;
import com.sn.vhome.model.message.JidUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo extends StreamInfo{
	private String descr;
	private String contact;
	private String lati;
	private String longi;
	private String location;
	/**
	 * Stays null until a recognized open flag arrives; see setOpenFlag.
	 */
	private Boolean isOpen;
	private String type;

	public String getDescr() {
		return descr;
	}

	public void setOpen(Boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
	public void fromJson(JSONObject jo) throws JSONException{
		if (jo.has(ChanParam.chanid.getValue())) {
			setId(jo.getString(ChanParam.chanid.getValue()));
		}
		if (jo.has(ChanParam.title.getValue())) {
			setTitle(jo.getString(ChanParam.title.getValue()));
		}
		if (jo.has(ChanParam.descr.getValue())) {
			setDescr(jo.getString(ChanParam.descr.getValue()));
		}
		if (jo.has(ChanParam.contact.getValue())) {
			setContact(jo.getString(ChanParam.contact.getValue()));
		}
		// Coordinates are read only when both keys exist; a value that Double.valueOf cannot parse
		// is printed and leaves both stored strings unchanged.
		if (jo.has(ChanParam.lati.getValue()) && jo.has(ChanParam.longi.getValue())) {
			try {
				String lati = jo.getString(ChanParam.lati.getValue());
				String longi = jo.getString(ChanParam.longi.getValue());
				
				GeoPoint geoPoint = LocationHelper.wgsToBd09(new GeoPoint(Double.valueOf(lati), Double.valueOf(longi)));
				
				// The converted doubles are stored as decimal strings by concatenating them with
				// an empty string.
				setLati(geoPoint.getLongitude()+"");
				setLongi(geoPoint.getLatitude()+"");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jo.has(ChanParam.location.getValue())) {

			setLocation(jo.getString(ChanParam.location.getValue()));
		}
		if (jo.has(ChanParam.isopen.getValue())) {
			setOpenFlag(jo.getString(ChanParam.isopen.getValue()));
		}
		if (jo.has(ChanParam.type.getValue())) {
			setType(jo.getString(ChanParam.type.getValue()));
		}

		if (jo.has(ChanParam.liveUrl.getValue())) {
			setUrl(jo.getString(ChanParam.liveUrl.getValue()));
		}
		if (jo.has(ChanParam.rsid.getValue())) {
			setResId(jo.getString(ChanParam.rsid.getValue()));
		}
		if (jo.has(ChanParam.dnid.getValue())) {
			String dnid = jo.getString(ChanParam.dnid.getValue());
			// A dnid without an at sign is first passed through JidUtils.toServerJid; one that
			// already has it is stored as it is.
			if (!dnid.contains("@")) {
				dnid = JidUtils.toServerJid(dnid);
			}
			setDnid(dnid);
		}
		
		if (jo.has(ChanParam.state.getValue())) {
			String state = jo.getString(ChanParam.state.getValue());
			if (state != null) {
				try {
					// States 1 to 4 map to creating, running, stopped and terminate; other numbers
					// leave the state unchanged, and non-numeric text throws inside the try and is
					// only printed.
					int code = Integer.valueOf(state);
					switch (code) {
					case 1:
						setState(StreamState.creating);
						break;
					case 2:
						setState(StreamState.running);
						break;
					case 3:
						setState(StreamState.stopped);
						break;
					case 4:
						setState(StreamState.terminate);
						break;
					default:
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getLati() {
		return lati;
	}
	public void setLati(String lati) {
		this.lati = lati;
	}
	public String getLongi() {
		return longi;
	}
	public void setLongi(String longi) {
		this.longi = longi;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public Boolean getIsOpen() {
		return isOpen;
	}
	/**
	 * Only "0" and "1" change isOpen, to false and true; null or any other text leaves the
	 * previous value.
	 */
	public void setOpenFlag(String openFlag) {
		if (openFlag!=null) {
			if (openFlag.equals("0")) {
				setOpen(false);
			}else if (openFlag.equals("1")) {
				setOpen(true);
			}
		}
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(super.toString()).append(",");
		sb.append("descr=").append(descr).append(",");
		sb.append("contact=").append(contact).append(",");
		sb.append("lati=").append(lati).append(",");
		sb.append("longi=").append(longi).append(",");
		sb.append("location=").append(location).append(",");
		sb.append("isopen").append(isOpen).append(",");
		sb.append("type=").append(type).append("]");
		return sb.toString();
	}
	
}
