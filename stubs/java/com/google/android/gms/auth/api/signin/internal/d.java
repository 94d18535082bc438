/*
 * Stand-in for Play services' sign-in loader (shortened name "d"): no sign-in service is rebuilt
 * here, so it signs no client out and loads nothing.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.support.v4.b.m;

import com.google.android.gms.common.api.n;

import java.util.Set;

class d extends m<Void> {

    d(Context context, Set<n> clients) {
    }
}
