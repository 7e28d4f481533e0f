/*
 * Reserves empty space under every RecyclerView item, as tall as the divider drawable's intrinsic
 * height, without drawing the drawable; it is loaded once in the constructor.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

// Adds space below each item, as tall as the divider drawable

public class DividerDecorator extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerDecorator(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.levels_diveder_vertical);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set; left, top and right stay zero.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

}
