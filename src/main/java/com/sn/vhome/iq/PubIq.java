package com.sn.vhome.iq;

/**
 * Fills only the inherited note field, which c() never serializes; the output is an empty <pub/>
 * unless other fields are set.
 */
public class PubIq extends LiveIq {
    final LiveIq source;
    public PubIq(LiveIq source, String body) {
        super();
        this.source = source;
        this.note = body;
    }

    @Override
    String tagName() {
        return "pub";
    }

}
