/*
 * Adds nothing to LinearLayoutManager; the constructor forwards the context, so items follow the
 * base class's default vertical list.
 */
package com.ralviria.foldergallery.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for lists that may wrap their content; the list measures itself to its items.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
