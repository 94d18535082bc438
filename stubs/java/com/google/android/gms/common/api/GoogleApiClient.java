/*
 * Stand-in for Play services' GoogleApiClient: no sign-in service is rebuilt here, so no client
 * is ever connected.
 */
package com.google.android.gms.common.api;

import java.util.Collections;
import java.util.Set;

public abstract class GoogleApiClient {

    /**
     * Always empty here, unlike Play services, which returns the clients the process has built.
     */
    public static Set<GoogleApiClient> getAllClients() {
        return Collections.emptySet();
    }
}
