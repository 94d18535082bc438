/*
 * Stand-in for the support library's DrawerLayout: a FrameLayout whose child with a start or end
 * layout_gravity is the drawer. The drawer starts closed (gone); opening shows it above the
 * content, and a touch on the content beside it closes it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /** Reports the drawer opening and closing. */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    /** The drawer child, or null. */
    public View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public boolean isDrawerOpen(View drawerView) {
        return drawerView != null && drawerView.getVisibility() == VISIBLE;
    }

    public void openDrawer(View drawerView) {
        if (drawerView == null || isDrawerOpen(drawerView)) {
            return;
        }
        // Appears at once with no slide or dimmed content, unlike the library's drawer.
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
        if (listener != null) {
            listener.onDrawerOpened(drawerView);
        }
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && isDrawerOpen(child)) {
                child.setVisibility(GONE);
                if (listener != null) {
                    listener.onDrawerClosed(child);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawerView = findDrawer();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isDrawerOpen(drawerView)
                && (event.getX() < drawerView.getLeft() || event.getX() >= drawerView.getRight())) {
            closeDrawers();
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
