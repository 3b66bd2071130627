/*
 * Picks one date on one of two screens and returns it to the caller in the requested format.
 * onCreate parses the incoming date into selected and derives picked and shown from it, or from
 * today. After recreation it restores both from the saved state, then sets a default result before
 * building either the month grid or the plus/minus picker. The grid path goes through showMonth,
 * which refills DaysAdapter from shown; the picker path goes through changePicked and showPicked
 * on picked. Both paths end in finishWithDate, which writes the date with the same pattern
 * parseDate reads.
 */
package app.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.datetimelib.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

// Date picking activity (a dialog window). Extras in: date_type (0 = month calendar, a tap on a day picks it;
// 1 = day/month/year with plus/minus buttons and OK), back_code (result code to answer with), date_format
// (SimpleDateFormat pattern, "dd.MM.yyyy" by default), date_separator (regular expression between the date's
// fields, used when the date does not parse with the format) and selected_date (the date to show first).
// Result: back_code with the extra date, the picked date in date_format. Left without picking, the answer
// carries selected_date unchanged, so there is always a date.
public class CalendarView extends Activity {

    /**
     * Bundle keys for the millisecond times of shown and picked, so a recreated window keeps both
     * the month on screen and the date being set.
     */
    private static final String STATE_SHOWN = "calendar_shown";
    private static final String STATE_PICKED = "calendar_picked";

    private int backCode;
    private String dateFormat;
    private String dateSeparator;

    private Calendar selected;   // the date passed in, null when none
    private Calendar shown;      // first day of the month on screen (date_type 0)
    private Calendar picked;     // the date being set (date_type 1)

    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11, so R.array.month needs at least twelve names
     * in calendar order.
     */
    private String[] months;
    private TextView title;
    /**
     * Set only by setupCalendar, so it stays null on the picker screen; title is set on both
     * screens.
     */
    private DaysAdapter adapter;

    /**
     * These three are set only by setupDatePicker and are read only by showPicked.
     */
    private TextView dateDisplay;
    private TextView monthDisplay;
    private TextView yearDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before any view exists, so the window takes
        // the dialog style.
        setTheme(R.style.NoTitleDialog);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int dateType = intent.getIntExtra("date_type", 0);
        // Without back_code the caller gets RESULT_OK.
        backCode = intent.getIntExtra("back_code", RESULT_OK);
        dateFormat = intent.getStringExtra("date_format");
        if (dateFormat == null || dateFormat.length() == 0) dateFormat = "dd.MM.yyyy";
        dateSeparator = intent.getStringExtra("date_separator");
        String selectedDate = intent.getStringExtra("selected_date");
        // A missing date becomes "", so the default result still carries a string; parseDate turns
        // "" into null.
        if (selectedDate == null) selectedDate = "";

        months = getResources().getStringArray(R.array.month);
        // Must run after dateFormat and dateSeparator are read, because parseDate uses both.
        selected = parseDate(selectedDate);

