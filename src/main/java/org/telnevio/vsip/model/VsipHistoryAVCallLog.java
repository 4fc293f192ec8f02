/*
 * History log entry whose media type is video when the flag is true, otherwise audio.
 */
package org.telnevio.vsip.model;

import org.telnevio.vsip.media.VsipMediaType;

public class VsipHistoryAVCallLog extends VsipHistoryLog {
	
	public VsipHistoryAVCallLog(){
		super(VsipMediaType.audio, null);
	}
	
	public VsipHistoryAVCallLog(boolean audioOrVideo, String username ) {
		super(audioOrVideo?VsipMediaType.video:VsipMediaType.audio, username);
	}

}
