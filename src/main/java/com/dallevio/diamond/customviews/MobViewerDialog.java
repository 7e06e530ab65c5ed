/*
 * Shows one mob from the database in a dialog, looked up by the id passed through newInstance.
 * onCreate reads the id from the arguments and onCreateView inflates the layout. populateViews
 * then fills the thumbnail, name, category and HTML summary from the first row of the helper's
 * cursor, closing the cursor and the helper afterwards. onItemSelected opens another
 * MobViewerDialog for a given id and swaps out the one held under TAG.
 */
package com.dallevio.diamond.customviews;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.Cursor;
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

public class MobViewerDialog extends DialogFragment implements
        RecipeView.OnItemSelectedListener {
    private static final String TAG = "MobViewerDialog";
    private static final String KEY_ID = "id";

    private long mId;
    private ImageView mThumbnail;
    private TextView mTitle, mCategory, mSummary;

    private String pageName = "";

    public static MobViewerDialog newInstance(long id) {
        MobViewerDialog dialog = new MobViewerDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        dialog.setArguments(args);
        return dialog;
    }

    public MobViewerDialog() {
        // -1 marks a missing id; onCreateView then returns an empty TextView without querying.
        mId = -1;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mId == -1) {
            return new TextView(getActivity());
        }
        View view = inflater
                .inflate(R.layout.dialog_mob_viewer, container, false);
        mTitle = view.findViewById(R.id.text_view_title);
        mThumbnail = view.findViewById(R.id.image_view_thumbnail);
        mSummary = view.findViewById(R.id.text_view_summary);
        mCategory = view.findViewById(R.id.text_view_category);

        populateViews();

        return view;
    }

    /**
     * Opens a MobViewerDialog for the given id and removes any earlier one under TAG in the same
     * transaction. commitAllowingStateLoss permits the commit even after the activity has saved
     * its state.
     */
    @Override
    public void onItemSelected(long id) {
        MobViewerDialog dialog = MobViewerDialog.newInstance(id);
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(
                TAG);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(dialog, TAG);
        transaction.commitAllowingStateLoss();
    }

    private void populateViews() {
        MineCraftGuideDBHelper helper = new MineCraftGuideDBHelper(
                getActivity());
        Cursor data = helper.getMob(mId);
        // If no row matches, the views keep their inflated contents.
        if (data.moveToFirst()) {
            byte[] image = data.getBlob(data
                    .getColumnIndex("image"));
            mThumbnail.setImageBitmap(ImageHelper
                    .getDefaultScaledBitmap(image));

            pageName = data.getString(data
                    .getColumnIndex("name"));
            mTitle.setText(pageName);

            String categoryValue = data.getString(data
                    .getColumnIndex("category"));
            // An empty category leaves the text view unchanged rather than hiding it, unlike the
            // summary below.
            if (categoryValue != null && !categoryValue.equals("")) {
                mCategory.setText(categoryValue);
            }

            String value = data.getString(data
                    .getColumnIndex("summary"));
            // The summary is HTML rendered through Html.fromHtml; an empty one hides the view.
            if (value != null && !value.equals("")) {
                mSummary.setText(Html.fromHtml(value));
            } else {
                mSummary.setVisibility(View.GONE);
            }
        }
        data.close();
        helper.close();
    }

}
