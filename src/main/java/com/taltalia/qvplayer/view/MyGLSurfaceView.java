/*
 * GLSurfaceView whose measured size and scale follow the video and the user's gestures. The ratio
 * listener stores the video size and posts a layout request; onMeasure then shrinks one side when
 * show mode is 1. Touches reach the gesture detectors only while touchable. Pinch scaling also
 * needs zoom enabled and is clamped between 1 and 4 times.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

/**
 * The video surface of one window. Show mode 0 stretches the picture over the view, 1 keeps the
 * video's ratio (told through mOnRatioChangedListener). When touchable it reports down and double
 * tap; when zoom is enabled a pinch scales it.
 */
public class MyGLSurfaceView extends GLSurfaceView {
    /**
     * Set once in the constructor. Its callback only stores the size and posts requestLayout to
     * the view's queue, so it can be invoked from any thread.
     */
    public OnRatioChangedListener mOnRatioChangedListener;
    private OnSurfaceTouchEvent onSurfaceTouchEvent;
    private int showMode;
    private int videoWidth;
    private int videoHeight;
    private boolean zoomEnabled;
    private boolean touchAble;
    /**
     * Current pinch scale, applied to the view's own scaleX and scaleY. Disabling zoom resets it
     * to 1.
     */
    private float scale = 1f;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public MyGLSurfaceView(Context context) {
        super(context);
        mOnRatioChangedListener = new OnRatioChangedListener() {
            @Override
            public void onRationChanged(int width, int height) {
                videoWidth = width;
                videoHeight = height;
                // requestLayout is posted instead of called directly, so the layout pass runs on
                // the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        };
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (onSurfaceTouchEvent != null) {
                    onSurfaceTouchEvent.onDown();
                }
                // Returning true here makes onTouchEvent consume ACTION_DOWN, so the view keeps
                // receiving the rest of the gesture; double tap and pinch depend on that.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onSurfaceTouchEvent != null) {
                    onSurfaceTouchEvent.onDoubleTap();
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factors multiply. Example: at scale 3, a factor of 1.5 gives 4.5, clamped to
                // 4; from 3, a factor of 0.2 gives 0.6, clamped to 1.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
        // Requests a layout so onMeasure reapplies or drops the ratio fit.
        requestLayout();
    }

    /**
     * Fills the parent the view was added to.
     */
    public void setParentParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params this is null, and nothing changes.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            // Turning zoom off drops any pinch scale at once. Turning it on leaves the scale at 1
            // until the next pinch.
            scale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setOnSurfaceTouchEvent(OnSurfaceTouchEvent onSurfaceTouchEvent) {
        this.onSurfaceTouchEvent = onSurfaceTouchEvent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until a size has been reported, both video dimensions are 0, and the measured size from
        // super is kept as it is.
        if (showMode == 1 && videoWidth > 0 && videoHeight > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Compares the view's and the video's width-to-height ratios by cross-multiplying,
            // with no division. Example: 1080x1080 measured with 1920x1080 video gives 1166400 <
            // 2073600, so height becomes 1080*1080/1920 = 607 after integer division.
            if (width * videoHeight > height * videoWidth) {
                width = height * videoWidth / videoHeight;
            } else {
                height = width * videoHeight / videoWidth;
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            // When not touchable, default handling applies and neither the listener nor pinch sees
            // the event.
            return super.onTouchEvent(event);
        }
        if (zoomEnabled) {
            // The scale detector sees each event first; the gesture detector's return value
            // decides whether the event is consumed.
            scaleGestureDetector.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    public interface OnSurfaceTouchEvent {
        void onDoubleTap();

        void onDown();
    }

    public interface OnRatioChangedListener {
        void onRationChanged(int width, int height);
    }
}
