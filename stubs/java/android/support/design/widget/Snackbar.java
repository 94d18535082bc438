/*
 * Stand-in for the design library's Snackbar: a line of text laid at the bottom of the screen's
 * content, taken away again after its duration (-1 short, 0 long, -2 until the screen goes).
 */
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {

    public static final int LENGTH_SHORT = -1;

    private final ViewGroup parent;
    private final TextView text;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence message, int duration) {
        this.parent = parent;
        this.duration = duration;
        text = new TextView(parent.getContext());
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.DKGRAY);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
    }

    /** Makes one for the screen that holds the view. */
    public static Snackbar make(View view, CharSequence message, int duration) {
        ViewGroup parent = null;
        // Only FrameLayouts are looked for, unlike the library, which also stops at a
        // CoordinatorLayout.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof FrameLayout) {
                parent = (ViewGroup) v;
                if (v.getId() == android.R.id.content) {
                    break;
                }
            }
        }
        if (parent == null) {
            throw new IllegalArgumentException("A Snackbar needs a view inside a FrameLayout");
        }
        return new Snackbar(parent, message, duration);
    }

    /**
     * Adds the text at once with no queue, so two shown together both appear, unlike the library,
     * which shows one at a time.
     */
    public void show() {
        parent.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != -2) {
            text.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(text);
                }
            }, duration == 0 ? 2750 : 1500);
        }
    }
}
