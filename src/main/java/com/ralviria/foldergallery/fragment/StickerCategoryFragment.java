/*
 * Parses the JSON into preview paths and shows them in one row. A tap adds a StickerListFragment
 * with that category's stickers on the back stack, and the same listener is passed down so picks
 * reach the same object.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.google.gson.Gson;
import com.ralviria.foldergallery.adapter.sticker.StickerAdapter;
import com.ralviria.foldergallery.listener.OnTextEditListener;
import com.ralviria.foldergallery.utils.StickerAssets;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One row of sticker categories, each shown by its first sticker (the JSON list it receives); a
 * category opens its StickerListFragment in containerId. The Text button asks the listener, which
 * is also an OnTextEditListener, to add a text sticker.
 */
public class StickerCategoryFragment extends BaseFragment {
    private String json;
    private StickerAdapter.OnStickerListener listener;
    private int containerId;

    public static StickerCategoryFragment newInstance(String json, StickerAdapter.OnStickerListener listener, int containerId) {
        StickerCategoryFragment fragment = new StickerCategoryFragment();
        fragment.json = json;
        fragment.listener = listener;
        fragment.containerId = containerId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_category, container, false);
    }

    @Override
    public void initListeners() {
        // The JSON must be an array of strings; Gson builds a String[], which is copied into a
        // growable list for the adapter.
        ArrayList<String> previews = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, String[].class)));
        RecyclerView categories = (RecyclerView) findView(R.id.list_sticker_category);
        // A span count equal to the number of previews puts them all in one row, so the array
        // needs at least one entry for the count to be valid.
        categories.setLayoutManager(new GridLayoutManager(getContext(), previews.size(), RecyclerView.VERTICAL, false));
        // Position p opens key "sticker" + (p + 1), so the first preview opens sticker1. The list
        // is copied so the child does not share the StickerAssets entry, and the back-stack entry
        // lets popBackStack return here.
        categories.setAdapter(new StickerAdapter(getContext(), previews).setSelectListener(position ->
            getFragmentManager().beginTransaction()
                .add(containerId, StickerListFragment.newInstance(new ArrayList<>(StickerAssets.stickers.get("sticker" + (position + 1))), listener))
                .addToBackStack(null)
                .commit()));
        // The cast requires the listener to also implement OnTextEditListener; the default text
        // comes from a string resource.
        findView(R.id.btn_sticker_text).setOnClickListener(v -> ((OnTextEditListener) listener).onTextConfirm(getString(R.string.sticker_text)));
    }
}
