/*
 * Base layout for recipe views that holds at most one listener. Subclasses call itemClicked with a
 * tapped item's id to forward it to that listener, and the call does nothing while no listener is
 * set.
 */
package com.dallevio.diamond.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecipeView extends LinearLayout {
    private OnItemSelectedListener mCallback;

    public interface OnItemSelectedListener {
        public void onItemSelected(long itemId);
    }

    public RecipeView(Context context) {
        super(context);
    }

    public RecipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(
            OnItemSelectedListener listener) {
        mCallback = listener;
    }

    protected void itemClicked(long id) {
        if (mCallback != null) {
            mCallback.onItemSelected(id);
        }
    }

}
