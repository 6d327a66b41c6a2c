package com.weldemex.itembank.utils.html;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Lays out the table tags Html leaves alone: each row starts a new line and cells are separated
 * by a tab.
 */
public class TagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("tr".equalsIgnoreCase(tag) && !opening) {
            output.append('\n');
        } else if (("td".equalsIgnoreCase(tag) || "th".equalsIgnoreCase(tag)) && !opening) {
            output.append('\t');
        }
    }
}
