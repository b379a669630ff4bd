/*
 * Robolectric tests that build the splash and main screens, act on them by click or back press,
 * and check the intents they start and the dialogs they raise. Each test builds its own activity
 * with setup(), which takes it through create, start and resume. Where the checked effect may be
 * posted rather than run at once, the test idles the main looper first. Started intents come from
 * the activity's shadow queue, which hands out each one a single time.
 */
package com.ralviria.foldergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.activity.MainActivity;
import com.ralviria.foldergallery.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 and 2: the splash opens MainActivity once; the main screen's info, share and exit. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainActivityOnceWhenTheAdFails() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks already due on the main looper, so the splash's hand-off has happened
        // before the intent queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second poll that returns null proves MainActivity was started exactly once; two routes
        // that both open it would fail here.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void infoShowsTheVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The expected text is the localized version label followed by a fixed 1.0, so any other
        // version string in the tested build fails this check.
        assertEquals(main.getString(R.string.version) + ": 1.0", message.getText().toString());
    }

    @Test
    public void shareSendsTheStoreAddress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The click starts a chooser whose EXTRA_INTENT holds the real send intent, so that inner
        // intent is the one checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_rate).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.fachkad.editor.video.star.vlog", view.getData().getQueryParameter("id"));
    }

    @Test
    public void backShowsTheExitDialogWhoseYesFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog must not finish the screen. The positive button's effect is checked
        // only after the looper is idled, since it may be posted.
        assertTrue(!main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
