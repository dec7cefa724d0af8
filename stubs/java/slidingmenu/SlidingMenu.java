/*
 * One field, showing, drives the view: show derives each menu's visibility and the content's
 * offset from it. onLayout reapplies it when the size changes, because the offset is four fifths
 * of the current width.
 */
package slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for a sliding menu library (not served by any registry): a FrameLayout with the content
 * above a left menu and a right menu. A menu shows by moving the content aside, with no animation.
 * The show methods work in any mode; a horizontal swipe on the content opens the menu that the
 * mode and the touch mode allow, and a tap on the moved content shows the content again.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View content;
    private View menu;
    private View secondaryMenu;
    private int mode = LEFT;
    private int touchMode = TOUCHMODE_MARGIN;
    /** 0 content, 1 left menu, 2 right menu. */
    private int showing = 0;
    private float downX;
    private float downY;
    private boolean swiped;
    private boolean closeOnUp;
    private final int touchSlop;
    private final int margin;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        margin = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setContent(View view) {
        removeChild(content);
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.setTranslationX(0);
        showing = 0;
    }

    public void setMenu(View view) {
        removeChild(menu);
        menu = view;
        addMenu(view, android.view.Gravity.LEFT);
    }

    public void setSecondaryMenu(View view) {
        removeChild(secondaryMenu);
        secondaryMenu = view;
        addMenu(view, android.view.Gravity.RIGHT);
    }

    private void removeChild(View view) {
        if (view != null) {
            removeView(view);
        }
    }

    private void addMenu(View view, int gravity) {
        view.setVisibility(View.GONE);
        // Menus lie below the content.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                gravity));
    }

    /** 0 left, 1 right, 2 both. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** 0 margin, 1 full screen, 2 none. */
    public void setTouchModeAbove(int touchMode) {
        this.touchMode = touchMode;
    }

    public int getTouchModeAbove() {
        return touchMode;
    }

    public void showMenu() {
        show(1);
    }

    public void showSecondaryMenu() {
        show(2);
    }

    public void showContent() {
        show(0);
    }

    /**
     * In the library, isMenuShowing is also true while the secondary menu is open; in this stub it
     * is true only for the left menu.
     */
    public boolean isMenuShowing() {
        return showing == 1;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == 2;
    }

    private void show(int which) {
        View shown = which == 1 ? menu : which == 2 ? secondaryMenu : null;
        if (which != 0 && shown == null) {
            return;
        }
        if (menu != null) {
            menu.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        }
        if (content != null) {
            content.setTranslationX(which == 1 ? behindWidth() : which == 2 ? -behindWidth() : 0);
        }
        showing = which;
    }

    /** A menu takes four fifths of the width; the rest shows the moved content. */
    private int behindWidth() {
        return getWidth() * 4 / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) * 4 / 5;
        if (menu != null) {
            menu.getLayoutParams().width = width;
        }
        if (secondaryMenu != null) {
            secondaryMenu.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            show(showing);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && closeOnUp && !swiped) {
            showContent();
        }
        return true;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiped = false;
                closeOnUp = showing == 1 && downX >= behindWidth()
                        || showing == 2 && downX <= getWidth() - behindWidth();
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                if (!swiped && showing == 0) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        if (dx > 0 && canOpen(true)) {
                            showMenu();
                            swiped = true;
                        } else if (dx < 0 && canOpen(false)) {
                            showSecondaryMenu();
                            swiped = true;
                        }
                    }
                }
                return swiped;
            default:
                return false;
        }
    }

    private boolean canOpen(boolean left) {
        if (left ? menu == null || mode == RIGHT : secondaryMenu == null || mode == LEFT) {
            return false;
        }
        if (touchMode == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return touchMode == TOUCHMODE_MARGIN
                && (left ? downX <= margin : downX >= getWidth() - margin);
    }
}
