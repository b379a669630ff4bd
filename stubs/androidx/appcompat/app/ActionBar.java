// Stand-in for androidx ActionBar (minified names as the app calls them); not the real library.
package androidx.appcompat.app;

/** Wraps the framework action bar. */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setHomeButtonEnabled */
    public void j(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** setDisplayHomeAsUpEnabled */
    public void d(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
