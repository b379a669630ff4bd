// Stand-in for the maker's promotion library (com.bsoft.core); not the real library. A
// fragment that, once added, shows a plain promotion dialog.
package com.bsoft.core;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class CrsDialogFragment extends Fragment {
    private AlertDialog dialog;

    /** Adds this fragment under the tag (like DialogFragment.show), which shows the dialog. */
    public void a(FragmentManager fragmentManager, String tag) {
        fragmentManager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dialog = new AlertDialog.Builder(getActivity()).setMessage("Try our other apps")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onDestroy() {
        dialog.dismiss();
    }
}
