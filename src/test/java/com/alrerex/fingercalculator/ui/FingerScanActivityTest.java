/*
 * Drives FingerScanActivity's two scanners with touch events on a paused main looper. A scan
 * counts only if the finger stays down long enough. The tests expect that once both scans are
 * done, the activity starts CalculateActivity with the extras it was given and finishes.
 */
package com.alrerex.fingercalculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alrerex.fingercalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FingerScanActivityTest {
    private static final String NAMES = "Anna#Ben";
    private static final String BIRTHS = "04/Apr/1989#24/Dec/1992";

    /**
     * Idles the main looper so the work posted during setup has run before the first touch.
     */
    private static FingerScanActivity open() {
        Intent intent = new Intent().putExtra("personsNames", NAMES).putExtra("personsBirths", BIRTHS);
        FingerScanActivity activity = Robolectric.buildActivity(FingerScanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Dispatches one event at the scanner's centre, with the down time and event time both set to
     * now and no meta state.
     */
    private static void touch(View scanner, int action) {
        long now = SystemClock.uptimeMillis();
        scanner.dispatchTouchEvent(MotionEvent.obtain(now, now, action, scanner.getWidth() / 2f, scanner.getHeight() / 2f, 0));
    }

    /** Puts a finger on the scanner, lifts it after liftAfter ms, and lets the time run. */
    private static void hold(View scanner, long liftAfter) {
        touch(scanner, MotionEvent.ACTION_DOWN);
        // The lift is posted on the main looper, so it happens at liftAfter inside the idleFor
        // below, in step with the scan's own timers.
        new Handler(Looper.getMainLooper()).postDelayed(() -> touch(scanner, MotionEvent.ACTION_UP), liftAfter);
        // Five seconds covers a 3000 ms hold and whatever the scan does after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void bothScansOpenTheResultWithTheSameExtras() {
        FingerScanActivity activity = open();
        assertEquals("Anna", ((android.widget.TextView) activity.findViewById(R.id.txtFirstName)).getText().toString());
        // Scanner two goes first, which shows that the order of the two scans does not matter.
        hold(activity.findViewById(R.id.scannerTwo), 3000);
        hold(activity.findViewById(R.id.scannerOne), 3000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalculateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NAMES, started.getStringExtra("personsNames"));
        assertEquals(BIRTHS, started.getStringExtra("personsBirths"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFingerLiftedEarlyLeavesThatScannerUnfinished() {
        FingerScanActivity activity = open();
        // A 500 ms hold is too short and a 3000 ms hold is long enough, so a scan's length lies
        // between the two.
        hold(activity.findViewById(R.id.scannerOne), 500);
        hold(activity.findViewById(R.id.scannerTwo), 3000);
        // One finished scanner is not enough to move on.
        assertNull(shadowOf(activity).getNextStartedActivity());
        hold(activity.findViewById(R.id.scannerOne), 3000);
        assertEquals(CalculateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
