/*
 * Shows the empty view from the application's selected-image list, not from the adapter's count.
 * It re-checks when either setter runs and on each dataChanged.
 */
package com.ralviria.foldergallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.MyApplication;

/**
 * RecyclerView whose empty view is shown while the application's selection is empty.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    private MyApplication app;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setMyApplication(MyApplication app) {
        this.app = app;
        updateEmptyView();
    }

    @Override
    protected void dataChanged() {
        super.dataChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Nothing happens until both the view and the application are set, so the setters may run
        // in either order.
        if (emptyView != null && app != null)
            emptyView.setVisibility(app.getSelectedImages().isEmpty() ? VISIBLE : GONE);
    }
}
