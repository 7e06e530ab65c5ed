/*
 * Shows a recipe as a three-by-three grid of images and reports taps on filled cells. setUpView
 * inflates the grid and collects the nine ImageViews in row order A1 to C3, so list index i and
 * mIds[i] always refer to the same cell. setRecipe must run before taps do anything. It resolves
 * each comma-separated "type" or "type:meta" entry to an item id through the database helper,
 * stores the id in mIds and loads that item's image. onClick maps the tapped view back to its cell
 * and passes a stored id on to RecipeView.itemClicked.
 */
package com.dallevio.diamond.customviews;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dallevio.diamond.R;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

import java.util.ArrayList;
import java.util.List;

public class CraftingView extends RecipeView implements View.OnClickListener {
    /**
     * Marks an empty cell: onClick ignores cells still holding it, and setRecipe loads no image
     * for them.
     */
    private static final long NO_ITEM = -1;
    private ImageView imgA1, imgA2, imgA3, imgB1, imgB2, imgB3, imgC1, imgC2, imgC3;
    protected List<ImageView> mImageViews;
    /**
     * Holds one item id per grid cell, indexed like mImageViews: 0-2 are row A, 3-5 row B and 6-8
     * row C.
     */
    private long mIds[] = {NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM};
    private Context mContext;

    public CraftingView(Context context) {
        super(context);
        mContext = context;
        setUpView();
    }

    public CraftingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setUpView();
    }

    private void setUpView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the findViewById calls below search inside
        // it.
        inflater.inflate(R.layout.layout_crafting_view, this, true);

        imgA1 = findViewById(R.id.image_view_a1);
        imgA2 = findViewById(R.id.image_view_a2);
        imgA3 = findViewById(R.id.image_view_a3);
        imgB1 = findViewById(R.id.image_view_b1);
        imgB2 = findViewById(R.id.image_view_b2);
        imgB3 = findViewById(R.id.image_view_b3);
        imgC1 = findViewById(R.id.image_view_c1);
        imgC2 = findViewById(R.id.image_view_c2);
        imgC3 = findViewById(R.id.image_view_c3);

        // The add order fixes the index that mIds and setRecipe use; reordering these lines would
        // show items in other cells.
        mImageViews = new ArrayList<ImageView>();
        mImageViews.add(imgA1);
        mImageViews.add(imgA2);
        mImageViews.add(imgA3);
        mImageViews.add(imgB1);
        mImageViews.add(imgB2);
        mImageViews.add(imgB3);
        mImageViews.add(imgC1);
        mImageViews.add(imgC2);
        mImageViews.add(imgC3);

        for (ImageView view : mImageViews) {
            view.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        long itemId = NO_ITEM;
        // Each case turns the view id into the mIds index of the same cell; an unknown id keeps
        // NO_ITEM, so nothing is reported.
        switch (view.getId()) {
            case R.id.image_view_a1:
                itemId = mIds[0];
                break;
            case R.id.image_view_a2:
                itemId = mIds[1];
                break;
            case R.id.image_view_a3:
                itemId = mIds[2];
                break;
            case R.id.image_view_b1:
                itemId = mIds[3];
                break;
            case R.id.image_view_b2:
                itemId = mIds[4];
                break;
            case R.id.image_view_b3:
                itemId = mIds[5];
                break;
            case R.id.image_view_c1:
                itemId = mIds[6];
                break;
            case R.id.image_view_c2:
                itemId = mIds[7];
                break;
            case R.id.image_view_c3:
                itemId = mIds[8];
                break;
            default:
                break;
        }
        if (itemId != NO_ITEM) {
            itemClicked(itemId);
        }
    }

    public void setRecipe(String theRecipe, MineCraftGuideDBHelper helper) {
        // String.split drops trailing empty strings, so "a,b,," counts as two entries and falls
        // into the default branch.
        String recipes[] = theRecipe.split(",");

        for (int i = 0; i < recipes.length; i++) {
            Log.i("Crafing View", "ITEM[" + i + "] =" + recipes[i]);
        }

        // The entry count chooses the layout. Nine entries fill every cell in order, four fill the
        // square B1, B2, C1, C2, and one fills the centre B2. Any other count returns before any
        // image is loaded.
        switch (recipes.length) {
            case 9:
                for (int i = 0; i < 9; i++) {
                    String type_data[] = recipes[i].split(":");
                    if (type_data.length > 0) {
                        // For example, "x:2" looks up type "x" with meta "2", and a bare "x"
                        // passes null as meta.
                        mIds[i] = helper.getItemId(type_data[0], type_data.length > 1 ? type_data[1] : null);
                    }
                }

                break;
            case 4:
                String type_data[] = recipes[0].split(":");
                if (type_data.length > 0) {
                    mIds[3] = helper.getItemId(type_data[0], type_data.length > 1 ? type_data[1] : null);
                }
                type_data = recipes[1].split(":");
                if (type_data.length > 0) {
                    mIds[4] = helper.getItemId(type_data[0], type_data.length > 1 ? type_data[1] : null);
                }
                type_data = recipes[2].split(":");
                if (type_data.length > 0) {
                    mIds[6] = helper.getItemId(type_data[0], type_data.length > 1 ? type_data[1] : null);
                }
                type_data = recipes[3].split(":");
                if (type_data.length > 0) {
                    mIds[7] = helper.getItemId(type_data[0], type_data.length > 1 ? type_data[1] : null);
                }

                break;
            case 1:
                type_data = recipes[0].split(":");
                if (type_data.length > 0) {
                    mIds[4] = helper.getItemId(type_data[0], type_data.length > 1 ? type_data[1] : null);
                }

                break;
            default:
                return;
        }

        // Loads a picture for every cell that has an id, reading the "image" blob from the first
        // row of the helper's cursor. A cursor with no rows leaves that cell's image as it was.
        // Each cursor is closed after use.
        for (int i = 0; i < 9; i++) {
            if (mIds[i] != NO_ITEM) {
                Cursor imageCursor = helper.getItemImage(mIds[i]);
                if (imageCursor.moveToFirst()) {
                    byte[] image = imageCursor.getBlob(imageCursor
                            .getColumnIndex("image"));
                    mImageViews.get(i).setImageBitmap(ImageHelper.getDefaultScaledBitmap(image));
                }
                imageCursor.close();
            }
        }

    }

}
