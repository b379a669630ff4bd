package com.ralviria.foldergallery.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bsoft.core.AppLauncher;
import com.bsoft.core.CrsDialogFragment;
import com.bsoft.core.ExitDialog;
import com.bsoft.core.FullAdManager;
import com.bsoft.core.NativeAdCache;
import com.bsoft.core.NativeAdLoader;
import com.fachkad.editor.video.star.vlog.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.service.CreateVideoService;
import com.ralviria.foldergallery.util.Logger;
import com.ralviria.foldergallery.util.PermissionUtils;
import com.ralviria.foldergallery.util.PrefsHelper;
import com.ralviria.foldergallery.util.SessionPrefs;

import java.util.List;

/**
 * Start screen. It loads ads, handles storage permissions and launches the create and view flows.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

  private static final int REQUEST_CODE_WRITE_PERMISSION = 325;
  private static final int REQUEST_CODE_READ_PERMISSION = 347;
  private static final int REQUEST_CODE_PERMISSION_FLOW = 3;
  private static final int REQUEST_CODE_SETTINGS = 123;
  private SessionPrefs prefs;
  private ImageView ivBgPro, ivMoreApp;
  /**
   * Goes up by one for each native ad added to the cache, and is set to 3 when loading fails.
   */
  private int adShownCount = 0;
  private ExitDialog exitDialog;

  private boolean isCreateVideoServiceRunning() {
    return MyApplication.isServiceRunning(this, CreateVideoService.class);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (!hasStoragePermissions()) showPermissionDeniedDialog();
  }

  @Override
  public void onBackPressed() {
    // Back never finishes directly; the exit dialog's callback does. A full ad follows only when
    // show() returns true.
    if (exitDialog.show()) {
      showInterstitialAd(true);
    }
  }

  private void loadNativeAd() {
    NativeAdLoader adLoader =
        new NativeAdLoader.Builder(this).setContainer((FrameLayout) findViewById(R.id.native_ad_holder)).setLayout(R.layout.layout_ad_native).setAdUnitId(getString(R.string.admod_native_id)).build();
    adLoader.load();
    adLoader.setListener(new NativeAdLoader.Listener() {
      @Override
      public void onAdLoaded() {
        ivBgPro.setVisibility(View.GONE);
      }

      @Override
      public void onAdFailed(int errorCode) {
        ivBgPro.setVisibility(View.VISIBLE);
      }
    });
  }

  private void loadInterstitialAd() {

    // Each native ad that loads is added to NativeAdCache. The 3 passed with the request matches
    // the value adShownCount is set to on failure.
    new AdLoader.Builder(this, getString(R.string.admod_native_id)).forUnifiedNativeAd(unifiedNativeAd -> {
         NativeAdCache.getInstance().add(unifiedNativeAd);
           adShownCount++;
    }).withAdListener(new AdListener() {
         @Override
         public void onAdFailedToLoad(int errorCode) {
        adShownCount=3;
           }
         }).build().loadAds(new AdRequest.Builder().build(), 3);
  }

  private void showPermissionDeniedDialog() {
    // Offers two choices: open the app settings, or cancel, which finishes the activity.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.msg_need_permission));
    builder.setMessage(getString(R.string.msg_need_write_setting_permission));
    builder.setPositiveButton(getString(R.string.goto_settings), new DialogInterface.OnClickListener() {
      public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        openAppSettings();
      }
    });
    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
      public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        finish();
      }
    });
    builder.show();
  }

  private void openAppSettings() {
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", getPackageName(), null);
    intent.setData(uri);
    // The result is checked only by request code, so returning from settings always asks for the
    // permissions again.
    startActivityForResult(intent, REQUEST_CODE_SETTINGS);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_SETTINGS) {
      requestStoragePermissions();
    }
  }

  /**
   * True only when both write and read storage are granted. One missing permission is enough to
   * return false.
   */
  private boolean hasStoragePermissions() {
    int result = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
    int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE");
    if (result == PackageManager.PERMISSION_GRANTED
        && result1 == PackageManager.PERMISSION_GRANTED) {
      return true;
    }
    return false;
  }

  private void requestStoragePermissions() {
    Dexter.withActivity(this)
        .withPermissions(new String[] {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        })
        .withListener(new MultiplePermissionsListener() {
          public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
              PermissionToken token) {
            // The rationale step is skipped, and the request continues with no extra explanation.
            token.continuePermissionRequest();
          }

          public void onPermissionsChecked(MultiplePermissionsReport report) {
            // If any permission is refused, the settings dialog appears, which repeats until
            // everything is granted or the user cancels.
            if (!report.areAllPermissionsGranted()) {
              showPermissionDeniedDialog();
            }
          }
        })
        .check();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    incrementOpenCount();
    initViews();

    exitDialog = new ExitDialog.Builder(this, getString(R.string.admod_native_id), () -> {
          finish();
    }).setShowRateButton(false)
        .setCancelable(false)
        .build();
    // A true extra_is_stop_activity skips the immediate full ad.
    if (!getIntent().getBooleanExtra("extra_is_stop_activity", false)) {
      FullAdManager.show();
    }
    FullAdManager.init(this, getString(R.string.admob_full_id));
    loadNativeAd();
    loadInterstitialAd();
    // The service starts here only when the permissions were already held at creation.
    if (hasStoragePermissions()) {
      CreateVideoService.start(getApplicationContext());
    }
  }

  private void showVersionDialog() {
    try {
      String version =
          getString(R.string.version) + ": " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

      builder.setTitle(getResources().getString(com.karumi.dexter.R.string.app_name));
      builder.setMessage(version);
      builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int id) {
          dialog.dismiss();
        }
      });
      builder.create().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    Logger.log("xxx destroy full ads main ");
    FullAdManager.destroy();
    super.onDestroy();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_info:
        showVersionDialog();
        break;
      case R.id.iv_more_app:
        AppLauncher.openStore(this, "com.videoshow.videomaker.videoeditor.slideshow");
        break;
      case R.id.btnCreateVideo1:
        checkPermissionThenCreateVideo();
        break;
      case R.id.btnViewVideo1:
        checkPermissionThenViewVideo();
        break;
      case R.id.iv_share:
        shareApp(this, getString(com.karumi.dexter.R.string.app_name));
        break;
      case R.id.iv_rate:
        AppLauncher.openStore(this, getPackageName());
        break;
    }
  }

  private void initViews() {
    prefs = new SessionPrefs(this);

    ivBgPro = findViewById(R.id.iv_bg_pro);
    ivBgPro.setOnClickListener(this);

    ivMoreApp = findViewById(R.id.iv_more_app);
    ivMoreApp.setOnClickListener(this);

    findViewById(R.id.iv_share).setOnClickListener(this);
    findViewById(R.id.iv_rate).setOnClickListener(this);
    findViewById(R.id.iv_info).setOnClickListener(this);
    findViewById(R.id.btnCreateVideo1).setOnClickListener(this);
    findViewById(R.id.btnViewVideo1).setOnClickListener(this);

    ivMoreApp.setVisibility(View.VISIBLE);
  }

  /**
   * Runs once per onCreate, including re-creation. The default is 0, so the first launch stores 1.
   */
  private void incrementOpenCount() {
    int count =
        PrefsHelper.getInstance(this).get("count_open_app", Integer.class,0 ) + 1;
    PrefsHelper.getInstance(this).put("count_open_app", count);
  }

  private void checkPermissionThenCreateVideo() {
    // When checkPermissions returns true, the selector opens at once; otherwise the passed
    // callback is left to open it.
    if (PermissionUtils.checkPermissions(this, result -> openSelectImage(),
        REQUEST_CODE_WRITE_PERMISSION)) {
      openSelectImage();
    }
  }

  private void openSelectImage() {
    // A new project starts with no session, no music and isProjectOpen false.
    if (prefs.hasSession()) {
      prefs.clearSession();
    }
    MyApplication.isProjectOpen = false;
    MyApplication.getInstance().setMusicData(null);
    startActivity(new Intent(this, SelectImageActivity.class));

    int openCount =
        PrefsHelper.getInstance(this).get("count_open_app", Integer.class,0);

    // Opens counted 1 to 5 always show the full ad. After that the time parity decides.
    if (openCount <=5) {
      showInterstitialAd(true);
    } else {
      showInterstitialAd(false);
    }
  }

  private void checkPermissionThenViewVideo() {
    if (PermissionUtils.checkPermissions(this, result -> openStudio(),
        REQUEST_CODE_READ_PERMISSION)) {
      openStudio();
    }
  }

  private void openStudio() {
    if (prefs.hasSession()) {
      prefs.clearSession();
    }
    startActivity(new Intent(this, StudioActivity.class));
    // Opening the studio always shows the full ad.
    showInterstitialAd(true);
  }

  private void showCrsDialog() {
    new CrsDialogFragment().a(getSupportFragmentManager(), "CrsDialogFragment");
  }
  public void showInterstitialAd(boolean isShowAll) {
    if (isShowAll) {
      FullAdManager.show();
    } else {
      // Otherwise show the ad on roughly half of the calls
      if (System.currentTimeMillis() % 2 == 0) {
        FullAdManager.show();
      }
    }
  }

  public void shareApp(Context context, String message) {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    // The shared text is the given message followed by the store page address built from this
    // package name.
    sendIntent.putExtra(Intent.EXTRA_TEXT, message + ": https://play.google.com/store/apps/details?id=" + context.getPackageName());
    sendIntent.setType("text/plain");
    context.startActivity(Intent.createChooser(sendIntent, getString(R.string.menu_tell_a_friend)));
  }
}
