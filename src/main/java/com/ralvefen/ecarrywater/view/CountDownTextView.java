/*
 * A text view that, once startCountDown is called, shows prefix, remaining time and suffix,
 * updated once per interval unit, and stays disabled meanwhile unless clicks are allowed. mTimer
 * holds the running CountDownTimer and null marks idle: setNormalText writes the text only when
 * idle, and the finish callback clears it before restoring the normal text and calling the finish
 * listener. The setters return the view for chaining and take effect on the next start.
 */
package com.ralvefen.ecarrywater.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.TimeUnit;

/**
 * Button text that counts down, e.g. "重新获取(59s)", then returns to its normal text.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface OnCountDownStartListener {
        void onStart();
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    /**
     * Shown when idle and put back when a countdown finishes.
     */
    private String mNormalText = "";
    private String mCountDownPrefix = "";
    private String mCountDownSuffix = "";
    private boolean mCloseKeepCountDown;
    private boolean mCountDownClickable;
    private boolean mShowFormatTime;
    private TimeUnit mIntervalUnit = TimeUnit.SECONDS;
    private OnCountDownStartListener mStartListener;
    private OnCountDownFinishListener mFinishListener;
    private CountDownTimer mTimer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String normalText) {
        mNormalText = normalText;
        if (mTimer == null) {
            setText(normalText);
        }
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        mCountDownPrefix = prefix;
        mCountDownSuffix = suffix;
        return this;
    }

    /**
     * Whether the countdown goes on after the view leaves the window; otherwise it is cancelled.
     */
    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        mCloseKeepCountDown = keep;
        return this;
    }

    /**
     * Whether clicks are taken while counting down.
     */
    public CountDownTextView setCountDownClickable(boolean clickable) {
        mCountDownClickable = clickable;
        return this;
    }

    /**
     * Shows the remaining time as mm:ss instead of a plain number.
     */
    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        mShowFormatTime = showFormatTime;
        return this;
    }

    /**
     * The unit of startCountDown's time; the text is updated once per unit.
     */
    public CountDownTextView setIntervalUnit(TimeUnit unit) {
        mIntervalUnit = unit;
        return this;
    }

    public CountDownTextView setOnCountDownStartListener(OnCountDownStartListener listener) {
        mStartListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        mFinishListener = listener;
        return this;
    }

    public void startCountDown(long time) {
        // Cancelling first means a second start replaces the running timer instead of running two.
        cancelCountDown();
        // One unit in milliseconds, e.g. 1000 for SECONDS, used as the tick interval.
        long interval = mIntervalUnit.toMillis(1);
        mTimer = new CountDownTimer(mIntervalUnit.toMillis(time), interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: the first tick comes almost at once with e.g. 59,998 ms left, and
                // (59,998 + 999) / 1000 = 60 keeps the value shown at start instead of dropping to
                // 59.
                showRemaining((millisUntilFinished + interval - 1) / interval);
            }

            @Override
            public void onFinish() {
                mTimer = null;
                // Enabled again whatever mCountDownClickable was.
                setEnabled(true);
                setText(mNormalText);
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }
        };
        setEnabled(mCountDownClickable);
        // Shows the full time straight away, before the first tick.
        showRemaining(time);
        if (mStartListener != null) {
            mStartListener.onStart();
        }
        mTimer.start();
    }

    private void showRemaining(long units) {
        // Converted to seconds for mm:ss, truncating smaller units: 2 MINUTES gives 120 seconds,
        // shown as 02:00.
        long seconds = TimeUnit.SECONDS.convert(units, mIntervalUnit);
        String time = mShowFormatTime
                ? String.format("%02d:%02d", seconds / 60, seconds % 60) : String.valueOf(units);
        setText(mCountDownPrefix + time + mCountDownSuffix);
    }

    private void cancelCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A kept timer goes on updating the detached view until it finishes.
        if (!mCloseKeepCountDown) {
            cancelCountDown();
        }
    }
}
