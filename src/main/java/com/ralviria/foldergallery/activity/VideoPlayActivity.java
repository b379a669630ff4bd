/*
 * Plays the video file at the "PATH" extra full screen on black. The "NAME_FILE" extra is shown as
 * a title over it, and a MediaController gives the playback controls.
 */
package com.ralviria.foldergallery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video at extra PATH, with extra NAME_FILE as its title.
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        // -1 is MATCH_PARENT on both sides, so the video fills the root and is centred.
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setPadding(32, 32, 32, 32);
        title.setText(getIntent().getStringExtra("NAME_FILE"));
        // Added after the video, so the title is drawn on top of it.
        root.addView(title);
        setContentView(root);

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("PATH"));
        // Playback starts as soon as the view is set up; the controller appears on touch.
        videoView.start();
    }
}
