/*
 * Base for the editing fragments: subclasses bind their buttons and lists in initListeners,
 * looking ids up through findView in the fragment's inflated view.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Once the view exists, initEditor runs; by default it only calls initListeners, and a fragment
 * that overrides it calls initListeners itself.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEditor();
    }

    public View findView(int id) {
        // Valid only while the fragment has a view; before onCreateView returns, or after the view
        // is destroyed, getView gives null.
        return getView().findViewById(id);
    }

    public void initEditor() {
        initListeners();
    }

    public abstract void initListeners();
}
