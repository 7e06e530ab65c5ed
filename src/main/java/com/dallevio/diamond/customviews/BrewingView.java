/*
 * Renders a two-slot brewing recipe. setRecipe splits a comma-separated pair of name:data entries,
 * resolves each to an item id through the database helper, and loads each slot's image. Clicks on
 * either slot map back to the stored id and are passed to itemClicked when an id is set.
 */
package com.dallevio.diamond.customviews;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dallevio.diamond.R;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

import java.util.ArrayList;
import java.util.List;

public class BrewingView extends RecipeView implements View.OnClickListener {

    /**
     * Sentinel shared by mIds and onClick; a slot holding it ignores clicks and gets no image.
     */
    private static final long NO_ITEM = -1;
    protected List<ImageView> mImageViews;
    private ImageView imgA2;
    private ImageView imgC2;

    /**
     * Index 0 is the top slot (a2) and index 1 the bottom (c2), matching the add order into
     * mImageViews.
     */
    private long[] mIds = {NO_ITEM, NO_ITEM};
    private Context mContext;

    public BrewingView(Context context) {
        super(context);
        mContext = context;
        setUpView();
    }

    public BrewingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setUpView();
    }

    private void setUpView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_brewing_view, this, true);
        imgA2 = findViewById(R.id.image_view_a2);
        imgC2 = findViewById(R.id.image_view_c2);

        // The list order must match mIds indexes, because setRecipe uses the same i for both.
        mImageViews = new ArrayList<ImageView>();
        mImageViews.add(imgA2);
        mImageViews.add(imgC2);

        // Set the click listeners
        for (ImageView tempImg : mImageViews) {
            tempImg.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        long itemId = NO_ITEM;
        switch (v.getId()) {
            case R.id.image_view_a2:
                itemId = mIds[0];
                break;
            case R.id.image_view_c2:
                itemId = mIds[1];
                break;
        }
        // Unresolved or unset slots do nothing when tapped.
        if (itemId != NO_ITEM) {
            itemClicked(itemId);
        }
    }

    /**
     * For example, "water:0,sugar" gives ("water", "0") for the top and ("sugar", null) for the
     * bottom.
     */
    public void setRecipe(String recipe, MineCraftGuideDBHelper dbHelper) {
        // Format here:
        // "summat:dat,summat_else:dat"

        Cursor c = null;

        // Split the string up into the components
        String[] splitRecipe = recipe.split(",");

        // Make sure we actually have that many items
        if (splitRecipe.length != 2) {
            // Returning early keeps any ids and images from an earlier call; trailing commas are
            // dropped by split, so "a,b," still passes.
            return;
        }

        // Each sub-string has the format "blah:dat"
        // So split it again using ':' as a delimiter
        String[] items;

        // Top input
        items = splitRecipe[0].split(":");
        // A lone ":" splits into zero parts, which leaves that slot's id unchanged.
        if (items.length > 0) {
            mIds[0] = dbHelper.getItemId(items[0], (items.length > 1) ? items[1] : null);
        }

        // Bottom input
        items = splitRecipe[1].split(":");
        if (items.length > 0) {
            mIds[1] = dbHelper.getItemId(items[0], (items.length > 1) ? items[1] : null);
        }

        // Load the bitmaps based upon the IDs we have
        for (int i = 0; i < 2; i++) {
            if (mIds[i] != NO_ITEM) {
                c = dbHelper.getItemImage(mIds[i]);
                if (c.moveToFirst()) {
                    mImageViews.get(i).setImageBitmap(ImageHelper.getDefaultScaledBitmap(c.getBlob(c.getColumnIndex("image"))));
                }
                // Each cursor is closed inside the loop, but the helper is left open for the
                // caller to close.
                c.close();
            }
        }
    }

}
