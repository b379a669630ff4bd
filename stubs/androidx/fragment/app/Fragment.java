// Stand-in for androidx Fragment (minified names as the app calls them); not the real library.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/** A screen part run by its activity's {@link FragmentManager}, which calls the lifecycle below. */
public class Fragment {
    FragmentActivity activity;
    FragmentManager fm;
    Bundle args;
    View view;
    int containerId;
    String tag;
    boolean added, resumed;

    public void onAttach(Context context) {}

    public void onCreate(Bundle savedInstanceState) {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroyView() {}

    public void onDestroy() {}

    public void onDetach() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** Builds the view into the container (null: not in a view) and shows it. */
    void createView(ViewGroup container) {
        // Saved state is never passed here: both callbacks always get a null bundle, unlike the
        // real fragment.
        view = onCreateView(activity.getLayoutInflater(), container, null);
        if (view == null) return;
        if (container != null) container.addView(view);
        onViewCreated(view, null);
    }

    void destroyView() {
        if (view == null) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        onDestroyView();
        view = null;
    }

    public void setArguments(Bundle args) {
        this.args = args;
    }

    public Bundle getArguments() {
        return args;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public FragmentActivity requireActivity() {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Context requireContext() {
        return requireActivity();
    }

    public FragmentManager getFragmentManager() {
        return fm;
    }

    public View getView() {
        return view;
    }

    public boolean isAdded() {
        return activity != null && added;
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** The result comes back to {@link #onActivityResult} through the activity's. */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity();
        fm.startForResult(this, intent, requestCode);
    }
}
