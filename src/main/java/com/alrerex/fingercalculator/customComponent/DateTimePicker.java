package com.alrerex.fingercalculator.customComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrerex.fingercalculator.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker of DialogBirth: day, month and year, each between a button up and a button down. It
 * starts on today. The day stays within the month's length, the month wraps within the year, and
 * the year wraps between MIN_YEAR and this year.
 */
public class DateTimePicker extends LinearLayout implements View.OnClickListener {
    private static final int MIN_YEAR = 1900;
    public TextView date_display, month_display, year_display;
    private Calendar calendar = Calendar.getInstance();

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.date_time_picker, this, true);
        date_display = (TextView) findViewById(R.id.date_display);
        month_display = (TextView) findViewById(R.id.month_display);
        year_display = (TextView) findViewById(R.id.year_display);
        int[] buttons = {R.id.date_plus, R.id.date_minus, R.id.month_plus, R.id.month_minus, R.id.year_plus, R.id.year_minus};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        reset();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_plus:
                calendar.roll(Calendar.DAY_OF_MONTH, 1);
                break;
            case R.id.date_minus:
                calendar.roll(Calendar.DAY_OF_MONTH, -1);
                break;
            case R.id.month_plus:
                // roll keeps the year and brings the day down to the new month's length
                calendar.roll(Calendar.MONTH, 1);
                break;
            case R.id.month_minus:
                calendar.roll(Calendar.MONTH, -1);
                break;
            case R.id.year_plus:
                setDate(getYear() == Calendar.getInstance().get(Calendar.YEAR) ? MIN_YEAR : getYear() + 1, getMonthInt(), getDay());
                break;
            case R.id.year_minus:
                setDate(getYear() == MIN_YEAR ? Calendar.getInstance().get(Calendar.YEAR) : getYear() - 1, getMonthInt(), getDay());
                break;
        }
        show();
    }

    private void show() {
        date_display.setText(new SimpleDateFormat("dd").format(calendar.getTime()));
        month_display.setText(new SimpleDateFormat("MMM").format(calendar.getTime()));
        year_display.setText(new SimpleDateFormat("yyyy").format(calendar.getTime()));
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Zero-based, as Calendar counts months: 0 is January.
     */
    public int getMonthInt() {
        return calendar.get(Calendar.MONTH);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Shows the given date; the month is zero-based and a day past the month's end is brought down
     * to its last day.
     */
    public void setDate(int year, int month, int day) {
        calendar.set(year, month, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        show();
    }

    /**
     * Back to the date it starts on: today.
     */
    public void reset() {
        calendar = Calendar.getInstance();
        show();
    }
}
