/*
 * LiveIq variant whose serialized element is named list; it keeps the source query and an item
 * list.
 */
package com.sn.vhome.iq;

import java.util.List;

public class ListIq extends LiveIq {
    final LiveIq source;
    private List<LiveIq> items = null;
    public ListIq(LiveIq source, List items) {
        super();
        this.source = source;
        this.items = items;

    }
    @Override
    String tagName() {
        return "list";
    }

}
