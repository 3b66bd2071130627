/*
 * Draws one line of text centered in its bounds, in a given color and at a size given in sp. The
 * constructor converts the size to pixels with the display metrics, sets up a centered
 * anti-aliased Paint and measures the text once to fix the intrinsic width and height. draw then
 * reuses that Paint.
 */
package com.app.rtt.payments;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
    private final Paint mPaint;
    private final CharSequence mText;
    private final int mIntrinsicWidth;
    private final int mIntrinsicHeight;
    private Resources resources;
    private float textSize;


    private int color;
    private int size;

    public TextDrawable(Resources res, CharSequence text, int color, int size) {

        this.resources = res;

        this.color = color;
        this.size = size;

        this.mText = text;

        // Настраиваем кисть для вывода текста
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(color);

        this.mPaint.setTextAlign(Paint.Align.CENTER);

        // Example: size 14 with a scaled density of 2.0 gives a text size of 28 px.
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                size,
                res.getDisplayMetrics());

        this.mPaint.setTextSize(textSize);

        // Width is the measured text plus 10 px; height is the font's recommended line spacing
        // returned by getFontMetricsInt.
        this.mIntrinsicWidth = (int) (this.mPaint.measureText(this.mText, 0, this.mText.length()) + 10); // Запас по ширине
        this.mIntrinsicHeight = (int) this.mPaint.getFontMetricsInt(null);
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();

        mPaint.setColor(color);

        Rect bounds_2 = new Rect();
        mPaint.getTextBounds(mText.toString(), 0, mText.length(), bounds_2);

        // Center alignment makes x the middle of the text. The baseline is the bounds' center
        // moved down by half of size, the sp number as given, with integer division, so 15 gives
        // 7.
        canvas.drawText(mText, 0, mText.length(), bounds.centerX(), bounds.centerY() + (size / 2), mPaint);
    }

    @Override
    public void setAlpha(final int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter filter) {
        mPaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return mPaint.getAlpha();
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }
}
