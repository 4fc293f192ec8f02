/*
 * Holds a call's media type and remote party, set once at construction and visible to subclasses
 * through protected fields.
 */
package org.telnevio.vsip.model;

import org.telnevio.vsip.media.VsipMediaType;

/**
 * One entry of the call history: its media and the remote user.
 */
public class VsipHistoryLog {
    protected VsipMediaType mMediaType;
    protected String mRemoteParty;

    public VsipHistoryLog(VsipMediaType mediaType, String remoteParty) {
        mMediaType = mediaType;
        mRemoteParty = remoteParty;
    }
}
