/*
 * Shows one achievement row from the guide database in a title-less dialog. The id travels through
 * the fragment arguments set by newInstance and is read back in onCreate. onCreateView then
 * inflates the layout and fills it from a single cursor row. When told that an item was selected,
 * it opens another dialog of the same class for that item, first removing any fragment already
 * registered under the class tag.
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

public class AchieveViewerDialog extends DialogFragment implements RecipeView.OnItemSelectedListener {

    private static final String TAG = AchieveViewerDialog.class.getSimpleName();
    /**
     * Bundle key shared by newInstance and onCreate, so both must use the same string.
     */
    private static final String KEY_ID = "id";

    /**
     * -1 marks "no id given"; it stays so when the arguments are missing or lack the key.
     */
    private long mId = -1;
    private TextView mTitle;
    private TextView mPrereq;
    private TextView mSummary;
    private ImageView mThumbnail;

    private String pageName = "";

    /**
     * Passing the id through arguments rather than a field lets it survive the fragment being
     * recreated by the framework.
     */
    public static AchieveViewerDialog newInstance(long id) {
        AchieveViewerDialog fragment = new AchieveViewerDialog();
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
        // Must run in onCreate, before the dialog window is built, for the no-title style to
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoTitleDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a valid id, an empty TextView is returned, so populateViews never queries with
        // -1.
        if (mId == -1) {
            return new TextView(getActivity());
        }

        View myView = inflater.inflate(R.layout.dialog_achieve_viewer, container, false);
        mTitle = myView.findViewById(R.id.text_view_title);
        mThumbnail = myView.findViewById(R.id.image_view_thumbnail);
        mPrereq = myView.findViewById(R.id.text_view_prereq);
        mSummary = myView.findViewById(R.id.text_view_summary);

        populateViews();
        return myView;
    }

    /**
     * Opens a fresh dialog for the selected item; for example, selecting item 42 adds a new dialog
     * built with newInstance(42).
     */
    @Override
    public void onItemSelected(long itemId) {
        AchieveViewerDialog dialog = AchieveViewerDialog.newInstance(itemId);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(dialog, TAG);
        // State-loss commit avoids an exception if the selection arrives after the host has saved
        // its state, at the cost of this change possibly being lost.
        ft.commitAllowingStateLoss();
    }

    /**
     * Reads at most the first row for mId; if the cursor is empty, the inflated views keep their
     * layout defaults.
     */
    private void populateViews() {
        Cursor c = null;
        MineCraftGuideDBHelper dbHelper = new MineCraftGuideDBHelper(getActivity());

        // Get the data
        c = dbHelper.getAchieve(mId);

        // Extract the data
        if (c.moveToFirst()) {
            // Expects the image column to hold encoded image bytes, which the helper turns into a
            // scaled bitmap.
            Bitmap bitmap = ImageHelper.getDefaultScaledBitmap(c.getBlob(c.getColumnIndex("image")));
            mThumbnail.setImageBitmap(bitmap);

            pageName = c.getString(c.getColumnIndex("name"));
            mTitle.setText(pageName);

            String prereq = c.getString(c.getColumnIndex("prerequisite"));
            // A null or empty prerequisite leaves that view with its layout text, while an empty
            // summary hides its view entirely.
            if (prereq != null && !prereq.equals("")) {
                mPrereq.setText(prereq);
            }

            String summary = c.getString(c.getColumnIndex("summary"));
            if (summary != null && !summary.equals("")) {
                // Summary is stored as HTML markup, so tags are rendered rather than shown
                // literally.
                mSummary.setText(Html.fromHtml(summary));
            } else {
                mSummary.setVisibility(View.GONE);
            }
        }

        // Clean up
        c.close();
        // The helper is created per call and closed here, after the cursor, so each open has a
        // matching close.
        dbHelper.close();
    }

}
