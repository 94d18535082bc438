/*
 * Listener that copies a changed preference value into its summary before the new value is stored.
 */
package com.drarodex.myhome.settings;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * Shows a preference's new value as its summary; a list shows the entry of the chosen value.
 */
class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // The value must not be null, since toString is called on it.
        String stringValue = value.toString();
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue gives -1 for a value not among the entry values, and the summary is
            // then cleared to null.
            int index = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else {
            preference.setSummary(stringValue);
        }
        // Returning true lets the preference keep the new value.
        return true;
    }
}
