/*
 * Overrides onHandled, buildCard, parseMessages and toSummary with empty bodies: onHandled does
 * nothing and the other three return null, so callers get no card, no parsed items and no summary.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.model.SortableItem;
import com.sn.vhome.widgets.message.MessageItem;

import java.util.List;

public class NoopHandler extends BaseMessageHandler {
    @Override
    public void onHandled(SortableItem message) {
    }

    @Override
    public MessageItem buildCard(SortableItem message) {
        return null;
    }

    @Override
    public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h message) {
        return null;
    }

    @Override
    public com.sn.vhome.model.Notification2 toSummary(SortableItem message) {
        return null;
    }
}
