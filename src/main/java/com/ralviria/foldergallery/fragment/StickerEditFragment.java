/*
 * Forwards six button taps and the opacity bar to the listener, which moves, turns or fades the
 * selected sticker; this fragment changes nothing itself. setListener must be called before the
 * view is used.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fachkad.editor.video.star.vlog.R;
import com.xiaopo.flying.sticker.Sticker;

/** Move, rotate and opacity (0..255) of the selected sticker, each through the listener. */
public class StickerEditFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Read once, in initListeners, so the opacity bar starts at the sticker's current alpha.
     */
    private Sticker sticker;
    private OnStickerEditListener listener;

    public interface OnStickerEditListener {
        void moveStickerUp();

        void moveStickerDown();

        void moveStickerLeft();

        void moveStickerRightStep();

        void rotateStickerCwStep();

        void rotateStickerCcw();

        void setStickerOpacity(int value);

        void moveStickerUpBy(int distanceY);

        void moveStickerDownBy(int distanceY);

        void moveStickerLeftBy(int distanceX);

        void moveStickerRight(int distanceX);

        void rotateStickerCw(int angle);

        void rotateStickerCcwBy(int angle);
    }

    /** The container id is taken as callers pass it; this screen opens nothing there. */
    public static StickerEditFragment newInstance(Bundle args, int containerId, Sticker sticker) {
        StickerEditFragment fragment = new StickerEditFragment();
        fragment.setArguments(args);
        fragment.sticker = sticker;
        return fragment;
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public StickerEditFragment setListener(OnStickerEditListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_edit, container, false);
    }

    @Override
    public void initListeners() {
        // Each button is wired to a single-step method of the listener; all six share this
        // fragment as their click handler and are told apart in onClick.
        for (int id : new int[]{R.id.btn_sticker_up, R.id.btn_sticker_down, R.id.btn_sticker_left, R.id.btn_sticker_right,
            R.id.btn_sticker_rotate_cw, R.id.btn_sticker_rotate_ccw}) {
            findView(id).setOnClickListener(this);
        }
        SeekBar opacity = (SeekBar) findView(R.id.seek_sticker_opacity);
        // The progress is set before the change listener is attached, so this initial sync does
        // not send setStickerOpacity back to the listener.
        opacity.setProgress((int) sticker.getAlpha());
        opacity.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the six buttons do nothing.
        switch (v.getId()) {
            case R.id.btn_sticker_up:
                listener.moveStickerUp();
                break;
            case R.id.btn_sticker_down:
                listener.moveStickerDown();
                break;
            case R.id.btn_sticker_left:
                listener.moveStickerLeft();
                break;
            case R.id.btn_sticker_right:
                listener.moveStickerRightStep();
                break;
            case R.id.btn_sticker_rotate_cw:
                listener.rotateStickerCwStep();
                break;
            case R.id.btn_sticker_rotate_ccw:
                listener.rotateStickerCcw();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Forwards every change, whether from the user or from code, as the new opacity.
        listener.setStickerOpacity(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
