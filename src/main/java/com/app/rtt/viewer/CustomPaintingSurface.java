/*
 * A map overlay view that lets the user draw, move and resize a rectangular zone over an osmdroid
 * MapView, then store it as a four-point polygon. Touch events go from onTouchEvent to
 * touch_start, touch_move and touch_up, which edit the shared corner fields mX, mY, mX1 and mY1 in
 * view pixels. onDraw paints that rectangle, four corner handles and a size label. init must
 * supply the map first, because drawing, distance updates and drag limits all read its projection.
 * setGeoZone gives a polygon whose bounding box seeds the rectangle once, and setNewZone writes
 * the rectangle back into it.
 */
package com.app.rtt.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.RectL;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Polygon;

public class CustomPaintingSurface extends View {

	public enum Mode {Polyline, Polygon, PolygonHole};

	/**
	 * Called on every touch release with the raw corner values and whether the zone passed the
	 * device check.
	 */
	private OnResizeListener listener;

	/**
	 * Whole metres from updateDistance: distW is measured along the edge from (mX,mY) to (mX,mY1),
	 * and distH along the edge from (mX,mY) to (mX1,mY).
	 */
	private int distW=0;
	private int distH=0;

	protected boolean withArrows=false;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mPaint;
	private Bitmap mBitmap;
	/**
	 * (mX,mY) and (mX1,mY1) are opposite corners in view pixels. When all four are -1, onDraw
	 * builds a default square.
	 */
	private float mY1=-1;
	private float mY=-1;
	private float mX1=-1;
	private float mX=-1;
	private DeviceModel device;
	private Polygon geoZone;
	/**
	 * Makes onDraw copy the geoZone bounding box into the corners only once after each setGeoZone
	 * call, so user edits are not overwritten on redraw.
	 */
	private boolean geoSet=false;
	transient Polygon lastPolygon=null;
	private MapView map;
	private Paint anchorPaint;

	/**
	 * Touch position from the previous event during a drag or resize, so each move applies only
	 * the change since then.
	 */
	private float dragX;
	private float dragY;

	private List<Point> pts = new ArrayList<Point>();
	private boolean dragMode=false;
	private boolean resizeMode=false;
	/**
	 * Minimum pixel change from the start corner before a free-draw move extends the rectangle.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private Mode drawingMode = Mode.Polyline;

	public interface OnResizeListener {
		void OnResize(float x, float y, float x1, float y1, boolean valid);
	}

	public CustomPaintingSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPath = new Path();
	}

	public void setMode(Mode mode)
	{
		drawingMode = mode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// onDraw wraps this bitmap in a new Canvas on every frame, so the view must be sized
		// before its first draw.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	/**
	 * x and y are the latitude and longitude of one corner, and x1 and y1 those of the opposite
	 * corner, projected to pixels. The drawing goes only into the backing bitmap; the visible
	 * rectangle changes on the next onDraw.
	 */
	public void setSize(float x, float y, float x1, float y1)
	{
		Projection proj = map.getProjection();
		this.mY=(float) proj.getLongPixelYFromLatitude(x);
		this.mX=(float) proj.getLongPixelXFromLongitude(y);

		this.mX1=(float) proj.getLongPixelXFromLongitude(y1);
		this.mY1=(float) proj.getLongPixelYFromLatitude(x1);

		if(this.mCanvas != null) mCanvas.drawRect(this.mX, this.mY, this.mX1, this.mY1, this.mPaint);
	}

