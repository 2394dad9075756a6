/*
 * Turns plain text into a SpannableStringBuilder with clickable spans for phone numbers and web
 * links. Each phone-number match gets a click span that opens a dial popup through
 * ExpressDetailActivity.instance. Web URLs found by Linkify are tagged with a url: scheme, then
 * each one is replaced in the text by a link icon plus " 网页链接", which opens WebActivity with the
 * URL when clicked. Any exception is printed and the partly built result is returned; empty or
 * null input gives an empty builder.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.users.order.ExpressDetailActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpanBuilder {
    public static SpannableStringBuilder linkify(String input) {
        SpannableStringBuilder results;
        if (!TextUtils.isEmpty(input)) {
            results = new SpannableStringBuilder(input);
            try {
                // Matches 11-digit numbers that begin with 1 followed by 3, 4, 5, 7 or 8.
                String pattern = "[1][34578][0-9]{9}";
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(input);
                while (m.find()) {
                    String telephone = m.group();
                    if (!TextUtils.isEmpty(telephone)) {

                        results.setSpan(new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Log.e("SpannableClickable", "onClick");
                                // The click reaches the dial popup through the static
                                // ExpressDetailActivity.instance, so that field must be set when
                                // the span is tapped.
                                ExpressDetailActivity.instance.showDialPopup(telephone);
                            }
                        }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Linkify prefixes url: to each matched address, which lets the loop below tell
                // these spans apart from any other URLSpan.
                Linkify.addLinks(results, UrlPatterns.getWebUrlPattern(), "url:");
                URLSpan[] links = results.getSpans(0, results.length(), URLSpan.class);
                for (final URLSpan span : links) {
                    if (span.getURL().startsWith("url:")) {
                        final int start = results.getSpanStart(span);
                        final int end = results.getSpanEnd(span);
                        // Earlier replacements change the text length; getSpanStart and getSpanEnd
                        // read each span's position after those shifts, so start and end stay
                        // correct.
                        results.removeSpan(span);

                        // The replacement is built from the url:-prefixed string, so the new click
                        // span's end comes from replaceSpannable's length and not from the
                        // original match.
                        SpannableStringBuilder replaceSpannable = buildWebLinkSpan(App.getInstance(), span.getURL(), 0);

                        results.replace(start, end,replaceSpannable );

                        results.setSpan(new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                final Intent intent = new Intent();
                                Context context = widget.getContext();
                                intent.setClass(context, WebActivity.class);
                                // The url: marker is removed before the address is passed as
                                // URL_INTENT; FLAG_ACTIVITY_NEW_TASK lets the widget's context
                                // start the activity even when that context is not an Activity.
                                intent.putExtra("URL_INTENT", span.getURL().replace("url:", ""));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }, start, start + replaceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            results = new SpannableStringBuilder();
        }
        return results;
    }

    private static SpannableStringBuilder buildWebLinkSpan(Context context, String url, int replaceCharIndex) {
        SpannableStringBuilder replaceSpannable = new SpannableStringBuilder(url);
        replaceSpannable.replace(0, 1, " ");
        Drawable replaceImage = context.getResources().getDrawable(R.mipmap.shouye_lianjie);
        replaceImage.setBounds(0, 0, replaceImage.getIntrinsicWidth(), replaceImage.getIntrinsicHeight());

        replaceSpannable.setSpan(new DrawableCenteredSpan(replaceImage), 1, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        replaceSpannable.append(" 网页链接");
        return replaceSpannable;
    }
}
