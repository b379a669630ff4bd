/*
 * Sticker icon handler that calls the listener's editStickerText when a touch on the icon is
 * released.
 */
package com.ralviria.foldergallery.listener.event;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

/** Sticker icon event: a tap on the icon asks the listener to edit the sticker's text. */
public class EditTextIconEvent implements StickerIconEvent {
    private OnEditTextListener listener;

    /**
     * Returns this for chaining; the listener must be set before the icon is tapped.
     */
    public EditTextIconEvent setListener(OnEditTextListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        listener.editStickerText();
    }

    public interface OnEditTextListener {
        void editStickerText();
    }
}
