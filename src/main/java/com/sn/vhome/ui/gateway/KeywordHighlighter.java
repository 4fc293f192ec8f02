/*
 * Colours keyword occurrences red in a string, using a character trie that addKeywords builds and
 * highlight scans from left to right. Each trie node is a HashMap from Character to a child node.
 * Every node except the root also holds an isEnd entry, which is "1" where a keyword ends. At each
 * position highlight takes one match, colours it and jumps past it, so coloured spans never
 * overlap. Keywords must be added before highlight can find anything.
 */
package com.sn.vhome.ui.gateway;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.List;

public class KeywordHighlighter
{

    /**
     * The root carries no isEnd entry; matchLength reads isEnd only on child nodes.
     */
    private HashMap trieRoot          = new HashMap();

    /**
     * Mode 2 picks the longest keyword starting at a position; mode 1 stops at the first, which is
     * the shortest.
     */
    private int     matchMode         = 2;

    /**
     * Holds the most recent result; each call to highlight replaces it.
     */
    SpannableString highlighted       = null;

    /**
     * Walks the trie from offset one character at a time, stopping at the first character with no
     * child. Returns 0 when no keyword ends along the path. Example with the keywords "ab" and
     * "abcd" in the text "abcde": mode 1 returns 2 at b, while mode 2 records 2, then 4 at d, and
     * returns 4 when e has no child.
     */
    private int     matchLength(String word, int offset, int mode)
    {
        int wordlen = word.length();
        HashMap tnode = this.trieRoot;
        int pos = offset;
        int complement = 0;
        int maxmatchlen = 0;
        String isEnd = "";

        while (pos < wordlen)
        {
            Object n = tnode.get(word.charAt(pos));
            if (n != null)
            {
                complement++;
                tnode = (HashMap) n;
                isEnd = (String) tnode.get("isEnd");
                if (isEnd.equals("1"))
                {
                    if (mode == 1)
                    {
                        return complement;
                    }
                    maxmatchlen = complement;
                }
            }
            else
            {
                break;
            }
            pos++;
        }
        return maxmatchlen;
    }

    public SpannableString highlight(String msg)
    {
        SpannableString string = null;
        if (msg == null)
        {
            string = null;
        }
        else
        {
            // A null message returns null. Otherwise the text is trimmed first, so span offsets
            // refer to the trimmed text.
            msg = msg.trim();
            this.highlighted = new SpannableString(msg);
            for (int i = 0; i < msg.length();)
            {

                int matchlen = this.matchLength(msg, i, matchMode);
                if (matchlen > 0)
                {
                    // INCLUSIVE_EXCLUSIVE means text inserted later at a span's start is also
                    // coloured.
                    this.highlighted.setSpan(new ForegroundColorSpan(Color.RED), i, i + matchlen,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    i = i + matchlen;
                }
                else
                {
                    i++;
                }

            }

            string = this.highlighted;
        }
        return string;

    }

    /**
     * Each word is trimmed before insertion, so an empty or blank word adds nothing; list elements
     * must be non-null. A repeated keyword or shared prefix reuses existing nodes.
     */
    public void addKeywords(List<String> data)
    {
        String word;
        char c;
        HashMap tempMap;
        for (int i = 0; i < data.size(); i++)
        {
            word = data.get(i).trim();
            tempMap = this.trieRoot;
            for (int j = 0; j < word.length(); j++)
            {
                c = word.charAt(j);
                Object next = tempMap.get(c);
                if (next != null)
                {
                    tempMap = (HashMap) next;
                }
                else
                {
                    // New nodes start with isEnd "0", so marking a longer word never unmarks a
                    // shorter keyword already on the path.
                    HashMap emptyMap = new HashMap();
                    emptyMap.put("isEnd", "0");
                    tempMap.put(c, emptyMap);
                    tempMap = emptyMap;
                }

                if (j == word.length() - 1)
                {
                    tempMap.put("isEnd", "1");
                }
            }
        }
    }

}
