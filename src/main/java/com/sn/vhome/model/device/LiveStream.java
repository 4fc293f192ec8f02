/*
 * A live stream record that adds aspect ratio, quality, map and channel type to the fields
 * inherited from StreamInfo. The constructor sets defaults, and parseJson then overwrites only the
 * fields whose keys appear in a server JSON object. The key names come from LiveParam values.
 * Numeric and code strings are turned into StreamState and ChannelType values.
 */
package com.sn.vhome.model.device;

import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.task2.LiveParam;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStream extends StreamInfo{

	private String ratio;

	private int quality;

	private String map;
	
	private ChannelType liveType;
	
	/**
	 * constructor
	 */
	public LiveStream() {
		// Defaults: ratio holds Ratio5X4's code "3", quality is 11 and the channel type is Live,
		// until setters or parseJson replace them.
		ratio = AspectRatio.Ratio5X4.getValue();
		quality = 11;
		liveType = ChannelType.Live;
	}

	/**
	 * This method gets the value of the private class variable liveType.
	 * 
	 * @return
	 */
	public ChannelType getLiveType ()
	{
	    return liveType;
	}

	
	public void setQuality(int quality) {
		this.quality = quality;
	}

	/**
	 * This method sets the value of the private class variable liveType.
	 * 
	 * @param liveType
	 */
	public void setLiveType(ChannelType liveType) {
		this.liveType = liveType;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	
	
    /**
     * Fills this stream from the given JSON object.
     * 
     * @param liveObject
     * @throws JSONException 
     */
    public void parseJson(JSONObject liveObject) throws JSONException
    {
        if (liveObject.has(LiveParam.title.getValue()))
        {
            setTitle (liveObject.getString (LiveParam.title.getValue()));
        }
        
        if (liveObject.has(LiveParam.state.getValue()))
        {
        	String stateValue = liveObject.getString (LiveParam.state.getValue());
        	
        	if(stateValue!= null) {
        		try {
        			// Integer.valueOf throws on non-numeric text, and the catch below leaves the
        			// state unchanged. For example "2" becomes running, while "0" or "5" reach the
        			// default branch and also keep the previous state (none from the StreamInfo
        			// constructor).
        			int state = Integer.valueOf(stateValue);
        			
        			switch (state) {
					case 1:
						setState (StreamState.creating);
						break;
					case 2:
						setState (StreamState.running);
						
						break;
					case 3:
						setState (StreamState.stopped);
						break;
					case 4:
						
						setState (StreamState.terminate);
						break;

					default:
						break;
					}
        			
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
        }
        
        if (liveObject.has(LiveParam.liveurl.getValue()))
        {
            setUrl (liveObject.getString (LiveParam.liveurl.getValue()));
        }
        
        if (liveObject.has(LiveParam.rsid.getValue()))
        {
            setResId (liveObject.getString (LiveParam.rsid.getValue()));
        }
        
        if (liveObject.has(LiveParam.liveId.getValue()))
        {
            setId (liveObject.getString (LiveParam.liveId.getValue()));
        }

        if (liveObject.has(LiveParam.dnid.getValue()))
        {
        	String dnid = liveObject.getString (LiveParam.dnid.getValue());
        	// A dnid without "@" is passed through JidUtils.toServerJid before it is stored; a
        	// value that already contains "@" is stored as received.
        	if(!dnid.contains("@")) {
        		dnid = JidUtils.toServerJid(dnid);
        	}
            setDnid (dnid);
        }
        
        if (liveObject.has(LiveParam.title.getValue()))
        {
            setTitle(liveObject.getString (LiveParam.title.getValue()));
        }
        
        if (liveObject.has(LiveParam.liveType.getValue()))
        {
            String type = liveObject.getString (LiveParam.liveType.getValue());
            
            // Only the exact Live or Chan codes change the type; a null or unmatched value keeps
            // the current type, which is Live by default.
            if((type!= null)&&(type.equals(ChannelType.Live.getCode()))){
				this.setLiveType(ChannelType.Live);
			}else if((type!= null)&&(type.equals(ChannelType.Chan.getCode()))) {
				this.setLiveType(ChannelType.Chan);
			}
        }
    }
    

	public String getRatio() {
		return ratio;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public int getQuality() {
		return quality;
	}

	public String getMap() {
		return map;
	}

	/* (non-Javadoc)
	 * @see com.sn.vhome.model.device.StreamInfo#toString()
	 */
	@Override
	public String toString() {
		
		// Wraps the StreamInfo text in brackets and appends map and ratio.
		return "[" + super.toString()+ ",map=" + map + ",latio=" + ratio + "]";
	}
}
