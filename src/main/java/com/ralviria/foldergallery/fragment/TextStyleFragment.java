/*
 * Builds the font list, a row of colour swatches and the alignment, size-step and Done buttons,
 * then routes every tap and bar change to one OnTextStyleListener. That listener also serves as
 * the FontAdapter's font listener, so all styling goes to the same object.
 */
package com.ralviria.foldergallery.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.adapter.font.FontAdapter;

/**
 * Styles the selected text sticker through the listener: font, colour, size (8 sp plus the bar),
 * alignment, bigger/smaller and opacity (0..255). Done closes it.
 */
public class TextStyleFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Eight swatch colours, laid out left to right in this order.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
    private OnTextStyleListener listener;

    /**
     * Extending OnFontListener lets the same object be handed straight to FontAdapter.
     */
    public interface OnTextStyleListener extends FontAdapter.OnFontListener {
        void setTextColor(int color);

        void setTextSize(int value);

        void fitTextToHeight(int maxHeight);

        void alignTextLeft();

        void alignTextCenter();

        void alignTextRight();

        void setStickerAlphaLevel(int value);

        void enlargeSticker(int amount);

        void shrinkSticker(int amount);
    }

    public static TextStyleFragment newInstance(OnTextStyleListener listener) {
        TextStyleFragment fragment = new TextStyleFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_style, container, false);
    }

    @Override
    public void initListeners() {
        RecyclerView fonts = (RecyclerView) findView(R.id.list_text_font);
        fonts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        fonts.setAdapter(new FontAdapter(getContext(), listener));
        LinearLayout colors = (LinearLayout) findView(R.id.layout_text_colors);
        for (int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            // The lambda captures this iteration's colour, so each swatch sends its own.
            swatch.setOnClickListener(v -> listener.setTextColor(color));
            // Width 0 with weight 1 gives every swatch an equal share of the row.
            colors.addView(swatch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        for (int id : new int[]{R.id.btn_align_left, R.id.btn_align_center, R.id.btn_align_right, R.id.btn_text_style_done,
            R.id.btn_sticker_enlarge, R.id.btn_sticker_shrink}) {
            findView(id).setOnClickListener(this);
        }
        ((SeekBar) findView(R.id.seek_text_size)).setOnSeekBarChangeListener(this);
        ((SeekBar) findView(R.id.seek_text_opacity)).setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Enlarge and shrink always pass a step of 1; ids that are not listed do nothing.
        switch (v.getId()) {
            case R.id.btn_align_left:
                listener.alignTextLeft();
                break;
            case R.id.btn_align_center:
                listener.alignTextCenter();
                break;
            case R.id.btn_align_right:
                listener.alignTextRight();
                break;
            case R.id.btn_sticker_enlarge:
                listener.enlargeSticker(1);
                break;
            case R.id.btn_sticker_shrink:
                listener.shrinkSticker(1);
                break;
            case R.id.btn_text_style_done:
                // Done only closes the screen; every change was already sent as it happened.
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars share this handler and are told apart by id, so any bar other than the size
        // bar is treated as opacity.
        if (seekBar.getId() == R.id.seek_text_size) {
            // Progress 0 sends 8 and progress 24 sends 32.
            listener.setTextSize(8 + progress);
        } else {
            // Changes made from code are forwarded too, since fromUser is not checked.
            listener.setStickerAlphaLevel(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
