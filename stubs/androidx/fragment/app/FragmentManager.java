// Stand-in for androidx FragmentManager; not the real library.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fragments of one activity: the added ones in order, and the back stack of transactions. Commits
 * and pops are queued and run in order on the main looper.
 */
public class FragmentManager {
    final FragmentActivity host;
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    /** Fragments that started an activity for a result; index + 1 goes into the request code's high bits. */
    final ArrayList<Fragment> requesters = new ArrayList<>();
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    boolean resumed;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    /** Queues a pop of the last back stack transaction. */
    public void popBackStack() {
        enqueue(this::pop);
    }

    /** The fragment added last into the container with this id. */
    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) return added.get(i);
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (Objects.equals(added.get(i).tag, tag)) return added.get(i);
        }
        return null;
    }

    void enqueue(Runnable action) {
        pending.add(action);
        if (pending.size() == 1) handler.post(this::execPending);
    }

    void execPending() {
        while (!pending.isEmpty()) pending.remove(0).run();
    }

    /** Runs the queued work, then pops; false when the stack is empty. */
    boolean popNow() {
        execPending();
        return pop();
    }

    private boolean pop() {
        if (backStack.isEmpty()) return false;
        backStack.remove(backStack.size() - 1).reverse();
        return true;
    }

    void add(Fragment f, int containerId, String tag, int anim) {
        f.containerId = containerId;
        f.tag = tag;
        f.fm = this;
        f.added = true;
        added.add(f);
        if (f.activity == null) {
            f.activity = host;
            f.onAttach(host);
            f.onCreate(null);
        }
        f.createView(containerId == 0 ? null : (ViewGroup) host.findViewById(containerId));
        if (anim != 0 && f.view != null) f.view.startAnimation(AnimationUtils.loadAnimation(host, anim));
        if (resumed) resume(f);
    }

    /** Takes the fragment out of its container; unless kept for the back stack it is destroyed too. */
    void remove(Fragment f, boolean keep) {
        added.remove(f);
        f.added = false;
        pause(f);
        f.destroyView();
        if (!keep) {
            f.onDestroy();
            f.onDetach();
            f.activity = null;
        }
    }

    void resume(Fragment f) {
        if (f.resumed) return;
        f.resumed = true;
        f.onResume();
    }

    void pause(Fragment f) {
        if (!f.resumed) return;
        f.resumed = false;
        f.onPause();
    }

    void dispatchResume(boolean on) {
        execPending();
        resumed = on;
        for (Fragment f : new ArrayList<>(added)) {
            if (on) resume(f); else pause(f);
        }
    }

    void dispatchDestroy() {
        pending.clear();
        // Only added fragments are destroyed; fragments kept for back stack entries never get
        // onDestroy or onDetach, unlike the real manager.
        for (int i = added.size() - 1; i >= 0; i--) remove(added.get(i), false);
        backStack.clear();
    }

    void startForResult(Fragment f, Intent intent, int requestCode) {
        if (!requesters.contains(f)) requesters.add(f);
        // Bits above the low 16 of the request code are dropped without a check. The real manager
        // throws IllegalArgumentException for them. With first requester index 0 and code 5, the
        // activity sees 65541.
        host.startActivityForResult(intent, ((requesters.indexOf(f) + 1) << 16) + (requestCode & 0xffff));
    }

    /** Hands a result to the fragment that asked for it; false when the request was the activity's. */
    boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 16) - 1;
        if (index < 0 || index >= requesters.size()) return false;
        requesters.get(index).onActivityResult(requestCode & 0xffff, resultCode, data);
        return true;
    }
}
