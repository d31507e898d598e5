package ru.melvenor.app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.b;

import ru.melvenor.app.MessageFormatter;
import ru.melvenor.app.PreferenceInflater;
import ru.melvenor.app.R;

public class SettingsFragment extends b implements Preference.d {

    /**
     * Builds the settings tree from root_preferences, optionally narrows it to the nested screen
     * named by rootKey, then installs it.
     */
    @Override
    public final void i0(String rootKey) {
        androidx.preference.e preferenceManager = f0;
        // The manager exists only once the base class has been created; calling earlier fails
        // here.
        if(preferenceManager==null)
            throw new RuntimeException("This should be called after super.onCreate.");
        Context context = Z();
        // This flag is true only while inflation runs, and is cleared after the pending editor is
        // applied.
        preferenceManager.e = true;
        PreferenceInflater fromXml = new PreferenceInflater(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
        Preference p = null;
        try {
            p = fromXml.c(parser);
        }finally {
            // Closed in finally so the XML parser is released even when inflation throws.
            parser.close();
        }
        // The root element of root_preferences must be a PreferenceScreen, otherwise this cast
        // throws.
        PreferenceScreen prefScreen = (PreferenceScreen) p;
        prefScreen.p(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.d;
        // Any edits made during inflation are written once, in one apply, instead of per
        // preference.
        if(editor!=null)
            editor.apply();
        preferenceManager.e = false;
        if(rootKey!=null) {
            Preference preference = prefScreen.D(rootKey);
            // A missing key gives null and also fails this check, so rootKey must name an existing
            // nested screen.
            if(!(preference instanceof PreferenceScreen))
                throw new IllegalArgumentException(MessageFormatter.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
            prefScreen = (PreferenceScreen) preference;
        }
        PreferenceGroup oldScreen = preferenceManager.g;
        boolean seen = false;
        // Same screen again: nothing is detached and no message is posted.
        if(prefScreen != oldScreen) {
            if(oldScreen!=null)
                oldScreen.s();
            preferenceManager.g = prefScreen;
            seen = true;
        }
        if(seen && prefScreen!=null) {
            h0 = true;
            // hasMessages keeps at most one pending message 1 in the queue.
            if(i0 && !k0.hasMessages(1))
                k0.obtainMessage(1).sendToTarget();
        }
        Preference theme = f("theme_type");
        // Missing theme_type preference is tolerated; otherwise this fragment is attached to it.
        if(theme!=null)
            theme.j = this;
    }
}
