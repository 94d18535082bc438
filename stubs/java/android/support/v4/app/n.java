/*
 * Stand-in for the support library's DialogFragment (shortened name "n"), on the framework's
 * android.app.DialogFragment.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class n extends android.app.DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    /** Makes the dialog. */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** The dialog shown. */
    public Dialog a() {
        return getDialog();
    }

    /** Shows it. */
    public void a(y manager, String tag) {
        show(manager.manager, tag);
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public final Bundle h() {
        return getArguments();
    }

    public final r j() {
        return (r) getActivity();
    }
}
