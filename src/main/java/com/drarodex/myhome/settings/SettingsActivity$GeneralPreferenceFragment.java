package com.drarodex.myhome.settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.drarodex.myhome.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsActivity$GeneralPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
        setHasOptionsMenu(true);
        SettingsActivity.bindPreferenceSummaryToValue(findPreference("staticIP"));
        SettingsActivity.bindPreferenceSummaryToValue(findPreference("home_name"));
        SettingsActivity.bindPreferenceSummaryToValue(findPreference("ssid1"));
        SettingsActivity.bindPreferenceSummaryToValue(findPreference("ssid2"));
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
