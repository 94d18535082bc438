/*
 * Stand-in for the support library's LoaderManager, for its LoaderCallbacks only.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

/**
 * No initLoader or restartLoader here, unlike the library's.
 */
public abstract class LoaderManager {

    public interface LoaderCallbacks<D> {

        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }
}
