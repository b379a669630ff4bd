/*
 * Shows a photo under a StickerView, lets the user add image and text stickers, and saves the
 * combined picture. The photo comes from the "File_path" argument. initEditor must run after the
 * view exists. It publishes the sticker path map to StickerAssets, wires the buttons and loads the
 * photo on a layout pass, once menu heights are known. Effect buttons hand a capture of the
 * background to filter, overlay, flare, adjust or edit fragments, whose callbacks first store the
 * old background in BitmapCache under one key for the repeat button. Sticker tools act on
 * currentSticker, which onStickerSelected sets. Save runs SaveImageTask, whose onComplete pops the
 * back stack and broadcasts "update_image".
 */
package com.ralviria.foldergallery.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bsoft.core.AdsHelper;
import com.bstech.filter.FilterFragment;
import com.bstech.filter.gpu.util.BitmapDecoder;
import com.fachkad.editor.video.star.vlog.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.activity.TextInputActivity;
import com.ralviria.foldergallery.adapter.font.FontAdapter;
import com.ralviria.foldergallery.adapter.sticker.StickerAdapter;
import com.ralviria.foldergallery.listener.OnSaveCompleteListener;
import com.ralviria.foldergallery.listener.OnTextEditListener;
import com.ralviria.foldergallery.listener.event.EditTextIconEvent;
import com.ralviria.foldergallery.utils.BitmapUtils;
import com.ralviria.foldergallery.util.DisplayUtils;
import com.ralviria.foldergallery.util.Logger;
import com.ralviria.foldergallery.utils.SaveImageTask;
import com.ralviria.foldergallery.utils.StickerAssets;
import com.ralviria.foldergallery.view.BitmapCache;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThugLifeFragment extends BaseFragment implements View.OnClickListener, FilterFragment.OnFilterListener, OverlayFragment.OnOverlayListener, FlaresFragment.OnFlareListener, AdjustFragment.OnFilterSavedListener, EditFragment.OnEditListener,
    StickerAdapter.OnStickerListener,
    TextStyleFragment.OnTextStyleListener, MenuItem.OnMenuItemClickListener, OnSaveCompleteListener, FontAdapter.OnFontListener,
    EditTextIconEvent.OnEditTextListener, OnTextEditListener,
    StickerEditFragment.OnStickerEditListener {
    /**
     * Request code sent with the storage permission request in setStickerIcons and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 110;
    private static final String TAG = ThugLifeFragment.class.getSimpleName();
    /**
     * Number of "stickerN" keys initEditor puts into the map. getStickerPaths fills lists only for
     * categories 1 to 8, so keys 9 to 12 map to empty lists.
     */
    private static final int STICKER_CATEGORY_COUNT = 12;
    /**
     * Tag under which onStickerSelected adds TextStyleFragment. A null lookup by this tag is what
     * lets it add a new one.
     */
    public static final String TAG_TEXT_EDITOR = "ThugLifeTextEditorFragment";
    private EditImageActivity editActivity;
    private Toolbar toolbar;
    private LinearLayout overlayMenu;
    /**
     * Flipped by button_overlay. Other buttons hide overlayMenu directly without changing this
     * flag.
     */
    private boolean overlayMenuVisible = false;
    private StickerView stickerView;
    /**
     * Mirrors the last value passed to stickerView.setShowIcons and starts true. Background taps
     * and save clear it. Adding or selecting a sticker sets it.
     */
    private boolean menuVisible = true;
    /**
     * Last photo produced by loadBitmap. The btn_syn confirmation puts it back on the background.
     */
    private Bitmap cachedBitmap = null;
    /**
     * Degrees from the last EditFragment result, kept so btn_repeat can turn the stickers back.
     * Every other effect callback, and the undo itself, reset it to 0.
     */
    private float rotationAngle = 0;
    /**
     * Set by confirming btn_syn, and while true btn_repeat returns at once. Every effect callback
     * clears it again.
     */
    private boolean applied = false;
    private boolean restored = false;
    /**
     * Lets the layout listener load the photo. Any click that onClick handles clears it, and later
     * layout passes then leave the image alone.
     */
    private boolean loadPending = true;
    private ImageView backgroundImage;
    /**
     * Reassigned by button_sticker to each category's list while the preview list is built.
     */
    private List<String> stickerPaths = new ArrayList<>();
    /**
     * Sticker that the style, move, rotate and scale callbacks act on. A null value makes the
     * null-checked callbacks do nothing, and the instanceof checks do the same for non-text
     * stickers.
     */
    private Sticker currentSticker = null;
    /**
     * Largest free space per line that fitTextToHeight has computed. This class only ever raises
     * it.
     */
    public float maxTextHeight = 0;
    private AlertDialog dialog;
    /**
     * Fixed steps: degrees per rotate call and pixels per move call. Negative values turn
     * counter-clockwise or move up or left in view coordinates.
     */
    private float rotateStep = 5;
    private float rotateStepCcw = -5;
    private float moveUpStep = -5;
    private float moveLeftStep = -5;
    private float moveRightStep = 5;
    private float moveDownStep = 5;
    /**
     * Pivot of backgroundImage stored by onEditDone and reused by btn_repeat, so the undo turns
     * the stickers about the same points.
     */
    private float pivotX;
    private float pivotY;
    private View bottomMenuView;
    /**
     * Corner icons are built once in initStickerIcons. setStickerIcons installs three or four of
     * them on stickerView.
     */
    private BitmapStickerIcon closeIcon;
    private BitmapStickerIcon flipIcon;
    private BitmapStickerIcon scaleIcon;
    private BitmapStickerIcon editIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is any activity other than EditImageActivity.
        editActivity = (EditImageActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thug_life, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restored = (savedInstanceState != null);
        if (restored) {
            // Runs only when the fragment is recreated from saved state. getBackStackEntryCount()
            // is read again on every pass of the loop.
            for (int i = 0; i < requireActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void initEditor() {
        // getView() is non-null only after onCreateView, so initEditor has to be called after the
        // view is created.
        bottomMenuView = getView().findViewById(R.id.view_menu_bottom);
        initImageLoader();
        // Keys run from "sticker1" to "sticker12", each mapped to the asset paths of that
        // category.
        Map<String, List<String>> stickerSet = new HashMap<>();
        for (int i = 1; i <= STICKER_CATEGORY_COUNT; i++) {
            stickerSet.put("sticker" + i, getStickerPaths(i));
        }
        // The map is published through StickerAssets, where button_sticker later reads it back as
        // StickerAssets.stickers.
        StickerAssets.setStickers(stickerSet);
        findViews();
        // initListeners assigns backgroundImage, so it has to run before the layout listener below
        // is attached to that view.
        initListeners();

        // The icons must exist before any sticker is added, because setStickerIcons hands these
        // objects to the view.
        initStickerIcons();
        // The listener stays registered and fires on every layout pass. Until the first click,
        // each pass decodes the file again and stores the result in BitmapCache again.
        backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (loadPending) {
                restoreCachedImage();
            }
        });
    }

    private void findViews() {
        overlayMenu = (LinearLayout) findView(R.id.overlay_menu);
        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    public void initListeners() {
        // Registers this fragment for twelve buttons, and onClick dispatches on the view id.
        findView(R.id.btn_back).setOnClickListener(this);
        findView(R.id.button_flare).setOnClickListener(this);
        findView(R.id.button_overlay).setOnClickListener(this);
        findView(R.id.button_filter).setOnClickListener(this);
        findView(R.id.button_adjust).setOnClickListener(this);
        findView(R.id.button_edit).setOnClickListener(this);
        findView(R.id.overlay_texture).setOnClickListener(this);
        findView(R.id.overlay_noise).setOnClickListener(this);
        findView(R.id.btn_save).setOnClickListener(this);
        findView(R.id.btn_syn).setOnClickListener(this);
        findView(R.id.btn_repeat).setOnClickListener(this);
        findView(R.id.button_sticker).setOnClickListener(this);
        // Assigned here rather than in findViews, so captureBackground and the code in initEditor
        // depend on this method having run.
        backgroundImage = (ImageView) findView(R.id.image_bg);
        // Both branches leave menuVisible false and pass false to stickerView.setShowIcons. The
        // bottom container is then cleared with the same popBackStack() calls openTextEditorFor
        // makes, two of them for StickerOptionFragment, and the main bottom menu returns.
        backgroundImage.setOnClickListener(v -> {
            if (menuVisible) {
                menuVisible = !menuVisible;
                stickerView.setShowIcons(menuVisible);
            } else {
                stickerView.setShowIcons(menuVisible);
            }
            Fragment currentContent = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
            if (currentContent instanceof StickerEditFragment) {
                getFragmentManager().popBackStack();
            }
            if (currentContent instanceof StickerOptionFragment) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
            }
            findView(R.id.view_menu_bottom).setVisibility(View.VISIBLE);

        });
        // Only deletion and click change state. The other callbacks log or do nothing.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Logger.log("TAG", "7");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Logger.log("TAG", "6");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Logger.log("TAG", "1");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // For a text sticker only an open StickerEditFragment is popped. For any other
                // sticker the main bottom menu is also made visible again, because
                // onStickerSelected hid it.
                if (sticker instanceof TextSticker) {
                    getFragmentManager().findFragmentByTag(TAG_TEXT_EDITOR);
                    Fragment textMenu = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
                    if (textMenu instanceof StickerEditFragment)
                        getFragmentManager().popBackStack();
                } else {
                    Fragment textMenu = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
                    if (textMenu instanceof StickerEditFragment)
                        getFragmentManager().popBackStack();
                    findView(R.id.view_menu_bottom).setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Logger.log("TAG", "5");
            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // The menu that opens depends on the sticker type, as onStickerSelected decides.
                onStickerSelected(sticker);
            }
        });
    }

    /**
     * Returns null when "File_path" is missing. When decoding fails or the file does not exist, it
     * returns the previous cachedBitmap, which may be non-null from an earlier call.
     */
    private Bitmap loadBitmap() {
        String path = getArguments().getString("File_path");
        Bitmap bitmap = null;
        if (path == null) return null;
        // The target size is the screen width by the space left between the menus. For example, a
        // container of 1600 with menus of 120, 200 and 300 leaves 1600 − 620 = 980. View heights
        // are only real after layout, which the global layout listener in initEditor guarantees.
        if (new File(path).exists()) {
            try {
                // fit the image into the space left between the menus
                bitmap = BitmapDecoder
                    .decode(
                        path,
                            DisplayUtils.getScreenSize(requireActivity())[0],

                        findView(R.id.container_fragment_thug_life).getHeight() - findView(R.id.menu_top).getHeight() - findView(R.id.content_menu_icThugLife).getHeight() - findView(
                            R.id.container_menu_bottom).getHeight()
                    );
                Logger.print("xxx size height fragment : " + DisplayUtils.getScreenSize(requireActivity())[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // adjustBitmap receives the file path along with the decoded bitmap, and its result
        // replaces cachedBitmap.
        if (bitmap != null)
            cachedBitmap = BitmapUtils.adjustBitmap(path, bitmap);
        return cachedBitmap;
    }

    private void initStickerIcons() {
        // Each icon pairs a drawable with the event StickerView runs when the icon is tapped. The
        // edit icon's event has this fragment as its listener.
        closeIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.setIconEvent(new DeleteIconEvent());
        scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_edit), 2);
        editIcon.setIconEvent(new EditTextIconEvent().setListener(this));
    }

    // runs on roughly one call in three
    private void showInterstitialAd() {
        // The outcome depends on the clock value at the moment of the call, not on a counter.
        if (System.currentTimeMillis() % 3 == 0) {
            AdsHelper.showInterstitial();
        }
    }

    private void addStickerFromAsset(String file) {
        Resources resources = getContext().getResources();
        Drawable stickerDrawable = null;
        // try-with-resources closes the asset stream even when decoding throws.
        try (InputStream stream = resources.getAssets().open(file)) {
            stickerDrawable = Drawable.createFromResourceStream(resources, new TypedValue(), stream, null);
        } catch (IOException e) {
            // On IOException, stickerDrawable stays null and a DrawableSticker is still built from
            // it.
            e.printStackTrace();
        }
        stickerView.addSticker(new DrawableSticker(stickerDrawable));
        // Adding a sticker forces the corner icons back on when a background tap or save had
        // hidden them.
        if (!menuVisible) {
            menuVisible = !menuVisible;
            stickerView.setShowIcons(menuVisible);
        }
    }

    /**
     * Builds "sticker/<n>/<i>.png" for i from 1 to the category's size: 34, 20, 15, 31, 16, 9, 28
     * and 12 for categories 1 to 8. Category 6, for example, yields sticker/6/1.png through
     * sticker/6/9.png. Any other index returns an empty list.
     */
    private ArrayList<String> getStickerPaths(int categoryIndex) {
        ArrayList<String> stickerPaths = new ArrayList<>();
        switch (categoryIndex) {
            case 1:
                stickerPaths.clear();
                for (int i = 1; i <= 34; i++) {
                    stickerPaths.add("sticker/" + (1) + "/" + i + ".png");
                }
                break;
            case 2:
                stickerPaths.clear();
                for (int i = 1; i <= 20; i++) {
                    stickerPaths.add("sticker/" + (2) + "/" + i + ".png");
                }
                break;
            case 3:
                stickerPaths.clear();
                for (int i = 1; i <= 15; i++) {
                    stickerPaths.add("sticker/" + (3) + "/" + i + ".png");
                }
                break;
            case 4:
                stickerPaths.clear();
                for (int i = 1; i <= 31; i++) {
                    stickerPaths.add("sticker/" + (4) + "/" + i + ".png");
                }
                break;
            case 5:
                stickerPaths.clear();
                for (int i = 1; i <= 16; i++) {
                    stickerPaths.add("sticker/" + (5) + "/" + i + ".png");
                }
                break;
            case 6:
                stickerPaths.clear();
                for (int i = 1; i <= 9; i++) {
                    stickerPaths.add("sticker/" + (6) + "/" + i + ".png");
                }
                break;
            case 7:
                stickerPaths.clear();
                for (int i = 1; i <= 28; i++) {
                    stickerPaths.add("sticker/" + (7) + "/" + i + ".png");
                }
                break;
            case 8:
                stickerPaths.clear();
                for (int i = 1; i <= 12; i++) {
                    stickerPaths.add("sticker/" + (8) + "/" + i + ".png");
                }
                break;

        }
        return stickerPaths;
    }

    public void hideBottomMenu() {
        // bottomMenuView is set in initEditor, so calling this before initEditor throws
        // NullPointerException.
        bottomMenuView.setVisibility(View.GONE);
    }

    /**
     * The single BitmapCache key for the background as it was before the latest effect. Each
     * effect overwrites it, so btn_repeat can step back only once.
     */
    private static final String NO_CACHE_FILE_NAME = "bsoft.com.thuglifephoto.FILE_IMAGE_CACHE";


    /**
     * Configures the global ImageLoader singleton with no memory or disk caching and a 200 ms
     * fade-in. LIFO order loads the newest requests first. It runs on every initEditor call.
     */
    public void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .displayer(new FadeInBitmapDisplayer(200))
            .cacheInMemory(false)
            .cacheOnDisk(false)

            .build();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getContext());
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();

        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(options);

        ImageLoader.getInstance().init(config.build());
    }


    public void restoreCachedImage() {
        // loadBitmap sets cachedBitmap as a side effect, so the non-null check and the two uses
        // below refer to the same bitmap.
        if (loadBitmap() != null) {
            backgroundImage.setImageBitmap(cachedBitmap);
            // Seeding the cache with the loaded photo gives btn_repeat something to restore before
            // any effect is applied.
            BitmapCache.put(NO_CACHE_FILE_NAME, cachedBitmap);
        }
    }

    public void showBottomMenu() {
        bottomMenuView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStickerPicked(String filePath) {
        // A StickerListFragment in containerFrag is popped first, so the picked sticker lands on
        // the view with the list closed.
        if (getFragmentManager().findFragmentById(R.id.containerFrag) instanceof StickerListFragment) {
            getFragmentManager().popBackStack();
        }
        addStickerFromAsset(filePath);
        // Image stickers get three icons without edit. addStickerFromAsset has already made the
        // icons visible.
        setStickerIcons(false);
    }

    @Override
    public void onFilterSaved(Bitmap bitmap) {
        // The capture has to come before setImageBitmap, so the cache holds the pre-filter
        // background for btn_repeat.
        BitmapCache.put(NO_CACHE_FILE_NAME, captureBackground());
        backgroundImage.setImageBitmap(bitmap);
        // A zero angle stops btn_repeat from rotating stickers for an edit that is no longer the
        // latest.
        rotationAngle = 0;
        applied = false;

    }

    @Override
    public void setStickerAlphaLevel(int value) {
        // Text stickers only, while setStickerOpacity applies to any sticker. The second call sets
        // the alpha again to the value getAlpha reports.
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setAlpha(value);
            ((TextSticker) currentSticker).setAlpha(currentSticker.getAlpha());
            stickerView.invalidate();
        }
    }

    @Override
    public void rotateStickerCw(int angle) {
        if (currentSticker instanceof TextSticker) {
            // The angle argument is not used. Each call turns by rotateStep, 5 degrees, about the
            // point getMappedCenterPoint() returns. postRotate applies after the sticker's existing
            // matrix, so the turn is in view coordinates.
            currentSticker.getMatrix().postRotate(rotateStep, currentSticker.getMappedCenterPoint().x, currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    @Override
    public void moveStickerRight(int distanceX) {
        if (currentSticker instanceof TextSticker) {
            // distanceX is not used, and each call moves the sticker a fixed 5 px right. This
            // overload acts only on text stickers, while moveStickerRightStep acts on any selected
            // sticker.
            currentSticker.getMatrix().postTranslate(moveRightStep, 0);
            stickerView.invalidate();
        }
    }

    /**
     * Moves any selected sticker 5 px left per call. With no selection it does nothing.
     */
    @Override
    public void moveStickerLeft() {
        if (currentSticker != null) {
            currentSticker.getMatrix().postTranslate(moveLeftStep, 0);
            stickerView.invalidate();
        }
    }

    @Override
    public void shrinkSticker(int amount) {
        if (currentSticker instanceof TextSticker) {
            // Scales about the point getMappedCenterPoint() returns. 0.9 and 1.1 are not
            // inverses: one shrink followed by one enlarge leaves 0.99 of the size.
            currentSticker.getMatrix().postScale(0.9f, 0.9f, currentSticker.getMappedCenterPoint().x, currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    @Override
    public void alignTextRight() {
        // ALIGN_OPPOSITE means right-aligned for left-to-right text. resizeText runs after the
        // alignment change so the text layout is rebuilt.
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();
        }
    }

    @Override
    public void moveStickerDown() {
        // Moves any selected sticker 5 px down per call.
        if (currentSticker != null) {
            currentSticker.getMatrix().postTranslate(0, moveDownStep);
            stickerView.invalidate();
        }
    }

    @Override
    public void alignTextLeft() {
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTextAlign(Layout.Alignment.ALIGN_NORMAL);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();
        }
    }

    @Override
    public void setTextSize(int value) {
        if (currentSticker instanceof TextSticker) {
            Logger.log(TAG, "onTextSizeChanged=" + value);
            ((TextSticker) currentSticker).setTextSize(value);
            stickerView.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing this on every handled click stops the layout listener from reloading the photo
        // over any edits.
        loadPending = false;
        switch (v.getId()) {
            case R.id.btn_repeat:

                // After the btn_syn confirmation, repeat stays blocked until an effect callback
                // clears applied.
                if (applied)
                    return;
                backgroundImage.setImageBitmap(BitmapCache.get(NO_CACHE_FILE_NAME));

                // undo the rotation that the last edit applied to the stickers
                if (!(rotationAngle == 0)) {
                    for (int i = 0; i < stickerView.getStickerCount(); i++) {
                        Sticker sticker = stickerView.getSticker(i);
                        // Java's % keeps the sign, so -90 % 360 is -90 and 450 % 360 is 90. Each
                        // branch applies the inverse of the turn onEditDone made for that angle,
                        // about the same pivots. For 90, onEditDone turned +90 about (pivotY,
                        // pivotY) and this turns -90 about the same point. For 270, onEditDone
                        // turned -90 about (pivotX, pivotX) and this turns +90 about it. Angles
                        // that are not multiples of 90 leave stickers untouched.
                        if (rotationAngle % 360 == 90) {
                            sticker.getMatrix().postRotate(-rotationAngle, pivotY, pivotY);
                        } else if (rotationAngle % 360 == 180) {
                            sticker.getMatrix().postRotate(-rotationAngle, pivotX, pivotY);
                        } else if (rotationAngle % 360 == -90) {
                            sticker.getMatrix().postRotate(-rotationAngle, pivotX, pivotX);
                        } else if (rotationAngle % 360 == -180) {
                            sticker.getMatrix().postRotate(-rotationAngle, pivotX, pivotY);
                        } else if (rotationAngle % 360 == 270) {
                            sticker.getMatrix().postRotate(90, pivotX, pivotX);
                        } else if (rotationAngle % 360 == -270) {
                            sticker.getMatrix().postRotate(-90, pivotY, pivotY);
                        }
                        stickerView.invalidate();

                    }
                    // Resetting keeps a second press from rotating the stickers again.
                    rotationAngle = 0;
                }
                break;
            case R.id.btn_back:
                // The yes answer empties the back stack. The no answer only dismisses the dialog.
                showConfirmDialog(getString(R.string.confirm), getString(R.string.do_you_want_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On yes, popBackStack() is called once for each entry
                        // getBackStackEntryCount() reported when the dialog was answered.
                        int counter = getFragmentManager().getBackStackEntryCount();
                        if (counter > 0) {
                            for (int i = 0; i < counter; i++) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    }
                }, getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.no));
                break;
            case R.id.btn_save:
                Toast.makeText(getContext(), getString(R.string.saved), Toast.LENGTH_SHORT).show();
                // menuVisible is cleared and passed to stickerView.setShowIcons before
                // captureStickerView runs below, so the saved capture reflects that state.
                if (menuVisible) {
                    menuVisible = !menuVisible;
                    if (stickerView != null)
                        stickerView.setShowIcons(menuVisible);
                }
                // Sticker menus are cleared from the bottom container before saving: one pop for
                // an option or category fragment, and for an edit fragment one pop plus another
                // when a category fragment is found there.
                Fragment currentContent = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
                if (currentContent instanceof StickerOptionFragment) {
                    Logger.print("binnnnn1");
                    getFragmentManager().popBackStack();
                } else if (currentContent instanceof StickerEditFragment) {
                    Logger.print("binnnnn2");
                    getFragmentManager().popBackStack();
                    if (getFragmentManager().findFragmentById(R.id.container_menu_bottom) instanceof StickerCategoryFragment) {
                        getFragmentManager().popBackStack();
                    }
                } else if (currentContent instanceof StickerCategoryFragment) {
                    getFragmentManager().popBackStack();
                    Logger.print("binnnnn4");
                }
                Logger.print("binnnnn3");
                findView(R.id.view_menu_bottom).setVisibility(View.VISIBLE);
                // The capture is taken on the UI thread before the task starts. Passing this as
                // the OnSaveCompleteListener routes completion to onComplete.
                new SaveImageTask(getActivity(), captureStickerView(), null, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
                break;
            case R.id.btn_syn:
                showConfirmDialog(getString(R.string.confirm), getString(R.string.would_you_like), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On yes, applied blocks btn_repeat and the background goes back to
                        // cachedBitmap, the photo from loadBitmap without later effects. Stickers
                        // are not changed.
                        applied = true;
                        stickerView.getWidth();
                        if (cachedBitmap != null) {
                            backgroundImage.setImageBitmap(cachedBitmap);
                        }
                        findView(R.id.view_menu_bottom).setVisibility(View.VISIBLE);
                        closeBottomMenuFragment();
                    }
                }, getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.no));
                break;
            case R.id.button_adjust:
                // Each effect button hides the overlay menu and adds its fragment over
                // view_add_fragment_edit in the activity's fragment manager, with a named back
                // stack entry. The fragment gets a capture of the current background and reports
                // back through this fragment's callbacks.
                overlayMenu.setVisibility(View.INVISIBLE);
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .add(R.id.view_add_fragment_edit, AdjustFragment.newInstance(this, captureBackground())).addToBackStack("AdjustFragment").commit();
                showInterstitialAd();
                break;
            case R.id.button_edit:
                overlayMenu.setVisibility(View.INVISIBLE);
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .add(R.id.view_add_fragment_edit, EditFragment.newInstance(null, this, captureBackground()))
                    .addToBackStack(EditFragment.class.getSimpleName()).commit();
                showInterstitialAd();
                break;
            case R.id.button_overlay:
                // Only toggles the overlay menu. No fragment is opened and no ad is shown.
                overlayMenuVisible = !overlayMenuVisible;
                overlayMenu.setVisibility((overlayMenuVisible) ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.button_filter:
                overlayMenu.setVisibility(View.INVISIBLE);
                FilterFragment fragment = FilterFragment.newInstance(captureBackground(), this);
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .add(R.id.view_add_fragment_edit, fragment).addToBackStack("FilterFragment").commit();
                showInterstitialAd();
                break;
            case R.id.overlay_texture: {

                Bundle arguments = new Bundle();
                // The "overlay" argument chooses TEXTURE or NOISE. The texture transaction has no
                // custom animations, and neither overlay case hides overlayMenu.
                arguments.putString("overlay", "TEXTURE");
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.view_add_fragment_edit, OverlayFragment.newInstance(
                    arguments,
                    this, captureBackground()
                )).addToBackStack("OverlayFragment").commit();
                showInterstitialAd();
                break;
            }
            case R.id.overlay_noise: {

                Bundle arguments = new Bundle();
                arguments.putString("overlay", "NOISE");
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .add(R.id.view_add_fragment_edit, OverlayFragment.newInstance
                        (
                            arguments,
                            this, captureBackground()
                        )).addToBackStack("OverlayFragment").commit();
                showInterstitialAd();
                break;
            }
            case R.id.button_flare:
                overlayMenu.setVisibility(View.INVISIBLE);
                getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .add(R.id.view_add_fragment_edit, FlaresFragment.newInstance(this, captureBackground()))
                    .addToBackStack("FlaresFragment")
                    .commit();
                showInterstitialAd();
                break;
            case R.id.button_sticker:
                overlayMenu.setVisibility(View.INVISIBLE);
                // first sticker of each category serves as its preview
                ArrayList<String> list = new ArrayList<>();
                // Only categories 1 to 8 are read. get(0) needs a non-empty list, which
                // getStickerPaths provides for exactly these indexes.
                for (int i = 1; i <= 8; i++) {
                    stickerPaths = StickerAssets.stickers.get("sticker" + i);
                    list.add(stickerPaths.get(0));
                }
                // The preview paths go to StickerCategoryFragment as one JSON string.
                String json = new Gson().toJson(list);

                // The category fragment goes into container_menu_bottom and is also given the
                // view_add_fragment_edit id. btn_save looks for it there when clearing menus.
                requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .add(R.id.container_menu_bottom, StickerCategoryFragment.newInstance(json, this, R.id.view_add_fragment_edit)).addToBackStack(StickerCategoryFragment.class.getSimpleName()).commit();
                showInterstitialAd();
                break;
        }
    }

    /**
     * Once the save completes, popBackStack() is called once for each entry
     * getBackStackEntryCount() reported at the start. The "update_image" action is then broadcast
     * to any receiver registered for it.
     */
    @Override
    public void onComplete() {
        int counter = getFragmentManager().getBackStackEntryCount();
        if (counter > 0) {
            for (int i = 0; i < counter; i++) {
                getFragmentManager().popBackStack();
            }
        }
        getContext().sendBroadcast(new Intent("update_image"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only PERMISSION_REQUEST_CODE is matched, and the granted case changes nothing here.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void editStickerText() {
        Intent intent = new Intent(getContext(), TextInputActivity.class);

        // currentSticker must be a TextSticker. The cast throws for other sticker types, and
        // getText() fails when nothing is selected.
        intent.putExtra("EXTRA_CURRENT_TEXT_STICKER", ((TextSticker) currentSticker).getText());
        // Request code 118 is matched in onActivityResult. TextInputActivity receives the current
        // text under "EXTRA_CURRENT_TEXT_STICKER".
        startActivityForResult(intent, 118);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any non-null data Intent for request 118 passes its
        // EXTRA_TEXT to setStickerText.
        if (requestCode == 118 && data != null) setStickerText(data.getStringExtra(TextInputActivity.EXTRA_TEXT));
    }

    @Override
    public void setTextColor(int color) {
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTextColor(color);
            stickerView.invalidate();
        }

    }


    @Override
    public void moveStickerLeftBy(int distanceX) {
        // distanceX is not used. Each call moves a text sticker a fixed 5 px left.
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postTranslate(moveLeftStep, 0);
            stickerView.invalidate();
        }
    }

    @Override
    public void alignTextCenter() {
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTextAlign(Layout.Alignment.ALIGN_CENTER);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();
        }
    }

    @Override
    public void rotateStickerCwStep() {
        // Rotates any selected sticker 5 degrees clockwise about its mapped center, unlike
        // rotateStickerCw, which only accepts text stickers.
        if (currentSticker != null) {
            currentSticker.getMatrix().postRotate(rotateStep, currentSticker.getMappedCenterPoint().x, currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    public void goBack() {
        // Pops one entry from the fragment manager that holds this fragment.
        getFragmentManager().popBackStack();
    }

    public Bitmap captureBackground() {
        // The bitmap matches the view's current on-screen size, not the file's resolution. A zero
        // width or height before layout makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(backgroundImage.getWidth(), backgroundImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        backgroundImage.draw(canvas);
        return bitmap;
    }

    public Bitmap captureStickerView() {
        // Same method as captureBackground, applied to stickerView. btn_save calls it after the
        // icons are hidden.
        Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Logger.log(TAG, "w = " + backgroundImage.getWidth());
        stickerView.draw(canvas);
        return bitmap;
    }

    public void closeBottomMenuFragment() {
        // Only a StickerEditFragment in the bottom container is popped. Other fragments there
        // stay.
        if (getFragmentManager().findFragmentById(R.id.container_menu_bottom) instanceof StickerEditFragment) {
            getFragmentManager().popBackStack();
        }
    }

    private void openTextEditorFor(Sticker sticker) {
        Fragment textEditor = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
        // Pops an open StickerEditFragment, or two entries when a StickerOptionFragment is on top,
        // so edit menus do not pile up on the back stack.
        if (textEditor != null && textEditor instanceof StickerEditFragment) {
            getFragmentManager().popBackStack();
        }
        if (textEditor instanceof StickerOptionFragment) {
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
        }
        currentSticker = sticker;

        // replace puts the new StickerEditFragment for this sticker into the bottom container. The
        // unnamed back stack entry lets later popBackStack() calls remove it.
        getFragmentManager()
            .beginTransaction()

            .replace(R.id.container_menu_bottom, StickerEditFragment.newInstance(null, R.id.containerFrag, sticker).setListener(this))
            .addToBackStack(null)
            .commit();
    }

    @Override
    public void onOverlayApplied(Bitmap newImage) {
        BitmapCache.put(NO_CACHE_FILE_NAME, captureBackground());
        backgroundImage.setImageBitmap(newImage);
        rotationAngle = 0;
        applied = false;
    }

    @Override
    public void onTextPreview(String text) {

    }

    @Override
    public void onTextConfirm(String text) {
        // The new text sticker is added, selected so the text style menu and four icons appear,
        // and then TextInputActivity opens to edit its text.
        TextSticker sticker = new TextSticker(getContext()).setText(text);
        stickerView.addSticker(sticker);
        onStickerSelected(sticker);
        editStickerText();
    }

    @Override
    public void dismissTextEditor() {
        getFragmentManager().findFragmentByTag(TAG_TEXT_EDITOR);
    }

    @Override
    public void moveStickerDownBy(int distanceY) {
        // Like the other "By" variants, the argument is not used and only text stickers move, 5 px
        // per call. The plain variants act on any selected sticker.
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postTranslate(0, moveDownStep);
            stickerView.invalidate();
        }
    }

    @Override
    public void moveStickerUp() {
        // Moves any selected sticker 5 px up per call.
        if (currentSticker != null) {
            currentSticker.getMatrix().postTranslate(0, moveUpStep);
            stickerView.invalidate();
        }
    }

    @Override
    public void rotateStickerCcw() {
        if (currentSticker != null) {
            // Rotates any selected sticker 5 degrees counter-clockwise about its mapped center.
            currentSticker.getMatrix().postRotate(rotateStepCcw, currentSticker.getMappedCenterPoint().x, currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();

        }
    }

    @Override
    public void moveStickerUpBy(int distanceY) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postTranslate(0, moveUpStep);
            stickerView.invalidate();
        }
    }

    @Override
    public void rotateStickerCcwBy(int angle) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postRotate(rotateStepCcw, currentSticker.getMappedCenterPoint().x, currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    @Override
    public void moveStickerRightStep() {
        // Moves any selected sticker 5 px right per call.
        if (currentSticker != null) {
            currentSticker.getMatrix().postTranslate(moveRightStep, 0);
            stickerView.invalidate();
        }
    }

    @Override
    public void setStickerOpacity(int value) {
        if (currentSticker != null) {
            // Sets the alpha of any sticker type, not only text.
            currentSticker.setAlpha(value);
            stickerView.invalidate();
        }

    }

    @Override
    public void enlargeSticker(int amount) {
        if (currentSticker instanceof TextSticker) {
            // Text stickers grow by 10% per call about their mapped center.
            currentSticker.getMatrix().postScale(1.1f, 1.1f, currentSticker.getMappedCenterPoint().x, currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    /**
     * Shrinks the text only when maxHeight is below the largest free space per line seen so far.
     * The free space per line is (height − lines × glyph height) / (lines + 1). With a height of
     * 200, 3 lines and a 20 px glyph that gives (200 − 60) / 4 = 35. A maxHeight of 30 then sets
     * the size to 80% of 30, which is 24.
     */
    @Override
    public void fitTextToHeight(int maxHeight) {
        if (currentSticker instanceof TextSticker) {
            String text = ((TextSticker) currentSticker).getText();
            int numbersOfLines = 1;

            // split drops trailing empty strings, so "a\nb\n" counts as 2 lines and text without a
            // newline counts as 1.
            if (text.contains("\n")) {
                numbersOfLines = text.split("\n").length;
            }
            TextPaint textPaint = ((TextSticker) currentSticker).getTextPaint();
            Rect bounds = new Rect();
            // Measures the first two characters of "aaa", so the glyph height does not depend on
            // the sticker's own text.
            textPaint.getTextBounds("aaa", 0, 2, bounds);
            float heightOfText = bounds.height();
            float heightOfSpace = 1.0f * (currentSticker.getHeight() - numbersOfLines * heightOfText) / (numbersOfLines + 1);
            if (maxTextHeight < heightOfSpace) {
                maxTextHeight = heightOfSpace;
            }
            // Returns without change when maxHeight reaches the largest free space seen. That
            // bound only rises, so a larger earlier value still applies after the text changes.
            if (maxHeight >= maxTextHeight) {
                return;
            }
            ((TextSticker) currentSticker).setTextSize(80 * maxHeight / 100f, TypedValue.COMPLEX_UNIT_DIP);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();

        }
    }

    @Override
    public void onFlareApplied(Bitmap newImage) {
        // Same steps as onFilterSaved: cache the old background, show the new one and clear the
        // rotation and applied state.
        BitmapCache.put(NO_CACHE_FILE_NAME, captureBackground());
        backgroundImage.setImageBitmap(newImage);
        rotationAngle = 0;
        applied = false;
    }

    /**
     * For a text sticker, it shows four icons including edit and opens TextStyleFragment in place
     * of StickerEditFragment. For any other type, it hides the overlay and bottom menus and
     * opens StickerEditFragment for it. In both cases menuVisible ends true.
     */
    private void onStickerSelected(Sticker sticker) {

        if (sticker instanceof TextSticker) {
            // Text stickers get the edit icon, which leads to editStickerText through
            // EditTextIconEvent.
            setStickerIcons(true);
            currentSticker = sticker;
            Fragment textMenu = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
            if (textMenu instanceof StickerEditFragment) {
                getFragmentManager().popBackStack();
            }
            // TextStyleFragment is added only when no fragment with TAG_TEXT_EDITOR exists, so
            // selecting text stickers again does not stack menus.
            if (getFragmentManager().findFragmentByTag(TAG_TEXT_EDITOR) == null)
                getFragmentManager().beginTransaction().replace(R.id.container_menu_bottom, TextStyleFragment.newInstance(this), TAG_TEXT_EDITOR).addToBackStack(null).commit();
            if (!menuVisible) {
                menuVisible = !menuVisible;
                stickerView.setShowIcons(menuVisible);
            }
        } else {

            setStickerIcons(false);
            overlayMenu.setVisibility(View.INVISIBLE);
            findView(R.id.view_menu_bottom).setVisibility(View.INVISIBLE);
            getFragmentManager().findFragmentByTag(TAG_TEXT_EDITOR);
            // An IconMenuFragment in the icon menu container is popped before the sticker edit
            // menu opens.
            Fragment currentMenu = getFragmentManager().findFragmentById(R.id.content_menu_icThugLife);
            if (currentMenu != null && currentMenu instanceof IconMenuFragment) {
                getFragmentManager().popBackStack();
            }
            openTextEditorFor(sticker);
            if (!menuVisible) {
                menuVisible = !menuVisible;
                stickerView.setShowIcons(menuVisible);
            }
        }

    }

    @Override
    public void setStickerText(String text) {
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setText(text);
            stickerView.invalidate();
        }
    }

    @Override
    public void closeTextEditor() {
        getFragmentManager().findFragmentByTag(TAG_TEXT_EDITOR);
    }

    /**
     * Builds the dialog, and the result of builder.show() is kept in dialog.
     */
    private void showConfirmDialog(@Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener positiveButtonListener, @NonNull
        String positiveButtonTitle, @Nullable DialogInterface.OnClickListener
        negativeClickListener, @NonNull String negativeButtonTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener is allowed. AlertDialog then just dismisses the dialog on that button.
        builder.setPositiveButton(positiveButtonTitle, positiveButtonListener);
        builder.setNegativeButton(negativeButtonTitle, negativeClickListener);
        dialog = builder.show();
    }

    @Override
    public void onEffectApplied(Bitmap newImage) {
        // Same steps as onFilterSaved: cache the old background, show the new one and clear the
        // rotation and applied state.
        BitmapCache.put(NO_CACHE_FILE_NAME, captureBackground());
        backgroundImage.setImageBitmap(newImage);
        rotationAngle = 0;
        applied = false;
    }

    @Override
    public void onEditDone(Bitmap newImage, float degrees) {
        // The angle is kept for btn_repeat, and applied is cleared so that undo is allowed.
        rotationAngle = degrees;
        applied = false;
        // The capture comes before setImageBitmap so the cache holds the pre-edit background. The
        // pivots are read after the new image is set.
        BitmapCache.put(NO_CACHE_FILE_NAME, captureBackground());
        backgroundImage.setImageBitmap(newImage);
        pivotX = backgroundImage.getPivotX();
        pivotY = backgroundImage.getPivotY();


        // rotate the stickers together with the image
        for (int i = 0; i < stickerView.getStickerCount(); i++) {
            Sticker sticker = stickerView.getSticker(i);

            // The sticker turn depends on degrees % 360. 90 turns +90 about (pivotY, pivotY). 180
            // and -180 turn by the angle about (pivotX, pivotY). -90 turns -90 about (pivotX,
            // pivotX). 270 turns -90 about (pivotX, pivotX), and -270 turns +90 about (pivotY,
            // pivotY). An input of 450 gives 90. Any other angle leaves the stickers as they are.
            if (degrees % 360 == 90) {
                sticker.getMatrix().postRotate(degrees, pivotY, pivotY);
            } else if (degrees % 360 == 180) {
                sticker.getMatrix().postRotate(degrees, pivotX, pivotY);
            } else if (degrees % 360 == -90) {
                sticker.getMatrix().postRotate(degrees, pivotX, pivotX);
            } else if (degrees % 360 == -180) {
                sticker.getMatrix().postRotate(degrees, pivotX, pivotY);
            } else if (degrees % 360 == 270) {
                sticker.getMatrix().postRotate(-90, pivotX, pivotX);
            } else if (degrees % 360 == -270) {
                sticker.getMatrix().postRotate(90, pivotY, pivotY);
            }
            stickerView.invalidate();
        }

        Logger.log(TAG, "vl = " + pivotX + "-" + pivotY);
    }

    /**
     * The edit icon is added only when the argument is true, which onStickerSelected passes for
     * text stickers. This runs on every sticker add and selection, so the storage request repeats
     * until both read and write are granted.
     */
    private void setStickerIcons(boolean visibleMoreItem) {
        if (visibleMoreItem) {
            stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon, editIcon));
        } else {
            stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon));
        }

        // Every call unlocks the view and sets it constrained, whichever icon set is chosen.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat
            .checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only WRITE_EXTERNAL_STORAGE is requested, even though the check also covers
            // READ_EXTERNAL_STORAGE.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void setTextFont(Typeface textFont) {
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTypeface(textFont);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true consumes every menu item click without acting on it.
        return true;
    }
}
