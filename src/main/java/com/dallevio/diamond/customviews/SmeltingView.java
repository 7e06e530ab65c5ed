/*
 * Shows a two-cell recipe and reports taps on cells that hold an item. setUpView inflates the
 * layout and lists the a2 and c2 images in that order, matching the order of mIds. setRecipe takes
 * exactly two comma-separated "type" or "type:meta" entries and resolves each one to an item id
 * through the helper. The first entry goes to a2 and the second to c2, and each resolved item's
 * image is loaded into its cell. onClick passes a stored id on through RecipeView.itemClicked.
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

public class SmeltingView extends RecipeView implements View.OnClickListener {
    private static final long NO_ITEM = -1;
    private ImageView imgA2;
    private ImageView imgC2;
    protected List<ImageView> mImageViews;
    private Context mContext;
    /**
     * Index 0 is the a2 cell and index 1 the c2 cell, matching the order of mImageViews.
     */
    private long mIds[] = {NO_ITEM, NO_ITEM};

    public SmeltingView(Context context) {
        super(context);
        mContext = context;
        setUpView();
    }

    public SmeltingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setUpView();
    }

    private void setUpView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_smelting_view, this, true);

        imgA2 = findViewById(R.id.image_view_a2);
        imgC2 = findViewById(R.id.image_view_c2);

        mImageViews = new ArrayList<ImageView>();
        mImageViews.add(imgA2);
        mImageViews.add(imgC2);

        for (ImageView view : mImageViews) {
            view.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        long itemId = NO_ITEM;
        switch (view.getId()) {
            case R.id.image_view_a2:
                itemId = mIds[0];
                break;
            case R.id.image_view_c2:
                itemId = mIds[1];
                break;
            default:
                break;
        }
        if (itemId != NO_ITEM) {
            itemClicked(itemId);
        }
    }

    public void setRecipe(String theRecipe, MineCraftGuideDBHelper helper) {
        String recipes[] = theRecipe.split(",");
        // Any entry count other than two leaves both cells empty, so taps on them report nothing.
        if (recipes.length != 2) {
            return;
        }
        String type_data[] = recipes[0].split(":");
        if (type_data.length > 0) {
            // For example, "x:3" looks up type "x" with meta "3", and an entry with no colon
            // passes null as meta.
            mIds[0] = helper.getItemId(type_data[0], type_data.length > 1 ? type_data[1] : null);
        }
        type_data = recipes[1].split(":");
        if (type_data.length > 0) {
            mIds[1] = helper.getItemId(type_data[0],
                    type_data.length > 1 ? type_data[1] : null);
        }

        // Loads an image for each cell with an id, reading the "image" blob from the first row of
        // the cursor. An empty cursor leaves that cell unchanged, and each cursor is closed after
        // use.
        for (int i = 0; i < mIds.length; i++) {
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
