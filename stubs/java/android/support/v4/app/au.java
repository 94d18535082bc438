/*
 * Stand-in for the support library's LoaderManager.LoaderCallbacks (shortened name "au").
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.b.m;

public interface au<D> {

    /** Creates the loader. */
    m<D> a(int id, Bundle args);

    /** Loader finished. */
    void a(m<D> loader, D data);

    /** Loader reset. */
    void a(m<D> loader);
}
