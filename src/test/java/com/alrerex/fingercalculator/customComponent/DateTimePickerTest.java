/*
 * Checks DateTimePicker's buttons through real clicks on its inflated layout, reading the date
 * back from its getters after each click.
 */
package com.alrerex.fingercalculator.customComponent;

import static org.junit.Assert.assertEquals;

import com.alrerex.fingercalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {
    /**
     * Each test instance gets a fresh picker built without attributes, starting on today.
     */
    private final DateTimePicker picker = new DateTimePicker(RuntimeEnvironment.getApplication(), null);

    /**
     * Returns day/month/year with the zero-based month, so "28/1/2001" is 28 February 2001.
     */
    private String after(int button) {
        picker.findViewById(button).performClick();
        return picker.getDay() + "/" + picker.getMonthInt() + "/" + picker.getYear();
    }

    @Test
    public void dayStaysWithinTheMonthAndMonthAndYearWrap() {
        picker.setDate(2001, 0, 31);
        assertEquals("Jan", picker.month_display.getText().toString());
        // 31 January rolls to February, which has 28 days in 2001, so the day drops to 28.
        assertEquals("28/1/2001", after(R.id.month_plus));
        assertEquals("1/1/2001", after(R.id.date_plus));
        assertEquals("28/1/2001", after(R.id.date_minus));
        picker.setDate(2000, 1, 29);
        // 29 February 2000 plus a year is 2001, where setDate brings the day down to 28.
        assertEquals("28/1/2001", after(R.id.year_plus));
        picker.setDate(1999, 11, 31);
        // Rolling December forward wraps to January of the same year.
        assertEquals("31/0/1999", after(R.id.month_plus));
        assertEquals("31/11/1999", after(R.id.month_minus));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        picker.setDate(1900, 5, 1);
        // Going below 1900 wraps the year to this year, and going past this year wraps it back to
        // 1900.
        assertEquals("1/5/" + thisYear, after(R.id.year_minus));
        assertEquals("1/5/1900", after(R.id.year_plus));

        picker.reset();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + today.get(Calendar.MONTH) + "/" + today.get(Calendar.YEAR),
                picker.getDay() + "/" + picker.getMonthInt() + "/" + picker.getYear());
    }
}
