// Stand-in for the EZVIZ cloud-camera SDK's touch helper of the video view: turns touches into tap, double tap, drag and pinch-zoom callbacks.
package com.videogo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public abstract class CustomTouchListener implements View.OnTouchListener {
    public static final int DRAG_LEFT = 0;
    public static final int DRAG_RIGHT = 1;
    public static final int DRAG_UP = 2;
    public static final int DRAG_DOWN = 3;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    /** Direction of the drag in progress, -1 when none. */
    private int mDragDirection = -1;
    private float mScale = 1f;

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onSingleClick();

    public abstract void onDoubleClick(MotionEvent motionEvent);

    public abstract void onZoom(float scale);

    public abstract void onZoomChange(float scale, CustomRect oldRect, CustomRect newRect);

    public abstract void onDrag(int direction, float distanceX, float distanceY);

    public abstract void onEnd(int direction);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGestureDetector == null) {
            createDetectors(v);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragDirection >= 0) {
            onEnd(mDragDirection);
            mDragDirection = -1;
        }
        return true;
    }

    private void createDetectors(final View view) {
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleClick(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are last position minus new position, so a positive x means the finger moved left.
                int direction = Math.abs(distanceX) > Math.abs(distanceY) ? (distanceX > 0 ? DRAG_LEFT : DRAG_RIGHT)
                        : (distanceY > 0 ? DRAG_UP : DRAG_DOWN);
                if (!canDrag(direction)) {
                    return false;
                }
                mDragDirection = direction;
                onDrag(direction, distanceX, distanceY);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = mScale * detector.getScaleFactor();
                if (!canZoom(scale)) {
                    return false;
                }
                CustomRect oldRect = visibleRect(view, mScale, detector);
                CustomRect newRect = visibleRect(view, scale, detector);
                mScale = scale;
                onZoom(scale);
                onZoomChange(scale, oldRect, newRect);
                return true;
            }
        });
    }

    /** The part of the view seen at the given scale when zooming about the pinch focus. */
    private static CustomRect visibleRect(View view, float scale, ScaleGestureDetector detector) {
        float left = detector.getFocusX() * (1 - 1 / scale);
        float top = detector.getFocusY() * (1 - 1 / scale);
        return new CustomRect(left, top, left + view.getWidth() / scale, top + view.getHeight() / scale);
    }
}
