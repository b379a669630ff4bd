/*
 * Shows the app-wide list of selected images as numbered, reorderable thumbnails with edit and
 * remove buttons. Every read and write goes through MyApplication's selected-image list, so the
 * adapter keeps no copy, and any outside change must be followed by a notify call. A drag starts
 * when the handle gets a touch-down, which is passed to the DragStartListener; the drag helper
 * then calls onItemMove and onItemDismiss through ItemTouchListener. Edit taps go to the
 * EditActionListener with the position and path, while removal updates the shared list and the
 * preview position and then redraws everything.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.adapter.touch.ItemTouchListener;
import com.ralviria.foldergallery.data.ImageData;
import com.ralviria.foldergallery.helper.DragCallback;
import com.ralviria.foldergallery.util.Logger;

import java.util.Collections;

public class EditImageAdapter extends RecyclerView.Adapter<EditImageAdapter.EditImageHolder> implements ItemTouchListener {
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener<Object> itemClickListener;
    final int hiddenViewType = 1;
    final int normalViewType = 0;
    private MyApplication app = MyApplication.getInstance();
    private EditActionListener editActionListener;
    /**
     * Holds the item from the most recent bind, is overwritten on every onBindViewHolder call, and
     * is what the remove handler passes to the click listener.
     */
    private ImageData currentItem;
    private DragStartListener dragStartListener;

    @Override
    public void onItemDismiss(int pos) {
        // The shared list shrinks first, so getItemCount already reports the smaller size when
        // RecyclerView handles the removal.
        app.getSelectedImages().remove(pos);
        notifyItemRemoved(pos);
    }

    public interface DragStartListener {
        void onDragStart(RecyclerView.ViewHolder viewHolder);
    }

    private DragCallback dragCallback;

    public EditImageAdapter(Context context, EditActionListener listener, DragStartListener dragStartListener) {
        inflater = LayoutInflater.from(context);
        this.editActionListener = listener;
        this.dragStartListener = dragStartListener;
        this.context = context;
    }

    public ImageData getItem(int position) {
        return app.getSelectedImages().get(position);
    }

    public void setItemClickListener(ItemClickListener<Object> listener) {
    }

    /**
     * Exchanges only the two entries, unlike onItemMove, which shifts every item between them.
     */
    public synchronized void swapItems(int fromPosition, int toPosition) {
        Collections.swap(app.getSelectedImages(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Logger.log("pos   " + fromPosition + "___" + toPosition);

        // Both positions must be below the list size; otherwise the list is left unchanged and no
        // move is reported.
        if (fromPosition < app.getSelectedImages().size() && toPosition < app.getSelectedImages().size()) {
            if (fromPosition < toPosition) {
                // Adjacent swaps carry the dragged item to its target while the others keep their
                // order; Java evaluates i before ++i, so each call swaps i and i+1 and then
                // advances. Example: moving 0 to 2 in A B C D gives B A C D, then B C A D.
                for (int i = fromPosition; i < toPosition; ) {
                    Collections.swap(app.getSelectedImages(), i, ++i);
                }
            } else {
                // The same walk in the other direction: moving 3 to 1 in A B C D gives A B D C,
                // then A D B C.
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(app.getSelectedImages(), i, i - 1);
                }
            }
            // One move notification matches the net effect of all the adjacent swaps.
            notifyItemMoved(fromPosition, toPosition);
        }

        for (ImageData imageData : app.getSelectedImages()) {
            Logger.log("pos      " + imageData.path);
        }

        return false;
    }

    @Override
    public EditImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_edit_image, parent, false);
        EditImageHolder holder = new EditImageHolder(view);

        if (getItemViewType(viewType) == hiddenViewType) view.setVisibility(View.INVISIBLE);
        else view.setVisibility(View.VISIBLE);

        return holder;
    }

    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }

    @Override
    public void onBindViewHolder(final EditImageHolder holder, int position) {
        // A recycled view may have been hidden before, so its visibility is reset on every bind.
        holder.rootView.setVisibility(View.VISIBLE);
        currentItem = getItem(position);

        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.drawable.bg_place_holder);
        // Both callbacks return false, so Glide still puts the loaded image or placeholder into
        // the thumbnail. The error icon is shown on failure and cleared on success, which matters
        // when a recycled holder had failed before.
        Glide.with(context).setDefaultRequestOptions(options).load(currentItem.getPath()).addListener(new RequestListener<Drawable>() {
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

        // With three or fewer images the remove button is hidden, so this screen cannot take the
        // list below three: 3 items hide it, 4 show it.
        if (getItemCount() < 4) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }

        // Labels are 1-based positions and change when items move, which is why removal redraws
        // the whole list.
        holder.numberLabel.setText(String.valueOf((position + 1)));
        holder.swipeHandle.setOnTouchListener(
                (v, event) -> {
                    // Only the first touch-down starts a drag; returning false leaves the event
                    // for other handlers.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragStartListener.onDragStart(holder);
                    }
                    return false;
                });
    }

    public class EditImageHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView thumbnail, removeButton, editButton, errorIcon;
        private TextView numberLabel;
        private View swipeHandle;

        public EditImageHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            numberLabel = rootView.findViewById(R.id.textNumber);
            thumbnail = rootView.findViewById(R.id.ivThumb);
            removeButton = rootView.findViewById(R.id.ivRemove);
            editButton = rootView.findViewById(R.id.iv_edit);
            errorIcon = rootView.findViewById(R.id.iv_error);
            swipeHandle = rootView.findViewById(R.id.iv_swipe);

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while the holder has no valid position; the
                    // listener then gets -1 and a null path instead of a getItem call.
                    editActionListener.onEditRequested(getAdapterPosition(), getAdapterPosition() == -1 ? null : getItem(getAdapterPosition()).getPath());
                }
            });

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == -1)
                        return;

                    // Keeps the preview index at or before the item just ahead of the removed one.
                    // Example: with preview 5, removing position 2 gives min(5, 1) = 1, and
                    // removing position 0 gives 0.
                    app.previewPosition = Math.min(app.previewPosition, Math.max(0, getAdapterPosition() - 1));
                    // Set before the removal so other screens can see that the selection changed.
                    MyApplication.dataChanged = true;
                    app.removeSelectedImage(getAdapterPosition());
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(removeButton, currentItem);
                    }
                    // A full refresh rather than notifyItemRemoved, because every later number
                    // label and the remove button's visibility may change.
                    notifyDataSetChanged();
                }
            });
        }

        public void notifyListener(View v, Object object) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, object);
        }
    }

    public interface EditActionListener {
        void onEditRequested(int position, String path);
    }
}
