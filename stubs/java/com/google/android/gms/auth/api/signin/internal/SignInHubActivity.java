/*
 * Stand-in for Play services' SignInHubActivity: no sign-in service is rebuilt here; it keeps the
 * result code and data that its loader callbacks hand back.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;

public class SignInHubActivity extends Activity {

    int resultCode;

    Intent resultData;
}
