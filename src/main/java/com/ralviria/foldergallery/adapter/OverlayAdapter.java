/*
 * Shows a list of overlay images and marks one of them as selected with a colored border drawn
 * over a layout bitmap. The selected index starts at 0 and is changed by taps. When a listener is
 * set, a tap reports the old and new index and rebinds both rows so the border moves.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fachkad.editor.video.star.vlog.R;
import com.ralviria.foldergallery.custom.border.BorderImageView;

import java.util.ArrayList;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayHolder>
{
    /**
     * Replaced by the list passed to the constructor; the adapter keeps that reference, so changes
     * to it need a notify call.
     */
    private ArrayList<com.bstech.filter.gpu.t> overlayItems = new ArrayList<>();
    private Context context;
    private OverlaySelectListener selectListener = null;
    /**
     * Border color used only for the selected item.
     */
    private int selectedColor = Color.rgb(0, 235, 232);
    private int selectedPosition = 0;
    /*
     * Constructor
     */
    public OverlayAdapter(Context context, ArrayList<com.bstech.filter.gpu.t> overlayItems)
    {
        this.context = context;
        this.overlayItems = overlayItems;
    }
    public OverlayAdapter setSelectListener(OverlaySelectListener listener)
    {
        this.selectListener = listener;
        return this;
    }
    @Override
    public void onBindViewHolder(OverlayHolder holder, int position)
    {
        holder.overlayImage.setImageBitmap(overlayItems.get(position).b());

        // Decoded on every bind but only used when this row is the selected one.
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);

        holder.itemContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The old index is saved before it is overwritten so that both the old and the new
                // row can be rebound.
                int oldSelectedPosition = selectedPosition;
                selectedPosition = position;
                if (selectListener != null)
                {
                    selectListener.onSelectionChanged(oldSelectedPosition, position);
                    notifyItemChanged(oldSelectedPosition);
                    notifyItemChanged(position);
                }
            }
        });
        // Other rows must turn the border off explicitly, because holders are reused across
        // positions.
        if (position == selectedPosition)
        {
            holder.overlayImage.setBorderColor(selectedColor);
            holder.overlayImage.setShowBorder(true);
            holder.overlayImage.setBorderWidth(1.0F);
            holder.overlayImage.setLayoutBorder(true, bgBitmap);
        } else
            holder.overlayImage.setShowBorder(false);

    }
    @Override
    public OverlayHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.overlay_item, viewGroup, false);
        return new OverlayHolder(view);
    }
    @Override
    public long getItemId(int position)
    {
        // Falls back to RecyclerView's default, which returns NO_ID.
        return super.getItemId(position);
    }
    @Override
    public int getItemCount()
    {
        return overlayItems.size();
    }

    /*
     * ViewHolder Class
     */
    public class OverlayHolder extends RecyclerView.ViewHolder
    {
        private BorderImageView overlayImage;
        private LinearLayout itemContainer;
        public OverlayHolder(View itemView)
        {
            super(itemView);
            overlayImage = itemView.findViewById(R.id.img_overlay);
            itemContainer = itemView.findViewById(R.id.btn_item_overlay);
        }
    }
    public interface OverlaySelectListener
    {
        void onSelectionChanged(int oldPosition, int newPosition);
    }

}
