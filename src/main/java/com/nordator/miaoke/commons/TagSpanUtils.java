/*
 * Builds styled text for comments and topic tags. buildReplySpannable colours a reply prefix.
 * buildTagSpannable and setTagText parse emoji first, then pass the result to highlightTags, which
 * marks each #tag# match with a clickable, recoloured TagClickableSpan. spaceTags uses the same
 * pattern to pad matches with spaces in plain strings. setTagText installs LinkMovementMethod so
 * the TextView can deliver tag clicks to an OnTagClickListener.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.dynamic.DynamicTagActivity;
import com.nordator.miaoke.widgets.emoj.EmojiData;
import com.nordator.miaokecore.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题会用到
 *
 */

public class TagSpanUtils {
    /**
     * A tag is 2 to 20 CJK ideographs, ASCII letters or digits between two # signs: "#abc#"
     * matches, while "#a#" and "#a b#" do not.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("#[\\u4e00-\\u9fa5a-zA-Z0-9]{2,20}#");
    private static final Pattern SURROGATE_PATTERN = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");

    public static Spannable buildReplySpannable(Context context,
                                                CharSequence replyName, CharSequence content,
                                                int expectedHeight) {
        // With no reply name, key and value stay empty, so the first two spans have zero length
        // and the whole text takes the base colour.
        String replyKey = "";
        String replyValue = "";
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(replyName)) {
            replyKey = "回复 ";
            replyValue = replyName.toString();
            builder.append(replyKey)
                    .append(replyValue)
                    .append('：');
        }
        builder.append(content);
        Spannable spannable = EmojiData.parseEmoji(context, builder, expectedHeight);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_base)),
                0, replyKey.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets come from the string before emoji parsing. For a reply name "abc", the key "回复 "
        // has length 3, so 0–3 is base colour, 3–6 is main colour, and everything from 6 onward,
        // starting with the full-width colon, is base colour again.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)),
                replyKey.length(), replyKey.length() + replyValue.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_base)),
                replyKey.length() + replyValue.length(), spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Mutates and returns the same Spannable; each match gets its own span carrying the matched
     * text with both # signs.
     */
    public static Spannable highlightTags(int color, Spannable content, OnTagClickListener listener) {
        Matcher tagMatcher = TAG_PATTERN.matcher(content);
        while (tagMatcher.find()) {
            String tag = tagMatcher.group();
            int start = tagMatcher.start();
            int end = tagMatcher.end();
            TagClickableSpan clickableSpan = new TagClickableSpan(tag, color, listener);
            content.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * 在话题前后补上空格
     */
    public static String spaceTags(String text) {
        LogUtils.log(text);
        StringBuilder builder = new StringBuilder(text);
        Matcher matcher = TAG_PATTERN.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            // Matcher offsets refer to the original text, but builder grows as spaces are
            // inserted, so the group is searched for from matcher.start() onward.
            int start = builder.indexOf(group, matcher.start());
            int len = group.length();
            int end = start + len;
            // "a#abc#b" becomes "a #abc# b"; a tag at the very start or end gets a space only on
            // its inner side, and a tag already spaced on both sides is left as is.
            if (start > 0
                    && builder.charAt(start - 1) != ' '
                    && end < builder.length()
                    && builder.charAt(end) != ' ') {
                builder.replace(start, end, " " + group + " ");
            } else if (end < builder.length()
                    && builder.charAt(end) != ' ') {
                builder.replace(start, end, group + " ");
            } else if (start > 0
                    && builder.charAt(start - 1) != ' ') {
                builder.replace(start, end, " " + group);
            }
        }
        return builder.toString();
    }

    /**
     * 创建特定规则Span，表情和话题会比较用
     */
    public static Spannable buildTagSpannable(Context context, String content, int expectedHeight) {
        // Tag clicks are routed to DynamicTagActivity.TagLaunchListener.
        Spannable span = EmojiData.parseEmoji(context, content, expectedHeight);
        return highlightTags(ContextCompat.getColor(context, R.color.color_main), span,
                new DynamicTagActivity.TagLaunchListener(context));
    }

    /**
     * 设置带话题高亮的文本
     */
    public static Spannable setTagText(Context context, String tagText, TextView textView) {
        // 话题使用主颜色
        Spannable spannable = buildTagSpannable(context, tagText, CommonUtils.getRealLineHeight(textView));
        // With a null textView the Spannable is only returned.
        if (textView != null) {
            textView.setText(spannable);
            enableLinks(textView);
        }
        return spannable;
    }

    private static void enableLinks(TextView textView) {
        // Without this movement method, the clickable spans receive no touches.
        if (textView != null && textView.getLinksClickable()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(CharSequence tag);
    }

    /**
     * Stores one match's text and colour; updateDrawState removes the link underline and applies
     * the colour, and a null listener makes clicks do nothing.
     */
    private static class TagClickableSpan extends ClickableSpan {

        private final String tag;
        private final int color;
        private OnTagClickListener listener;

        public TagClickableSpan(String tag, int color, OnTagClickListener listener) {
            this.tag = tag;
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onTagClick(tag);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }
}
