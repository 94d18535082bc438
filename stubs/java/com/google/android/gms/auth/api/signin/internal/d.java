/*
 * Stand-in for Play services' sign-in loader (shortened name "d"): it holds the hub activity and
 * the connected clients it would sign out.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.support.v4.b.m;

import com.google.android.gms.common.api.n;

import java.util.Set;

class d extends m<Void> {

    final Set<n> clients;

    d(Context context, Set<n> clients) {
        super(context);
        this.clients = clients;
    }
}
