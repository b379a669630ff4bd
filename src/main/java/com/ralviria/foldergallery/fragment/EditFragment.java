/*
 * Shows the photo handed to newInstance and rebuilds a transformed copy on every rotate or flip
 * click. On Done it passes that copy and the accumulated rotation to the listener, then pops the
 * fragment. One matrix collects every step, so the original photo is never modified.
 */
package com.ralviria.foldergallery.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fachkad.editor.video.star.vlog.R;

/**
 * Turns the photo left or right by 90 degrees and flips it; Done hands the result and the sum of
 * the turns to the listener.
 */
public class EditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Listener and photo exist only in these fields, set by newInstance, not in the arguments
     * bundle.
     */
    private OnEditListener listener;
    private Bitmap photo;
    private Bitmap result;
    private final Matrix matrix = new Matrix();
    /**
     * Sum of the rotations only; flips leave it unchanged.
     */
    private float degrees = 0;
    private ImageView preview;

    public interface OnEditListener {
        void onEditDone(Bitmap bitmap, float degrees);
    }

    public static EditFragment newInstance(Bundle arguments, OnEditListener listener, Bitmap bitmap) {
        EditFragment fragment = new EditFragment();
        fragment.setArguments(arguments);
        fragment.listener = listener;
        fragment.photo = bitmap;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit, container, false);
    }

    @Override
    public void initListeners() {
        findView(R.id.btn_edit_exit).setOnClickListener(this);
        findView(R.id.btn_edit_done).setOnClickListener(this);
        findView(R.id.btn_rotate_left).setOnClickListener(this);
        findView(R.id.btn_rotate_right).setOnClickListener(this);
        findView(R.id.btn_flip).setOnClickListener(this);
        preview = (ImageView) findView(R.id.img_edit);
        // Done before any edit hands back the original photo with 0 degrees.
        result = photo;
        preview.setImageBitmap(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_done:
                listener.onEditDone(result, degrees);
                // The listener is called before the pop, while the fragment is still attached.
                getActivity().getSupportFragmentManager().popBackStack();
                return;
            case R.id.btn_edit_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                return;
            case R.id.btn_rotate_left:
                degrees -= 90;
                // postRotate appends to the earlier steps: left once and then right twice leaves
                // degrees at 90 and the matrix turned 90 degrees clockwise.
                matrix.postRotate(-90);
                break;
            case R.id.btn_rotate_right:
                degrees += 90;
                matrix.postRotate(90);
                break;
            case R.id.btn_flip:
                // Mirrors left to right in the frame of the already turned image, because it is
                // applied after the earlier steps.
                matrix.postScale(-1, 1);
                break;
        }
        // Each click resamples the untouched photo with the whole matrix rather than the previous
        // result, so repeated turns do not blur it further. createBitmap fits the transformed
        // image into new bounds, which swaps width and height after an odd number of quarter
        // turns.
        result = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        preview.setImageBitmap(result);
    }
}
