/*
 * Tag callbacks: a list of tags added against the old tags, or the active, removed and delayed
 * tags.
 */
package com.sn.vhome.service.callback;

import java.util.List;

public interface TagListener {
    void onList(String label, String oldTags, List<String> adds);
    void onListText(String oldTags, String activeTag, List<String> removeTags, String delayActiveTag);
}
