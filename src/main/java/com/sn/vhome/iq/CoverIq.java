/*
 * LiveIq variant serialized as vcover; the sort argument lands in the inherited type field, which
 * is emitted as a nested type element.
 */
package com.sn.vhome.iq;

public class CoverIq extends LiveIq {
    final LiveIq source;
    private byte[] image = null;
    public CoverIq(LiveIq source, String dnid, String resid, String sort, byte[] image) {
        super();
        this.source = source;
        this.dnid = dnid;
        this.rsid = resid;
        this.type = sort;
        this.image = image;
    }
    @Override
    String tagName() {
        return "vcover";
    }

}
