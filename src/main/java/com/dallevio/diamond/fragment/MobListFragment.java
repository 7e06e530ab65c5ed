/*
 * Shows every mob from the guide database in a list, drawing each row with its name and a scaled
 * thumbnail, and opens a mob dialog for a tapped row. onCreate opens the database helper and
 * builds the adapter over the mob cursor before onCreateView attaches it to the list. actionSearch
 * swaps a filtered cursor into that adapter, and onDestroy closes the current cursor and then the
 * helper.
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
import com.dallevio.diamond.customviews.MobViewerDialog;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

public class MobListFragment extends Fragment implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {

    private static final String TAG = "MobListFragment";

    /**
     * Paired by index with TO, so "name" reaches the title view and "image" the thumbnail through
     * setViewValue.
     */
    private static final String[] FROM = {"name", "image"};
    private static final int[] TO = {R.id.text_view_title, R.id.image_view_thumbnail};

    private MineCraftGuideDBHelper mDbHelper;

    private AbsListView mListView;
    private SimpleCursorAdapter mAdapter;
    private Cursor mCursor;

    public MobListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDbHelper = new MineCraftGuideDBHelper(getActivity());
        mCursor = mDbHelper.getMobs();
        // Flag 0 leaves out content observing, so only a new cursor from actionSearch changes the
        // rows.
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
        // The id handed in is the row's _id value from the cursor, not its position in the list.
        MobViewerDialog newFragment = MobViewerDialog.newInstance(id);
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Remove any previous dialogs and add this one.
        Fragment prev = getFragmentManager().findFragmentByTag("MobViewerDialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.add(newFragment, "MobViewerDialog");
        // This commit doesn't throw if the activity has already saved its state, but the dialog
        // then won't survive a restore.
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
        // Returning false lets the adapter bind any view id not handled above.
        return false;
    }

    public boolean actionSearch(String query) {
        Log.i(TAG, query);

        // Skipped until onCreate has created the helper and adapter.
        if (mDbHelper != null && mAdapter != null) {
            mCursor = mDbHelper.getMobsContaining(query);
            // changeCursor closes the cursor being replaced, so onDestroy only closes this latest
            // one.
            mAdapter.changeCursor(mCursor);
        }
        return true;
    }
}
