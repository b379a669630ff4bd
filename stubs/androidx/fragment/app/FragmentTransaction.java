// Stand-in for androidx FragmentTransaction (minified names as the app calls them); not the real library.
package androidx.fragment.app;

import java.util.ArrayList;

/** Adds (a) or replaces (b) fragments in containers; on the back stack it can be reversed by a pop. */
public class FragmentTransaction {
    private final FragmentManager fm;
    private final ArrayList<Object[]> ops = new ArrayList<>();
    private final ArrayList<Fragment> addedHere = new ArrayList<>();
    private final ArrayList<Fragment> removedHere = new ArrayList<>();
    private int enter, popEnter;
    private boolean toBackStack;

    FragmentTransaction(FragmentManager fm) {
        this.fm = fm;
    }

    /** Custom animations: enter, exit, pop enter, pop exit (the enter ones are played). */
    public FragmentTransaction a(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.popEnter = popEnter;
        return this;
    }

    /** add */
    public FragmentTransaction a(int containerId, Fragment fragment) {
        return op(containerId, fragment, null, false);
    }

    /** add without a container view (e.g. a dialog fragment) */
    public FragmentTransaction a(Fragment fragment, String tag) {
        return op(0, fragment, tag, false);
    }

    /** replace */
    public FragmentTransaction b(int containerId, Fragment fragment) {
        return op(containerId, fragment, null, true);
    }

    /** replace, with a tag */
    public FragmentTransaction b(int containerId, Fragment fragment, String tag) {
        return op(containerId, fragment, tag, true);
    }

    /** addToBackStack */
    public FragmentTransaction a(String name) {
        toBackStack = true;
        return this;
    }

    /** commit: queues the transaction. */
    public void f() {
        fm.enqueue(this::run);
    }

    /** commitAllowingStateLoss */
    public void g() {
        f();
    }

    private void run() {
        for (Object[] op : ops) {
            Fragment f = (Fragment) op[0];
            int id = (Integer) op[1];
            if ((Boolean) op[3]) {
                for (Fragment old : new ArrayList<>(fm.added)) {
                    if (old.containerId == id && old != f) {
                        fm.remove(old, toBackStack);
                        removedHere.add(old);
                    }
                }
            }
            fm.add(f, id, (String) op[2], enter);
            addedHere.add(f);
        }
        if (toBackStack) fm.backStack.add(this);
    }

    void reverse() {
        for (int i = addedHere.size() - 1; i >= 0; i--) fm.remove(addedHere.get(i), false);
        for (Fragment f : removedHere) fm.add(f, f.containerId, f.tag, popEnter);
    }

    private FragmentTransaction op(int containerId, Fragment fragment, String tag, boolean replace) {
        ops.add(new Object[]{fragment, containerId, tag, replace});
        return this;
    }
}
