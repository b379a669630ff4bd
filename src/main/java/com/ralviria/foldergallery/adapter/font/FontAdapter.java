/*
 * Lists a fixed set of system typefaces, each row showing its name in that typeface. The rows are
 * plain TextViews built in code, and a tap passes the typeface to OnFontListener.setTextFont.
 */
package com.ralviria.foldergallery.adapter.font;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The system's typefaces, each shown as its name in that typeface; a tap hands it to the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    /**
     * Kept in step with FONTS, which also sets the row count. The two arrays must have the same
     * length and order.
     */
    private static final String[] NAMES = {"Default", "Bold", "Sans", "Serif", "Mono"};
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
    private final Context context;
    private final OnFontListener listener;

    public FontAdapter(Context context, OnFontListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setPadding(24, 24, 24, 24);
        return new FontHolder(name);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        holder.name.setText(NAMES[position]);
        holder.name.setTypeface(FONTS[position]);
        // The position is captured at bind time, and rows never move, so it stays valid.
        holder.name.setOnClickListener(v -> listener.setTextFont(FONTS[position]));
    }

    @Override
    public int getItemCount() {
        return FONTS.length;
    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        FontHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    public interface OnFontListener {
        void setTextFont(Typeface textFont);
    }
}
