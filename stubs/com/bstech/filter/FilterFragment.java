// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bstech.filter.gpu.base.BaseFilter;

/** The photo under a row of named colour filters; Save hands the filtered photo to the listener. */
public class FilterFragment extends Fragment {
    private static final String[] NAMES = {"Original", "Mono", "Sepia", "Vivid", "Warm", "Cool"};
    private Bitmap photo;
    private Bitmap result;
    private OnFilterListener listener;
    private ImageView preview;

    public interface OnFilterListener {
        void onEffectApplied(Bitmap bitmap);
    }

    public static FilterFragment newInstance(Bitmap bitmap, OnFilterListener listener) {
        FilterFragment fragment = new FilterFragment();
        fragment.photo = bitmap;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        TextView save = button(context, "Save");
        save.setOnClickListener(v -> {
            listener.onEffectApplied(result);
            getActivity().getSupportFragmentManager().popBackStack();
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.END;
        root.addView(save, params);
        preview = new ImageView(context);
        root.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < NAMES.length; i++) {
            int filter = i;
            TextView item = button(context, NAMES[i]);
            item.setOnClickListener(v -> show(filter));
            row.addView(item);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        root.addView(scroll);
        show(0);
        return root;
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(30, 30, 30, 30);
        return view;
    }

    /** Shows the photo through the named filter at index. */
    private void show(int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 3:
                matrix.setSaturation(1.6f);
                break;
            case 4:
                matrix.setScale(1.2f, 1, 0.85f, 1);
                break;
            case 5:
                matrix.setScale(0.9f, 1, 1.2f, 1);
                break;
        }
        result = new BaseFilter() {
            @Override
            protected ColorMatrix matrix() {
                return matrix;
            }
        }.apply(photo);
        preview.setImageBitmap(result);
    }
}
