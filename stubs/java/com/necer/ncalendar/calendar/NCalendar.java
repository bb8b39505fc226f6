package com.necer.ncalendar.calendar;

// Stand-in for the NCalendar library (com.necer.ncalendar), which no registry serves.
// Shows the month of the selected day as a grid of day cells, a dot under the days given to
// setPoint; a tapped day, setDate and setting the listener report the selected day (today at
// first; set, it is reported once the view is attached) to the OnCalendarChangedListener.

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import org.joda.time.DateTime;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NCalendar extends LinearLayout {
    private static final String WEEK = "日一二三四五六";

    private DateTime selected = DateTime.now().withTimeAtStartOfDay();
    private final Set<String> points = new HashSet<>();
    private OnCalendarChangedListener listener;

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        showMonth();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                select(selected);
            }
        });
    }

    // date: yyyy-MM-dd
    public void setDate(String date) {
        select(DateTime.parse(date).withTimeAtStartOfDay());
    }

    // dates: yyyy-MM-dd
    public void setPoint(List<String> dates) {
        points.clear();
        points.addAll(dates);
        showMonth();
    }

    private void select(DateTime day) {
        selected = day;
        showMonth();
        if (listener != null) {
            listener.onCalendarChanged(day);
        }
    }

    // A row of week day names, then the weeks of the selected month, Sunday first.
    private void showMonth() {
        removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            row.addView(cell(String.valueOf(WEEK.charAt(i))));
        }
        addView(row);

        DateTime first = selected.withDayOfMonth(1);
        int offset = first.getDayOfWeek() % 7;
        int days = first.dayOfMonth().getMaximumValue();
        for (int i = 0; i < (offset + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                row.addView(cell(""));
                continue;
            }
            final DateTime day = first.withDayOfMonth(dayOfMonth);
            TextView cell = cell(String.valueOf(dayOfMonth));
            if (day.toLocalDate().equals(selected.toLocalDate())) {
                cell.setBackgroundColor(Color.rgb(0x33, 0x99, 0xFF));
                cell.setTextColor(Color.WHITE);
            }
            if (points.contains(day.toString("yyyy-MM-dd"))) {
                ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                dot.getPaint().setColor(Color.RED);
                dot.setIntrinsicWidth(10);
                dot.setIntrinsicHeight(10);
                cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(day);
                }
            });
            row.addView(cell);
        }
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
