// Stand-in for androidx FragmentTransaction; not the real library.
package androidx.fragment.app;

import java.util.ArrayList;

/** Adds or replaces fragments in containers; on the back stack it can be reversed by a pop. */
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

    /** Enter, exit, pop enter, pop exit (the enter ones are played). */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        // Exit and pop exit animations are ignored.
        this.enter = enter;
        this.popEnter = popEnter;
        return this;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        return op(containerId, fragment, null, false);
    }

    /** Adds without a container view (e.g. a dialog fragment). */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(0, fragment, tag, false);
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        return op(containerId, fragment, null, true);
    }

    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        return op(containerId, fragment, tag, true);
    }

    public FragmentTransaction addToBackStack(String name) {
        toBackStack = true;
        return this;
    }

    /** Queues the transaction. */
    public void commit() {
        // A second commit, or a commit after state is saved, is not checked, unlike the real
        // transaction, which throws IllegalStateException.
        fm.enqueue(this::run);
    }

    public void commitAllowingStateLoss() {
        commit();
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
