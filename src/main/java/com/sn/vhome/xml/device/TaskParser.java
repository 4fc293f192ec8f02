/*
 * Gathers task entries into a TaskTMessage by walking the pull parser from a container start tag
 * to the _swTaskT end tag. readItem builds a TaskItem tied to the shared result from the current
 * tag's TaskKey attributes. parseTask calls it on the container and at each i start tag, and
 * stores the latest item at each i end tag.
 */
package com.sn.vhome.xml.device;

import com.sn.vhome.constants.TaskKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.TaskItem;
import com.sn.vhome.xmlmodel.TaskTMessage;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaskParser implements ElementParser {

    @Override
    public XmlElement parse(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseTask(parser);
    }

    /**
     * Values are not trimmed, so an attribute of only spaces is still set. Since hasRecord is
     * assigned true on every loop pass, null comes back only when TaskKey is empty, and
     * attribute-less i elements still produce tasks.
     */
    private TaskItem readItem(final TaskTMessage root,
                              final XmlPullParser parser) {

        final TaskItem task = new TaskItem(root);

        boolean hasRecord = false;
        for (final TaskKey key : TaskKey.values()) {
            if (parser.getAttributeValue("", key.getValue()) != null
                && parser.getAttributeValue("", key.getValue()).length() != 0) {
                task.setAttribute(key.getValue(),
                        parser.getAttributeValue("", key.getValue()));
            }
            hasRecord = true;
        }
        return hasRecord ? task : null;

    }

    /**
     * Example: a container with three i children yields three tasks. The container's own item is
     * overwritten by the first i start tag and is never added.
     */
    private TaskTMessage parseTask(final XmlPullParser parser)
            throws IOException, XmlPullParserException {
        final TaskTMessage result = new TaskTMessage();
        // the item read from the opening tag is only added once an "i" end tag follows
        TaskItem singleTask = readItem(result, parser);

        boolean end = false;
        while (!end) {
            final int event = parser.next();
            // This is null for text events, which therefore match none of the names below.
            final String tag = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("i".equals(tag)) {
                    singleTask = readItem(result, parser);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("i".equals(tag)) {
                    if (singleTask != null) {
                        result.addTask(singleTask);
                    }
                } else if ("_swTaskT".equals(tag)) {
                    end = true;
                }
            }
        }

        return result;

    }

}
