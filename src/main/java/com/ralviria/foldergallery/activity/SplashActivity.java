/*
 * Shows a Lottie animation while a full-screen ad loads, then opens MainActivity once the ad
 * closes or fails to load. adPending makes sure MainActivity opens only once, and destroyed makes
 * the ad callbacks do nothing after onDestroy.
 */
package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bsoft.core.FullAdManager;
import com.bsoft.core.listener.FullAdListener;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.util.Logger;

public class SplashActivity extends AppCompatActivity {
    private static final int SPLASH_REQUEST_CODE = 1234;
    private LottieAnimationView animationView;
    /**
     * Stays true until a callback opens MainActivity; onDestroy releases the ad only while it is
     * still true.
     */
    private boolean adPending = true;
    /**
     * Tracks whether the activity is stopped and is passed to MainActivity as
     * extra_is_stop_activity.
     */
    private boolean isStopped = false;
    private boolean destroyed = false;

    private void loadFullAd() {
        Logger.log("xxx init admodFull");
        FullAdManager.load(this, getString(R.string.admob_full_id), new FullAdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                Logger.log("xxx 1111111");
                // Callbacks that arrive after onDestroy are ignored.
                if (destroyed) return;
                if (adPending) {
                    Logger.log("xxx 2222222222");
                    adPending = false;
                    openMainActivity();
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                if (destroyed) return;
                if (adPending) {
                    Logger.log("xxx 2222222222 111");
                    adPending = false;
                    openMainActivity();
                }
            }

        });
    }


    protected void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("extra_is_stop_activity", isStopped);
        startActivity(intent);
        // finish removes the splash screen so that Back from MainActivity does not return to it.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        animationView = findViewById(R.id.animation_view);
        animationView.setScale(0.5f);
        loadFullAd();
    }

    @Override
    protected void onDestroy() {
        if (adPending) {
            Logger.log("xxx destroy full ads splash ");
            destroyed = true;
            FullAdManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }
}
