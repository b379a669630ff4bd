/*
 * initListeners decodes every asset in folder() into items, fills a horizontal list with them and
 * previews the first. Each selection redraws result from the untouched photo in
 * onSelectionChanged, and Save passes the current result on. Subclasses change the folder, the
 * blend mode and the save target by overriding folder(), mode() and save().
 */
package com.ralviria.foldergallery.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bstech.filter.gpu.t;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.adapter.OverlayAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the images of assets/overlay/texture or assets/overlay/noise (argument "overlay": TEXTURE
 * or NOISE) in OverlayAdapter; the chosen one, the first at start, is blended over the photo and
 * Save hands the result to the listener.
 */
public class OverlayFragment extends BaseFragment implements View.OnClickListener, OverlayAdapter.OverlaySelectListener {
    private OnOverlayListener listener;
    /**
     * Protected so subclass factories can set it; it is only read and copied, never drawn on.
     */
    protected Bitmap photo;
    private Bitmap result;
    private final ArrayList<t> items = new ArrayList<>();
    private ImageView preview;

    public interface OnOverlayListener {
        void onOverlayApplied(Bitmap newImage);
    }

    public static OverlayFragment newInstance(Bundle arguments, OnOverlayListener listener, Bitmap bitmap) {
        OverlayFragment fragment = new OverlayFragment();
        fragment.setArguments(arguments);
        fragment.listener = listener;
        fragment.photo = bitmap;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overlay, container, false);
    }

    protected String folder() {
        // Locale.ROOT keeps lower-casing independent of the device language, so "TEXTURE" always
        // becomes overlay/texture.
        return "overlay/" + getArguments().getString("overlay").toLowerCase(Locale.ROOT);
    }

    protected PorterDuff.Mode mode() {
        return PorterDuff.Mode.OVERLAY;
    }

    protected void save(Bitmap bitmap) {
        listener.onOverlayApplied(bitmap);
    }

    @Override
    public void initListeners() {
        findView(R.id.btn_overlay_exit).setOnClickListener(this);
        findView(R.id.btn_overlay_save).setOnClickListener(this);
        preview = (ImageView) findView(R.id.img_overlay_photo);
        AssetManager assets = getContext().getAssets();
        try {
            // An IOException ends loading but keeps the images already added, so the list shows
            // whatever decoded before the failure.
            for (String name : assets.list(folder())) {
                try (InputStream stream = assets.open(folder() + "/" + name)) {
                    items.add(new t(BitmapFactory.decodeStream(stream)));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView list = (RecyclerView) findView(R.id.list_overlay);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new OverlayAdapter(getContext(), items).setSelectListener(this));
        // Preselects the first image; the folder must hold at least one, because items.get(0)
        // needs it.
        onSelectionChanged(0, 0);
    }

    @Override
    public void onSelectionChanged(int position, int newPosition) {
        // A fresh mutable copy for each selection keeps overlays from piling up when the user
        // changes the choice.
        result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Alpha 180 of 255 lets the overlay through at about 71 percent before the blend mode
        // combines it with the photo.
        paint.setAlpha(180);
        paint.setXfermode(new PorterDuffXfermode(mode()));
        Canvas canvas = new Canvas(result);
        // The overlay is stretched over the whole photo, ignoring its own aspect ratio; only
        // newPosition is used.
        canvas.drawBitmap(items.get(newPosition).b(), null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        // the photo's own alpha again, so the clear margins of the capture stay clear
        paint.setAlpha(255);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN multiplies result's alpha by the photo's alpha and keeps result's colours.
        canvas.drawBitmap(photo, 0, 0, paint);
        preview.setImageBitmap(result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_overlay_save) {
            save(result);
        }
        // Both Save and Exit pop the fragment; only Save delivers the result.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
