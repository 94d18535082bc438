/*
 * Loader callbacks that close SignInHubActivity once loading ends. The loader is a d built with
 * the activity and GoogleApiClient.getAllClients(). When loading finishes, the activity's stored
 * resultCode and resultData are set as its result before finish(), so the caller receives them. A
 * reset needs no cleanup.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

class b implements LoaderManager.LoaderCallbacks<Void> {

    final SignInHubActivity activity;

    b(SignInHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<Void> onCreateLoader(int id, Bundle args) {
        return new d(activity, GoogleApiClient.getAllClients());
    }

    @Override
    public void onLoaderReset(Loader<Void> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Void> loader, Void aVoid) {
        activity.setResult(activity.resultCode, activity.resultData);
        activity.finish();
    }
}
