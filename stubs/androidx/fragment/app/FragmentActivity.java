// Stand-in for androidx FragmentActivity; not the real library.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

/** An activity with a {@link FragmentManager}: fragments follow its resume/pause, back pops their stack first. */
public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fragments only get resume, pause and destroy here; the real activity also takes them
        // through start and stop.
        fragments.dispatchResume(true);
    }

    @Override
    protected void onPause() {
        fragments.dispatchResume(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!fragments.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!fragments.popNow()) super.onBackPressed();
    }
}
