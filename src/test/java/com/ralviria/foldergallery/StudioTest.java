/*
 * Drives StudioActivity under Robolectric against real MP4s in BsSlideShow on external storage.
 * Each test writes tiny jcodec videos: the frame count sets the duration and the modification time
 * sets the date order. It then starts the Studio and works its toolbar menu, row popups, alert
 * dialogs and action mode through the helpers below. It checks the visible rows, the latest toast
 * or dialog, and the files on disk. Every helper reads the studio field, so start must run before
 * row, names, tap or menu.
 */
package com.ralviria.foldergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.activity.MainActivity;
import com.ralviria.foldergallery.activity.StudioActivity;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 12: the Studio lists, sorts, renames, deletes and details the videos in BsSlideShow. */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    private final File dir = new File(Environment.getExternalStorageDirectory(), "BsSlideShow");
    private StudioActivity studio;

    @Before
    public void setUp() {
        // Both storage permissions are granted before any activity is built, so any permission
        // check made by the Studio or MainActivity finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes every AsyncTask run its background work at once on the calling thread, so a reload
        // is complete once the main looper is idled; the reload test swaps this for a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dir.mkdirs();
    }

    @Test
    public void viewButtonListsTheVideosAndKeepsTheChosenSort() throws Exception {
        video("b", 1000, 3);
        video("c", 2000, 1);
        video("a", 3000, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnViewVideo1).performClick();
        // Builds the Studio from the intent the main screen's button started, so the button's
        // target and extras are what get tested.
        start(shadowOf(main).getNextStartedActivity());
        // The default order is newest first by modification time: a (3000 s), c (2000 s), b (1000
        // s).
        assertEquals(List.of("a", "c", "b"), names());
        // Row 2 is b, made of three frames at one frame per second, hence 0:03.
        assertEquals("0:03", ((TextView) row(2).findViewById(R.id.tv_duration)).getText().toString());
        tap(R.id.item_a_z);
        assertEquals(List.of("a", "b", "c"), names());
        tap(R.id.item_date_ascending);
        assertEquals(List.of("b", "c", "a"), names());
        tap(R.id.item_z_a);
        assertEquals(List.of("c", "b", "a"), names());
        // A fresh Studio with no intent still lists Z-A and shows that item checked, so the chosen
        // sort outlives the activity.
        start(null);
        assertEquals(List.of("c", "b", "a"), names());
        assertTrue(((Toolbar) studio.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_z_a).isChecked());
    }

    /** A tap between the background read and the refresh on the main thread plays the row's video. */
    @Test
    public void rowsKeepTheirVideosUntilTheReloadReachesTheMainThread() throws Exception {
        File b = video("b", 1000, 1);
        start(null);
        List<Runnable> reads = new ArrayList<>();
        // From here each AsyncTask is only queued, so the next load stays pending until the test
        // runs it.
        ShadowPausedAsyncTask.overrideExecutor(reads::add);
        video("a", 2000, 1);
        tap(R.id.item_a_z);
        // Runs the queued task's background read; its result is posted to the main looper, which
        // is not idled yet, so the rows still show only b.
        reads.get(0).run();
        row(0).performClick();
        // The tapped row opens b, the video it was showing, even though the newer file has already
        // been read.
        assertEquals(b.getPath(), shadowOf(studio).getNextStartedActivity().getStringExtra("PATH"));
        idle();
        assertEquals(List.of("a", "b"), names());
    }

    @Test
    public void renameRefusesEmptyExistingAndSpecialNamesThenRenames() throws Exception {
        video("a", 1000, 1);
        video("x.y", 2000, 1);
        start(null);
        // Rows are newest first, so row 1 is a and row 0 is x.y; an empty name is refused.
        rename(1, "", R.string.please_input_name_video);
        rename(1, "a", R.string.video_name_is_exist);
        // The dialog starts with x.y, the current name; the resulting x.y2 is refused with that
        // toast and x.y.mp4 stays.
        rename(0, null, R.string.name_file_can_not_contain_character);
        assertTrue(new File(dir, "x.y.mp4").exists());
        rename(0, "trip", 0);
        assertTrue(new File(dir, "trip.mp4").exists());
        assertFalse(new File(dir, "x.y.mp4").exists());
        // trip keeps x.y's place ahead of a in the default newest-first order.
        assertEquals(List.of("trip", "a"), names());
    }

    @Test
    public void deleteAfterConfirmRemovesTheFileAndShowsTheEmptyView() throws Exception {
        video("a", 1000, 1);
        start(null);
        // Choosing delete from the row menu only opens a confirmation; the file survives until the
        // positive button is pressed.
        menu(0, R.id.item_delete);
        assertTrue(new File(dir, "a.mp4").exists());
        confirm();
        assertFalse(new File(dir, "a.mp4").exists());
        assertEquals(List.of(), names());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void selectionModeDeletesTheSelectedAfterConfirmAndLeavingClearsIt() throws Exception {
        video("a", 1000, 1);
        video("b", 2000, 1);
        video("c", 3000, 1);
        start(null);
        // The toolbar's delete item enters selection mode; row 0 is c, the newest, and the action
        // mode title counts the checked rows.
        tap(R.id.item_delete);
        row(0).findViewById(R.id.cb_select).performClick();
        assertEquals("1", title());
        // Closing the action mode must hide the checkboxes and, as the next checks show, drop the
        // earlier choice.
        modeView("action_mode_close_button").performClick();
        idle();
        assertEquals(View.GONE, row(0).findViewById(R.id.cb_select).getVisibility());
        tap(R.id.item_delete);
        CheckBox first = row(0).findViewById(R.id.cb_select);
        assertFalse(first.isChecked());
        first.performClick();
        first.performClick();
        assertEquals("0", title());
        row(1).findViewById(R.id.cb_select).performClick();
        assertEquals("1", title());
        // With only b (row 1) checked, the mode's delete asks first and removes b only after
        // confirm.
        action(R.id.itemDelete);
        assertTrue(new File(dir, "b.mp4").exists());
        confirm();
        assertEquals(List.of("c", "a"), names());
        assertFalse(new File(dir, "b.mp4").exists());
        tap(R.id.item_delete);
        action(R.id.itemClickAll);
        assertEquals("2", title());
        action(R.id.itemDelete);
        confirm();
        assertEquals(List.of(), names());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void detailsShowTitlePathDurationAndSize() throws Exception {
        File file = video("a", 1000, 2);
        start(null);
        menu(0, R.id.item_detail);
        assertEquals("Title: a", text(R.id.tvTitle));
        assertEquals("Path: " + file.getAbsolutePath(), text(R.id.tvFilePath));
        // Two frames at one frame per second give 0:02; the size is the byte length followed by B.
        assertEquals("Duration: 0:02", text(R.id.tvDuaration));
        assertEquals("Size: " + file.length() + " B", text(R.id.tv_size));
    }

    /**
     * Writes seconds blank 16x16 frames at 1 frame per second, so the duration in seconds equals
     * seconds; modified is in seconds, so 3000 becomes 3,000,000 ms.
     */
    private File video(String name, long modified, int seconds) throws Exception {
        File file = new File(dir, name + ".mp4");
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 1);
        for (int i = 0; i < seconds; i++) encoder.encodeNativeFrame(Picture.create(16, 16, ColorSpace.RGB));
        encoder.finish();
        file.setLastModified(modified * 1000);
        return file;
    }

    private void start(Intent intent) {
        studio = Robolectric.buildActivity(StudioActivity.class, intent).setup().get();
        // Advances the main looper clock by 1.5 s so that work the Studio posts while starting,
        // whether immediate or delayed within that time, runs before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private View row(int i) {
        return ((RecyclerView) studio.findViewById(R.id.rvVideoAlbum)).getChildAt(i);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; row(i) != null; i++) {
            names.add(((TextView) row(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private void tap(int id) {
        ((Toolbar) studio.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private View modeView(String name) {
        // Looks the id up by name in the android package, because the action mode's close button
        // and title belong to the platform action bar rather than to the app's R.
        return studio.getWindow().getDecorView().findViewById(studio.getResources().getIdentifier(name, "id", "android"));
    }

    private String title() {
        return ((TextView) modeView("action_bar_title")).getText().toString();
    }

    private void action(int id) {
        studio.getWindow().getDecorView().findViewById(id).performClick();
        idle();
    }

    private void menu(int i, int id) {
        row(i).findViewById(R.id.iv_options).performClick();
        // The options icon opens a popup; the item is found in the content of the latest popup
        // window and clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    /** Types the name (null: appends "/", which the filter drops, then "2"), confirms, expects the toast. */
    private void rename(int i, String name, int toast) {
        menu(i, R.id.item_rename);
        EditText edit = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtRename);
        if (name != null) edit.setText(name);
        else {
            edit.append("/");
            edit.append("2");
            assertEquals("x.y2", edit.getText().toString());
        }
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes_rename).performClick();
        idle();
        // A toast of 0 skips the check, since ShadowToast would still report an earlier toast.
        if (toast != 0) assertEquals(studio.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
