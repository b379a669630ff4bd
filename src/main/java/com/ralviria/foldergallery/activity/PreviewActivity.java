/*
 * Shows a slideshow preview of the shared selection. A main-thread Handler reposts nextImage after
 * the chosen number of seconds, and showImage wraps back to the first photo and rewinds the
 * looping music. onResume starts the chain and onPause stops it, along with the MediaPlayer. The
 * time grid sets the seconds per photo, the audio picker replaces the music, and Save writes the
 * paths, the speed and the music path to SessionPrefs before starting CreateVideoService.
 */
package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.adapter.TimeAdapter;
import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.data.MusicData;
import com.ralviria.foldergallery.fragment.AddImageFragment;
import com.ralviria.foldergallery.service.CreateVideoService;
import com.ralviria.foldergallery.service.ImageCreatorService;
import com.ralviria.foldergallery.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the selection as a slideshow, each photo for the chosen seconds, with the chosen music.
 * Save stores the job and hands it to CreateVideoService.
 */
public class PreviewActivity extends AppCompatActivity implements TimeAdapter.TimeSelectListener {
    /**
     * Request codes that onActivityResult uses to tell the editor and the music picker apart.
     */
    private static final int REQUEST_EDIT_IMAGES = 21;
    private static final int REQUEST_MUSIC = 22;
    /** The seconds of TimeAdapter's rows, in the same order. */
    private static final float[] SECONDS = { 2f, 2.5f, 3f, 3.5f, 4f, 5f, 6f, 7f, 8f };
    private MyApplication app;
    /**
     * Bound to the main looper, so showImage always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Asks for the next index; showImage decides whether it wraps to 0.
     */
    private final Runnable nextImage = () -> showImage(app.previewPosition + 1);
    private ImageView preview;
    private TextView musicName;
    private TimeAdapter timeAdapter;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        app = MyApplication.getInstance();
        // Each opening starts the slideshow at the first photo.
        app.previewPosition = 0;
        preview = findViewById(R.id.iv_preview);
        musicName = findViewById(R.id.tv_music_name);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.preview_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.getMenu().add(0, R.id.item_save, 0, R.string.preview_save)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(item -> {
                    saveVideo();
                    return true;
                });

        RecyclerView times = findViewById(R.id.rv_time);
        times.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        timeAdapter = new TimeAdapter(this, this);
        times.setAdapter(timeAdapter);

        // Puts the AddImageFragment into its container under the preview.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_add_image, new AddImageFragment()).commit();
        // Loads the music chosen earlier, or shows the "no music" text when there is none.
        setMusic(app.getMusicData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // also picks up a list changed in EditImageActivity
        showImage(app.previewPosition);
        if (player != null) {
            // Resumes the music from where onPause left it.
            player.start();
        }
    }

    @Override
    protected void onPause() {
        // Without removing it, the chain would keep changing photos while the screen is hidden.
        handler.removeCallbacks(nextImage);
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passing null releases the player, so no MediaPlayer outlives the activity.
        setMusic(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, so the caller learns the preview was left.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /** Shows the photo at position (the first one after the last, with the music from its start). */
    private void showImage(int position) {
        // Clears any pending step first, so only one timer chain exists even when showImage is
        // called from several places.
        handler.removeCallbacks(nextImage);
        List<ImageData> images = app.getImages();
        if (images.isEmpty()) {
            return;
        }
        // Wraps to the start. For example, with 3 photos a request for index 3 shows index 0, and
        // the music seeks to 0 so both restart together.
        if (position >= images.size()) {
            position = 0;
            if (player != null) {
                player.seekTo(0);
            }
        }
        app.previewPosition = position;
        preview.setImageBitmap(ImageCreatorService.createFrame(images.get(position).getPath()));
        // Seconds become milliseconds: a speed of 2.5 waits 2500 ms before the next photo.
        handler.postDelayed(nextImage, (long) (app.getSelectedSpeed() * 1000));
    }

    @Override
    public Void onTimeSelected(int position) {
        // The row index maps straight into SECONDS. Row 1, for example, gives 2.5 seconds.
        app.setSelectedSpeed(SECONDS[position]);
        timeAdapter.setSelectedIndex(position);
        // Restarts the timer on the current photo, so the new delay takes effect at once.
        showImage(app.previewPosition);
        return null;
    }

    public void openImageEditor() {
        // Marks the launch with a true boolean stored under the ACTION_SEND key.
        startActivityForResult(new Intent(this, EditImageActivity.class).putExtra(Intent.ACTION_SEND, true),
                REQUEST_EDIT_IMAGES);
    }

    public void openMusicEditor() {
        // Lets any app that can open audio content pick a track.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_MUSIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful music pick that carries a URI is handled. Cancels and edits from the
        // image editor fall through.
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            MusicData music = new MusicData(displayName(uri), uri.toString());
            app.setMusicData(music);
            setMusic(music);
            // onResume runs after this, so the slideshow restarts from the first photo along with
            // the freshly prepared track.
            app.previewPosition = 0;
        }
    }

    private String displayName(Uri uri) {
        // Asks the content provider for the display name. try-with-resources closes the cursor and
        // accepts a null one.
        try (Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME },
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // When the provider gives no name, the last path segment of the URI is used instead.
        return uri.getLastPathSegment();
    }

    /** Shows the music's name and prepares it to play in a loop (null: none). */
    private void setMusic(MusicData music) {
        // The old player is released before a new one is made, so at most one exists.
        if (player != null) {
            player.release();
            player = null;
        }
        if (music == null) {
            musicName.setText(R.string.preview_no_music);
            return;
        }
        musicName.setText(music.getName());
        player = new MediaPlayer();
        try {
            player.setDataSource(this, Uri.parse(music.getPath()));
            player.setLooping(true);
            // prepare is synchronous, so playback can start in onResume right after this returns.
            player.prepare();
        } catch (Exception e) {
            // not playable here: the name stays, and the video still takes its sound
            player.release();
            player = null;
        }
    }

    private void saveVideo() {
        // Keeps the selection order, and an image selected twice appears twice.
        ArrayList<String> paths = new ArrayList<>();
        for (ImageData image : app.getImages()) {
            paths.add(image.getPath());
        }
        MusicData music = app.getMusicData();
        // The music path is stored as null when no music was chosen.
        new SessionPrefs(this).save(paths, app.getSelectedSpeed(), music == null ? null : music.getPath());
        CreateVideoService.start(this);
        Toast.makeText(this, R.string.preview_creating, Toast.LENGTH_SHORT).show();
    }
}
