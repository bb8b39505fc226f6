/*
 * The picker is built in onCreate, so setType and setYearLimt only take effect if they are called
 * before the dialog is first shown. Both pickers write into one Calendar, and OK reports that
 * Calendar's time. With the default year limit of 0, the date picker's minimum and maximum are
 * both today.
 */
package com.codbking.widget;

// Stand-in for the DatePickDialog library (com.codbking.widget), which no registry serves.
// A dialog with a DatePicker (TYPE_YMD, years limited to now +/- setYearLimt) or a 24-hour
// TimePicker (TYPE_HM), a line showing the picked value in the message format, and an OK button
// that closes it and passes the picked date to the OnSureLisener.

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickDialog extends Dialog {
    private final Calendar picked = Calendar.getInstance();
    private int yearLimit;
    private DateType type = DateType.TYPE_YMD;
    private String messageFormat = "yyyy-MM-dd";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private TextView message;

    public DatePickDialog(Context context) {
        super(context);
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(getContext());
        message.setPadding(32, 16, 32, 16);
        box.addView(message);

        if (type == DateType.TYPE_HM) {
            TimePicker timePicker = new TimePicker(getContext());
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(picked.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(picked.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    picked.set(Calendar.MINUTE, minute);
                    changed();
                }
            });
            box.addView(timePicker);
        } else {
            DatePicker datePicker = new DatePicker(getContext());
            Calendar limit = Calendar.getInstance();
            limit.add(Calendar.YEAR, -yearLimit);
            datePicker.setMinDate(limit.getTimeInMillis());
            limit.add(Calendar.YEAR, 2 * yearLimit);
            datePicker.setMaxDate(limit.getTimeInMillis());
            datePicker.init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            picked.set(year, monthOfYear, dayOfMonth);
                            changed();
                        }
                    });
            box.addView(datePicker);
        }

        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(picked.getTime());
                }
            }
        });
        box.addView(ok);
        setContentView(box);
        showMessage();
    }

    private void changed() {
        showMessage();
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(picked.getTime());
        }
    }

    private void showMessage() {
        message.setText(new SimpleDateFormat(messageFormat).format(picked.getTime()));
    }
}
