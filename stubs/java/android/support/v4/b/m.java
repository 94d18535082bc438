/*
 * Stand-in for the support library's Loader (shortened name "m"): it holds its context.
 */
package android.support.v4.b;

import android.content.Context;

public class m<D> {

    private final Context context;

    public m(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
