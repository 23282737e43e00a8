/*
 * Turns touches into pan-tilt commands. onTouchEvent sorts each touch point into one of four
 * directions relative to the view's centre and keeps the last one in pressed. report calls the
 * matching listener method only when that direction changes. onDraw reads the same field to colour
 * the inner disc, so each change is followed by invalidate().
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round pan-tilt pad: pressing a quarter of the circle (top, bottom, left, right of its centre)
 * reports that direction once, moving into another quarter reports the new one, and lifting the
 * finger reports stop.
 */
public class CircleWheelView extends View {
    /**
     * Values held in pressed; NONE means no finger is down, or stop has already been reported.
     */
    private static final int NONE = -1;
    private static final int UP = 0;
    private static final int DOWN = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelListener listener;
    /**
     * The last direction reported; comparing against it on every move means the listener hears
     * only changes.
     */
    private int pressed = NONE;

    public interface OnWheelListener {
        void onUp();

        void onDown();

        void onLeft();

        void onRight();

        void onStop();
    }

    public CircleWheelView(Context context) {
        this(context, null);
    }

    public CircleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnWheelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side, so the circle fits inside a non-square view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(pressed == NONE ? Color.GRAY : Color.rgb(0x1E, 0x88, 0xE5));
        // The inner disc is a third of the radius and turns blue while a direction is held.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // For example, dx 30 and dy -50 give |dx| < |dy| and dy < 0, so the result is UP.
                // A tie goes to the vertical axis, and touches outside the circle are classified
                // too.
                int direction = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? LEFT : RIGHT) : (dy < 0 ? UP : DOWN);
                if (direction != pressed) {
                    pressed = direction;
                    report(direction);
                    invalidate();
                }
                // Returning true for ACTION_DOWN makes Android deliver the following move and up
                // events to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop is reported only after a direction was reported, so a second up or cancel
                // stays silent.
                if (pressed != NONE) {
                    pressed = NONE;
                    if (listener != null) {
                        listener.onStop();
                    }
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Anything that is not UP, DOWN or LEFT goes to onRight. onTouchEvent only ever passes the
     * four directions.
     */
    private void report(int direction) {
        if (listener == null) {
            return;
        }
        if (direction == UP) {
            listener.onUp();
        } else if (direction == DOWN) {
            listener.onDown();
        } else if (direction == LEFT) {
            listener.onLeft();
        } else {
            listener.onRight();
        }
    }
}
