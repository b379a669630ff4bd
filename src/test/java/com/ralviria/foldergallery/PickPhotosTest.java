/*
 * Robolectric tests for the storage permission flow, SelectImageActivity's folder list, and
 * picking photos into its tray. The Dexter permission screen is driven by hand: dexter builds the
 * DexterActivity the app started and either grants storage first or feeds it a denial. Photos are
 * real files written under the external storage directory. select grants storage, runs AsyncTask
 * work inline and builds the picker, so its folders are listed before the checks. Most helpers
 * click and then idle the main looper.
 */
package com.ralviria.foldergallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.fachkad.editor.video.star.vlog.R;
import com.karumi.dexter.DexterActivity;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.activity.MainActivity;
import com.ralviria.foldergallery.activity.SelectImageActivity;
import com.ralviria.foldergallery.activity.StudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 3-5: storage permission, the image folders, picking photos into the tray. */
@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {
    /**
     * Requested, granted and denied together as one pair.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Test
    public void createAsksForStorageThenOpensSelector() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        on(main, R.id.btnCreateVideo1);
        // Granting before the permission screen is built lets the request succeed, after which the
        // picker is the next started screen.
        dexter(true);
        assertEquals(SelectImageActivity.class.getName(), next());
        on(main, R.id.btnViewVideo1);
        assertEquals(StudioActivity.class.getName(), next());
    }

    @Test
    public void refusalOffersSettingsWhereRequestRepeats() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        on(main, R.id.btnViewVideo1);
        dexter(false);
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // A cancelled return from settings makes the app ask again, and the second dexter call
        // answers with another denial. The negative button on the repeated dialog then finishes
        // the main screen.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        dexter(false);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void foldersListSortAndSearchByName() throws Exception {
        assertEquals(View.VISIBLE, select().findViewById(R.id.tv_no_image).getVisibility());
        image("gamma/g2.png");
        // Each folder gets a 1.jpg tagged orientation 6. Their folders' modified times are set to
        // 3000e9, 928e9 and 2000e9 ms, so newest first gives alpha, gamma, Beta, the default order
        // checked next. The earlier g2.png gives gamma a count of 2.
        for (int i = 0; i < 3; i++) turned(image(new String[]{"alpha", "Beta", "gamma"}[i] + "/1.jpg"))
                .getParentFile().setLastModified(new long[]{3000, 928, 2000}[i] * 1000000000L);
        Activity s = select();
        assertEquals("alpha gamma Beta", names(s));
        Bitmap thumb = ((BitmapDrawable) ((ImageView) ((ViewGroup) s.findViewById(R.id.rvAlbum)).getChildAt(0)
                .findViewById(R.id.iv_folder_thumb)).getDrawable()).getBitmap();
        // The 8x4 image tagged orientation 6 shows as a 4x8 thumbnail, so the thumbnail follows
        // EXIF.
        assertEquals(4, thumb.getWidth());
        assertEquals(8, thumb.getHeight());
        View gamma = ((ViewGroup) s.findViewById(R.id.rvAlbum)).getChildAt(1);
        assertEquals("2", text(gamma.findViewById(R.id.tv_folder_count)));
        assertTrue(((ImageView) gamma.findViewById(R.id.iv_folder_thumb)).getDrawable() instanceof BitmapDrawable);
        Toolbar bar = s.findViewById(R.id.toolbar);
        int[] items = {R.id.item_a_z, R.id.item_z_a, R.id.item_asc, R.id.item_desc};
        // A-Z ignores case, since plain code-point order would put Beta before alpha. Ascending
        // and descending go by modified time, oldest or newest first.
        String[] orders = {"alpha Beta gamma", "gamma Beta alpha", "Beta gamma alpha", "alpha gamma Beta"};
        for (int i = 0; i < 4; i++) {
            bar.getMenu().performIdentifierAction(items[i], 0);
            idle();
            assertEquals(orders[i], names(s));
        }
        ((SearchView) bar.getMenu().findItem(R.id.item_search).getActionView()).setQuery("GÁM", true);
        idle();
        // The search ignores both case and accents, so GÁM finds gamma.
        assertEquals("gamma", names(s));
        // Renaming the first Beta image's folder to Béta changes the shown name, and bet still
        // finds it, so accents in stored names are ignored too.
        MyApplication.getInstance().getImagesOfFolder(new File(Environment.getExternalStorageDirectory(), "Beta").getPath()).get(0).folderName = "Béta";
        ((SearchView) bar.getMenu().findItem(R.id.item_search).getActionView()).setQuery("bet", true);
        idle();
        assertEquals("Béta", names(s));
    }

    /** Without storage permission the picker survives the tray handle and a return to it. */
    @Test
    public void withoutPermissionTrayAndReturnKeepTheScreen() {
        ActivityController<SelectImageActivity> c = Robolectric.buildActivity(SelectImageActivity.class).setup();
        Activity s = c.get();
        // The grant-permission toast appears at once when storage is not granted.
        toast(s, R.string.grand_permission);
        on(s, R.id.iv_drag);
        idle();
        c.pause().resume();
        assertFalse(s.isFinishing());
    }

    @Test
    public void tapsFillTrayAndNextNeedsThree() throws Exception {
        for (int i = 0; i < 3; i++) image("pics/p" + i + ".png");
        Activity s = select();
        ViewGroup grid = openFolder(s), tray = s.findViewById(R.id.rvSelectedImagesList);
        // Photo 0 is tapped twice and photo 1 once, so the first grid item's badge reads 2 and
        // three images are selected.
        tap(grid, 0, 0, 1);
        assertEquals("2", badge(grid));
        assertEquals("Selected 3 image", text(s.findViewById(R.id.tvImageCount)));
        assertEquals(View.GONE, s.findViewById(R.id.list_empty).getVisibility());
        assertEquals(23, tray.getChildCount());
        on(s, R.id.iv_drag);
        idle();
        assertEquals(3, tray.getChildCount());
        // Removing the first tray entry, one of photo 0's two selections, lowers its badge to 1
        // and the count to 2.
        tray.getChildAt(0).findViewById(R.id.ivRemove).performClick();
        idle();
        assertEquals("1", badge(grid));
        assertEquals("Selected 2 image", text(s.findViewById(R.id.tvImageCount)));
        // Two photos are not enough: Next shows a toast and starts nothing until a third photo is
        // tapped.
        on(s, R.id.tv_next);
        toast(s, R.string.must_select_two_more_image);
        assertNull(shadowOf(s).getNextStartedActivity());
        tap(grid, 2);
        on(s, R.id.tv_next);
        assertEquals(EditImageActivity.class.getName(), next());
        on(s, R.id.tv_clear_all);
        idle();
        assertEquals("", badge(grid));
        assertEquals(View.VISIBLE, s.findViewById(R.id.list_empty).getVisibility());
        s.onBackPressed();
        idle();
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.default_home_screen_panel)).getChildCount());
    }

    @Test
    public void missingFailedAnd81stPhotoRefused() throws Exception {
        image("pics/a.png");
        File gone = image("pics/b.png");
        // c.jpg is created empty, so it cannot be decoded.
        new FileOutputStream(new File(gone.getParent(), "c.jpg")).close();
        Activity s = select();
        ViewGroup grid = openFolder(s);
        MyApplication app = MyApplication.getInstance();
        // b.png is deleted only after the folder was listed, which leaves a listed entry whose
        // file is gone.
        gone.delete();
        tap(grid, 1);
        toast(s, R.string.image_not_exist);
        tap(grid, 2);
        toast(s, R.string.image_failed);
        assertEquals(0, app.getSelectedImages().size());
        // 79 selections are added directly. The first tap brings the total to 80, and the second
        // is refused with the limit toast.
        for (int i = 0; i < 79; i++) app.addSelectedImage(app.getImagesOfFolder(gone.getParent()).get(0));
        tap(grid, 0, 0);
        toast(s, R.string.max_80_select_image);
        assertEquals(80, app.getSelectedImages().size());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts from every activity land in one shared queue, so next() also sees what the Dexter
     * screen starts.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static String next() {
        return app().getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Builds DexterActivity from the intent the app just started, so the answer reaches the real
     * request. When granting, storage is granted first.
     */
    private static void dexter(boolean grant) {
        if (grant) app().grantPermissions(STORAGE);
        Activity d = Robolectric.buildActivity(DexterActivity.class, app().getNextStartedActivity()).setup().get();
        if (!grant) {
            // Both results are -1, PackageManager.PERMISSION_DENIED. Starts left queued after the
            // denial are dropped, so later next() calls see only what follows.
            d.onRequestPermissionsResult(42, STORAGE, new int[]{-1, -1});
            app().clearNextStartedActivities();
        }
        idle();
    }

    /**
     * AsyncTask work runs inline on the calling thread, so the folder scan finishes within setup
     * and the idle that follows.
     */
    private static Activity select() {
        app().grantPermissions(STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity s = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        idle();
        return s;
    }

    private static ViewGroup openFolder(Activity s) {
        ((ViewGroup) s.findViewById(R.id.rvAlbum)).getChildAt(0).performClick();
        idle();
        return s.findViewById(R.id.rv_album_images);
    }

    private static void tap(ViewGroup grid, int... items) {
        for (int i : items) grid.getChildAt(i).findViewById(R.id.clickableView).performClick();
        idle();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Reads the first grid item's counter: how many times that photo is selected, or empty text
     * when it is not selected.
     */
    private static String badge(ViewGroup grid) {
        return text(grid.getChildAt(0).findViewById(R.id.textView1));
    }

    private static void toast(Activity s, int id) {
        assertEquals(s.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private static void on(Activity s, int id) {
        s.findViewById(id).performClick();
    }

    /**
     * Joins the shown folder names in list order with single spaces; an empty list yields an empty
     * string.
     */
    private static String names(Activity s) {
        ViewGroup list = s.findViewById(R.id.rvAlbum);
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) names += " " + text(list.getChildAt(i).findViewById(R.id.tv_folder_name));
        return names.trim();
    }

    /**
     * Writes an 8-wide, 4-high JPEG-compressed image under external storage, creating its folders
     * first, whatever extension the name has.
     */
    private static File image(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    /** Marks the photo as taken upright (EXIF orientation 6: turn it 90 degrees to show it). */
    private static File turned(File f) throws Exception {
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return f;
    }
}
