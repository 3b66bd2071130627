// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// settings shared by the x and y axes of a LineChart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {

    private boolean enabled = true;
    private float granularity = 0f;
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Smallest step between two labels, in data units (0 = none).
    public void setGranularity(float granularity) {
        this.granularity = Math.max(0f, granularity);
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    // Label for a value: the formatter's, or the number itself with as many decimals as the step needs.
    public String getFormattedLabel(float value, float step) {
        if (valueFormatter != null) {
            String s = valueFormatter.getFormattedValue(value, this);
            return s != null ? s : "";
        }
        int decimals = 0;
        float s = Math.abs(step);
        while (decimals < 4 && s > 0 && s < 0.999f) {
            s *= 10f;
            decimals++;
        }
        StringBuilder pattern = new StringBuilder("#0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++)
                pattern.append('0');
        }
        return new DecimalFormat(pattern.toString()).format(value);
    }
}
