package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.support.v4.app.au;

class b implements au<Void> {

    final SignInHubActivity a;

    b(SignInHubActivity activity) {
        this.a = activity;
    }

    @Override
    public android.support.v4.b.m<Void> a(int id, Bundle args) {
        return new d(a, com.google.android.gms.common.api.n.a());
    }

    /**
     * Nothing is held, so reset needs no cleanup.
     */
    @Override
    public void a(android.support.v4.b.m<Void> loader) {
    }

    @Override
    public void a(android.support.v4.b.m<Void> loader, Void aVoid) {
        // Hands back the activity's stored code and data as its result, then closes it.
        a.setResult(a.p, a.q);
        a.finish();
    }
}
