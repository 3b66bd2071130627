/*
 * Holds an hour and a minute as ints and shows them in two TextViews of the inflated layout. Every
 * change, whether from the setters or from the four step buttons, goes through setHourValue or
 * setMinValue. Those two wrap the value into range and refresh both displays. Held buttons repeat
 * through one main-thread Handler, whose callbacks are dropped on release and when the view leaves
 * the window.
 */
package app.pickers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.datetimelib.R;

import java.util.Locale;

// Hours/minutes picker with plus and minus buttons (layout timepicker); a held button keeps counting.
// #getHour() / #getMin() give two-digit strings ("07", "05").
public class TimePicker extends LinearLayout {

    /**
     * Milliseconds between repeated steps while a button is held, about twelve steps a second.
     */
    private static final long REPEAT_INTERVAL = 80;

    private int hour = 0;
    private int min = 0;

    private final TextView hourDisplay;
    private final TextView minDisplay;
    /**
     * The main looper makes repeated steps run on the UI thread, where the TextViews are updated.
     */
    private final Handler repeatHandler = new Handler(Looper.getMainLooper());

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attach set to true, the layout's children are added to this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.timepicker, this, true);

        hourDisplay = findViewById(R.id.hour_display);
        minDisplay = findViewById(R.id.min_display);

        // The lambdas read hour and min when they run, so each repeat steps from the latest value.
        setStepButton(findViewById(R.id.hour_plus), () -> setHourValue(hour + 1));
        setStepButton(findViewById(R.id.hour_minus), () -> setHourValue(hour - 1));
        setStepButton(findViewById(R.id.min_plus), () -> setMinValue(min + 1));
        setStepButton(findViewById(R.id.min_minus), () -> setMinValue(min - 1));

        updateDisplays();
    }

    // Sets the hours from text such as "7" or "07"; text that is not an hour is ignored.
    public void setHour(String value) {
        Integer parsed = parse(value);
        // Out-of-range text such as "24" or "-1" is ignored here, while the step buttons wrap
        // around instead.
        if (parsed != null && parsed >= 0 && parsed < 24) setHourValue(parsed);
    }

    // Sets the minutes from text such as "5" or "05"; text that is not a minute is ignored.
    public void setMin(String value) {
        Integer parsed = parse(value);
        if (parsed != null && parsed >= 0 && parsed < 60) setMinValue(parsed);
    }

    public String getHour() {
        return String.format(Locale.US, "%02d", hour);
    }

    public String getMin() {
        return String.format(Locale.US, "%02d", min);
    }

    private static Integer parse(String value) {
        if (value == null) return null;
        try {
            // Integer.valueOf accepts a leading sign, so "+7" is read as 7.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void setHourValue(int value) {
        // Java's % keeps the sign of the dividend, so 24 is added before the second %: -1 gives
        // (-1 + 24) % 24 = 23, and 24 gives 0.
        hour = (value % 24 + 24) % 24;
        updateDisplays();
    }

    private void setMinValue(int value) {
        // The same wrap for minutes: -1 gives 59, and 60 gives 0.
        min = (value % 60 + 60) % 60;
        updateDisplays();
    }

    private void updateDisplays() {
        hourDisplay.setText(getHour());
        minDisplay.setText(getMin());
    }

    // One step per click; held down, the step repeats until the button is let go.
    private void setStepButton(View button, final Runnable step) {
        final Runnable repeat = new Runnable() {
            @Override
            public void run() {
                step.run();
                // Re-posts itself after every step until removeCallbacks drops it.
                repeatHandler.postDelayed(this, REPEAT_INTERVAL);
            }
        };
        button.setOnClickListener(v -> step.run());
        // The long click makes one step at once, then starts the repeat. Returning true consumes
        // it, so no extra click step follows on release.
        button.setOnLongClickListener(v -> {
            step.run();
            repeatHandler.postDelayed(repeat, REPEAT_INTERVAL);
            return true;
        });
        button.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            // Release or cancel stops the repeat. Returning false leaves the touch to the view's
            // own click and long-click handling.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                repeatHandler.removeCallbacks(repeat);
            }
            return false;
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending repeat so it does not keep running after the view leaves the window.
        repeatHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
