package com.app.rtt.viewer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

// An image button that shows its word (content description) under its image, so that a button whose icon
// is only a placeholder still says what it does.
public class LabelledImageButton extends AppCompatImageButton {
    private final Word word;

    public LabelledImageButton(Context context) {
        this(context, null);
    }

    public LabelledImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.imageButtonStyle);
    }

    public LabelledImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        word = new Word(this, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(word.width(widthMeasureSpec, getMeasuredWidth()), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        word.draw(canvas);
    }

    // Measures and draws the word of an image view; with pad, the view keeps room for it in its bottom padding.
    static final class Word {
        private final ImageView view;
        final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        final int room;

        Word(ImageView view, boolean pad) {
            this.view = view;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    view.getResources().getDisplayMetrics()));
            paint.setTextAlign(Paint.Align.CENTER);
            TypedArray a = view.getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
            ColorStateList color = a.getColorStateList(0);
            a.recycle();
            paint.setColor(color != null ? color.getDefaultColor() : Color.DKGRAY);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            room = metrics.descent - metrics.ascent;
            if (pad) {
                // The word takes its room from the padding above and below the image where there is enough,
                // so that the image keeps its size.
                int top = view.getPaddingTop(), bottom = view.getPaddingBottom();
                int below = Math.max(bottom, room + room / 6);
                view.setPadding(view.getPaddingLeft(), Math.max(0, top + bottom - below), view.getPaddingRight(), below);
            }
        }

        private String text() {
            CharSequence text = view.getContentDescription();
            return text == null ? "" : text.toString();
        }

        // The width the view needs so that the whole word shows (it may run under the side padding).
        int width(int widthSpec, int measured) {
            int need = (int) Math.ceil(paint.measureText(text())) + 2 * room / 3;
            if (measured >= need || View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY) return measured;
            return View.resolveSize(need, widthSpec);
        }

        void draw(Canvas canvas) {
            draw(canvas, (view.getPaddingLeft() + view.getWidth() - view.getPaddingRight()) / 2f,
                    view.getHeight() - (view.getPaddingBottom() - room));
        }

        // Draws the word centred on x (kept inside the view), its bottom at bottom; a word wider than the view
        // (whose size the layout fixes) is drawn smaller to fit.
        void draw(Canvas canvas, float x, float bottom) {
            String text = text();
            float size = paint.getTextSize();
            float width = paint.measureText(text), space = view.getWidth() - 2f;
            if (width > space) {
                paint.setTextSize(size * space / width);
                width = space;
            }
            x = Math.max(width / 2 + 1, Math.min(x, view.getWidth() - width / 2 - 1));
            canvas.drawText(text, x, bottom - paint.getFontMetricsInt().descent, paint);
            paint.setTextSize(size);
        }
    }
}
