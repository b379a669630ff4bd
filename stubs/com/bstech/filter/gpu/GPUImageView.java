// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bstech.filter.gpu.base.BaseFilter;

/** Shows its image drawn through its filter. */
public class GPUImageView extends ImageView {
    private Bitmap image;
    private BaseFilter filter = new BaseFilter();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public BaseFilter getFilter() {
        return filter;
    }

    public void setFilter(BaseFilter filter) {
        this.filter = filter;
        requestRender();
    }

    /** Draws the image through the filter again, e.g. after a level changed. */
    public void requestRender() {
        if (image != null) {
            setImageBitmap(filter.apply(image));
        }
    }
}
