package com.sn.vhome.model.device;

import java.io.Serializable;

public class StreamInfo implements Serializable {

    private String title;

    private StreamState state;

    private String url;

    private String id;
    
    private String resId;
    
    private String dnid;
    /**
     * Returns whether the given state counts as an active stream.
     * 
     * @param checkState
     * @return
     */
    public static boolean isActive(StreamState checkState) {
    	// creating, running, suspend and resume count as active; a null state and all other states
    	// do not.
    	boolean active = false;
    	
    	if(checkState != null) {
    		switch (checkState) {
			case creating:	
			case running:	
			case suspend:	
			case resume:	
				active = true;
				break;
			default:
				break;
			}
    	}
    	
    	return active;
    }

    /**
     * constructor
     */
    public StreamInfo() {
        // Starts at none so getState never returns null until setState is given null.
        state = StreamState.none;
    }

    /**
     * This method sets the value of the private class variable state.
     * 
     * @param newState
     */
    public void setState(StreamState newState) {
        state = newState;
    }

    /**
     * @return the state
     */
    public StreamState getState() {
		return state;
	}

    /**
     * This method sets the value of the private class variable resId.
     * 
     * @param newResId
     */
    public void setResId(String newResId) {
        resId = newResId;
    }


	/**
     * This method gets the value of the private class variable resId.
     * 
     * @return
     */
    public String getResId() {
        return resId;
    }

    /**
     * This method sets the value of the private class variable title.
     * 
     * @param newTitle
     */
    public void setTitle(String newTitle) {
        title = newTitle;
    }
    
    /**
     * This method gets the value of the private class variable title.
     * 
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * This method sets the value of the private class variable url.
     * 
     * @param newUrl
     */
    public void setUrl(String newUrl) {
        url = newUrl;
    }

    /**
     * This method gets the value of the private class variable url.
     * 
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * This method sets the value of the private class variable id.
     * 
     * @param newId
     */
    public void setId(String newId) {
        id = newId;
    }

    /**
     * This method gets the value of the private class variable id.
     * 
     * @return
     */
    public String getId() {
        return id;
    }

	public void setDnid(String dnid) {
		this.dnid = dnid;
	}

	public String getDnid() {
		return dnid;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		// The resId value follows its key with no "=".
		buffer.append("id=").append(id).append(",dnid=").append(dnid)
		.append(",resId").append(resId).append(",state=").append(state)
		.append(",url=").append(url).append(",title=").append(title);
		
		return buffer.toString();
	}

}
