/*
 * Stand-in for Play services' sign-in loader (shortened name "d"): no sign-in service is rebuilt
 * here, so it signs no client out and loads nothing.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.support.v4.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

class d extends Loader<Void> {

    d(Context context, Set<GoogleApiClient> clients) {
    }
}
