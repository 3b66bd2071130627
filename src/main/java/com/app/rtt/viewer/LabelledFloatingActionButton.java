package com.app.rtt.viewer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

// A floating action button that shows its word (content description) under its image, inside its circle.
public class LabelledFloatingActionButton extends FloatingActionButton {
    private final LabelledImageButton.Word word;

    public LabelledFloatingActionButton(Context context) {
        this(context, null);
    }

    public LabelledFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.floatingActionButtonStyle);
    }

    public LabelledFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        word = new LabelledImageButton.Word(this, false);
        // The word takes the icon's colour, which reads on the button's fill.
        ColorStateList tint = getSupportImageTintList();
        if (tint != null) word.paint.setColor(tint.getDefaultColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon moves up by half the word's height; the word sits under it.
        float lift = word.room / 2f;
        canvas.save();
        canvas.translate(0, -lift);
        super.onDraw(canvas);
        canvas.restore();
        word.draw(canvas, getWidth() / 2f, getHeight() - getPaddingBottom() - lift + word.room);
    }
}
