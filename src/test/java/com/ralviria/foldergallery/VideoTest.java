/*
 * Runs the slideshow path end to end under Robolectric. Generated PNGs go into the MyApplication
 * selection, EditImageActivity's done opens PreviewActivity, and saving starts CreateVideoService,
 * whose MP4 in BsSlideShow is read back with jcodec. The app singleton carries the selection and
 * the chosen seconds between activities, and the service is built by hand from the last intent the
 * app started. checkVideo polls for the Studio launch that ends a save, then checks frames,
 * duration and the 1280x720 size; it returns the demuxer so callers can inspect audio.
 */
package com.ralviria.foldergallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.activity.MainActivity;
import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.activity.StudioActivity;
import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.service.CreateVideoService;
import com.ralviria.foldergallery.util.SessionPrefs;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Jobs 10 and 11: the preview slideshow, its seconds, images and music, and the saved MP4. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private final MyApplication app = MyApplication.getInstance();

    @Test
    public void secondsRowTimesTheSlidesAndTheSavedVideo() throws Exception {
        PreviewActivity preview = open(3).get();
        assertEquals(Color.RED, center(preview));
        ViewGroup rows = preview.findViewById(R.id.rv_time);
        // The third seconds row sets 3 s per slide in the app and moves the radio check to that
        // row.
        rows.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3f, app.getSelectedSpeed(), 0);
        assertTrue(checked(rows, 2) && !checked(rows, 0));
        // At 2.9 s the red slide still shows and by 3.1 s the green one has replaced it, so each
        // slide holds the chosen 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(Color.RED, center(preview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Color.GREEN, center(preview));

        // Three slides at 3 s each give 3 frames over 9 s; with no music picked there is no audio
        // track.
        assertTrue(save(preview, 3, 9).getAudioTracks().isEmpty());
        // The Y plane has 1280 samples per row. The 40x10 red photo scaled to 1280 wide is 320
        // high, which leaves 200-row bands above and below: row 100 falls in a near-black band and
        // row 360 is red. jcodec stores samples minus 128, so black sits under -110 and red's
        // brighter luma sits above -80.
        byte[] luma = FrameGrab.getFrameFromFile(videoFile(), 0).getPlaneData(0);
        assertTrue(luma[100 * 1280 + 640] < -110 && luma[360 * 1280 + 640] > -80);
    }

    @Test
    public void pickedMusicBecomesTheSoundTrack() throws Exception {
        PreviewActivity preview = open(3).get();
        preview.findViewById(R.id.iv_edit_music).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivity();
        assertEquals("audio/*", pick.getType());
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav())));
        assertEquals("song.wav", ((TextView) preview.findViewById(R.id.tv_music_name)).getText().toString());

        // With no speed chosen the three slides last 6 s, 2 s each, and the 8 s track is cut to 6
        // s, within 0.05 s.
        assertEquals(6.0, save(preview, 3, 6).getAudioTracks().get(0).getMeta().getTotalDuration(), 0.05);
    }

    @Test
    public void editedImagesChangeTheSlideshowAndBackIsOk() throws Exception {
        ActivityController<PreviewActivity> controller = open(4);
        PreviewActivity preview = controller.get();
        preview.findViewById(R.id.iv_edit_image).performClick();
        Intent edit = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertTrue(edit.hasExtra(Intent.ACTION_SEND));
        controller.pause();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
        ((ViewGroup) editor.findViewById(R.id.rvVideoAlbum)).getChildAt(0).findViewById(R.id.ivRemove).performClick();
        menu(editor, R.id.item_done);
        shadowOf(preview).receiveResult(edit, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(Color.GREEN, center(preview));

        preview.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void mainResumesAStoredJobAndStopsWithNone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no stored job, MainActivity still starts the service, which stops itself and opens
        // no activity.
        assertTrue(shadowOf(startService()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A stored job of three photos at 2.5 s each resumes into a 3-frame, 7.5 s video.
        new SessionPrefs(app).save(Arrays.asList(photo(0), photo(1), photo(2)), 2.5f, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        startService();
        checkVideo(3, 7.5);
    }

    private ActivityController<PreviewActivity> open(int photos) throws Exception {
        for (int i = 0; i < photos; i++) app.addSelectedImage(new ImageData(photo(i), "p"));
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        menu(edit, R.id.item_done);
        return Robolectric.buildActivity(PreviewActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
    }

    private static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    private MP4Demuxer save(PreviewActivity preview, int frames, double seconds) throws Exception {
        menu(preview, R.id.item_save);
        startService();
        return checkVideo(frames, seconds);
    }

    private CreateVideoService startService() {
        // Builds the service from the last intent the app started and runs onStartCommand with
        // flags 0 and start id 1 on this thread; checkVideo then waits for the result.
        return Robolectric.buildService(CreateVideoService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
    }

    /** Waits for the Studio; checks the job is cleared and BsSlideShow's video. */
    private MP4Demuxer checkVideo(int frames, double seconds) throws Exception {
        Intent studio = null;
        // Polls up to 400 times at 50 ms intervals, 20 s in all, idling the main looper each round
        // so work posted there can run; it stops at the first started activity.
        for (int i = 0; i < 400 && studio == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            studio = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(StudioActivity.class.getName(), studio.getComponent().getClassName());
        assertTrue(studio.hasExtra(StudioActivity.FROM_VIDEO_EXTRA));
        assertTrue(!new SessionPrefs(app).hasSession());
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(videoFile()));
        DemuxerTrackMeta meta = demuxer.getVideoTrack().getMeta();
        assertEquals(frames, meta.getTotalFrames());
        assertEquals(seconds, meta.getTotalDuration(), 0.01);
        Size size = meta.getVideoCodecMeta().getSize();
        assertEquals("1280x720", size.getWidth() + "x" + size.getHeight());
        return demuxer;
    }

    private static File videoFile() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "BsSlideShow")
                .listFiles((dir, name) -> name.endsWith(".mp4"));
        // Exactly one MP4 must exist, so each test may save only once.
        assertEquals(1, files.length);
        return files[0];
    }

    /** Solid colour i; the first is wide (black bands in its frame). */
    private static String photo(int i) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), i + ".png");
        // Photo 0 is 40x10 and the rest are 40x40; i also picks the colour, so only 0 to 3 are
        // valid.
        Bitmap bitmap = Bitmap.createBitmap(40, i == 0 ? 10 : 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW }[i]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** 8 s of 8 kHz mono 16-bit PCM. */
    private static File wav() throws Exception {
        // 128000 bytes of silence: 8000 samples per second, 2 bytes each, for 8 s.
        int n = 128000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte WAV header: RIFF size 36 + n, then a 16-byte fmt chunk. Its ints
        // pack format 1 with 1 channel, then 8000 Hz, then 16000 bytes per second, then block size
        // 2 with 16 bits. The data length n follows.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putInt(0x10001).putInt(8000)
                .putInt(16000).putInt(0x100002).put("data".getBytes()).putInt(n);
        File file = new File(Environment.getExternalStorageDirectory(), "song.wav");
        Files.write(file.toPath(), b.array());
        return file;
    }

    private static int center(Activity preview) {
        ImageView view = preview.findViewById(R.id.iv_preview);
        // Reads the centre of a 1280x720 frame; getPixel throws if the preview bitmap is smaller.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(640, 360);
    }

    private static boolean checked(ViewGroup rows, int row) {
        ImageView icon = rows.getChildAt(row).findViewById(R.id.iv_check);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_radio_button_checked_black_24dp;
    }
}