	public void setDevice(DeviceModel device)
	{
		this.device = device;
	}
	
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) 
    {
	    	// Both paints are rebuilt on each frame; mPaint also serves the later drawRect calls
	    	// into mCanvas.
	    	this.mCanvas = new Canvas(mBitmap);
	    	this.mPaint = new Paint();
	        this.mPaint.setAntiAlias(true);
	        //Red color
	        this.mPaint.setDither(true);
	        this.mPaint.setColor(0xFFFF0000);
	        this.mPaint.setStyle(Paint.Style.STROKE);
	        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
	        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
	        this.mPaint.setStrokeWidth(12);

	        this.anchorPaint = new Paint();
	        this.anchorPaint.setAntiAlias(true);
	        this.anchorPaint.setDither(true);
	        this.anchorPaint.setColor(0xFF868686);
	        this.anchorPaint.setStyle(Paint.Style.FILL);
	        this.anchorPaint.setStrokeJoin(Paint.Join.ROUND);
	        this.anchorPaint.setStrokeCap(Paint.Cap.ROUND);
	        this.anchorPaint.setStrokeWidth(12);
	        
    	try{
        if(!geoSet && this.geoZone!=null && this.geoZone.getActualPoints().size()!=0){
        	geoSet=true;
    		Projection proj = this.map.getProjection();
    		// Bounding box of the zone in projected pixels, taken straight as the corner values.
    		RectL r = this.getRect(this.geoZone);// to use in canvas
    		this.mX = r.left;
    		this.mX1 = r.right;
    		this.mY = r.top;
    		this.mY1 = r.bottom;
        }
        else {
        
	       if(mX==-1 && mX1==-1 && mY==-1 && mY1==-1)
	       {
	    	   //Initialization territory
	    	   IGeoPoint center = map.getMapCenter();
	    	   Projection proj = map.getProjection();
	    	   float px = proj.getScreenCenterX();
	    	   float py = proj.getScreenCenterY();
	    	   
	    	   Rect rc = new Rect();
	    	   map.getScreenRect(rc);
	    	   // Half of the smaller screen side, less 100 px. For a 1080x1920 rect this gives
	    	   // 540-100=440, a square 880 px wide around the centre.
	    	   float rad = (rc.height()>rc.width())?rc.width()/2f:rc.height()/2f;
	    	   rad-=100;
	    	   this.mX = px-rad;
	    	   this.mX1 = px+rad;
	    	   this.mY = py-rad;
	    	   this.mY1 = py+rad;
	       }
        }
       }
       catch(NullPointerException e)
       {
    	   e.printStackTrace();
       }
        
        canvas.drawRect(mX, mY, mX1, mY1, mPaint);
        
        //anchor's
        canvas.drawRect(mX-25, mY-25, mX+25, mY+25, anchorPaint);
        canvas.drawRect(mX-25, mY1-25, mX+25, mY1+25, anchorPaint);
        canvas.drawRect(mX1-25, mY-25, mX1+25, mY+25, anchorPaint);
        canvas.drawRect(mX1-25, mY1-25, mX1+25, mY1+25, anchorPaint);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(50);
        paint.setColor(Color.BLUE);
        
		Rect screenrect = new Rect();
		map.getScreenRect(screenrect);
        // Shows the last values from updateDistance, so it reads "0m x 0m" until that method has
        // run.
        String txtr = String.valueOf(distW) + "m x " +String.valueOf(distH)+ "m"; 
        Rect bounds = new Rect();
        paint.getTextBounds(txtr, 0, txtr.length(), bounds);
        int height = bounds.height();
        int width = bounds.width();
        Logger.d("DrawText", txtr, false);
        // Centred horizontally, with its baseline 100 px below the top of the map's screen rect.
        canvas.drawText(txtr, screenrect.centerX()-width/2, screenrect.top+100, paint);
    }

	public void updateDistance()
	{
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(50);
        paint.setColor(Color.BLUE);
		Rect screenrect = new Rect();
		GeoPoint P1;
		GeoPoint P2;
		map.getScreenRect(screenrect);
		Projection proj = map.getProjection();
		// Both distances start from the (mX,mY) corner and use the map projection at the current
		// zoom.
		P1 = new GeoPoint(proj.fromPixels(Math.round(this.mX),Math.round(this.mY)));
		P2 = new GeoPoint(proj.fromPixels(Math.round(this.mX),Math.round(this.mY1))); //h
		this.distW = (int) Math.round(P1.distanceToAsDouble(P2));
		
		P2 = new GeoPoint(proj.fromPixels(Math.round(this.mX1),Math.round(this.mY))); //w
		this.distH = (int) Math.round(P1.distanceToAsDouble(P2));
	}
	
	public int getDistH()
	{
		return this.distH;
	}
	
	public int getDistW()
	{
		return this.distW;
	}
    
    /**
     * Scans every point for extreme coordinates: N ends as the smallest latitude, S the largest, E
     * the smallest longitude and W the largest. The largest latitude maps to the smallest pixel y,
     * so S gives top and N gives bottom. get(0) needs at least one point.
     */
    private RectL getRect(Polygon poly)
    {
    	//get best points
    	double N = poly.getPoints().get(0).getLatitude();
    	double S = poly.getPoints().get(0).getLatitude();
    	double E = poly.getPoints().get(0).getLongitude();
    	double W = poly.getPoints().get(0).getLongitude();
    	for(GeoPoint pt : poly.getPoints())
    	{
    		if(pt.getLatitude()<N) N = pt.getLatitude();
    		if(pt.getLatitude()>S) S = pt.getLatitude();
    		if(pt.getLongitude()>W) W = pt.getLongitude();
    		if(pt.getLongitude()<E) E = pt.getLongitude();
    	}
    	
		Projection proj = this.map.getProjection();
		long top = proj.getLongPixelYFromLatitude(S);
		long bottom = proj.getLongPixelYFromLatitude(N);
		long left = proj.getLongPixelXFromLongitude(E);
		long right = proj.getLongPixelXFromLongitude(W);
		
		RectL rect = new RectL(left, top, right, bottom);
		return rect;
    }
    
    public void init(MapView map)
    {
    	this.map = map;
    }
    
    private boolean isLeftTopCorner(float x, float y)
    {
    	boolean isCorner = false;
    	// Strict ±25 px box around the corner. With mX=100 and mY=200, x must be in (75,125) and y
    	// in (175,225).
    	if(x>this.mX-25 && x<this.mX+25)
    		if(y>this.mY-25 && y<this.mY+25){
    			isCorner=true;
    		}
    	return isCorner;
    }
    
    private boolean isLeftBottomCorner(float x, float y)
    {
    	boolean isCorner = false;
    	if(x>this.mX-25 && x<this.mX+25)
    		if(y>this.mY1-25 && y<this.mY1+25){
    			isCorner=true;
    		}
    	return isCorner;
    }

    private boolean isRightTopCorner(float x, float y)
    {
    	boolean isCorner = false;
    	if(x>this.mX1-25 && x<this.mX1+25)
    		if(y>this.mY-25 && y<this.mY+25){
    			isCorner=true;
    		}
    	return isCorner;
    }
    
    private boolean isRightBottomCorner(float x, float y)
    {
    	boolean isCorner = false;
    	if(x>this.mX1-25 && x<this.mX1+25)
    		if(y>this.mY1-25 && y<this.mY1+25){
    			isCorner=true;
    		}
    	return isCorner;
    }
    
    
    public void setGeoZone(Polygon p)
    {
    	this.geoZone = p;
    	// Clearing the flag makes the next onDraw reload the corners from the new polygon.
    	this.geoSet = false;
    }
    
    private void touch_start(float x, float y) 
    {
    	this.mPath.reset();
        this.mPath.moveTo(x, y);
        
        // A touch at least 40 px inside every edge starts a drag; this test only matches when
        // mX<mX1 and mY<mY1. A touch on a handle starts a resize. Any other touch collapses the
        // rectangle to that point, so a new one is drawn from there.
        if(x>this.mX+40 && x<this.mX1-40 && y>this.mY+40 && y<this.mY1-40){
        		this.dragMode=true;
        		dragX=x;
        		dragY=y;
        }
        else if(isLeftTopCorner(x, y) || isLeftBottomCorner(x, y) || isRightTopCorner(x, y) || isRightBottomCorner(x, y)){
        	this.resizeMode = true;
        	dragX = x;
        	dragY = y;
        }
        else {
        	//reset canvas and start a new Path
        	this.mX = x;
        	this.mY = y;
        	this.mX1 = x;
        	this.mY1 = y;
        }
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Runs before this event moves the corners, so the distances reflect the previous
        // position.
        updateDistance();
        if(dragMode){
        	dx = x - dragX;
        	dy = y - dragY;
        	
        	if(device==null)
        	{
	        	this.mX = this.mX+dx;
	        	this.mY = this.mY+dy;
	        	this.mX1 = this.mX1+dx;
	        	this.mY1 = this.mY1+dy;
	            mCanvas.drawRect(mX, mY, mX1, mY1, mPaint);	 
	            dragX = x;
	            dragY = y;
        	}
        	else
        	{
        		// Each axis moves only if the device pixel stays more than 20 px inside the
        		// shifted edges. For example, with px=500, mX=400 and dx=90, the test 480>490
        		// fails, so horizontal movement stops while vertical movement can go on.
        		float px = (float) map.getProjection().getLongPixelXFromLongitude(device.getLongitude());
        		float py = (float) map.getProjection().getLongPixelYFromLatitude(device.getLatitude());
        		if(px-20 > mX+dx && px+20 < mX1+dx) 
        		{
			        	this.mX = this.mX+dx;
			        	this.mX1 = this.mX1+dx;
    			}
    			if(py-20 > mY+dy && py+20 < mY1+dy) 
        		{
			        	this.mY = this.mY+dy;
			        	this.mY1 = this.mY1+dy;
    			}
        		mCanvas.drawRect(mX, mY, mX1, mY1, mPaint);	 
	            dragX = x;
	            dragY = y;
        	}
        }
        else if(resizeMode){
        	dx = x - dragX;
        	dy = y - dragY;
        	// The previous touch point finds the grabbed corner. The corner and dragX/dragY shift
        	// by the same delta, so the same corner is found again on the next event.
        	if(isLeftTopCorner(dragX, dragY)){
        		this.mX += dx;
        		this.mY += dy;
        	}
        	if(isLeftBottomCorner(dragX, dragY)){
        		this.mX += dx;
        		this.mY1 += dy;
        	}
        	if(isRightTopCorner(dragX, dragY)){
        		this.mX1 += dx;
        		this.mY += dy;
        	}
        	if(isRightBottomCorner(dragX, dragY)){
        		this.mX1 += dx;
        		this.mY1 += dy;
        	}
            mCanvas.drawRect(mX, mY, mX1, mY1, mPaint);
            
            dragX = x;
            dragY = y;
        }
        else if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            this.mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX1 = x;
            mY1 = y;
        }
    }

    private void touch_up() {
        this.mPath.lineTo(mX, mY);
    	
    	mCanvas.drawRect(mX, mY, mX1, mY1, mPaint);
    	// Clearing both modes means the next touch-down picks its mode again from scratch.
    	dragMode=false;
    	resizeMode=false;
        
    	boolean valid = true;
    	
		if(device!=null)
		{
    		float px = (float) map.getProjection().getLongPixelXFromLongitude(device.getLongitude());
    		float py = (float) map.getProjection().getLongPixelYFromLatitude(device.getLatitude());
    		// min and max make the test work whatever the corner order. The device must sit more
    		// than 20 px inside every edge, or the user sees a toast and the listener gets
    		// valid=false.
    		if(!(px-20 > Math.min(mX, mX1) && px+20 < Math.max(mX1, mX) && py-20 > Math.min(mY, mY1) && py+20 < Math.max(mY1, mY)))
        	{
    			CustomTools.ShowToast(getContext(),this.getContext().getString(R.string.zone_set_error));
				valid = false;
        	}
		}
		
		// The listener is still called when the zone is invalid, with the unchanged raw corners.
		if(this.listener != null)
			this.listener.OnResize(mX, mY, mX1, mY1, valid);
    }

    public void setNewZone()
    {
    	// Does nothing without a map. The corners go in the order (mX,mY), (mX,mY1), (mX1,mY1),
    	// (mX1,mY), converted from pixels to geo points.
    	if(this.map != null)
    	{
    		Projection proj = this.map.getProjection();
    		ArrayList<GeoPoint> list = new ArrayList<GeoPoint>();
            GeoPoint P1 = new GeoPoint(proj.fromPixels(Math.round(this.mX),Math.round(this.mY)));
            list.add(new GeoPoint((IGeoPoint) P1));
            GeoPoint P2 = new GeoPoint(proj.fromPixels(Math.round(this.mX),Math.round(this.mY1)));
            list.add(new GeoPoint((IGeoPoint) P2));
            GeoPoint P3 = new GeoPoint(proj.fromPixels(Math.round(this.mX1),Math.round(this.mY1)));
            list.add(new GeoPoint((IGeoPoint) P3));
            GeoPoint P4 = new GeoPoint(proj.fromPixels(Math.round(this.mX1),Math.round(this.mY)));
            list.add(new GeoPoint((IGeoPoint) P4));
            
            if(this.geoZone != null)
            {
            	// Replaces the zone's points in place, so any holder of this Polygon sees the new
            	// shape after the map redraws.
            	this.geoZone.getPoints().clear();
            	this.geoZone.setPoints(list);
            }
            
            this.map.invalidate();
    	}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Point point = new Point((int)event.getX(), (int)event.getY());
        // Every event, including moves, adds one point here.
        pts.add(point);

        // getAction is not masked, so secondary-pointer actions match no case and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            	touch_up();
                invalidate();
                break;
        }
        
        // Returning true claims the whole gesture, so this view keeps getting the move and up
        // events after a down.
        return true;
    }

    public void destroy()
	{
		    // After this, drawing or touch handling that needs the map projection cannot run, so
		    // call it only when the view is no longer used.
		    this.map=null;
		    this.lastPolygon=null;
	}
    
	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}
}
