/*
 * Stand-in for the support library's SwipeRefreshLayout: pulling its list down, while the list
 * is at its top, past a trigger distance asks its listener to refresh; while refreshing it draws a
 * dot in the first of its colours at the top.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {

        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = {Color.BLUE};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
    }

    private boolean listAtTop() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && event.getY() - downY > touchSlop && listAtTop()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && event.getY() - downY > touchSlop && listAtTop()) {
                    pulling = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // While the finger is down nothing is drawn, unlike the library, which shows its
                // spinner following the pull.
                boolean pulled = pulling && event.getY() - downY > triggerDistance;
                pulling = false;
                if (pulled && listener != null) {
                    setRefreshing(true);
                    listener.onRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A still dot, unlike the library's spinning indicator cycling through all the colours.
        if (refreshing) {
            paint.setColor(colors.length > 0 ? colors[0] : Color.BLUE);
            canvas.drawCircle(getWidth() / 2f, triggerDistance / 2, triggerDistance / 4, paint);
        }
    }
}
