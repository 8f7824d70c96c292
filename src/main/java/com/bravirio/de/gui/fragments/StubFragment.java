/*
 * A plain Fragment subclass with no view or lifecycle code of its own and a single public method.
 */
package com.bravirio.de.gui.fragments;

import androidx.fragment.app.Fragment;

public class StubFragment extends Fragment {

    public void performAction()
    {
        throw null;
    }
}
