/*
 * Describes one stream source through public fields that callers read and write directly. The
 * three string setters turn numeric text codes into UrlType and PresenceState values, and every
 * null, unknown or unparsable input falls back to a fixed default. compareSource only reports
 * whether two sources match on token, cover, title and status, and compareTo delegates to it. As a
 * result, comparisons signal equality rather than an ordering.
 */
package com.sn.vhome.model.device;

public class StreamSource implements Comparable{
    public String host;

    public String path;

    public String token;

    public String cover;

    public String title;

    public PresenceState status = PresenceState.unknown;

    public int width;

    public int height;

    public int bitrate;

    public int fps;
    
    public int channel;
    
    public long timestamp;

    public UrlType urlType;
    
    public UrlType backupUrlType;

    public String ownerId;

    public String name;

    public String result;
    
    /**
     * constructor
     */
    public StreamSource() {
        // Both URL types start as MSL_URL, the same value the setters use as their fallback.
        urlType = UrlType.MSL_URL;
        backupUrlType = UrlType.MSL_URL;
    }
    
    /**
     * Returns 0 when token, cover, title and status match, otherwise -1.
     * 
     * @param secondtSource
     * @return
     */
    public int compareSource(StreamSource secondtSource) {
	
	// Returns 0 only when this source's token, cover and title are non-null and equal the other's
	// ignoring case, and the status values are equal. A null field on this side gives -1 even if
	// the other side's field is also null, and the method never returns a positive value.
	if ((secondtSource != null) && (token != null) && (token.equalsIgnoreCase(secondtSource.token))
		&& (cover != null) && (cover.equalsIgnoreCase(secondtSource.cover)) && (title != null)
		&& (title.equalsIgnoreCase(secondtSource.title))
		&& (status.getValue() == secondtSource.status.getValue())) {

	    return 0;
	}
	
	return -1;
    }
    
    public void setUrlType(String strUrlType)
    {
        // Mapping: null gives MSL_URL, "1" gives IDL_URL, "2" gives IML_URL, and "3" or any other
        // number gives MSL_URL. An empty or non-numeric string makes Integer.valueOf throw, and
        // the catch also sets MSL_URL, so "7" and "" both end as MSL_URL.
        if (strUrlType == null)
        {
            this.urlType = UrlType.MSL_URL;
        }
        else
        {
            try
            {
                int type = Integer.valueOf(strUrlType);
                
                switch (type)
                {
                    case 1:
                        this.urlType = UrlType.IDL_URL;
                        break;
                    case 2:
                        this.urlType = UrlType.IML_URL;
                        break;
                    case 3:
                        this.urlType = UrlType.MSL_URL;
                        break;
                    default:
                        this.urlType = UrlType.MSL_URL;
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
                this.urlType = UrlType.MSL_URL;
            }
        }
    }
    
    
	/**
	 * @param strBackupUrlType text value from which backupUrlType is set
	 */
	public void setBackupUrlType(String strBackupUrlType) {
		
		// Same mapping and fallbacks as setUrlType, applied to the backup URL type.
		if (strBackupUrlType == null)
	    {
	        this.backupUrlType = UrlType.MSL_URL;
	    }
	    else
	    {
	        try
	        {
	            int type = Integer.valueOf(strBackupUrlType);
	            
	            switch (type)
	            {
	                case 1:
	                    this.backupUrlType = UrlType.IDL_URL;
	                    break;
	                case 2:
	                    this.backupUrlType = UrlType.IML_URL;
	                    break;
	                case 3:
	                    this.backupUrlType = UrlType.MSL_URL;
	                    break;
	                default:
	                    this.backupUrlType = UrlType.MSL_URL;
	                    break;
	            }
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	            
	            this.backupUrlType = UrlType.MSL_URL;
	        }
	    }
	}

    public void setStatus(String strStatus)
    {

        // Mapping: null gives unknown, "0" gives none and "1" gives behind. Any other number or
        // unparsable text (for example "x") gives unknown, so status is never left null by this
        // method.
        if (strStatus == null)
        {
            this.status = PresenceState.unknown;
        }
        else
        {
            try
            {
                int type = Integer.valueOf(strStatus);

                switch (type)
                {
                    case 0:
                        this.status = PresenceState.none;
                        break;
                    case 1:
                        this.status = PresenceState.behind;
                        break;
                    default:
                        this.status = PresenceState.unknown;
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

                this.status = PresenceState.unknown;
            }
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object another) {
	// A non-StreamSource argument throws ClassCastException; a null argument passes the cast, and
	// compareSource returns -1 for it.
	return compareSource((StreamSource)another);
    }
}
