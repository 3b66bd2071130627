/*
 * Linear layout that paints a translucent black rectangle, sized to its measured bounds, behind
 * its children before drawing them.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TransparentPanelBtns extends LinearLayout {
	
	public TransparentPanelBtns(Context context) {
		super(context);
	}

	public TransparentPanelBtns(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void dispatchDraw(Canvas canvas) {
	    Paint _paint = new Paint();
	    Paint _paintSh = new Paint();
	    RectF r = new RectF();
	    r.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());

	    // Alpha 150 of 255 lets roughly 41 percent of what lies behind show through.
	    _paint.setARGB(150, 0, 0, 0); // alpha-r-g-b
	    _paintSh.setARGB(150, 0, 0, 0); // alpha-r-g-b
	    _paintSh.setAntiAlias(true);
	    _paintSh.setStyle(Style.STROKE);
	    
	    _paintSh.setStrokeWidth(3);

	    // Zero corner radii make both passes plain rectangles, and the outline shares the fill
	    // color.
	    canvas.drawRoundRect(r, 0, 0, _paint);
	    canvas.drawRoundRect(r, 0, 0, _paintSh);

	    // Children are drawn after the background so they sit on top.
	    super.dispatchDraw(canvas);
	}
}
