/*
 * Stand-in for the support library's ViewPager: each page is a fragment from its adapter, added
 * with the pager as its container; the pages lie side by side, a horizontal drag scrolls them and,
 * let go past a third of the width, settles on the next or previous page.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    /** Changes a page by its position: 0 in place, -1 a page to the left, 1 to the right. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /** 1 dragging, 0 settled. */
        void onPageScrollStateChanged(int state);
    }

    private final List<Object> pages = new ArrayList<Object>();
    private final int touchSlop;
    private OnPageChangeListener listener;
    private PageTransformer transformer;
    private int current;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        pages.clear();
        // Makes every page up front, unlike the library's pager, which keeps only the current page
        // and its offscreen limit on each side.
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.instantiateItem(this, i));
        }
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the page transformer; the drawing order stays that of the pages. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.size(); i++) {
            if (((android.app.Fragment) pages.get(i)).getView() == child) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = positionOf(child) * width;
            child.layout(left, 0, left + width, b - t);
        }
        scrollTo(current * width, 0);
        transformPages();
    }

    private void transformPages() {
        if (transformer == null || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformPage(child, (child.getLeft() - getScrollX()) / (float) getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(event.getX());
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDragIfMoved(float x) {
        if (!dragging && Math.abs(x - downX) > touchSlop) {
            dragging = true;
            lastX = x;
            if (listener != null) {
                listener.onPageScrollStateChanged(1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(event.getX());
                if (dragging && width > 0) {
                    int maxScroll = (pages.size() - 1) * width;
                    // Clamps at the first and last page with no edge glow, unlike the library's
                    // pager.
                    int scroll = Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastX - event.getX())));
                    lastX = event.getX();
                    scrollTo(scroll, 0);
                    if (listener != null) {
                        listener.onPageScrolled(scroll / width, (scroll % width) / (float) width, scroll % width);
                    }
                    transformPages();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && width > 0) {
                    float moved = downX - event.getX();
                    int target = current;
                    // Only the distance decides, unlike the library, which also turns a fast fling
                    // into a page change however short it is.
                    if (moved > width / 3f) {
                        target++;
                    } else if (moved < -width / 3f) {
                        target--;
                    }
                    settle(Math.max(0, Math.min(pages.size() - 1, target)));
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void settle(int page) {
        // Jumps straight to the page with no animation and never reports the settling state 2,
        // unlike the library, which scrolls smoothly through it.
        scrollTo(page * getWidth(), 0);
        transformPages();
        boolean changed = page != current;
        current = page;
        if (listener != null) {
            listener.onPageScrolled(page, 0f, 0);
            if (changed) {
                listener.onPageSelected(page);
            }
            listener.onPageScrollStateChanged(0);
        }
    }
}