        // Cloned so that stepping picked or moving shown never changes selected, which marks the
        // highlighted day in the grid.
        Calendar start = selected != null ? (Calendar) selected.clone() : Calendar.getInstance();
        // After recreation the saved picked time replaces the start, and shown begins from it as
        // well unless its own key is present.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_PICKED)) {
            start.setTimeInMillis(savedInstanceState.getLong(STATE_PICKED));
        }
        picked = (Calendar) start.clone();
        shown = (Calendar) start.clone();
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_SHOWN)) {
            shown.setTimeInMillis(savedInstanceState.getLong(STATE_SHOWN));
        }
        // shown always points at the 1st of its month; for example, a date on the 17th becomes the
        // 1st of the same month. DaysAdapter.fill relies on this to count the blanks before day 1.
        shown.set(Calendar.DAY_OF_MONTH, 1);

        // the caller reads "date" whatever way the window goes away
        setResult(backCode, dateResult(selectedDate));

        // Any date_type other than 1, including a missing one, gives the month grid.
        if (dateType == 1) setupDatePicker();
        else setupCalendar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both times are saved on either screen. In grid mode picked is still the start date.
        outState.putLong(STATE_SHOWN, shown.getTimeInMillis());
        outState.putLong(STATE_PICKED, picked.getTimeInMillis());
    }

    private static Intent dateResult(String date) {
        Intent data = new Intent();
        data.putExtra("date", date);
        return data;
    }

    private void finishWithDate(Calendar date) {
        // The format is built with Locale.US, as in parseDate, so the text written back is in the
        // same form the activity can read again.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
        setResult(backCode, dateResult(format.format(date.getTime())));
        finish();
    }

    // The date in date_format, else its fields split by date_separator in the format's order.
    private Calendar parseDate(String text) {
        // A blank date yields null. selected then marks no day, and both screens start from today.
        if (text == null || text.trim().length() == 0) return null;
        text = text.trim();

        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
        // With lenient off, a day 32 or a month 13 throws ParseException instead of rolling into
        // the next month.
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            // try the fields one by one
        }

        String separator = dateSeparator;
        // An empty date_separator falls back to the first non-letter of the format.
        if (separator == null || separator.length() == 0) separator = guessSeparator(dateFormat);
        try {
            // The pattern and the text are split by the same regex, and each pattern part decides
            // which field the number at the same index fills. Traced: pattern parts dd, MM, yyyy
            // against text parts 5, 3, 24 give day 5, month 3 and year 2024.
            String[] patternParts = dateFormat.split(separator);
            String[] parts = text.split(separator);
            // If the field counts differ, the numbers cannot be paired with pattern parts, so the
            // date is refused.
            if (patternParts.length != parts.length) return null;
            int day = -1, month = -1, year = -1;
            for (int i = 0; i < parts.length; i++) {
                // A part that is not a whole number throws NumberFormatException, which the catch
                // below turns into null.
                int value = Integer.parseInt(parts[i].trim());
                if (patternParts[i].contains("d")) day = value;
                else if (patternParts[i].contains("M")) month = value;
                else if (patternParts[i].contains("y")) year = value < 100 ? 2000 + value : value;
            }
            // A field the pattern never names stays at -1 and fails this check.
            if (day < 1 || day > 31 || month < 1 || month > 12 || year < 1) return null;
            Calendar calendar = Calendar.getInstance();
            // clear drops today's time fields, so the result is at midnight. Setting day 1 first
            // lets getActualMaximum read the target month, so the 31st of April is refused because
            // April has 30 days.
            calendar.clear();
            calendar.set(year, month - 1, 1);
            if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) return null;
            calendar.set(Calendar.DAY_OF_MONTH, day);
            return calendar;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The separator is quoted because "." unquoted would match any character. "yyyy-MM-dd" gives a
     * quoted "-", and a format made only of letters gives a quoted ".".
     */
    private static String guessSeparator(String pattern) {
        for (char c : pattern.toCharArray()) {
            if (!Character.isLetter(c)) return Pattern.quote(String.valueOf(c));
        }
        return Pattern.quote(".");
    }

    /**
     * Only the year and the day of the year are compared, so the time of day does not matter. A
     * null on either side never matches, so a missing selected date marks no cell.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------------------------------------------------------- month calendar (date_type 0)

    private void setupCalendar() {
        setContentView(R.layout.calendar);

        title = findViewById(R.id.title);
        GridView grid = findViewById(R.id.gridview);
        adapter = new DaysAdapter();
        grid.setAdapter(adapter);
        // A tap on a day cell ends the activity with that day of the month shown.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DayCell cell = adapter.getItem(position);
                // Weekday headers (0) and blanks (-1) ignore taps; isEnabled already keeps them
                // from being clickable.
                if (cell.day <= 0) return;
                // A clone is used so shown keeps pointing at the 1st of its month.
                Calendar date = (Calendar) shown.clone();
                date.set(Calendar.DAY_OF_MONTH, cell.day);
                finishWithDate(date);
            }
        });

        findViewById(R.id.previous).setOnClickListener(v -> {
            // Calendar.add carries across years, so one month back from January is December of the
            // year before; the day stays 1.
            shown.add(Calendar.MONTH, -1);
            showMonth();
        });
        findViewById(R.id.next).setOnClickListener(v -> {
            shown.add(Calendar.MONTH, 1);
            showMonth();
        });

        showMonth();
    }

    private void showMonth() {
        title.setText(months[shown.get(Calendar.MONTH)] + " " + shown.get(Calendar.YEAR));
        adapter.fill();
    }

    // A grid cell: a weekday name (day 0), an empty cell before the 1st (day -1) or a day.
    private static class DayCell {
        final int day;
        final String text;

        DayCell(int day, String text) {
            this.day = day;
            this.text = text;
        }
    }

    private class DaysAdapter extends BaseAdapter {

        /**
         * Rebuilt by fill on every month change: seven weekday headers, the blanks before the 1st,
         * then one cell per day.
         */
        private final List<DayCell> cells = new ArrayList<>();

        void fill() {
            cells.clear();

            // The first weekday comes from the default locale, for example 1 (Sunday) or 2
            // (Monday).
            int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
            String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
            for (int i = 0; i < 7; i++) {
                // Maps column i to a Calendar weekday from 1 to 7, starting at firstDayOfWeek.
                // With Monday (2) first, i = 6 gives (2 - 1 + 6) % 7 + 1 = 1, which is Sunday.
                // getShortWeekdays is indexed 1 to 7 in the same way.
                int weekday = (firstDayOfWeek - 1 + i) % 7 + 1;
                cells.add(new DayCell(0, weekdays[weekday]));
            }

            // Counts the blanks before the 1st. If the 1st is a Wednesday (4) and Monday (2) comes
            // first, (4 - 2 + 7) % 7 = 2 blanks. The + 7 keeps a Sunday 1st non-negative: (1 - 2 +
            // 7) % 7 = 6.
            int leading = (shown.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
            for (int i = 0; i < leading; i++) cells.add(new DayCell(-1, ""));

            int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= days; day++) cells.add(new DayCell(day, String.valueOf(day)));

            // Tells the GridView to redraw with the new cells.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public DayCell getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Tells the GridView that some cells are not enabled, so it asks isEnabled for each
            // one.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return cells.get(position).day > 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled views keep the old background and colour, so every branch below sets both
            // again.
            if (view == null) {
                view = LayoutInflater.from(CalendarView.this).inflate(R.layout.calendar_item, parent, false);
            }
            LinearLayout itemLayout = view.findViewById(R.id.grid_item_layout);
            TextView text = view.findViewById(R.id.date);
            DayCell cell = cells.get(position);
            text.setText(cell.text);

            if (cell.day <= 0) {
                itemLayout.setBackground(null);
                text.setTextColor(Color.GRAY);
                return view;
            }

            Calendar date = (Calendar) shown.clone();
            date.set(Calendar.DAY_OF_MONTH, cell.day);
            // The passed-in date wins over today when both fall on the same cell.
            if (sameDay(date, selected)) {
                itemLayout.setBackgroundResource(R.drawable.cal_item_sel_bkgr);
                text.setTextColor(Color.WHITE);
            } else if (sameDay(date, Calendar.getInstance())) {
                itemLayout.setBackgroundResource(R.drawable.cal_item_event_bkgr);
                text.setTextColor(Color.BLACK);
            } else {
                itemLayout.setBackgroundResource(R.drawable.cal_item_bkgr);
                text.setTextColor(Color.BLACK);
            }
            return view;
        }
    }

    // ------------------------------------------------------------ day/month/year picker (date_type 1)

    private void setupDatePicker() {
        // The root of the datepicker layout must be a LinearLayout, because the cast and the
        // appended OK button depend on it.
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.datepicker, null);

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        // picked is read at click time, so the result carries every step made before OK.
        ok.setOnClickListener(v -> finishWithDate(picked));
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        title = findViewById(R.id.title);
        dateDisplay = findViewById(R.id.date_display);
        monthDisplay = findViewById(R.id.month_display);
        yearDisplay = findViewById(R.id.year_display);

        findViewById(R.id.date_plus).setOnClickListener(v -> changePicked(Calendar.DAY_OF_MONTH, 1));
        findViewById(R.id.date_minus).setOnClickListener(v -> changePicked(Calendar.DAY_OF_MONTH, -1));
        findViewById(R.id.month_plus).setOnClickListener(v -> changePicked(Calendar.MONTH, 1));
        findViewById(R.id.month_minus).setOnClickListener(v -> changePicked(Calendar.MONTH, -1));
        findViewById(R.id.year_plus).setOnClickListener(v -> changePicked(Calendar.YEAR, 1));
        findViewById(R.id.year_minus).setOnClickListener(v -> changePicked(Calendar.YEAR, -1));

        showPicked();
    }

    private void changePicked(int field, int amount) {
        // roll changes only the day: the 31st plus one becomes the 1st of the same month. add on a
        // month or year shortens the day to fit, so January 31 plus one month becomes the last day
        // of February.
        if (field == Calendar.DAY_OF_MONTH) picked.roll(field, amount); // stays in the month
        else picked.add(field, amount);
        showPicked();
    }

    private void showPicked() {
        int day = picked.get(Calendar.DAY_OF_MONTH);
        int month = picked.get(Calendar.MONTH);
        int year = picked.get(Calendar.YEAR);
        // Day and month are padded to two digits; the month is shifted from 0-based to 1-based.
        dateDisplay.setText(String.format(Locale.US, "%02d", day));
        monthDisplay.setText(String.format(Locale.US, "%02d", month + 1));
        yearDisplay.setText(String.valueOf(year));
        title.setText(day + " " + months[month] + " " + year);
    }
}
