package com.nordator.miaoke.widgets.emoj;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The emoji set: each emoji is written in text as its key (e.g. "[微笑]") and drawn from the
 * drawable emoji_&lt;index&gt;. parseEmoji turns the keys in a text into pictures of a given height.
 */
public class EmojiData {

    public static final List<String> emojis = Collections.unmodifiableList(Arrays.asList(
            "[微笑]", "[大笑]", "[害羞]", "[调皮]", "[惊讶]", "[流泪]", "[生气]",
            "[得意]", "[可爱]", "[酷]", "[疑问]", "[睡觉]", "[晕]", "[再见]",
            "[点赞]", "[鼓掌]", "[握手]", "[胜利]", "[OK]", "[爱心]", "[心碎]",
            "[玫瑰]", "[太阳]", "[月亮]", "[树苗]", "[大树]", "[水滴]", "[礼物]"));

    /** Drawable id of the emoji at index, 0 when the app has no such picture. */
    public static int getResId(Context context, int index) {
        return context.getResources().getIdentifier("emoji_" + index, "drawable", context.getPackageName());
    }

    /** A copy of text with every emoji key shown as its picture, height pixels high. */
    public static Spannable parseEmoji(Context context, CharSequence text, int height) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String plain = spannable.toString();
        for (int i = 0; i < emojis.size(); i++) {
            String key = emojis.get(i);
            int start = plain.indexOf(key);
            if (start < 0) {
                continue;
            }
            int resId = getResId(context, i);
            if (resId == 0) {
                continue;
            }
            while (start >= 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, height, height);
                    spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start,
                            start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = plain.indexOf(key, start + key.length());
            }
        }
        return spannable;
    }
}
