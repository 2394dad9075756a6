/*
 * An ImageSpan that centres its drawable vertically on the line's text instead of resting it on
 * the baseline. getSize returns the span's width and, when asked, stretches the line metrics to
 * fit the drawable around the text's centre; draw then shifts the canvas so the drawable's middle
 * meets that centre.
 */
package com.nordator.miaoke.commons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableCenteredSpan extends ImageSpan {

	public DrawableCenteredSpan(Drawable drawable) {
		super(drawable);
	}

	/**
	 * Draw the drawable vertically centered on the text
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();

		int transY = 0;

		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// y is the baseline, y + descent - textHeight/2 is the text's middle, and subtracting half
		// the drawable height gives the drawable's top. Example: ascent -30, descent 10 and height
		// 20 give y + 10 - 20 - 10 = y - 20.
		transY = y + fm.descent - ((fm.descent - fm.ascent) / 2) - (b.getBounds().bottom - b.getBounds().top) / 2;

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fm != null) {

			// Get the FontMetrics
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.descent - fmPaint.ascent;

			// Height of the image
			int drHeight = rect.bottom - rect.top;

			// Align its center with the text center
			int centerY = fmPaint.ascent + fontHeight / 2;

			fm.ascent = centerY - drHeight / 2;
			fm.top = fm.ascent;
			fm.bottom = centerY + drHeight / 2;
			fm.descent = fm.bottom;
		}
		// The advance width is the bounds' right edge, which equals the drawable's width only when
		// its left bound is 0, as buildWebLinkSpan sets it.
		return rect.right;

	}
}
