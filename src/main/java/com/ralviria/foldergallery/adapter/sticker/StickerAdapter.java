/*
 * Displays sticker images from the app's assets in a RecyclerView and reports which one is tapped.
 * Each bound row loads its asset path through Glide and sends taps, by position, to a
 * StickerSelectListener. The listener is the adapter's only shared switch: without it the item
 * count is zero, so the caller should attach it before binding.
 */
package com.ralviria.foldergallery.adapter.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fachkad.editor.video.star.vlog.R;

import java.util.ArrayList;

/**
 * Grid of sticker images read from the app's bundled assets. Taps are reported by position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder>
{
    /**
     * Paths are relative to the assets root; the constructor replaces this empty list with the
     * caller's list.
     */
    private ArrayList<String> assetPaths = new ArrayList<>();
    private Context context;
    private StickerSelectListener selectListener;
    /*
     * Constructor
     */
    public StickerAdapter(Context context, ArrayList<String> assetPaths)
    {
        this.context = context;
        this.assetPaths = assetPaths;
    }
    /**
     * Returns this so the listener can be chained onto the constructor call.
     */
    public StickerAdapter setSelectListener(StickerSelectListener selectListener)
    {
        this.selectListener = selectListener;
        return this;
    }
    @Override
    public void onBindViewHolder(StickerHolder holder, int position)
    {
        String path = "file:///android_asset/" + assetPaths.get(position);
        Glide.with(context).asBitmap().load(path).into(holder.stickerImage);
        // The lambda keeps the position from bind time, and it checks the listener only when the
        // tap happens.
        holder.clickContainer.setOnClickListener(view ->
        {
            if (selectListener != null)
                selectListener.onStickerSelected(position);
        });

    }
    @Override
    public StickerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Passes false so the inflater does not attach the view, because RecyclerView adds it to
        // the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_item, viewGroup, false);
        return new StickerHolder(view);
    }
    @Override
    public int getItemCount()
    {
        // Reports zero items until a select listener is set, so every sticker shown has a listener
        // for its taps.
        return selectListener != null ? assetPaths.size() : 0;
    }
    /*
     * ViewHolder Class
     */
    public class StickerHolder extends RecyclerView.ViewHolder
    {
        private ImageView stickerImage;
        private RelativeLayout clickContainer;
        public StickerHolder(View itemView)
        {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.img_sticker);
            clickContainer = itemView.findViewById(R.id.btn_icon_sticker);
        }
    }

    public interface StickerSelectListener
    {
        void onStickerSelected(int position);
    }

    public interface OnStickerListener
    {
        void onStickerPicked(String path);
    }
}
