/*
 * Shows every biome from the guide database in a list, drawing each row with its name and a scaled
 * thumbnail, and opens a biome dialog for a tapped row. onCreate opens the database helper and
 * builds the adapter over the biome cursor, and it must run before onCreateView attaches that
 * adapter. actionSearch replaces the cursor with a filtered one through the same adapter, and
 * onDestroy closes the current cursor and the helper.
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
import com.dallevio.diamond.customviews.BiomeViewerDialog;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

public class BiomeListFragment extends Fragment implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {

    private static final String TAG = BiomeListFragment.class.getSimpleName();

    /**
     * Matched by index with TO: "name" goes to the title view and "image" to the thumbnail, and
     * setViewValue binds both.
     */
    private static final String[] FROM = {"name", "image"};
    private static final int[] TO = {R.id.text_view_title, R.id.image_view_thumbnail};

    private MineCraftGuideDBHelper mDbHelper;

    private AbsListView mListView;
    private SimpleCursorAdapter mAdapter;
    private Cursor mCursor;

    public BiomeListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDbHelper = new MineCraftGuideDBHelper(getActivity());
        mCursor = mDbHelper.getBiomes();
        // With flag 0 the adapter watches no content changes, so new rows appear only after
        // actionSearch supplies another cursor.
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
        // The id is the row's _id column from the cursor, which the dialog uses as the database
        // key.
        BiomeViewerDialog newFragment = BiomeViewerDialog.newInstance(id);
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Remove any previous dialogs and add this one.
        Fragment prev = getFragmentManager().findFragmentByTag("BiomeViewerDialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.add(newFragment, "BiomeViewerDialog");
        // A tap after the activity saved its state does not throw here; the dialog just isn't
        // restored along with that state.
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
        // False lets the adapter bind views this switch doesn't handle.
        return false;
    }

    public boolean actionSearch(String query) {
        Log.i(TAG, query);

        // Before onCreate the helper and adapter are null, so such a search is skipped.
        if (mDbHelper != null && mAdapter != null) {
            mCursor = mDbHelper.getBiomeContaining(query);
            // The old cursor is closed by changeCursor, leaving only mCursor for onDestroy to
            // close.
            mAdapter.changeCursor(mCursor);
        }
        return true;
    }
}
