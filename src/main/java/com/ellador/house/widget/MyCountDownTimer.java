/*
 * Counts down on the main thread. start() fixes an absolute end time and posts mTickRunnable,
 * which calls onTick with the time left, schedules its next run, and calls onFinish once the end
 * has passed. cancel() drops the pending run. start(), cancel() and each run lock the same
 * instance.
 */
package com.ellador.house.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时（同 CountDownTimer，最后不足一个间隔时也回调 onTick）
 */
public abstract class MyCountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    /**
     * A main-looper handler, so onTick and onFinish run on the main thread whatever thread calls
     * start().
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param millisInFuture    倒计时总时长 ms
     * @param countDownInterval 回调 onTick 的间隔 ms
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * 开始倒计时
     */
    public synchronized final MyCountDownTimer start() {
        // Drops a run still queued from an earlier start(), so a restart never leaves two chains
        // ticking.
        mHandler.removeCallbacks(mTickRunnable);
        // A zero or negative length calls onFinish at once on the caller's thread, with no onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTickRunnable);
        return this;
    }

    /**
     * 取消倒计时
     */
    public synchronized final void cancel() {
        mHandler.removeCallbacks(mTickRunnable);
    }

    private Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (MyCountDownTimer.this) {
                // Measured afresh on each run, so a late delivery shortens the time left instead
                // of adding drift.
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                long delay;
                // Last partial interval: with interval 1000, 400 ms left and a 10 ms onTick, the
                // next run comes 390 ms later, finds nothing left and calls onFinish.
                if (millisLeft < mCountdownInterval) {
                    delay = millisLeft - lastTickDuration;
                    if (delay < 0) delay = 0;
                } else {
                    // Time spent in onTick is taken off the wait, and whole missed intervals are
                    // skipped: interval 1000 and a 2500 ms onTick give -1500, then -500, then a
                    // 500 ms wait.
                    delay = mCountdownInterval - lastTickDuration;
                    while (delay < 0) delay += mCountdownInterval;
                }
                mHandler.postDelayed(this, delay);
            }
        }
    };
}
