// Stand-in for com.itsronald.widget.ViewPagerIndicator (ViewPagerIndicator library), which no registry here
// serves. Draws one dot per page of the ViewPager it belongs to (its parent, or else a ViewPager among its
// siblings), the current page's dot highlighted and following the scroll; tapping a dot opens that page.
package com.itsronald.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * On attaching to a window the view finds its pager and registers a page listener, an adapter
 * listener and, through watchAdapter, a data observer on the current adapter; detaching removes
 * all three. The listeners keep mCurrent and mOffset, and onDraw uses them to slide the bright dot
 * from dot mCurrent toward the next. Each change calls invalidate, and adapter changes also call
 * requestLayout, because the measured width depends on the page count.
 */
@ViewPager.DecorView
public class ViewPagerIndicator extends View {

    private static final float DOT_RADIUS_DP = 4f;
    private static final float DOT_SPACING_DP = 12f;

    private ViewPager mPager;
    private PagerAdapter mAdapter;
    private int mCurrent;
    private float mOffset;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrent = position;
            mOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            if (mPager != null && mPager.getCurrentItem() == position && mOffset == 0f) {
                mCurrent = position;
                invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrent = mPager.getCurrentItem();
                mOffset = 0f;
                invalidate();
            }
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
        }
    };

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mPager != null)
                mCurrent = mPager.getCurrentItem();
            mOffset = 0f;
            requestLayout();
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In this stub the colors and sizes are fixed, and attrs only reaches the super
        // constructor, while the library's indicator reads its dot radius, padding and colors from
        // XML attributes.
        mDotPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        mSelectedPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewPager pager = findPager();
        if (pager != null)
            attach(pager);
    }

    @Override
    protected void onDetachedFromWindow() {
        detach();
        super.onDetachedFromWindow();
    }

    // The parent if it is a ViewPager, else the first ViewPager among the siblings.
    private ViewPager findPager() {
        ViewParent parent = getParent();
        if (parent instanceof ViewPager)
            return (ViewPager) parent;
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++)
                if (group.getChildAt(i) instanceof ViewPager)
                    return (ViewPager) group.getChildAt(i);
        }
        return null;
    }

    private void attach(ViewPager pager) {
        detach();
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        pager.addOnAdapterChangeListener(mAdapterListener);
        watchAdapter(pager.getAdapter());
    }

    private void detach() {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
            mPager.removeOnAdapterChangeListener(mAdapterListener);
        }
        watchAdapter(null);
        mPager = null;
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mDataObserver);
        mAdapter = adapter;
        if (mAdapter != null)
            mAdapter.registerDataSetObserver(mDataObserver);
        mCurrent = mPager != null ? mPager.getCurrentItem() : 0;
        mOffset = 0f;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(1, getCount());
        int wanted = Math.round(dp(DOT_SPACING_DP) * count + dp(DOT_RADIUS_DP) * 2) + getPaddingLeft() + getPaddingRight();
        int wantedH = Math.round(dp(DOT_RADIUS_DP) * 2 + dp(8f)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0)
            return;
        float radius = dp(DOT_RADIUS_DP);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++)
            canvas.drawCircle(dotX(i, count), cy, radius, mDotPaint);
        float from = dotX(Math.min(mCurrent, count - 1), count);
        float to = dotX(Math.min(mCurrent + 1, count - 1), count);
        canvas.drawCircle(from + (to - from) * mOffset, cy, radius, mSelectedPaint);
    }

    private float dotX(int index, int count) {
        float spacing = dp(DOT_SPACING_DP);
        float inner = getWidth() - getPaddingLeft() - getPaddingRight();
        float start = getPaddingLeft() + (inner - spacing * (count - 1)) / 2f;
        return start + index * spacing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getCount();
        if (mPager == null || count <= 0)
            return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            return true;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                float d = Math.abs(dotX(i, count) - event.getX());
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
            if (best <= dp(DOT_SPACING_DP))
                mPager.setCurrentItem(nearest, true);
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
