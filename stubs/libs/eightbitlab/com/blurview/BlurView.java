// Stand-in for eightbitlab BlurView 1.x (eightbitlab.com.blurview.BlurView), which no registry here serves.
// A FrameLayout that lays out its children over a copy of what the root view (given to setupWith) shows
// behind it, downscaled and dimmed. There is no real blur: the copy goes through the BlurAlgorithm set
// (RenderScriptBlur here returns it unchanged). The copy is taken before a frame draws, when something in the
// root changed, and the view then redraws with it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    // The background copy is kept at 1/DOWNSCALE of the view's size.
    private static final int DOWNSCALE = 4;
    private static final int DIM_COLOR = 0x73000000;

    private ViewGroup mRootView;
    private Drawable mFrameClearDrawable;
    private BlurAlgorithm mAlgorithm = new NoBlur();
    private float mBlurRadius = 16f;
    private boolean mFixedTransformationMatrix;

    private Bitmap mBitmap;
    private boolean mCapturing;
    private final int[] mRootLocation = new int[2];
    private final int[] mLocation = new int[2];
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Rect mDest = new Rect();

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // something behind us changed: take a new copy now, not while the root draws (drawing the root
            // inside its own draw spoils the child order of the ViewGroups that are drawing us)
            if (mRootView != null && mRootView.isDirty() && isShown() && getWidth() > 0 && getHeight() > 0) {
                invalidate();
                mBitmap = captureBackground();
            }
            return true;
        }
    };
    private ViewTreeObserver mObserver;

    private final BlurViewFacade mFacade = new BlurViewFacade() {
        @Override
        public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
            mFrameClearDrawable = frameClearDrawable;
            invalidate();
            return this;
        }

        @Override
        public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
            mAlgorithm = algorithm != null ? algorithm : new NoBlur();
            invalidate();
            return this;
        }

        @Override
        public BlurViewFacade setBlurRadius(float radius) {
            mBlurRadius = radius;
            invalidate();
            return this;
        }

        @Override
        public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
            mFixedTransformationMatrix = hasFixedTransformationMatrix;
            return this;
        }
    };

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mDimPaint.setColor(DIM_COLOR);
    }

    // Shows what rootView draws behind this view; returns the settings.
    public BlurViewFacade setupWith(ViewGroup rootView) {
        stopObserving();
        mRootView = rootView;
        if (isAttachedToWindow())
            startObserving();
        invalidate();
        return mFacade;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startObserving();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopObserving();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    private void startObserving() {
        if (mRootView == null || mObserver != null)
            return;
        mObserver = mRootView.getViewTreeObserver();
        mObserver.addOnPreDrawListener(mPreDrawListener);
    }

    private void stopObserving() {
        if (mObserver != null) {
            if (mObserver.isAlive())
                mObserver.removeOnPreDrawListener(mPreDrawListener);
            else if (mRootView != null)
                mRootView.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
            mObserver = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCapturing)
            return; // we are being drawn into our own copy of the background
        if (mRootView != null && getWidth() > 0 && getHeight() > 0) {
            if (mBitmap != null) {
                mDest.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(mBitmap, null, mDest, mBitmapPaint);
            }
            canvas.drawRect(0, 0, getWidth(), getHeight(), mDimPaint);
        }
        super.draw(canvas);
    }

    private Bitmap captureBackground() {
        int w = Math.max(1, getWidth() / DOWNSCALE);
        int h = Math.max(1, getHeight() / DOWNSCALE);
        if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
            if (mBitmap != null)
                mBitmap.recycle();
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        mBitmap.eraseColor(0);
        Canvas c = new Canvas(mBitmap);
        c.scale((float) w / getWidth(), (float) h / getHeight());
        mRootView.getLocationInWindow(mRootLocation);
        getLocationInWindow(mLocation);
        c.translate(mRootLocation[0] - mLocation[0], mRootLocation[1] - mLocation[1]);
        if (mFrameClearDrawable != null) {
            mFrameClearDrawable.setBounds(0, 0, mRootView.getWidth(), mRootView.getHeight());
            mFrameClearDrawable.draw(c);
        }
        mCapturing = true;
        try {
            mRootView.draw(c);
        } catch (RuntimeException e) {
            // a view that can't draw into a software canvas: keep what was drawn
        } finally {
            mCapturing = false;
        }
        return mAlgorithm.blur(mBitmap, mBlurRadius);
    }

    private static class NoBlur implements BlurAlgorithm {
        @Override
        public Bitmap blur(Bitmap bitmap, float blurRadius) {
            return bitmap;
        }
    }
}
