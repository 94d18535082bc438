/*
 * Stand-in for the support library's Fragment (shortened name "o"), on the framework's
 * android.app.Fragment. The framework lifecycle calls the shortened hooks the app overrides.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class o extends android.app.Fragment {

    /** Arguments in. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** Arguments out. */
    public final Bundle h() {
        return getArguments();
    }

    public final Context i() {
        return getContext();
    }

    public final r j() {
        return (r) getActivity();
    }

    public y l() {
        return new y(getFragmentManager());
    }

    /** Visible. */
    public final boolean p() {
        return isVisible();
    }

    public final View r() {
        return getView();
    }

    /** Has options menu. */
    public final void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    /** Attach hook. */
    public void a(Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    /** Create hook. */
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Create-view hook. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        c();
    }

    /** Detach hook. */
    public void c() {
    }
}
