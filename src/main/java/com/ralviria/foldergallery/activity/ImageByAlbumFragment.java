/*
 * Shows the images of one scanned folder as a three-column grid. The folder key comes from the
 * FOLDER_NAME argument and is stored in MyApplication as the current folder. Taps on an image and
 * on "clear all" are sent to the hosting context, which must implement ImageActionListener. A
 * broadcast receiver, registered while the view exists, redraws the whole grid whenever
 * "action_remove_image" is sent.
 */
package com.ralviria.foldergallery.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.adapter.FolderImageAdapter;
import com.ralviria.foldergallery.custom.WrapContentGridLayoutManager;

/**
 * The image grid of one folder (argument FOLDER_NAME). Taps and "clear all" go to the host's
 * ImageActionListener; the grid redraws its badges when the tray removes images.
 */
public class ImageByAlbumFragment extends Fragment {
    private ImageActionListener listener;
    private FolderImageAdapter adapter;
    /**
     * Redraws every cell, so badges computed from the shared ImageData counts pick up removals
     * made elsewhere.
     */
    private final BroadcastReceiver removeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    public interface ImageActionListener {
        void onImageClicked();

        void onDeleteClicked();
    }

    public static ImageByAlbumFragment newInstance(Bundle extras) {
        ImageByAlbumFragment fragment = new ImageByAlbumFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ImageActionListener; otherwise attaching throws
        // ClassCastException.
        listener = (ImageActionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_by_album, container, false);
        MyApplication app = MyApplication.getInstance();
        // The folder is recorded as current before anything below reads getCurrentFolder.
        app.setSelectedFolder(getArguments().getString("FOLDER_NAME"));
        ((TextView) view.findViewById(R.id.tv_album_name))
                .setText(app.getImagesOfFolder(app.getCurrentFolder()).get(0).folderName);
        view.findViewById(R.id.tv_clear_all).setOnClickListener(v -> listener.onDeleteClicked());
        adapter = new FolderImageAdapter(getContext());
        adapter.setItemClickListener((v, image) -> listener.onImageClicked());
        RecyclerView grid = view.findViewById(R.id.rv_album_images);
        grid.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 3));
        grid.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view and the adapter it touches.
        getContext().registerReceiver(removeReceiver, new IntentFilter("action_remove_image"));
        return view;
    }

    @Override
    public void onDestroyView() {
        getContext().unregisterReceiver(removeReceiver);
        super.onDestroyView();
    }
}
