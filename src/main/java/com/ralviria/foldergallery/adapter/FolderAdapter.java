/*
 * Lists the scanned image folders, one row per folder key. Each row shows that folder's name, its
 * image count and its first image, loaded through Glide. The image lists are looked up in
 * MyApplication when a row is bound, so counts follow the latest scan. A tap passes the folder key
 * to the OnFolderClickListener.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.data.ImageData;

import java.util.ArrayList;

/** The image folders (keys of MyApplication's folder map): name, image count, first image. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    private final Context context;
    /**
     * Keys into MyApplication's folder map, not display names.
     */
    private ArrayList<String> folders;
    private OnFolderClickListener listener;

    public FolderAdapter(Context context, ArrayList<String> folders) {
        this.context = context;
        this.folders = folders;
    }

    /**
     * Swaps in a new key list and redraws every row.
     */
    public void setFolders(ArrayList<String> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        String folder = folders.get(position);
        // Assumes every key still has at least one image. A key missing from the current map
        // yields an empty list, and get(0) below throws.
        ArrayList<ImageData> images = MyApplication.getInstance().getImagesOfFolder(folder);
        holder.name.setText(images.get(0).folderName);
        holder.count.setText(String.valueOf(images.size()));
        Glide.with(context).load(images.get(0).path).into(holder.thumbnail);
        // A listener must be set before the first tap. The key, not the shown name, is passed on.
        holder.itemView.setOnClickListener(v -> listener.onFolderClick(folder));
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;
        TextView count;

        public FolderHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_folder_thumb);
            name = view.findViewById(R.id.tv_folder_name);
            count = view.findViewById(R.id.tv_folder_count);
        }
    }

    public interface OnFolderClickListener {
        void onFolderClick(String folderName);
    }
}
