/*
 * A time segment with start and end values, where -1 means unset, plus line and time text. It can
 * be built from explicit values, copied from another segment, or parsed from a JSON string.
 * Segments sort by start alone. toString writes the set fields back as JSON, and the JSON
 * constructor reads that form.
 */
package com.sn.vhome.model.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 시간 구간
 */
public class TimeSegment implements Comparable{
    /**
     * Start
     */
    private long start = -1;

    /**
     * end
     */
    private long end = -1;
    
    private String line;

    private String time;

    private long altStart = -1L;
    
    private int order;
    
    /**
     * constructor
     */
    public TimeSegment() {
    }
    
    /**
     * end is derived as start + len, so start 1000 with len 500 gives end 1500. line and time are
     * trimmed, so both must be non-null.
     */
    public TimeSegment(long start, long len, String line, String time, long altStart, int order) {
		this.start = start;
		this.end = start + len;
		this.line = line.trim();
		this.time = time.trim();
		this.altStart = altStart;
		
		this.order = order;
	}
    
    /**
     * Copies another segment, taking its altStart as start when altTime is set.
     */
    public TimeSegment(TimeSegment another, boolean altTime) {
    	// When altTime is true the copy takes the source's altStart as its start. altStart and
    	// order are not copied, so the copy keeps -1 and 0 for them.
    	if(altTime) {
    		this.start = another.altStart;
    	}else {
    		this.start = another.start;
    	}
		this.end = another.end;
		this.line = another.line;
		this.time = another.time;
	}

	/**
     * 
     * @param timeSegment
     * @throws JSONException
     */
    public TimeSegment(String timeSegment) throws JSONException
    {
    	// Invalid JSON throws JSONException; missing keys leave start and end at -1 and line and
    	// time null.
    	JSONObject segmentObject = new JSONObject (timeSegment);
    	
    	if (segmentObject.has("start"))
        {
            start = segmentObject.getLong ("start");
        }
    	
    	if (segmentObject.has("end"))
        {
            end = segmentObject.getLong ("end");
        }

    	if (segmentObject.has("line"))
    	{
    		line = segmentObject.getString ("line");
    	}
    	
    	if (segmentObject.has("time"))
    	{
    		time = segmentObject.getString ("time");
    	}

    }

    /**
     * 
     * @param another
     * @return
     */
    public int compareSegment(TimeSegment another) {
        // Orders by start only, using explicit comparisons rather than subtracting two longs. For
        // example, start 5 against 9 gives -1, and equal starts give 0 even when the ends differ.
        return (start < another.start) ? -1 : ((start > another.start) ? 1 : 0);
    }
    
    /**
     * @return the time
     */
    public String getTime() {
		return time;
	}

	/**
     * <p>
     * end 값 설정
     * 
     * @param segmentEnd
     */
    public void setEnd(long segmentEnd) {
        this.end = segmentEnd;
    }

    /**
     * <p>
     * start 값 반환
     * 
     * @return
     */
    public long getStart() {
        return this.start;
    }

    /**
     * <p>
     * end 값 반환
     * 
     * @return
     */
    public long getEnd() {
        return this.end;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object another) {
        return compareSegment((TimeSegment)another);
    }

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}
    
	@Override
    public String toString() {
    	
    	String result = null;
    	
    	try
        {
        	JSONObject segmentObject = new JSONObject();
            // Fields still at -1 or null are left out, so a segment parsed from JSON that had no
            // "start" key is written back without one.
            if (start != -1)
            {
                segmentObject.put ("start", start);
            }
            
            if (end != -1)
            {
                segmentObject.put ("end", end);
            }

            if (line != null)
            {
            	segmentObject.put ("line", line);
            }
            
            if (time != null)
            {
            	segmentObject.put ("time", time);
            }
            
            result =  segmentObject.toString();
    	} catch (JSONException e) {
    		e.printStackTrace();
		}
    	
    	// Stays null if building the JSON threw JSONException.
    	return result;
    }
}
