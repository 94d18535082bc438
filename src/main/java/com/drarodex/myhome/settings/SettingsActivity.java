/*
 * Settings screen built from preference headers, shown in two panes only on extra-large screens.
 * Its fragments load their preference XML and call bindPreferenceSummaryToValue for each key, so
 * each summary mirrors the stored value through one static listener shared by all pages.
 * isValidFragment limits which fragment classes the headers may launch, and each page's home
 * button starts this activity again.
 */
package com.drarodex.myhome.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.drarodex.myhome.R;

import java.util.List;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * A single shared listener instance serves every bound preference on every page.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new PreferenceSummaryListener();

    private static boolean isXLargeTablet(Context context) {
        // Masks the size bits out of screenLayout and compares them; the size constants rise with
        // screen size, so only the extra-large bucket passes the test.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Any class name not listed here returns false, so the activity will not create a fragment
        // that a header or intent names but that is not listed.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || DataSyncPreferenceFragment.class.getName().equals(fragmentName)
                || NotificationPreferenceFragment.class.getName().equals(fragmentName);
    }

    static void bindPreferenceSummaryToValue(Preference preference) {

        // The listener is registered first, then called once by hand with the stored string, or ""
        // when unset, so the summary is filled in before the user changes anything.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        // The header list comes entirely from the pref_headers XML resource.
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    public boolean onIsMultiPane() {
        // One pane on smaller screens; two panes, with headers beside the page, on extra-large
        // screens.
        return isXLargeTablet(this);
    }

    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // The support action bar can be absent, so null is checked before the up arrow is turned
        // on.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first so the delegate exists and is set up before
        // getSupportActionBar is used.
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);
            // Each key must exist in pref_general; findPreference returns null for an unknown key,
            // and the bind call would then throw on null.
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("staticIP"));
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("home_name"));
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("ssid1"));
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("ssid2"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Up starts a new SettingsActivity instead of finishing this one.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @TargetApi( Build.VERSION_CODES.HONEYCOMB )
    public static class NotificationPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_notification);
            setHasOptionsMenu(true);
            // Both camera keys must exist in pref_notification, or the bind calls fail on null.
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("RTSP_Cam1"));
            SettingsActivity.bindPreferenceSummaryToValue(findPreference("RTSP_Cam2"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
