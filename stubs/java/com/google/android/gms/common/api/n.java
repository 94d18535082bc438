/*
 * Stand-in for Play services' GoogleApiClient (shortened name "n"): no sign-in service is
 * rebuilt here, so no client is ever connected.
 */
package com.google.android.gms.common.api;

import java.util.Collections;
import java.util.Set;

public abstract class n {

    /** The connected clients. */
    public static Set<n> a() {
        return Collections.emptySet();
    }
}
