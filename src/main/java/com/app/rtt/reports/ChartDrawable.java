/*
 * Renders oil sensor volumes into an off-screen 800x600 bitmap once, in the constructor, and
 * callers read it through getBitmap. onDraw draws nothing, so the view itself shows no chart. The
 * constructor finds the maximum volume and scales the rows into a 600x400 plot area inside
 * 100-pixel margins. It then draws horizontal grid lines with value labels and traces the volume
 * path while adding vertical grid lines with time labels, drawing the path last.
 */
package com.app.rtt.reports;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.List;

public class ChartDrawable extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;

    private static final float PERCENT_STEP_Y = 0.1F;
    private static final float PERCENT_STEP_X = 0.1F;
    private final int BITMAP_W = 800;
    private final int BITMAP_H = 600;


    public ChartDrawable(Context context, List<ReportViewModel.OilSensorRow> oilDataList) {
        super(context);

        Canvas localCanvas;
        bitmap = Bitmap.createBitmap(BITMAP_W, BITMAP_H, Bitmap.Config.ARGB_8888);
        localCanvas = new Canvas(bitmap);
        localCanvas.drawColor(Color.WHITE);
        localCanvas.drawBitmap(bitmap,0,0, null);

        Paint valuePaint = new Paint();
        valuePaint.setColor(Color.BLUE);
        valuePaint.setStrokeWidth(5);
        valuePaint.setStyle(Paint.Style.STROKE);
        Paint axisPaint = new Paint();
        axisPaint.setColor(Color.BLUE);
        axisPaint.setStrokeWidth(2);
        axisPaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLUE);
        textPaint.setTextSize(8);
        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStrokeWidth(0.5f);
        gridPaint.setStyle(Paint.Style.STROKE);

        // With a null list or fewer than three rows, only a flat line at y=100 across the full
        // width is drawn, with no grid or labels.
        if (oilDataList == null || oilDataList.size() <= 2) {
            Path oilChartPath = new Path();
            oilChartPath.moveTo(0, 100);
            oilChartPath.lineTo(BITMAP_W, 100);
            localCanvas.drawPath(oilChartPath, valuePaint);
            return;
        }

        double oilMax = oilDataList.get(0).getVol();
        double oilMin = oilDataList.get(0).getVol();
        for (ReportViewModel.OilSensorRow row : oilDataList) {
            oilMax = Math.max(row.getVol(), oilMax);
            oilMin = Math.min(row.getVol(), oilMin);
        }

        final int PADDING_TOP = 100;
        final int PADDING_BOTTOM = 100;
        final int PADDING_LEFT = 100;
        final int PADDING_RIGHT = 100;

        final int AXIS_HEIGHT = BITMAP_H - PADDING_TOP - PADDING_BOTTOM;
        final int AXIS_WIDTH = BITMAP_W - PADDING_LEFT - PADDING_RIGHT;

        // Each row gets an equal horizontal slot; for example, 300 rows over the 600-pixel axis
        // give 2 pixels per row, so the last point lands at x=100+299*2=698.
        final float PIX_STEP_X = (float) AXIS_WIDTH / oilDataList.size();

        // Scales so the maximum volume meets the top grid line; for example, a max of 200 over a
        // height of 400 gives 2 pixels per unit, so a volume of 50 sits at y=500-100=400. A zero
        // max would divide by zero, so the full height is used instead.
        final float PIX_STEP_Y = oilMax != 0 ? (float) (AXIS_HEIGHT / oilMax) : AXIS_HEIGHT;

        String oilTxt = String.format("%.2f", (float) (0));
        localCanvas.drawText(oilTxt, PADDING_LEFT-50, BITMAP_H-PADDING_BOTTOM, textPaint);
        localCanvas.drawLine(PADDING_LEFT, BITMAP_H-PADDING_BOTTOM, PADDING_LEFT + oilDataList.size() * PIX_STEP_X, BITMAP_H-PADDING_BOTTOM, gridPaint);

        oilTxt = String.format("%.2f", oilMax);
        localCanvas.drawText(oilTxt, PADDING_LEFT-50, PADDING_TOP, textPaint);
        localCanvas.drawLine(PADDING_LEFT, PADDING_TOP, PADDING_LEFT + oilDataList.size() * PIX_STEP_X, PADDING_TOP, gridPaint);

        float percent;
        // Adds intermediate levels at 10% steps of the maximum; the loop stops below 1.0 because
        // the top line was drawn above.
        for (percent = PERCENT_STEP_Y; percent < 1.0f; percent += PERCENT_STEP_Y) {
            oilTxt = String.format("%.2f", oilMax * percent);
            localCanvas.drawText(oilTxt, PADDING_LEFT-50, BITMAP_H-PADDING_BOTTOM - AXIS_HEIGHT * percent, textPaint);
            localCanvas.drawLine(PADDING_LEFT, BITMAP_H-PADDING_BOTTOM - AXIS_HEIGHT * percent, PADDING_LEFT + oilDataList.size() * PIX_STEP_X, BITMAP_H-PADDING_BOTTOM - AXIS_HEIGHT * percent, gridPaint);
        }

        Path oilChartPath = new Path();
        int index = 0;
        // Holds the next fraction of the axis width that earns a label; with 2 pixels per row,
        // labels fall at indexes 0, 30, 60 and so on, since 30*2=600*0.1.
        float drawGridX = 0;
        for (ReportViewModel.OilSensorRow row : oilDataList) {
            if (index == 0) {
                oilChartPath.moveTo(PADDING_LEFT, (float) (BITMAP_H-PADDING_BOTTOM - row.getVol() * PIX_STEP_Y));
            } else {
                oilChartPath.lineTo(PADDING_LEFT + index * PIX_STEP_X,
                        (float) (BITMAP_H-PADDING_BOTTOM - row.getVol() * PIX_STEP_Y));
            }
            // draw a vertical grid line with a time label at every 10% of the axis width
            if (index == 0 || index * PIX_STEP_X >= AXIS_WIDTH*drawGridX) {
                localCanvas.drawLine(PADDING_LEFT + PIX_STEP_X*index, PADDING_TOP, PADDING_LEFT + PIX_STEP_X*index, BITMAP_H-PADDING_BOTTOM, gridPaint);
                localCanvas.drawText(row.getTime(), PIX_STEP_X*index + (PADDING_LEFT-20), BITMAP_H-PADDING_BOTTOM+30, textPaint);
                drawGridX += PERCENT_STEP_X;
            }
            index++;
        }

        // After the loop, index equals the row count, so both ends share one x and this draws the
        // right border of the plot.
        localCanvas.drawLine(PADDING_LEFT +index * PIX_STEP_X, PADDING_TOP, PADDING_LEFT + oilDataList.size() * PIX_STEP_X, BITMAP_H-PADDING_BOTTOM, gridPaint);

        // Drawn after the grid so the thicker volume stroke stays on top.
        localCanvas.drawPath(oilChartPath, valuePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    /**
     * The bitmap is complete once the constructor returns and is the chart's only output.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
