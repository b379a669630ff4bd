/*
 * Shows the shared selection as a grid of thumbnails with remove buttons, optionally padded with
 * 20 invisible slots. The count, view types and items are all computed from MyApplication's
 * selected list at call time, and showAllItems decides whether the padding exists. Removing an
 * image updates the shared list and, when the activity handles a send intent, the preview
 * position; it then tells the ItemClickListener and refreshes the whole grid. When limitReached is
 * set, remove buttons are hidden and a warning is shown once a removal leaves three or fewer
 * images.
 */
package com.ralviria.foldergallery.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.activity.SelectImageActivity;
import com.ralviria.foldergallery.data.ImageData;

import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageHolder> {
    SelectImageActivity activity;
    private LayoutInflater inflater;
    private RequestManager glideManager;
    private MyApplication app;
    final int hiddenViewType = 1;
    final int normalViewType = 0;
    private ItemClickListener<Object> itemClickListener;
    /**
     * Public so the activity can switch the padding off; while it is false, 20 invisible slots
     * follow the real items.
     */
    public boolean showAllItems = false;
    public List<ImageData> selectedItems = new ArrayList<ImageData>();
    private boolean showCounter = false;
    private boolean limitReached = false;

    public SelectedImageAdapter(SelectImageActivity activity, boolean showCounter, boolean limitReached) {
        this.activity = activity;
        app = MyApplication.getInstance();
        inflater = LayoutInflater.from(activity);
        glideManager = Glide.with(activity);
        this.showCounter = showCounter;
        this.limitReached = limitReached;
        // Points at the list returned by MyApplication instead of building its own.
        selectedItems = app.getSelectedImages();
    }

    private boolean needsMoreImages() {
        // True only when limitReached is set and at most three images remain: 3 selected gives
        // true, 4 gives false, and without limitReached the result is always false.
        return app.getSelectedImages().size() <= 3 && limitReached;
    }

    public ArrayList<ImageData> getSelectedItems() {
        return (ArrayList<ImageData>) selectedItems;
    }

    public ImageData getItem(int position) {
        ArrayList<ImageData> selectedImages = app.getSelectedImages();
        if (selectedImages.size() <= position) {
            // Positions past the end, such as padding slots, get an empty ImageData instead of an
            // exception.
            return new ImageData();
        }
        return selectedImages.get(position);
    }

    public void setItemClickListener(ItemClickListener<Object> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 selected and padding on there are 25 positions, and positions 5 through
        // 24 are hidden.
        if (!showAllItems && position >= app.getSelectedImages().size())
            return hiddenViewType;
        return normalViewType;
    }

    @Override
    public int getItemCount() {
        ArrayList<ImageData> selectedImages = app.getSelectedImages();
        if (showAllItems) {
            return selectedImages.size();
        }
        return selectedImages.size() + 20;
    }

    @Override
    public SelectedImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_selected_item, parent, false);
        final SelectedImageHolder holder = new SelectedImageHolder(view);

        if (getItemViewType(viewType) == hiddenViewType) view.setVisibility(View.INVISIBLE);
        else view.setVisibility(View.VISIBLE);

        return holder;
    }

    @Override
    public void onBindViewHolder(final SelectedImageHolder holder, final int position) {
        // Hidden slots stay invisible and skip image loading entirely.
        if (getItemViewType(position) == hiddenViewType) {
            holder.rootView.setVisibility(View.INVISIBLE);
            return;
        }

        holder.rootView.setVisibility(View.VISIBLE);
        final ImageData item = getItem(position);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.bg_place_holder);
        // Failure shows the error icon and success hides it; both return false, so Glide still
        // fills the thumbnail.
        glideManager.applyDefaultRequestOptions(options).load(item.path).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.errorIcon.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.errorIcon.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.thumbnail);

        if (needsMoreImages()) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }

        // INVISIBLE keeps the edit button's space in the layout, while GONE removes it.
        if (showCounter) holder.editButton.setVisibility(View.INVISIBLE);
        else holder.editButton.setVisibility(View.GONE);

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview index is adjusted only for a send intent. Example: with preview 4,
                // removing position 2 gives min(4, 1) = 1.
                if (activity.isSendIntent) {
                    app.previewPosition = Math.min(app.previewPosition, Math.max(0, position - 1));
                }
                // position is the index captured at bind time; the full refresh below rebinds
                // every row, so the captured indexes match the list again.
                app.removeSelectedImage(position);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }

                // Checked after the removal, so going from 4 images to 3 shows the warning.
                if (needsMoreImages()) {
                    Toast.makeText(activity, activity.getString(R.string.atleast_three_image), Toast.LENGTH_LONG).show();
                }
                notifyDataSetChanged();
            }
        });
    }

    public class SelectedImageHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView thumbnail, removeButton, editButton, errorIcon;
        private View clickableView;

        public SelectedImageHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            thumbnail = rootView.findViewById(R.id.ivThumb);
            removeButton = rootView.findViewById(R.id.ivRemove);
            editButton = rootView.findViewById(R.id.iv_edit);
            errorIcon = rootView.findViewById(R.id.iv_error);
            clickableView = rootView.findViewById(R.id.clickableView);
        }

        public void notifyListener(View v, Object object) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, object);
        }
    }
}
