/*
 * Shows the given sticker paths in a four-column grid; a tap hands the tapped path to the listener
 * and pops the back stack.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.adapter.sticker.StickerAdapter;

import java.util.ArrayList;

/** A category's stickers in a grid; a pick goes to the listener and closes the grid. */
public class StickerListFragment extends BaseFragment {
    /**
     * Paths and listener exist only in fields set by newInstance.
     */
    private ArrayList<String> paths;
    private StickerAdapter.OnStickerListener listener;

    public static StickerListFragment newInstance(ArrayList<String> paths, StickerAdapter.OnStickerListener listener) {
        StickerListFragment fragment = new StickerListFragment();
        fragment.paths = paths;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_list, container, false);
    }

    @Override
    public void initListeners() {
        RecyclerView grid = (RecyclerView) findView(R.id.list_sticker);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        grid.setAdapter(new StickerAdapter(getContext(), paths).setSelectListener(position -> {
            // The listener gets the path before the pop; the pop removes the most recent
            // back-stack entry, which is this grid when StickerCategoryFragment added it.
            listener.onStickerPicked(paths.get(position));
            getFragmentManager().popBackStack();
        }));
    }
}
