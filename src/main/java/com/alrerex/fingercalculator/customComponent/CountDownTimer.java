package com.alrerex.fingercalculator.customComponent;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Counts down like android.os.CountDownTimer, on the thread that created it: onTick every
 * countDownInterval and onFinish once when the time is up. Unlike Android's, it can pause, keeping
 * the time left, and resume from there.
 */
public abstract class CountDownTimer {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private long mMillisLeft;
    private boolean mRunning = false;
    private boolean mPaused = false;
    private final Handler mHandler = new Handler();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                onFinish();
            } else {
                onTick(millisLeft);
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final CountDownTimer start() {
        return run(mMillisInFuture);
    }

    private CountDownTimer run(long millis) {
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        mHandler.post(mTick);
        return this;
    }

    public final void cancel() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mPaused = false;
    }

    /**
     * Stops a running timer and keeps the time left for resume().
     */
    public final void pause() {
        if (mRunning) {
            mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            cancel();
            mPaused = true;
        }
    }

    /**
     * Goes on with the time that pause() kept. Does nothing unless the timer was paused while
     * running.
     */
    public final void resume() {
        if (mPaused) {
            run(mMillisLeft);
        }
    }
}
