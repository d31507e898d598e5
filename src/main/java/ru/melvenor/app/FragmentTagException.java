/*
 * Strict-mode violation raised for a fragment added through a fragment tag; its message names both
 * the fragment and the target container.
 */
package ru.melvenor.app;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

public final class FragmentTagException extends Violation {
    public FragmentTagException(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container);
    }
}
