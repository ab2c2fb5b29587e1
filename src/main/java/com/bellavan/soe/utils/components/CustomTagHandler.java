package com.bellavan.soe.utils.components;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Renders the list tags that Html.fromHtml leaves to a tag handler: each li starts a new line with
 * a bullet in a ul, or with its number in an ol.
 */
public class CustomTagHandler implements Html.TagHandler {
    /**
     * One entry per open list: 0 for ul, else the number of the next ol item.
     */
    private final Deque<Integer> mLists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            if (opening) {
                mLists.push(tag.equalsIgnoreCase("ul") ? 0 : 1);
            } else {
                mLists.poll();
            }
        } else if (tag.equalsIgnoreCase("li") && opening) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            Integer next = mLists.peek();
            if (next != null && next > 0) {
                output.append(String.valueOf(next)).append(". ");
                mLists.pop();
                mLists.push(next + 1);
            } else {
                output.append("\u2022 ");
            }
        }
    }
}
