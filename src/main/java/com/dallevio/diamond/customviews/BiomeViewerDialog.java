/*
 * Shows one biome row from the guide database in a title-less dialog. The id is passed through
 * fragment arguments and read back in onCreate. onCreateView then inflates the layout and fills
 * the title, image and summary from one cursor row. A selected item opens a new dialog of this
 * class for that id, after removing any fragment already registered under the class tag.
 */
package com.dallevio.diamond.customviews;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.diamond.R;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

public class BiomeViewerDialog extends DialogFragment implements RecipeView.OnItemSelectedListener {

    private static final String TAG = BiomeViewerDialog.class.getSimpleName();
    private static final String KEY_ID = "id";

    /**
     * -1 means no id was supplied, and onCreateView then skips the database entirely.
     */
    private long mId = -1;
    private TextView mTitle;
    private TextView mSummary;
    private ImageView mThumbnail;

    private String pageName = "";

    /**
     * Storing the id in arguments keeps it available when the framework recreates the fragment.
     */
    public static BiomeViewerDialog newInstance(long id) {
        BiomeViewerDialog fragment = new BiomeViewerDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mId = args.getLong(KEY_ID, -1);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoTitleDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty TextView stands in when no id is known, so populateViews is only reached with a
        // real id.
        if (mId == -1) {
            return new TextView(getActivity());
        }

        // Only title, thumbnail and summary views are looked up here, matching the three columns
        // read in populateViews.
        View myView = inflater.inflate(R.layout.dialog_mob_viewer, container, false);
        mTitle = myView.findViewById(R.id.text_view_title);
        mThumbnail = myView.findViewById(R.id.image_view_thumbnail);
        mSummary = myView.findViewById(R.id.text_view_summary);

        populateViews();
        return myView;
    }

    @Override
    public void onItemSelected(long itemId) {
        BiomeViewerDialog dialog = BiomeViewerDialog.newInstance(itemId);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(dialog, TAG);
        // Commits even after state has been saved, so a late selection does not throw but may be
        // dropped.
        ft.commitAllowingStateLoss();
    }

    /**
     * Uses only the first row returned; with no rows, the views keep their inflated defaults.
     */
    private void populateViews() {
        Cursor c = null;
        MineCraftGuideDBHelper dbHelper = new MineCraftGuideDBHelper(getActivity());

        // Get the data
        c = dbHelper.getBiome(mId);

        // Extract the data
        if (c.moveToFirst()) {
            Bitmap bitmap = ImageHelper.getDefaultScaledBitmap(c.getBlob(c.getColumnIndex("image")));
            mThumbnail.setImageBitmap(bitmap);

            pageName = c.getString(c.getColumnIndex("name"));
            mTitle.setText(pageName);

            String summary = c.getString(c.getColumnIndex("summary"));
            // An empty or null summary hides the view instead of leaving a blank HTML block.
            if (summary != null && !summary.equals("")) {
                mSummary.setText(Html.fromHtml(summary));
            } else {
                mSummary.setVisibility(View.GONE);
            }
        }

        // Clean up
        c.close();
        // The per-call helper is closed after its cursor.
        dbHelper.close();
    }

}
