/*
 * Overrides the drawing of AppCompatTextView but still uses its Layout for where lines break and
 * where each baseline sits. onDraw walks those lines and paints each one itself from the left
 * compound padding, spreading the lines that qualify one code point at a time. With no layout or
 * empty text, the parent draws instead.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * A text view that justifies its text: every line but the last of a paragraph is spread over the
 * full width by widening the gaps between characters. A single line (such as a code) is spread
 * too.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || text == null || text.length() == 0) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The parent's onDraw is skipped on this path, so the paint gets the current text color
        // and drawable state by hand before any drawText.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int lineCount = layout.getLineCount();
        String all = text.toString();
        for (int i = 0; i < lineCount; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = all.substring(start, end);
            // Checked before the newline is stripped, because that character is the only sign that
            // this line closes its paragraph.
            boolean paragraphEnd = line.endsWith("\n");
            line = line.replace("\n", "");
            float y = getCompoundPaddingTop() + layout.getLineBaseline(i);
            float x = getCompoundPaddingLeft();
            boolean spread = line.length() > 1 && (!paragraphEnd && (i < lineCount - 1 || lineCount == 1));
            if (!spread) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            float lineWidth = paint.measureText(line);
            // The spare width is shared among the gaps between code points: a 300 px area with a
            // 240 px line of 7 code points gives 60 / 6 = 10 px per gap.
            float gap = (width - lineWidth) / (line.codePointCount(0, line.length()) - 1);
            // A negative gap means the line is already wider than the content area, so it is drawn
            // unspread.
            if (gap < 0) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            for (int c = 0; c < line.length(); ) {
                // Steps by whole code points so a surrogate pair is drawn as one glyph, not split
                // in two.
                int n = Character.charCount(line.codePointAt(c));
                String ch = line.substring(c, c + n);
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
                c += n;
            }
        }
    }
}
