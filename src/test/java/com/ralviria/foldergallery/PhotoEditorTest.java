/*
 * Robolectric tests for the photo editor fragment that EditImageActivity shows when a listed
 * photo's edit icon is tapped. Every test starts with open, which writes three tinted 600x400
 * JPEGs, selects them through MyApplication and opens one row in the editor, keeping that fragment
 * in editor. Helpers click and then idle the main looper, look views up inside whichever fragment
 * sits in the edit container, and read the bitmap an ImageView shows. Checks therefore compare
 * pixels, or bitmap identity with assertSame, on the background image.
 */
package com.ralviria.foldergallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.fragment.ThugLifeFragment;
import com.ralviria.foldergallery.util.ImageEditHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.ArrayList;

/** Job 7: the photo editor, opened by EditImageActivity's edit icon. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    private EditImageActivity activity;
    /**
     * Compared with assertSame after each tool closes, which proves the same editor instance is
     * back on top rather than a new one.
     */
    private ThugLifeFragment editor;
    private MyApplication app;

    /**
     * Writes 0.jpg to 2.jpg, selects every image the app indexed in that folder, builds
     * EditImageActivity and taps the given row's edit icon. Only 2.jpg is tagged EXIF orientation
     * 6. Each photo's green channel is 40 + 60 * i, so the closing check names the loaded photo:
     * row 1 must show green near 100, with a tolerance of 3 for JPEG loss.
     */
    private void open(int row) throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            // Pixel p sits at x = p % 600, y = p / 600. Red rises from 60 to 209 along x, and blue
            // falls from 200 to 101 down y, because p / 2400 equals y / 4. So (100, 100) in photo
            // 1 is rgb(85, 100, 175).
            for (int p = 0; p < 240000; p++) b.setPixel(p % 600, p / 600, Color.rgb(60 + p % 600 / 4, 40 + 60 * i, 200 - p / 2400));
            File f = new File(dir, i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, i == 2 ? "6" : "1");
            exif.saveAttributes();
        }
        app = MyApplication.getInstance();
        for (ImageData image : app.getAllFolders().get(dir.getAbsolutePath())) app.addSelectedImage(image);
        activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        idle();
        click(listed(row, R.id.iv_edit));
        editor = (ThugLifeFragment) top();
        assertEquals(40 + 60 * row, Color.green(bg().getPixel(100, 100)), 3);
    }

    private View listed(int row, int id) {
        return ((ViewGroup) activity.findViewById(R.id.rvVideoAlbum)).getChildAt(row).findViewById(id);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    /**
     * Looks inside whichever fragment is in the edit container, so while a tool is open, ids
     * resolve in the tool's layout rather than the editor's.
     */
    private View find(int id) {
        return top().getView().findViewById(id);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.view_add_fragment_edit);
    }

    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private Bitmap bg() {
        return shown(activity.findViewById(R.id.image_bg));
    }

    /**
     * Opens the filter tool and clicks the first views labelled Mono and then Save, found by their
     * text in the top fragment. It then checks that the editor is back and that a pixel has turned
     * grey.
     */
    private void filterMono() {
        click(R.id.button_filter);
        for (String name : new String[]{"Mono", "Save"}) {
            ArrayList<View> found = new ArrayList<>();
            top().getView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            click(found.get(0));
        }
        assertSame(editor, top());
        assertGrey(bg().getPixel(160, 180));
    }

    /**
     * Grey means the red and blue channels together differ from green by less than 9: rgb(120,
     * 118, 124) passes at 8, while rgb(120, 118, 125) fails at 9. Pure black is refused, so a
     * blank render does not pass.
     */
    private static void assertGrey(int c) {
        assertTrue(Math.abs(Color.red(c) - Color.green(c)) + Math.abs(Color.blue(c) - Color.green(c)) < 9 && c != Color.BLACK);
    }

    /**
     * The latest dialog's message must match the given string before the button is pressed, so
     * answering a different dialog fails.
     */
    private void answer(int message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(button));
    }

    /** Photo fitted and turned by EXIF; filter; undo; sync; back; a missing file is refused. */
    @Test
    public void fitTurnFilterUndoSyncBackAndMissingFile() throws Exception {
        open(2);
        Bitmap photo = bg();
        // The 600x400 file tagged orientation 6 must show turned, taller than wide, and no taller
        // than the view.
        assertTrue(photo.getHeight() > photo.getWidth() && photo.getHeight() <= activity.findViewById(R.id.image_bg).getHeight());
        Bitmap before = editor.captureBackground();
        filterMono();
        // The repeat button acts as undo here: after one filter, it must bring back the captured
        // pixels.
        click(R.id.btn_repeat);
        assertTrue(bg().sameAs(before));
        filterMono();
        click(R.id.btn_syn);
        answer(R.string.would_you_like, AlertDialog.BUTTON_POSITIVE);
        // Accepting sync must restore the very bitmap first shown, and a later undo must leave
        // that object in place.
        assertSame(photo, bg());
        click(R.id.btn_repeat);
        assertSame(photo, bg());
        activity.onBackPressed();
        answer(R.string.do_you_want_exit, AlertDialog.BUTTON_NEGATIVE);
        assertSame(editor, top());
        click(R.id.btn_back);
        answer(R.string.do_you_want_exit, AlertDialog.BUTTON_POSITIVE);
        assertNull(top());
        // Once the first listed file is deleted, its edit icon must refuse to open the editor and
        // show the missing-image toast.
        new File(app.getImages().get(0).path).delete();
        click(listed(0, R.id.iv_edit));
        assertNull(top());
        assertEquals(activity.getString(R.string.image_not_exist), ShadowToast.getTextOfLatestToast());
    }

    /** Each adjust tab's bar changes the preview (blur from 0); levels survive tab switches; Save shows it. */
    @Test
    public void adjustTabsChangePixelsKeepTheirLevelsAndSave() throws Exception {
        open(1);
        click(R.id.button_adjust);
        SeekBar bar = (SeekBar) find(R.id.adjust_seekbar);
        View gpu = find(R.id.img_adjust_gpu);
        ViewGroup tabs = (ViewGroup) find(R.id.adjust_bottombar);
        // Progress of the first tab, checked again after all seven tabs have been set.
        int first = 0;
        for (int i = 0; i < 7; i++) {
            Bitmap left = shown(gpu);
            click(tabs.getChildAt(i));
            Bitmap before = shown(gpu);
            // the blur tab opens at level 0 and leaves the photo as it was
            if (i == 6) assertTrue(left.sameAs(before));
            // A down and up at (i + 1) / 10 of the bar's width give each tab a different level,
            // from 10 percent on tab 0 to 70 percent on tab 6, and every level must change the
            // preview.
            for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, bar.getWidth() * (i + 1) / 10f, 5, 0));
            if (i == 0) first = bar.getProgress();
            assertFalse(before.sameAs(shown(gpu)));
        }
        Bitmap all = shown(gpu);
        // Returning to tab 0 must show its earlier progress and leave the preview unchanged, so
        // switching tabs neither resets a level nor applies it twice.
        click(tabs.getChildAt(0));
        assertEquals(first, bar.getProgress());
        assertTrue(all.sameAs(shown(gpu)));
        click(find(R.id.btn_adjust_save));
        assertSame(editor, top());
        assertTrue(all.sameAs(bg()));
    }

    /** Right, right, left and flip reach the photo as its transpose. */
    @Test
    public void editRotatesAndFlips() throws Exception {
        open(1);
        Bitmap cap = editor.captureBackground();
        click(R.id.button_edit);
        // Two right turns and one left leave one net right turn. Together with the flip this is a
        // transpose, so the captured pixel at (300, 250) must appear at (250, 300) in the result.
        for (int id : new int[]{R.id.btn_rotate_right, R.id.btn_rotate_right, R.id.btn_rotate_left, R.id.btn_flip, R.id.btn_edit_done})
            click(find(id));
        assertSame(editor, top());
        Bitmap b = bg();
        for (int[] p : new int[][]{{40, 120}, {300, 250}, {160, 200}})
            assertEquals(cap.getPixel(p[0], p[1]), b.getPixel(p[1], p[0]));
    }

    /** Texture, noise and flare: the chosen item is blended over the photo; Save shows it. */
    @Test
    public void overlaysAndFlaresBlendAndSave() throws Exception {
        open(1);
        click(R.id.button_overlay);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay_menu).getVisibility());
        assertNotNull(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_border_layout));
        for (int id : new int[]{R.id.overlay_texture, R.id.overlay_noise, R.id.button_flare}) {
            Bitmap cap = editor.captureBackground();
            click(id);
            ViewGroup list = (ViewGroup) find(R.id.list_overlay);
            assertEquals(3, list.getChildCount());
            View preview = find(R.id.img_overlay_photo);
            Bitmap first = shown(preview);
            // Each tool opens with an item already applied, so its first preview differs from the
            // capture. Picking the third item must change it again, and Save must hand that same
            // bitmap to the background.
            assertFalse(first.sameAs(cap));
            click(list.getChildAt(2).findViewById(R.id.btn_item_overlay));
            Bitmap chosen = shown(preview);
            assertFalse(chosen.sameAs(first) || chosen.sameAs(cap));
            click(find(R.id.btn_overlay_save));
            assertSame(editor, top());
            assertSame(chosen, bg());
        }
    }

    /** Save writes the edited photo to a file that replaces the opened list entry. */
    @Test
    public void saveReplacesTheListEntry() throws Exception {
        open(1);
        filterMono();
        ImageData old = app.getImages().get(1);
        // Cleared so that the wait below ends only when this save sets a new value.
        ImageEditHolder.editedImage = null;
        click(R.id.btn_save);
        // Polls up to 300 times, sleeping 10 ms and idling the looper each time, so that both the
        // background save and the callbacks it posts make progress; after about 3 seconds the wait
        // gives up.
        for (int i = 0; i < 300 && ImageEditHolder.editedImage == null; i++, idle()) Thread.sleep(10);
        idle();
        assertNull(top());
        ArrayList<ImageData> images = app.getImages();
        ImageData edited = images.get(1);
        // The list keeps three entries; the edited one takes index 1, and the entry it replaced
        // drops to a count of 0.
        assertEquals(3, images.size());
        assertSame(ImageEditHolder.editedImage, edited);
        assertEquals(0, old.getCount());
        for (Bitmap b : new Bitmap[]{BitmapFactory.decodeFile(edited.path), shown(listed(1, R.id.ivThumb))})
            assertGrey(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }
}
