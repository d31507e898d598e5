/*
 * Shows the About screen. The constructor passes the layout to Fragment, which inflates it, and
 * onViewCreated makes links in one TextView respond to taps.
 */
package ru.melvenor.app.ui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.melvenor.app.R;

/**
 * Simple fragment with "About" description.
 */
public class FragmentAbout extends Fragment {
    public FragmentAbout() {
        super(R.layout.fragment_about);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView textView = view.findViewById(R.id.m);
        // A layout without a view of that id leaves the text static instead of failing.
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
