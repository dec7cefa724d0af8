package com.drabetro.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.drabetro.util.ActivityTransition;

/**
 * Swipe back: once an activity is set, a horizontal swipe to the right finishes it with the
 * closing transition. Without an activity it is a plain RelativeLayout.
 */
public class MyRelativeLayout extends RelativeLayout {
    private Activity activity;
    private float downX;
    private float downY;
    private final int distance;

    public MyRelativeLayout(Context context) {
        this(context, null);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        distance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swiped(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swiped(ev);
        return activity != null || super.onTouchEvent(ev);
    }

    /**
     * Records the down point; a move far enough right and more across than down finishes the
     * activity.
     */
    private boolean swiped(MotionEvent ev) {
        if (activity == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (dx > distance && dx > 2 * Math.abs(ev.getY() - downY)) {
                Activity target = activity;
                // Cleared first, so one swipe finishes once.
                activity = null;
                ActivityTransition.perform(target, 1);
                return true;
            }
        }
        return false;
    }
}
