/*
 * The constructor computes fixed paint values once from the screen density, and dispatchDraw
 * repaints the panel shape at the view's current size before drawing the children, so they sit on
 * top of it.
 */
package com.lib.panels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Root panel of the maker's list dialogs: a LinearLayout drawn as a dark, slightly translucent rounded panel
// with a thin light border, under its children.
public class PanelDlgsLn extends LinearLayout {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float radius;

    public PanelDlgsLn(Context context) {
        this(context, null);
    }

    public PanelDlgsLn(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Corners of 8 dp; for example, at density 2.0 the radius is 16 px.
        radius = 8 * density;
        fill.setARGB(220, 30, 30, 30);
        fill.setStyle(Paint.Style.FILL);
        border.setARGB(255, 200, 200, 200);
        border.setStyle(Paint.Style.STROKE);
        // At least 1 px, so the border stays visible on low-density screens (density 0.75 still
        // gives 1 px).
        border.setStrokeWidth(Math.max(1f, density));
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A stroke is centred on its path, so the rectangle is inset by half the stroke width; for
        // example, a 2 px border is drawn on a rectangle inset by 1 px and stays inside the view.
        float inset = border.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(bounds, radius, radius, fill);
        canvas.drawRoundRect(bounds, radius, radius, border);
        super.dispatchDraw(canvas);
    }
}
