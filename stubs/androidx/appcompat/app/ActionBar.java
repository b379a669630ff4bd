// Stand-in for androidx ActionBar; not the real library.
package androidx.appcompat.app;

/** Wraps the framework action bar. */
public class ActionBar {
    /**
     * Abstract in androidx; this one only forwards calls to the framework bar.
     */
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
