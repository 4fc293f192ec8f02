package com.sn.vhome.service.callback;

import java.util.List;

/**
 * Both methods pass a tag list along with strings.
 */
public interface TagListener {
    void onTagsChanged(String label, String oldTags, List<String> adds);
    void onTagsChangedDetail(String oldTags, String activeTag, List<String> removeTags, String delayActiveTag);

    void onList(String text, String attrname, List<String> order);

    void onListText(String text, String attrname, List<String> order, String status);
}
