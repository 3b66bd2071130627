/*
 * Relative layout that draws a translucent black panel with 10 px rounded corners and an opaque
 * white 3 px border behind its children.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TransparentPanelDlgs extends RelativeLayout {

	public TransparentPanelDlgs(Context context) {
		super(context);
	}

	public TransparentPanelDlgs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void dispatchDraw(Canvas canvas) {
	    Paint _paint = new Paint();
	    Paint _paintSh = new Paint();
	    RectF r = new RectF();
	    // The measured width and height make the panel cover the whole layout.
	    r.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());

	    _paint.setARGB(150, 0, 0, 0); // alpha-r-g-b
	    _paintSh.setARGB(255, 255, 255, 255); // alpha-r-g-b
	    _paintSh.setAntiAlias(true);
	    _paintSh.setStyle(Style.STROKE);
	    
	    _paintSh.setStrokeWidth(3);

	    canvas.drawRoundRect(r, 10, 10, _paint); //the 10's are the corner radii
	    // Drawn after the fill so the white outline lies over it.
	    canvas.drawRoundRect(r, 10, 10, _paintSh);
	   
	    
	    
	    // Children are drawn last so they appear above the panel.
	    super.dispatchDraw(canvas);
	}
}
