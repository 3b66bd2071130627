// Stand-in for top.defaults:colorpicker (top.defaults.colorpicker.ColorPickerView), which no registry
// here serves. A view to pick a colour: a hue/saturation wheel above a brightness bar. Touching either
// changes the colour and tells the subscribed ColorObservers; setInitialColor sets it from code.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    private static final int DEFAULT_SIZE_DP = 250;
    private static final int BAR_HEIGHT_DP = 24;
    private static final int GAP_DP = 12;

    private final float[] mHsv = {0f, 0f, 1f};
    private int mAlpha = 0xFF;
    private final List<ColorObserver> mObservers = new ArrayList<>();

    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSaturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectorFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mCx;
    private float mCy;
    private float mRadius;
    private final RectF mBar = new RectF();

    private static final int TRACK_NONE = 0;
    private static final int TRACK_WHEEL = 1;
    private static final int TRACK_BAR = 2;
    private int mTracking = TRACK_NONE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to the View superclass, and this stub reads none of its own XML attributes
     * from it. The library's ColorPickerView does read attributes such as enableAlpha and
     * enableBrightness to decide which sliders to show. Here a brightness bar is always drawn, and
     * there is no alpha control: the alpha comes only from setInitialColor.
     */
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDarkPaint.setColor(Color.BLACK);
        mSelectorPaint.setStyle(Paint.Style.STROKE);
        mSelectorPaint.setStrokeWidth(dp(2f));
        mSelectorPaint.setColor(Color.WHITE);
        mSelectorFillPaint.setStyle(Paint.Style.FILL);
    }

    // ------------------------------------------------------------------ API used by the app

    // Sets the colour from code; the observers are told (fromUser = false).
    public void setInitialColor(int color) {
        mAlpha = Color.alpha(color);
        Color.colorToHSV(color, mHsv);
        invalidate();
        notifyObservers(false);
    }

    public int getColor() {
        return Color.HSVToColor(mAlpha, mHsv);
    }

    public void subscribe(ColorObserver observer) {
        if (observer != null && !mObservers.contains(observer))
            mObservers.add(observer);
    }

    private void notifyObservers(boolean fromUser) {
        int color = getColor();
        for (ColorObserver observer : new ArrayList<>(mObservers))
            observer.onColor(color, fromUser, true);
    }

    // ------------------------------------------------------------------ layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(dp(DEFAULT_SIZE_DP)), widthMeasureSpec);
        int wheel = width - getPaddingLeft() - getPaddingRight();
        int wanted = wheel + Math.round(dp(GAP_DP + BAR_HEIGHT_DP)) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float barHeight = dp(BAR_HEIGHT_DP);
        float innerW = w - getPaddingLeft() - getPaddingRight();
        float innerH = h - getPaddingTop() - getPaddingBottom() - barHeight - dp(GAP_DP);
        float diameter = Math.max(0f, Math.min(innerW, innerH));
        mRadius = diameter / 2f - dp(4f);
        mCx = getPaddingLeft() + innerW / 2f;
        mCy = getPaddingTop() + diameter / 2f;
        float barTop = getPaddingTop() + diameter + dp(GAP_DP);
        mBar.set(getPaddingLeft() + dp(4f), barTop, w - getPaddingRight() - dp(4f), barTop + barHeight);

        if (mRadius > 0f) {
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++)
                hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
            mHuePaint.setShader(new SweepGradient(mCx, mCy, hues, null));
            mSaturationPaint.setShader(new RadialGradient(mCx, mCy, mRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius <= 0f)
            return;
        // wheel: hue around, saturation outwards, darkened by (1 - value)
        canvas.drawCircle(mCx, mCy, mRadius, mHuePaint);
        canvas.drawCircle(mCx, mCy, mRadius, mSaturationPaint);
        mDarkPaint.setAlpha(Math.round((1f - mHsv[2]) * 255f));
        canvas.drawCircle(mCx, mCy, mRadius, mDarkPaint);

        double angle = Math.toRadians(mHsv[0]);
        float sx = mCx + (float) Math.cos(angle) * mHsv[1] * mRadius;
        float sy = mCy + (float) Math.sin(angle) * mHsv[1] * mRadius;
        mSelectorFillPaint.setColor(Color.HSVToColor(mHsv));
        float r = dp(8f);
        canvas.drawCircle(sx, sy, r, mSelectorFillPaint);
        mSelectorPaint.setColor(mHsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(sx, sy, r, mSelectorPaint);

        // brightness bar: black to the full-brightness colour
        if (mBar.width() > 0f) {
            int bright = Color.HSVToColor(new float[]{mHsv[0], mHsv[1], 1f});
            mBarPaint.setShader(new LinearGradient(mBar.left, 0f, mBar.right, 0f, Color.BLACK, bright, Shader.TileMode.CLAMP));
            float corner = mBar.height() / 2f;
            canvas.drawRoundRect(mBar, corner, corner, mBarPaint);
            float bx = mBar.left + mHsv[2] * mBar.width();
            mSelectorPaint.setColor(mHsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(bx, mBar.centerY(), mBar.height() / 2f - dp(1f), mSelectorPaint);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dx = x - mCx;
                float dy = y - mCy;
                if (mRadius > 0f && dx * dx + dy * dy <= (mRadius + dp(8f)) * (mRadius + dp(8f)))
                    mTracking = TRACK_WHEEL;
                else if (mBar.width() > 0f && y >= mBar.top - dp(8f) && y <= mBar.bottom + dp(8f))
                    mTracking = TRACK_BAR;
                else
                    return false;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                track(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                track(x, y);
                mTracking = TRACK_NONE;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTracking = TRACK_NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void track(float x, float y) {
        if (mTracking == TRACK_WHEEL) {
            float dx = x - mCx;
            float dy = y - mCy;
            float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
            if (hue < 0f)
                hue += 360f;
            mHsv[0] = hue;
            mHsv[1] = Math.min(1f, (float) Math.sqrt(dx * dx + dy * dy) / mRadius);
        } else if (mTracking == TRACK_BAR) {
            mHsv[2] = Math.max(0f, Math.min(1f, (x - mBar.left) / mBar.width()));
        } else {
            return;
        }
        invalidate();
        notifyObservers(true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
