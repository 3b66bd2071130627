// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
// A View that draws the data sets of its LineData as lines, scaled to their x/y range, with grid,
// axis labels (the x labels from the axis' IAxisValueFormatter), a legend and the description.
// A tap selects the nearest entry and calls the OnChartValueSelectedListener (a second tap on the
// same entry clears it); a drag selects along the line, or pans once the chart is zoomed (pinch or
// setScaleMinima).
package com.github.mikephil.charting.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {

    private static final int DEFAULT_HEIGHT_DP = 250;
    private static final int DEFAULT_WIDTH_DP = 300;
    private static final int MAX_VISIBLE_VALUES = 100;

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description mDescription = new Description();

    private String mNoDataText = "No chart data available.";
    private OnChartValueSelectedListener mSelectionListener;

    private int mHighlightSet = -1;
    private int mHighlightIndex = -1;

    // horizontal viewport: scale 1 = whole x range visible
    private float mScaleX = 1f;
    private float mMinScaleX = 1f;
    private float mLowX = 0f;
    private float mPhaseX = 1f;
    private ValueAnimator mAnimator;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNoDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final DecimalFormat mValueFormat = new DecimalFormat("#0.##");

    // last layout of the drawing (used by touch handling)
    private final RectF mContent = new RectF();
    private float mAxisMin = 0f;
    private float mAxisMax = 1f;

    // touch state
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mPinching;
    private float mPinchStartDist;
    private float mPinchStartScale;
    private final int mTouchSlop;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1f));
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);

        mCirclePaint.setStyle(Paint.Style.FILL);

        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(Color.rgb(220, 220, 220));
        mGridPaint.setStrokeWidth(dp(0.7f));

        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(dp(1f));

        mLabelPaint.setColor(Color.DKGRAY);
        mLabelPaint.setTextSize(sp(10f));

        mValuePaint.setTextSize(sp(9f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);

        mLegendPaint.setColor(Color.DKGRAY);
        mLegendPaint.setTextSize(sp(11f));

        mNoDataPaint.setColor(Color.rgb(247, 189, 51));
        mNoDataPaint.setTextSize(sp(12f));
        mNoDataPaint.setTextAlign(Paint.Align.CENTER);

        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mHighlightPaint.setStrokeWidth(dp(1f));
        mHighlightPaint.setPathEffect(new DashPathEffect(new float[]{dp(4f), dp(3f)}, 0f));

        setClickable(true);
    }

    // ------------------------------------------------------------------ settings used by the app

    public void setNoDataText(String text) {
        mNoDataText = text != null ? text : "";
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        mNoDataPaint.setColor(color);
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlightSet = -1;
        mHighlightIndex = -1;
        clampViewport();
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    // Removes the data (the chart shows its no-data text again).
    public void clear() {
        mData = null;
        mHighlightSet = -1;
        mHighlightIndex = -1;
        if (mAnimator != null)
            mAnimator.cancel();
        mPhaseX = 1f;
        invalidate();
    }

    // Reveals the lines from left to right in the given time.
    public void animateX(int durationMillis) {
        if (mAnimator != null)
            mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(Math.max(0, durationMillis));
        mAnimator.addUpdateListener(animation -> {
            mPhaseX = (Float) animation.getAnimatedValue();
            postInvalidateOnAnimation();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPhaseX = 1f;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPhaseX = 1f;
            }
        });
        mPhaseX = 0f;
        mAnimator.start();
    }

    // The chart can't be zoomed out below scaleX (1 = all data visible); y always shows the whole range.
    public void setScaleMinima(float scaleX, float scaleY) {
        // The scaleY argument is ignored here, so y is never zoomed, whereas MPAndroidChart also
        // sets the viewport's minimum y scale from it.
        mMinScaleX = Math.max(1f, scaleX);
        if (mScaleX < mMinScaleX)
            mScaleX = mMinScaleX;
        clampViewport();
        invalidate();
    }

    // Moves the visible x window so that xValue is in its middle (as far as the data allows).
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // The yValue and axis arguments are ignored and only x moves, whereas MPAndroidChart
        // centres the view on both coordinates, taking y on the given axis.
        mLowX = xValue - getVisibleXRange() / 2f;
        clampViewport();
        invalidate();
    }

    public float getXChartMin() {
        return hasData() ? mData.getXMin() : 0f;
    }

    public float getXChartMax() {
        return hasData() ? mData.getXMax() : 0f;
    }

    public float getLowestVisibleX() {
        if (!hasData())
            return 0f;
        return Math.max(getXChartMin(), mLowX);
    }

    public float getHighestVisibleX() {
        if (!hasData())
            return 0f;
        return Math.min(getXChartMax(), mLowX + getVisibleXRange());
    }

    // The chart as drawn now, on a white ground; sized 300x250 dp if it was never laid out.
    public Bitmap getChartBitmap() {
        // When the view has no size yet, this stub falls back to the parent's width or 300 dp by
        // 250 dp, whereas MPAndroidChart uses getWidth() and getHeight() as they are, and a zero
        // size makes Bitmap.createBitmap throw.
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            View parent = getParent() instanceof View ? (View) getParent() : null;
            w = parent != null && parent.getWidth() > 0 ? parent.getWidth() : Math.round(dp(DEFAULT_WIDTH_DP));
            h = Math.round(dp(DEFAULT_HEIGHT_DP));
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (getBackground() != null) {
            getBackground().setBounds(0, 0, w, h);
            getBackground().draw(canvas);
        }
        drawChart(canvas, w, h);
        return bitmap;
    }

    // ------------------------------------------------------------------ measuring and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent leaves the size open, this stub asks for 300 by 250 dp, whereas
        // MPAndroidChart measures with a default of 50 dp.
        int w = resolveSize(Math.round(dp(DEFAULT_WIDTH_DP)), widthMeasureSpec);
        int h = resolveSize(Math.round(dp(DEFAULT_HEIGHT_DP)), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas, getWidth(), getHeight());
    }

    private void drawChart(Canvas canvas, int width, int height) {
        if (!hasData()) {
            if (mNoDataText.length() > 0) {
                float y = height / 2f - (mNoDataPaint.ascent() + mNoDataPaint.descent()) / 2f;
                canvas.drawText(mNoDataText, width / 2f, y, mNoDataPaint);
            }
            return;
        }
        List<ILineDataSet> sets = mData.getDataSets();

        // y range and ticks
        float yMin = mData.getYMin();
        // Both y axes share one range computed over all data sets here, whereas in MPAndroidChart
        // each axis is scaled only over the data sets that depend on it.
        float yMax = mData.getYMax();
        if (yMax - yMin < 1e-6f) {
            float pad = Math.abs(yMax) > 1e-6f ? Math.abs(yMax) * 0.1f : 1f;
            yMin -= pad;
            yMax += pad;
        }
        float yStep = niceStep((yMax - yMin) / 5f);
        float axisMin = (float) (Math.floor(yMin / yStep) * yStep);
        float axisMax = (float) (Math.ceil(yMax / yStep) * yStep);
        if (axisMax - axisMin < yStep)
            axisMax = axisMin + yStep;

        YAxis labelAxis = mAxisLeft.isEnabled() ? mAxisLeft : (mAxisRight.isEnabled() ? mAxisRight : null);
        float yLabelWidth = 0f;
        if (labelAxis != null) {
            for (float v = axisMin; v <= axisMax + yStep / 2f; v += yStep)
                yLabelWidth = Math.max(yLabelWidth, mLabelPaint.measureText(labelAxis.getFormattedLabel(v, yStep)));
        }

        float labelHeight = mLabelPaint.descent() - mLabelPaint.ascent();
        float legendHeight = hasLegend(sets) ? (mLegendPaint.descent() - mLegendPaint.ascent()) + dp(8f) : 0f;
        float gap = dp(4f);
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? yLabelWidth + 2 * gap : dp(8f));
        float right = width - getPaddingRight() - (mAxisRight.isEnabled() ? yLabelWidth + 2 * gap : dp(8f));
        float top = getPaddingTop() + dp(8f);
        float bottom = height - getPaddingBottom() - legendHeight - dp(2f);
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP)
                top += labelHeight + gap;
            else
                bottom -= labelHeight + gap;
        }
        if (right - left < dp(10f) || bottom - top < dp(10f))
            return;
        mContent.set(left, top, right, bottom);
        mAxisMin = axisMin;
        mAxisMax = axisMax;

        float lowX = getLowestVisibleXRaw();
        float range = getVisibleXRange();

        // horizontal grid and y labels
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        for (float v = axisMin; v <= axisMax + yStep / 2f; v += yStep) {
            float py = yToPixel(v, axisMin, axisMax);
            canvas.drawLine(left, py, right, py, mGridPaint);
            float ty = py - (mLabelPaint.ascent() + mLabelPaint.descent()) / 2f;
            if (mAxisLeft.isEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(v, yStep), left - gap, ty, mLabelPaint);
            }
            if (mAxisRight.isEnabled()) {
                mLabelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mAxisRight.getFormattedLabel(v, yStep), right + gap, ty, mLabelPaint);
            }
        }

        // vertical grid and x labels
        if (mXAxis.isEnabled()) {
            float widest = Math.max(mLabelPaint.measureText(mXAxis.getFormattedLabel(lowX, 1f)),
                    mLabelPaint.measureText(mXAxis.getFormattedLabel(lowX + range, 1f)));
            widest = Math.max(widest, dp(24f)) + dp(8f);
            int maxLabels = Math.max(1, (int) ((right - left) / widest));
            float xStep = niceStep(range / maxLabels);
            float gran = mXAxis.getGranularity();
            if (gran > 0f)
                xStep = (float) (Math.ceil(Math.max(xStep, gran) / gran) * gran);
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                    ? top - gap - mLabelPaint.descent()
                    : bottom + gap - mLabelPaint.ascent();
            double first = Math.ceil(lowX / xStep) * xStep;
            for (double v = first; v <= lowX + range + xStep * 1e-3; v += xStep) {
                float px = xToPixel((float) v, lowX, range);
                canvas.drawLine(px, top, px, bottom, mGridPaint);
                canvas.drawText(mXAxis.getFormattedLabel((float) v, xStep), px, labelY, mLabelPaint);
            }
            float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            canvas.drawLine(left, axisY, right, axisY, mAxisLinePaint);
        }
        if (mAxisLeft.isEnabled())
            canvas.drawLine(left, top, left, bottom, mAxisLinePaint);
        if (mAxisRight.isEnabled())
            canvas.drawLine(right, top, right, bottom, mAxisLinePaint);

        // the lines
        float revealX = mData.getXMin() + (mData.getXMax() - mData.getXMin()) * mPhaseX;
        canvas.save();
        canvas.clipRect(left, top - dp(2f), right, bottom + dp(2f));
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            int count = set.getEntryCount();
            if (count == 0)
                continue;
            mLinePaint.setColor(set.getColor());
            mPath.reset();
            boolean started = false;
            int visible = 0;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e == null || e.getX() > revealX)
                    continue;
                float px = xToPixel(e.getX(), lowX, range);
                float py = yToPixel(e.getY(), axisMin, axisMax);
                if (!started) {
                    mPath.moveTo(px, py);
                    started = true;
                } else {
                    mPath.lineTo(px, py);
                }
                if (e.getX() >= lowX && e.getX() <= lowX + range)
                    visible++;
            }
            if (!started)
                continue;
            if (count == 1) {
                Entry e = set.getEntryForIndex(0);
                mCirclePaint.setColor(set.getColor());
                canvas.drawCircle(xToPixel(e.getX(), lowX, range), yToPixel(e.getY(), axisMin, axisMax), dp(3f), mCirclePaint);
            }
            canvas.drawPath(mPath, mLinePaint);

            boolean circles = set.isDrawCirclesEnabled() && visible <= MAX_VISIBLE_VALUES * 2;
            boolean values = mData.isDrawValuesEnabled() && visible <= MAX_VISIBLE_VALUES;
            if (circles || values) {
                mCirclePaint.setColor(set.getColor());
                mValuePaint.setColor(set.getValueTextColor());
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (e == null || e.getX() > revealX || e.getX() < lowX || e.getX() > lowX + range)
                        continue;
                    float px = xToPixel(e.getX(), lowX, range);
                    float py = yToPixel(e.getY(), axisMin, axisMax);
                    if (circles)
                        canvas.drawCircle(px, py, dp(3f), mCirclePaint);
                    if (values)
                        canvas.drawText(mValueFormat.format(e.getY()), px, py - dp(5f), mValuePaint);
                }
            }
        }

        // the selected entry
        Entry selected = getHighlightedEntry();
        if (selected != null) {
            float px = xToPixel(selected.getX(), lowX, range);
            float py = yToPixel(selected.getY(), axisMin, axisMax);
            canvas.drawLine(px, top, px, bottom, mHighlightPaint);
            canvas.drawLine(left, py, right, py, mHighlightPaint);
        }
        canvas.restore();

        // legend (lower left) and description (lower right)
        float textBase = height - getPaddingBottom() - mLegendPaint.descent() - dp(2f);
        if (legendHeight > 0f) {
            float x = getPaddingLeft() + dp(6f);
            float box = mLegendPaint.getTextSize() * 0.8f;
            mLegendPaint.setTextAlign(Paint.Align.LEFT);
            for (ILineDataSet set : sets) {
                String label = set.getLabel();
                if (label == null || label.length() == 0)
                    continue;
                float w = box + dp(4f) + mLegendPaint.measureText(label);
                if (x + w > width - getPaddingRight())
                    break;
                mCirclePaint.setColor(set.getColor());
                canvas.drawRect(x, textBase - box, x + box, textBase, mCirclePaint);
                canvas.drawText(label, x + box + dp(4f), textBase, mLegendPaint);
                x += w + dp(10f);
            }
        }
        if (mDescription.getText().length() > 0) {
            mLegendPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), width - getPaddingRight() - dp(6f), textBase, mLegendPaint);
            mLegendPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    // ------------------------------------------------------------------ touch: select, pan, zoom

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !hasData())
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mDragging = false;
                mPinching = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mPinchStartDist = Math.abs(event.getX(0) - event.getX(1));
                    mPinchStartScale = mScaleX;
                    mPinching = mPinchStartDist > mTouchSlop;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPinching && event.getPointerCount() >= 2) {
                    float dist = Math.abs(event.getX(0) - event.getX(1));
                    float focus = (event.getX(0) + event.getX(1)) / 2f;
                    zoomTo(mPinchStartScale * dist / mPinchStartDist, focus);
                    return true;
                }
                if (!mDragging && (Math.abs(event.getX() - mDownX) > mTouchSlop
                        || Math.abs(event.getY() - mDownY) > mTouchSlop))
                    mDragging = true;
                if (mDragging && !mPinching) {
                    if (mScaleX > 1f) {
                        float dx = event.getX() - mLastX;
                        if (mContent.width() > 0) {
                            mLowX -= dx * getVisibleXRange() / mContent.width();
                            clampViewport();
                            invalidate();
                        }
                    } else {
                        selectNearest(event.getX(), event.getY(), false);
                    }
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging && !mPinching) {
                    selectNearest(event.getX(), event.getY(), true);
                    performClick();
                }
                mDragging = false;
                mPinching = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mPinching = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void zoomTo(float scale, float focusPx) {
        int entries = 0;
        for (ILineDataSet set : mData.getDataSets())
            entries = Math.max(entries, set.getEntryCount());
        float maxScale = Math.max(mMinScaleX, entries / 2f);
        float newScale = Math.max(mMinScaleX, Math.min(maxScale, scale));
        float focusX = mContent.width() > 0
                ? getLowestVisibleXRaw() + (focusPx - mContent.left) / mContent.width() * getVisibleXRange()
                : getLowestVisibleXRaw() + getVisibleXRange() / 2f;
        float ratio = mContent.width() > 0 ? (focusPx - mContent.left) / mContent.width() : 0.5f;
        mScaleX = newScale;
        mLowX = focusX - ratio * getVisibleXRange();
        clampViewport();
        invalidate();
    }

    // Finds the entry nearest to the touch (by x first, then by y) and reports it.
    private void selectNearest(float touchX, float touchY, boolean toggle) {
        List<ILineDataSet> sets = mData.getDataSets();
        float lowX = getLowestVisibleXRaw();
        float range = getVisibleXRange();
        int bestSet = -1;
        int bestIndex = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e == null)
                    continue;
                float dx = Math.abs(xToPixel(e.getX(), lowX, range) - touchX);
                float dy = Math.abs(yToPixel(e.getY(), mAxisMin, mAxisMax) - touchY);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    bestSet = s;
                    bestIndex = i;
                }
            }
        }
        if (bestSet < 0) {
            clearHighlight();
            return;
        }
        if (bestSet == mHighlightSet && bestIndex == mHighlightIndex) {
            if (toggle)
                clearHighlight();
            return;
        }
        mHighlightSet = bestSet;
        mHighlightIndex = bestIndex;
        invalidate();
        Entry e = sets.get(bestSet).getEntryForIndex(bestIndex);
        if (mSelectionListener != null)
            mSelectionListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), bestSet));
    }

    private void clearHighlight() {
        boolean had = mHighlightSet >= 0;
        mHighlightSet = -1;
        mHighlightIndex = -1;
        invalidate();
        if (had && mSelectionListener != null)
            mSelectionListener.onNothingSelected();
    }

    private Entry getHighlightedEntry() {
        if (!hasData() || mHighlightSet < 0 || mHighlightSet >= mData.getDataSetCount())
            return null;
        ILineDataSet set = mData.getDataSets().get(mHighlightSet);
        if (mHighlightIndex < 0 || mHighlightIndex >= set.getEntryCount())
            return null;
        return set.getEntryForIndex(mHighlightIndex);
    }

    // ------------------------------------------------------------------ helpers

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    private boolean hasLegend(List<ILineDataSet> sets) {
        for (ILineDataSet set : sets)
            if (set.getLabel() != null && set.getLabel().length() > 0)
                return true;
        return false;
    }

    private float getFullXRange() {
        if (!hasData())
            return 1f;
        float r = mData.getXMax() - mData.getXMin();
        return r > 0f ? r : 1f;
    }

    private float getVisibleXRange() {
        return getFullXRange() / mScaleX;
    }

    private float getLowestVisibleXRaw() {
        if (!hasData())
            return 0f;
        if (mData.getXMax() - mData.getXMin() <= 0f)
            return mData.getXMin() - 0.5f;
        return mLowX;
    }

    private void clampViewport() {
        if (!hasData()) {
            mLowX = 0f;
            return;
        }
        float min = mData.getXMin();
        float max = mData.getXMax();
        float visible = getVisibleXRange();
        if (mLowX > max - visible)
            mLowX = max - visible;
        if (mLowX < min)
            mLowX = min;
    }

    private float xToPixel(float x, float lowX, float range) {
        return mContent.left + (x - lowX) / range * mContent.width();
    }

    private float yToPixel(float y, float axisMin, float axisMax) {
        return mContent.bottom - (y - axisMin) / (axisMax - axisMin) * mContent.height();
    }

    // 1, 2, 2.5 or 5 times a power of ten, at least the raw step.
    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw))
            return 1f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice;
        if (residual <= 1.0)
            nice = 1.0;
        else if (residual <= 2.0)
            nice = 2.0;
        else if (residual <= 2.5)
            nice = 2.5;
        else if (residual <= 5.0)
            nice = 5.0;
        else
            nice = 10.0;
        return (float) (nice * magnitude);
    }

    private float dp(float value) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
    }

    private float sp(float value) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, dm);
    }
}
