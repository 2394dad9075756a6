package com.nordator.miaokecore.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler for the titles the screens wrap in {@code <html><body>...</body></html>}: at the end
 * of the body, the line breaks that block tags leave behind are removed, so the text ends with its
 * last character.
 */
public class HtmlImageGetter implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!opening && "body".equalsIgnoreCase(tag)) {
            int end = output.length();
            while (end > 0 && output.charAt(end - 1) == '\n') {
                end--;
            }
            if (end < output.length()) {
                output.delete(end, output.length());
            }
        }
    }
}
