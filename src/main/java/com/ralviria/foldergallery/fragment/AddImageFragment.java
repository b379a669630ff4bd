/*
 * Shows a two-button panel inside PreviewActivity and forwards each tap to that host: the image
 * button calls openImageEditor and the music button calls openMusicEditor. The host is captured
 * when the fragment attaches, and onClick relies on it.
 */
package com.ralviria.foldergallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.activity.PreviewActivity;

public class AddImageFragment extends BaseFragment implements View.OnClickListener{
    private PreviewActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a PreviewActivity; attaching to any other activity
        // throws ClassCastException here.
        this.activity = (PreviewActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_image, container, false);
    }

    @Override
    public void initListeners() {
        findView(R.id.iv_edit_image).setOnClickListener(this);
        findView(R.id.iv_edit_music).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_edit_image:
                activity.openImageEditor();
                break;
            case R.id.iv_edit_music:
                activity.openMusicEditor();
                break;
        }
    }
}
