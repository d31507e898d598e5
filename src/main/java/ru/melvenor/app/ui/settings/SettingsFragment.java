/*
 * Shows the app's settings from R.xml.root_preferences, optionally starting at a nested screen
 * named by rootKey. When the "theme_type" preference changes, it switches the night mode at once.
 */
package ru.melvenor.app.ui.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import ru.melvenor.app.R;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager preferenceManager = getPreferenceManager();
        if(preferenceManager==null)
            throw new RuntimeException("This should be called after super.onCreate.");
        Context context = requireContext();
        // The whole XML is inflated first; a non-null rootKey then narrows the tree to one nested
        // screen.
        PreferenceScreen prefScreen = preferenceManager.inflateFromResource(context, R.xml.root_preferences, null);
        if(rootKey!=null) {
            Preference preference = prefScreen.findPreference(rootKey);
            // An absent key gives null, which also fails this instanceof check, so both a missing
            // key and a preference that is not a screen throw.
            if(!(preference instanceof PreferenceScreen))
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            prefScreen = (PreferenceScreen) preference;
        }
        setPreferenceScreen(prefScreen);
        Preference theme = findPreference("theme_type");
        if(theme!=null)
            theme.setOnPreferenceChangeListener(this);
    }

    /** The new night mode applies at once; returning true stores the value MainApplication reads at start. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a Boolean true selects night mode; false, null or any non-Boolean value selects day
        // mode.
        AppCompatDelegate.setDefaultNightMode(Boolean.TRUE.equals(newValue)
                ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
        return true;
    }
}
