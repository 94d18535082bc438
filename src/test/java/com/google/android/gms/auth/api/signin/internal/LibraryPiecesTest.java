/*
 * Two Robolectric tests. The first builds a SignInHubActivity, sets resultCode and resultData, and
 * passes a loader from the callbacks object to onLoadFinished; it then reads the activity's result
 * through its Robolectric shadow and expects the activity to be finishing. The second calls
 * classes d and e from com.a.a.d.
 */
package com.google.android.gms.auth.api.signin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.Loader;

import com.a.a.d.d;
import com.a.a.d.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in hub's loader callbacks and the small AndroidAsync containers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void loaderCallbacksHandBackTheHubsResultAndCloseIt() {
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class).setup().get();
        hub.resultCode = Activity.RESULT_OK;
        hub.resultData = new Intent().putExtra("account", "asha@example.com");
        b callbacks = new b(hub);
        Loader<Void> loader = callbacks.onCreateLoader(0, null);
        // The simple name d is taken by the import of com.a.a.d.d, so the loader class of the same
        // name in this package needs its full name.
        assertTrue(loader instanceof com.google.android.gms.auth.api.signin.internal.d);

        callbacks.onLoadFinished(loader, null);
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        // assertSame requires the activity's result to be the very Intent object set above, not
        // just an equal one.
        assertSame(hub.resultData, shadowOf(hub).getResultIntent());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void firstNonNullTagStaysAndValuesAreKeptByKey() {
        d tagged = new d();
        assertNull(tagged.a());
        // The cast fixes which one-argument overload of a receives the null.
        tagged.a((Object) null);
        tagged.a("first");
        tagged.a("second");
        assertEquals("first", tagged.a());

        e values = new e();
        values.a("key", 42);
        assertEquals(42, values.a("key"));
        assertNull(values.a("other"));
    }
}
