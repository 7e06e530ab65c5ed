/*
 * Shows every achievement from the guide database in a list, drawing each row with its name and a
 * scaled thumbnail, and opens a detail dialog for a tapped row. onCreate opens the database helper
 * and builds the adapter over the achievements cursor, so it must run before onCreateView attaches
 * that adapter to the list. actionSearch swaps a filtered cursor into the same adapter, and
 * onDestroy closes whichever cursor is current, then the helper.
 */
package com.dallevio.diamond.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dallevio.diamond.R;
import com.dallevio.diamond.customviews.AchieveViewerDialog;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

public class AchievesListFragment extends Fragment implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {

    private static final String TAG = AchievesListFragment.class.getSimpleName();

    /**
     * FROM and TO pair up by index: the "name" column fills the title text view and the "image"
     * column fills the thumbnail, both through setViewValue.
     */
    private static final String[] FROM = {"name", "image"};
    private static final int[] TO = {R.id.text_view_title, R.id.image_view_thumbnail};

    private MineCraftGuideDBHelper mDbHelper;

    private AbsListView mListView;
    private SimpleCursorAdapter mAdapter;
    private Cursor mCursor;

    public AchievesListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDbHelper = new MineCraftGuideDBHelper(getActivity());
        mCursor = mDbHelper.getAchieves();
        // Flag 0 registers no content observer, so the list changes only when actionSearch hands
        // in a new cursor.
        mAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.layout_list_item_1, mCursor, FROM, TO, 0);
        mAdapter.setViewBinder(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_list, container, false);

        mListView = v.findViewById(R.id.lvItem);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Remove divider from list.
        if (mListView instanceof  ListView) {
            ((ListView) mListView).setDivider(null);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCursor is the cursor the adapter shows, as every search reassigns it.
        mCursor.close();
        mDbHelper.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a cursor adapter the id is the row's _id value, so the dialog receives the database
        // key rather than the list position.
        AchieveViewerDialog newFragment = AchieveViewerDialog.newInstance(id);
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Remove any previous dialogs and add this one.
        Fragment prev = getFragmentManager().findFragmentByTag("AchieveViewerDialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.add(newFragment, "AchieveViewerDialog");
        // Allowing state loss stops the commit from throwing when the tap arrives after the
        // activity has saved its state; the dialog is then not restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        switch(view.getId())  {
            case R.id.image_view_thumbnail:
                ((ImageView) view).setImageBitmap(ImageHelper.getDefaultScaledBitmap(cursor.getBlob(columnIndex)));
                return true;
            case R.id.text_view_title:
                ((TextView) view).setText(cursor.getString(columnIndex));
                return true;
        }
        // Any other view id goes back to the adapter's default binding; true means the view was
        // already filled here.
        return false;
    }

    public boolean actionSearch(String query) {
        Log.i(TAG, query);

        // Both fields stay null until onCreate runs, so an earlier search changes nothing but
        // still returns true.
        if (mDbHelper != null && mAdapter != null) {
            mCursor = mDbHelper.getAchieveContaining(query);
            // changeCursor closes the cursor it replaces, which is why onDestroy only has to close
            // the latest one.
            mAdapter.changeCursor(mCursor);
        }
        return true;
    }
}
