/*
 * Lists the images of the app's current folder as a grid and adds an image to the shared selection
 * each time it is tapped. The item count and the items are read from MyApplication on every call,
 * so a folder switch there only shows after a notify. A tap must pass three checks before the
 * image is added, its tile redrawn and the ItemClickListener told: the thumbnail loaded, the file
 * still exists, and fewer than 80 images are selected.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.util.DisplayUtils;

import java.io.File;

public class FolderImageAdapter extends RecyclerView.Adapter<FolderImageAdapter.FolderImageHolder> {
    private Context context;
    private LayoutInflater inflater;
    private RequestOptions glideOptions;
    private MyApplication app = MyApplication.getInstance();
    private ItemClickListener<Object> itemClickListener;

    public FolderImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Shared by every bind: thumbnails are decoded at 300 by 300 and center-cropped, with
        // separate placeholder and error drawables.
        glideOptions = new RequestOptions().centerCrop()
                .override(300, 300)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_error);
    }

    public ImageData getItem(int position) {
        // Returns null when no albums are loaded, and onBindViewHolder skips binding in that case.
        if (app.getAlbums() == null || app.getAlbums().size() <= 0) {
            return null;
        }

        return app.getImages(app.getCurrentFolder()).get(position);
    }

    @Override
    public int getItemCount() {
        return app.getImages(app.getCurrentFolder()).size();
    }

    @Override
    public FolderImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderImageHolder(inflater.inflate(R.layout.item_image_from_folder, parent, false));
    }

    public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final FolderImageHolder holder, final int position) {
        final ImageData image = getItem(position);
        if (image == null)
            return;
        Glide.with(context).load(image.path)
                .apply(glideOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Marks the item itself, so the flag outlives this holder and blocks later
                        // taps on that image.
                        image.loadFailed = true;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the image into the thumbnail as usual.
                        return false;
                    }
                })
                .into(holder.thumbnail);

        holder.label.setSelected(true);
        // The count is shown only when it is nonzero; at zero the text is empty and the background
        // is transparent, so the tile has no badge.
        holder.label.setText(image.count != 0 ? image.count + "" : "");
        holder.label.setBackgroundColor(image.count == 0 ? Color.TRANSPARENT : 0x50000000);

        holder.clickableView.setOnClickListener(v -> {
            // Rejects taps when the thumbnail view fails DisplayUtils.isValidView or its load
            // already failed.
            if (!DisplayUtils.isValidView(holder.thumbnail) || image.loadFailed) {
                Toast.makeText(app, context.getString(R.string.image_failed), Toast.LENGTH_LONG).show();
                return;
            }

            // Checked at tap time because the file can be deleted after the folder was scanned.
            if (!new File(image.path).exists()) {
                Toast.makeText(app, context.getString(R.string.image_not_exist), Toast.LENGTH_SHORT).show();
                return;
            }

            // The limit is 80: with 79 selected a tap adds the 80th, and with 80 it only shows the
            // message. A null list counts as full.
            if (app.getSelectedImages() == null || app.getSelectedImages().size() >= 80) {
                Toast.makeText(context, context.getString(R.string.max_80_select_image), Toast.LENGTH_SHORT).show();

            } else {
                app.addSelectedImage(image);
                // Rebinds only this tile so its count label updates.
                notifyItemChanged(position);

                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder.clickableView, image);
            }
        });
    }

    public class FolderImageHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbnail;
        TextView label;
        View clickableView;

        public FolderImageHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            thumbnail = rootView.findViewById(R.id.imageView1);
            label = rootView.findViewById(R.id.textView1);
            clickableView = rootView.findViewById(R.id.clickableView);
        }

        public void notifyListener(View v, Object object) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, object);
        }
    }
}
