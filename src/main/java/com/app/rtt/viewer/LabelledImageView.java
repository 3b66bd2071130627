package com.app.rtt.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// An image view the user taps that shows its word (content description) under its image, as
// LabelledImageButton does.
public class LabelledImageView extends AppCompatImageView {
    private final LabelledImageButton.Word word;

    public LabelledImageView(Context context) {
        this(context, null);
    }

    public LabelledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        word = new LabelledImageButton.Word(this, true);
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
}
