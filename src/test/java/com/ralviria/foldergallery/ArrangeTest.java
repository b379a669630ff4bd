/*
 * Robolectric tests that drive EditImageActivity against the selection held by MyApplication.
 * photos writes small JPEGs and selects them in order, and open builds the screen. idle drains the
 * main looper after every action that posts work. Add mode goes through SelectImageActivity, whose
 * result is fed back by hand, and tests that depend on the statics videoWidth, videoHeight or
 * ImageEditHolder set them themselves.
 */
package com.ralviria.foldergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.activity.SelectImageActivity;
import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.util.ImageEditHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 6: EditImageActivity arranges the shared selection (drag, remove, add mode, Done). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArrangeTest {

    @Test
    public void dragByTheHandleMovesThePhotoAndTheNumbersFollow() throws IOException {
        List<ImageData> p = photos(4);
        EditImageActivity edit = open(new Intent());
        ViewGroup list = edit.findViewById(R.id.rvVideoAlbum);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // Equal tops for the first two rows, with the third row starting below the first, check a
        // two-column grid.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        assertTrue(list.getChildAt(2).getTop() >= first.getBottom());
        assertTrue(((ImageView) first.findViewById(R.id.ivThumb)).getDrawable() instanceof BitmapDrawable);
        assertEquals("2", label(second));
        // Press on the first row's drag handle, move over the fourth row and release: photo 0 goes
        // last, giving [1, 2, 3, 0].
        touch(edit, MotionEvent.ACTION_DOWN, first.findViewById(R.id.iv_swipe));
        touch(edit, MotionEvent.ACTION_MOVE, list.getChildAt(3));
        touch(edit, MotionEvent.ACTION_UP, list.getChildAt(3));
        idle();
        assertEquals(Arrays.asList(p.get(1), p.get(2), p.get(3), p.get(0)), app().getSelectedImages());
        // The row views keep their photos and relabel: p0's row reads 4 and p1's reads 1.
        // Translation is back to 0 after the drop.
        assertEquals("4", label(first));
        assertEquals("1", label(second));
        assertEquals(0f, first.getTranslationY(), 0);
    }

    @Test
    public void removeIsHiddenBelowFourAndRemovesThatPhotoOtherwise() throws IOException {
        List<ImageData> p = photos(4);
        EditImageActivity edit = open(new Intent());
        ViewGroup list = edit.findViewById(R.id.rvVideoAlbum);
        View remove = list.getChildAt(1).findViewById(R.id.ivRemove);
        // With four photos the remove button shows. Removing one leaves three, and at three every
        // remove button is hidden, so no further removal is offered.
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        idle();
        assertEquals(Arrays.asList(p.get(0), p.get(2), p.get(3)), app().getSelectedImages());
        assertEquals(0, p.get(1).count);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.ivRemove).getVisibility());
            assertEquals(String.valueOf(i + 1), label(list.getChildAt(i)));
        }
    }

    @Test
    public void editSavedAfterTheListShrankToItsRowReplacesTheLastPhoto() throws IOException {
        List<ImageData> p = photos(4);
        EditImageActivity edit = open(new Intent());
        ((ViewGroup) edit.findViewById(R.id.rvVideoAlbum)).getChildAt(3).findViewById(R.id.iv_edit).performClick();
        idle();
        // Removing index 0 leaves three photos, so index 3 is past the end when the edit comes
        // back. The expected list shows the edit replacing the last photo, p3, giving [p1, p2,
        // p0].
        app().removeSelectedImage(0);
        ImageEditHolder.editedImage = p.get(0);
        edit.sendBroadcast(new Intent("update_image"));
        idle();
        assertEquals(Arrays.asList(p.get(1), p.get(2), p.get(0)), app().getSelectedImages());
    }

    @Test
    public void addJoinsPickedPhotosAndBackInThePickerRestoresTheSelection() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<ImageData> p = photos(5);
        // Removes index 4 before index 3 so the second index still points at p3. The selection is
        // then p0 to p2, while p3 and p4 stay on disk unselected.
        app().removeSelectedImage(4);
        app().removeSelectedImage(3);
        EditImageActivity edit = open(new Intent());
        SelectImageActivity picker = add(edit);
        // Stands in for picking p3 in the picker; Next should then finish it.
        app().addSelectedImage(p.get(3));
        picker.findViewById(R.id.tv_next).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result by itself, so the started-for-result intent is
        // answered with RESULT_OK by hand. This also consumes the intent peeked in add.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, null);
        idle();
        assertEquals(p.subList(0, 4), app().getSelectedImages());
        ViewGroup list = edit.findViewById(R.id.rvVideoAlbum);
        assertEquals(4, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.ivRemove).getVisibility());

        picker = add(edit);
        app().addSelectedImage(p.get(4));
        // Back in the picker discards the pick: p4's count returns to 0, while p3, added earlier,
        // keeps 1.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(p.subList(0, 4), app().getSelectedImages());
        assertEquals(0, p.get(4).count);
        assertEquals(1, p.get(3).count);
    }

    @Test
    public void backInAddModeRestoresTheOriginalList() throws IOException {
        List<ImageData> p = photos(4);
        // The boolean ACTION_SEND extra puts the screen in add mode. The asserts below show that
        // back there restores all four photos instead of keeping the removal.
        EditImageActivity edit = open(new Intent().putExtra(Intent.ACTION_SEND, true));
        ViewGroup list = edit.findViewById(R.id.rvVideoAlbum);
        list.getChildAt(0).findViewById(R.id.ivRemove).performClick();
        assertEquals(3, app().getSelectedImages().size());
        edit.onBackPressed();
        assertEquals(p, app().getSelectedImages());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        assertFalse(app().editingImages);
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void doneSetsTheVideoSizeAndOpensThePreviewWhileBackLeaves() throws IOException {
        photos(3);
        // Zeroed first so the 1280 by 720 asserts prove that Done sets the size itself.
        MyApplication.videoWidth = MyApplication.videoHeight = 0;
        EditImageActivity edit = open(new Intent());
        assertTrue(toolbar(edit).getMenu().performIdentifierAction(R.id.item_done, 0));
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1280, MyApplication.videoWidth);
        assertEquals(720, MyApplication.videoHeight);
        // Preview opens for result on top, so edit stays open until back, which finishes it
        // without touching the three photos.
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertEquals(3, app().getSelectedImages().size());
    }

    private static SelectImageActivity add(EditImageActivity edit) {
        assertTrue(toolbar(edit).getMenu().performIdentifierAction(R.id.item_add, 0));
        // Peeked, not taken, so the intent stays queued for getNextStartedActivity in the add
        // test.
        Intent intent = shadowOf(edit).peekNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra(Intent.ACTION_SEND));
        return Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
    }

    private static MyApplication app() {
        return MyApplication.getInstance();
    }

    private static List<ImageData> photos(int n) throws IOException {
        // All photos share the folder Pics, which is also used as their album name.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pics");
        dir.mkdirs();
        List<ImageData> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each photo is opaque and distinct: i = 2 gives 0xff606060.
            b.eraseColor(0xff000000 | i * 0x303030);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            list.add(new ImageData(f.getAbsolutePath(), "Pics"));
            // Each photo is selected as it is written, so the selection matches the returned
            // list's order.
            app().addSelectedImage(list.get(i));
        }
        return list;
    }

    private static EditImageActivity open(Intent intent) {
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Drains work posted during setup before the test looks at the rows.
        idle();
        return edit;
    }

    private static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static String label(View row) {
        TextView number = row.findViewById(R.id.textNumber);
        // A hidden number reads as "", so a missing label fails the equality checks.
        return number.isShown() ? number.getText().toString() : "";
    }

    private static void touch(Activity activity, int action, View over) {
        int[] at = new int[2];
        over.getLocationInWindow(at);
        MotionEvent e = MotionEvent.obtain(0, 0, action,
                at[0] + over.getWidth() / 2f, at[1] + over.getHeight() / 2f, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle() {
        // Runs every task queued on the main looper so posted updates finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
