/*
 * Lists the Studio's videos, with a thumbnail taken from each video file, its name and its
 * formatted duration. Selection mode is read from the activity's isSelecting field on every bind,
 * and it swaps the options icon for a checkbox. The row listeners are set once per holder and find
 * their item through getAdapterPosition. A tap plays the video or, in selection mode, forwards to
 * the checkbox. A checkbox click stores the checked state on the item and then calls the
 * activity's toggleItemSelection.
 */
package com.ralviria.foldergallery.adapter;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.activity.StudioActivity;
import com.ralviria.foldergallery.data.VideoItem;
import com.ralviria.foldergallery.util.DisplayUtils;

import java.util.List;

/**
 * The Studio's videos: thumbnail, name and duration. A tap plays the video, the more icon opens
 * its options; in selection mode a checkbox marks it through the activity's toggleItemSelection.
 */
public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.VideoHolder> {
    /**
     * Read on every bind for isSelecting, so a change in mode shows after the list is redrawn.
     */
    private StudioActivity activity;
    private List<VideoItem> videos;
    private OnVideoItemListener listener;

    public VideoAlbumAdapter(StudioActivity activity, List<VideoItem> videos, OnVideoItemListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_album, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoItem item = videos.get(position);
        holder.name.setText(item.getName());
        holder.duration.setText(DisplayUtils.formatDuration(item.getDuration()));
        // A null frame (unreadable video) leaves the black backing.
        holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.getPath(), MediaStore.Images.Thumbnails.MINI_KIND));
        // Selection mode shows the checkbox and hides the options icon; normal mode does the
        // reverse.
        holder.checkBox.setVisibility(activity.isSelecting ? View.VISIBLE : View.GONE);
        holder.options.setVisibility(activity.isSelecting ? View.GONE : View.VISIBLE);
        // Reapplies the item's stored state, since recycled holders keep the previous row's
        // checkbox.
        holder.checkBox.setChecked(item.isSelected());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public interface OnVideoItemListener {
        void onItemClick(int position, View view);

        void onItemPlay(int position);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, options;
        TextView name, duration;
        CheckBox checkBox;

        public VideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            options = view.findViewById(R.id.iv_options);
            name = view.findViewById(R.id.tv_name);
            duration = view.findViewById(R.id.tv_duration);
            checkBox = view.findViewById(R.id.cb_select);

            view.setOnClickListener(v -> {
                // In selection mode a row tap acts exactly like a checkbox tap.
                if (activity.isSelecting) checkBox.performClick();
                else listener.onItemPlay(getAdapterPosition());
            });
            options.setOnClickListener(v -> listener.onItemClick(getAdapterPosition(), v));
            checkBox.setOnClickListener(v -> {
                // The item is updated before the activity is told, so toggleItemSelection sees the
                // new state.
                videos.get(getAdapterPosition()).setSelected(checkBox.isChecked());
                activity.toggleItemSelection(v, getAdapterPosition());
            });
        }
    }
}
