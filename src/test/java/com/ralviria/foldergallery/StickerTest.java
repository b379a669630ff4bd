/*
 * Robolectric tests for stickers and text stickers in the photo editor. Before each test,
 * openEditor writes three solid blue 200x150 PNGs, selects them through MyApplication, builds
 * EditImageActivity and taps the edit icon. This leaves ThugLifeFragment in the edit container and
 * its StickerView in view. Tests drive the editor by clicks, by synthetic gestures on the sticker
 * view, and by a hand-built TextInputActivity round trip. They check geometry through each
 * sticker's matrix and mapped points.
 */
package com.ralviria.foldergallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.activity.TextInputActivity;
import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.fragment.StickerCategoryFragment;
import com.ralviria.foldergallery.fragment.StickerEditFragment;
import com.ralviria.foldergallery.fragment.StickerListFragment;
import com.ralviria.foldergallery.fragment.TextStyleFragment;
import com.ralviria.foldergallery.fragment.ThugLifeFragment;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Jobs 8 and 9: stickers and text stickers on a photo in ThugLifeFragment. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * Colour the tests expect inside stickers from category 2, both in previews and in the saved
     * photo.
     */
    private static final int YELLOW = 0xfffdd835;
    private EditImageActivity activity;
    private StickerView view;

    @Before
    public void openEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int i = 0; i < 3; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MyApplication.getInstance().addSelectedImage(new ImageData(file.getPath(), "0"));
        }
        activity = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        idle();
        // findViewById returns the first match, so this taps the edit icon of the first listed
        // photo.
        click(R.id.iv_edit);
        assertTrue(fragment(R.id.view_add_fragment_edit) instanceof ThugLifeFragment);
        view = find(R.id.sticker_view);
    }

    /** Category previews and grid; a pick is added; a tap opens the edit menu (move, turn, fade); a photo tap closes it. */
    @Test
    public void pickedStickerIsMovedThroughTheEditMenu() {
        click(R.id.button_sticker);
        assertTrue(fragment(R.id.container_menu_bottom) instanceof StickerCategoryFragment);
        ViewGroup categories = find(R.id.list_sticker_category);
        assertEquals(8, categories.getChildCount());
        ImageView preview = categories.getChildAt(2).findViewById(R.id.img_sticker);
        assertEquals(YELLOW, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(9, 9));
        item(R.id.list_sticker_category, 2);
        assertEquals(15, ((ViewGroup) find(R.id.list_sticker)).getChildCount());
        item(R.id.list_sticker, 1);
        assertFalse(fragment(R.id.view_add_fragment_edit) instanceof StickerListFragment);
        assertEquals(1, view.getStickerCount());
        Sticker sticker = view.getSticker(0);
        PointF c = sticker.getMappedCenterPoint();
        // A tap at the sticker's centre, with no movement, selects the sticker and opens its edit
        // menu.
        touch(c.x, c.y, 0, 0);
        assertTrue(fragment(R.id.container_menu_bottom) instanceof StickerEditFragment);
        find(R.id.btn_sticker_right).performClick();
        find(R.id.btn_sticker_up).performClick();
        // Each arrow button moves the sticker 5 pixels. Up lowers y because view y grows downward.
        assertEquals(c.x + 5, sticker.getMappedCenterPoint().x, 0.01);
        assertEquals(c.y - 5, sticker.getMappedCenterPoint().y, 0.01);
        find(R.id.btn_sticker_rotate_ccw).performClick();
        float[] v = new float[9];
        sticker.getMatrix().getValues(v);
        // v[0] and v[3] are the scale-x and skew-y entries, the cosine and sine of the turn times
        // the scale, so atan2 yields the angle whatever the scale. The counter-clockwise button
        // gives -5 degrees, because positive angles turn clockwise on screen.
        assertEquals(-5, Math.toDegrees(Math.atan2(v[3], v[0])), 0.01);
        ((SeekBar) find(R.id.seek_sticker_opacity)).setProgress(100);
        // The bar's progress becomes the alpha unscaled, so 100 gives 100 rather than a 0-255
        // value.
        assertEquals(100, sticker.getAlpha(), 0);
        click(R.id.image_bg);
        assertFalse(fragment(R.id.container_menu_bottom) instanceof StickerEditFragment);
        assertEquals(View.VISIBLE, find(R.id.view_menu_bottom).getVisibility());
    }

    /** A drag moves the sticker; its icons zoom it and delete it (closing its menu). */
    @Test
    public void iconsZoomAndDeleteTheSticker() {
        Sticker sticker = addSticker();
        PointF c = sticker.getMappedCenterPoint();
        // A drag from the centre by (30, 20) must move the mapped centre by exactly that much;
        // PointF equality compares the floats exactly.
        touch(c.x, c.y, 30, 20);
        touch(c.x += 30, c.y += 20, 0, 0);
        assertEquals(c, sticker.getMappedCenterPoint());
        float[] p = corners(sticker);
        // Dragging the bottom-right corner outward by its own offset from the centre doubles its
        // distance from the centre, which must read as a matrix scale of 2. The top-left corner
        // tap that follows deletes the sticker.
        touch(p[6], p[7], p[6] - c.x, p[7] - c.y);
        assertEquals(2, sticker.getMatrix().mapRadius(1), 0.01);
        p = corners(sticker);
        touch(p[0], p[1], 0, 0);
        assertEquals(0, view.getStickerCount());
        // Idled so that any fragment change queued by the delete is applied before the check.
        idle();
        assertFalse(fragment(R.id.container_menu_bottom) instanceof StickerEditFragment);
    }

    /** Undo after three right turns of the photo turns the sticker back to where it was. */
    @Test
    public void undoOfAThreeQuarterTurnPutsTheStickerBack() {
        Sticker sticker = addSticker();
        float[] before = new float[9], after = new float[9];
        sticker.getMatrix().getValues(before);
        click(R.id.button_edit);
        // Three right turns and Done change the sticker's matrix along with the photo; one undo
        // must restore all nine values to within 0.01.
        for (int id : new int[]{R.id.btn_rotate_right, R.id.btn_rotate_right, R.id.btn_rotate_right, R.id.btn_edit_done}) click(id);
        sticker.getMatrix().getValues(after);
        assertFalse(Arrays.equals(before, after));
        click(R.id.btn_repeat);
        sticker.getMatrix().getValues(after);
        assertArrayEquals(before, after, 0.01f);
    }

    /** A text sticker: typed text, re-edit by its icon, then font, colour, size and opacity. */
    @Test
    public void textStickerIsEditedAndStyled() {
        click(R.id.button_sticker);
        click(R.id.btn_sticker_text);
        TextSticker text = (TextSticker) view.getSticker(0);
        assertTrue(fragment(R.id.container_menu_bottom) instanceof TextStyleFragment);
        type("Hello");
        assertEquals("Hello", text.getText());
        float[] p = corners(text);
        // p[4] and p[5] are the bottom-left corner. Tapping it asks for the text again, and the
        // new request carries Hello as its prefilled text.
        touch(p[4], p[5], 0, 0);
        assertEquals("Hello", type("Hi there"));
        assertEquals("Hi there", text.getText());
        ((ViewGroup) find(R.id.list_text_font)).getChildAt(4).performClick();
        assertEquals(Typeface.MONOSPACE, text.getTextPaint().getTypeface());
        ((ViewGroup) find(R.id.layout_text_colors)).getChildAt(2).performClick();
        // Only the RGB is compared: OR-ing with 0xff000000 forces the alpha to opaque.
        assertEquals(Color.RED, text.getTextPaint().getColor() | 0xff000000);
        float scale = text.getMatrix().mapRadius(1);
        find(R.id.btn_sticker_enlarge).performClick();
        // Enlarge multiplies the scale by 1.1 and shrink by 0.9, so after both the scale is 0.99
        // of where it started.
        assertEquals(scale * 1.1, text.getMatrix().mapRadius(1), 0.001);
        find(R.id.btn_sticker_shrink).performClick();
        assertEquals(scale * 0.99, text.getMatrix().mapRadius(1), 0.001);
        // A larger size progress must make the sticker taller, and the opacity progress again
        // becomes the alpha unscaled.
        int height = text.getHeight();
        ((SeekBar) find(R.id.seek_text_size)).setProgress(40);
        assertTrue(text.getHeight() > height);
        ((SeekBar) find(R.id.seek_text_opacity)).setProgress(90);
        assertEquals(90, text.getAlpha(), 0);
    }

    /** The saved photo, which replaces the listed one, has the sticker drawn in. */
    @Test
    public void stickersArePartOfTheSavedPhoto() throws Exception {
        PointF c = addSticker().getMappedCenterPoint();
        find(R.id.btn_save).performClick();
        // Polls up to 200 times, 10 ms apart with the looper idled, until the first entry's path
        // no longer ends in 0.png, meaning the saved file has replaced it.
        for (int i = 0; i < 200 && MyApplication.getInstance().getImages().get(0).path.endsWith("0.png"); i++) {
            Thread.sleep(10);
            idle();
        }
        Bitmap saved = BitmapFactory.decodeFile(MyApplication.getInstance().getImages().get(0).path);
        // The sticker centre, taken in view coordinates, must be near YELLOW in the saved file,
        // while 40 pixels above it the blue photo must show.
        assertNear(YELLOW, saved.getPixel((int) c.x, (int) c.y));
        assertNear(Color.BLUE, saved.getPixel((int) c.x, (int) c.y - 40));
    }

    private Sticker addSticker() {
        click(R.id.button_sticker);
        item(R.id.list_sticker_category, 2);
        item(R.id.list_sticker, 0);
        return view.getSticker(0);
    }

    private void item(int list, int position) {
        ((ViewGroup) find(list)).getChildAt(position).performClick();
        idle();
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    /**
     * Answers the pending text-input request. It builds TextInputActivity from that intent, types
     * the text, presses Done and delivers the result back for the same request. It returns the
     * text the request carried beforehand.
     */
    private String type(String text) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        String old = request.getStringExtra(TextInputActivity.EXTRA_TEXT);
        TextInputActivity input = Robolectric.buildActivity(TextInputActivity.class, request).setup().get();
        ((EditText) input.findViewById(R.id.edit_text_input)).setText(text);
        input.findViewById(R.id.btn_text_input_done).performClick();
        shadowOf(activity).receiveResult(request, TextInputActivity.RESULT_OK, shadowOf(input).getResultIntent());
        idle();
        return old;
    }

    private void touch(float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Arguments are evaluated left to right, so each event's time is 50 ms after the last.
            // The down lands on (x, y) and the move and up on (x + dx, y + dy), so zero offsets
            // make a tap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, action, action == 0 ? x : x + dx, action == 0 ? y : y + dy, 0));
        }
        idle();
    }

    private static float[] corners(Sticker sticker) {
        // Corners as x, y pairs in the order top-left, top-right, bottom-left, bottom-right,
        // mapped into view coordinates by the sticker's matrix.
        float[] p = {0, 0, sticker.getWidth(), 0, 0, sticker.getHeight(), sticker.getWidth(), sticker.getHeight()};
        sticker.getMatrix().mapPoints(p);
        return p;
    }

    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 pick blue, green and red. Each must be within 12, and alpha is not
        // compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 12);
        }
    }

    private Fragment fragment(int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private <T extends View> T find(int id) {
        // Unchecked cast: a wrong expected type throws ClassCastException where the result is
        // used.
        return (T) activity.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
