/*
 * Draws one day on a horizontal strip: recording spans as bars, hour marks every six hours and a
 * two-pixel cursor at the played time. setDay must come first, because xOf and onTouchEvent
 * measure every instant from the day's start, and nothing is drawn or handled while day is null. A
 * touch maps x back to a time and moves the cursor, and a lift reports that time through
 * OnSeekListener. The dragging flag makes setTime calls from the player do nothing while a finger
 * is down.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.deli.delicamera.R;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day across the width: the recordings as bars and the time played as a cursor. Touching or
 * dragging moves the cursor; lifting the finger seeks there. While a finger is down the cursor
 * does not follow the player.
 */
public class TimeLineView extends View {
    /**
     * Milliseconds in 24 hours; the full width of the view stands for this span.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is {start, end} in epoch milliseconds.
     */
    private final List<long[]> records = new ArrayList<>();
    private Calendar day;
    private Calendar time;
    private boolean dragging;
    private OnSeekListener onSeekListener;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface OnSeekListener {
        void onSeek(Calendar time);
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        this.onSeekListener = onSeekListener;
    }

    /**
     * Shows the day (its 00:00) without recordings and without a cursor.
     */
    public void setDay(Calendar day) {
        // Cloned so that later changes to the caller's Calendar do not move the strip.
        this.day = (Calendar) day.clone();
        records.clear();
        time = null;
        invalidate();
    }

    public void setRecords(List<QvMediaFile> files) {
        records.clear();
        for (QvMediaFile file : files) {
            records.add(new long[]{file.getStartTime().toCalendar().getTimeInMillis(), file.getEndTime().toCalendar().getTimeInMillis()});
        }
        invalidate();
    }

    public void setTime(Calendar time) {
        if (!dragging) {
            this.time = time == null ? null : (Calendar) time.clone();
            invalidate();
        }
    }

    public Calendar getTime() {
        return time;
    }

    /**
     * A linear map from epoch millis to pixels. Example: with a width of 480, 06:00 is 21 600 000
     * ms after the day's start, and 21 600 000 × 480 / 86 400 000 = 120. Times outside the day
     * land off the view.
     */
    private float xOf(long millis) {
        return (millis - day.getTimeInMillis()) * getWidth() / (float) DAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.playback_timeline_bg));
        if (day == null) {
            return;
        }
        int height = getHeight();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.playback_timeline_record));
        for (long[] record : records) {
            // Bars start a third of the way down, under the hour labels. The right edge is at
            // least one pixel past the left, so a very short recording stays visible.
            canvas.drawRect(xOf(record[0]), height / 3f, Math.max(xOf(record[1]), xOf(record[0]) + 1), height, paint);
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.playback_timeline_text));
        for (int hour = 0; hour < 24; hour += 6) {
            float x = getWidth() * hour / 24f;
            canvas.drawLine(x, 0, x, height / 3f, paint);
            canvas.drawText(hour + ":00", x + 2, paint.getTextSize(), paint);
        }
        if (time != null) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.playback_timeline_cursor));
            float x = xOf(time.getTimeInMillis());
            canvas.drawRect(x - 1, 0, x + 1, height, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (day == null || getWidth() == 0) {
            return false;
        }
        // x is clamped to the view, so a drag past either edge seeks to the day's start or to just
        // before its end; the offset is then cut to whole seconds. Example: width 480, x 120 gives
        // 21 600 000 ms, which is 06:00:00.
        float x = Math.max(0, Math.min(getWidth() - 1, event.getX()));
        Calendar touched = (Calendar) day.clone();
        touched.setTimeInMillis(day.getTimeInMillis() + (long) (x * DAY / getWidth()) / 1000 * 1000);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // dragging is cleared only around setTime, so the touch itself can move the
                // cursor. It is then set again, so player updates are dropped until the finger
                // lifts.
                dragging = false;
                setTime(touched);
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                setTime(touched);
                if (onSeekListener != null) {
                    onSeekListener.onSeek(touched);
                }
                return true;
            // On cancel the cursor stays where the finger left it and no seek is reported; the
            // next player update moves it again.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
