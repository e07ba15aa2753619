/*
 * Runs CountDownTimer on Robolectric's paused main looper, whose clock moves only through idleFor,
 * so ticks and the finish fall at exact times.
 */
package com.alrerex.fingercalculator.customComponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {
    private int ticks, finishes;

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pauseKeepsTheTimeLeftAndResumeGoesOnFromThere() {
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks++;
            }

            @Override
            public void onFinish() {
                finishes++;
            }
        }.start();
        // Ticks run at 0 and 1000 ms, so there are two by 1500 ms, where pause keeps 1500 ms left.
        idleFor(1500);
        assertEquals(2, ticks);
        timer.pause();
        idleFor(10000);
        assertEquals(2, ticks);
        assertEquals(0, finishes);
        // Resume ticks at once and again 1000 ms later with 500 left, then posts min(500, 1000),
        // so the finish lands at 1500 ms and not at 1400.
        timer.resume();
        idleFor(1400);
        assertEquals(0, finishes);
        idleFor(100);
        assertEquals(1, finishes);

        // resume goes on only from a pause while running: not after the end, nor after cancel
        timer.pause();
        timer.resume();
        // Cancel removes the tick that start posted and clears the paused flag, so the resume
        // after it does nothing.
        timer.start().cancel();
        timer.resume();
        idleFor(10000);
        assertEquals(1, finishes);
    }
}
