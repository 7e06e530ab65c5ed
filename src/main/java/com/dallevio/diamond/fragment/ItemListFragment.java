/*
 * Lists the items in one category, taken from the "category" argument, and opens an item dialog
 * for a tapped row. onCreate reads the argument and builds the adapter over that category's items,
 * and onCreateView then attaches the adapter to the list. actionSearch narrows the list to matches
 * within the same category, and onDestroy closes the latest cursor and the database helper.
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
import com.dallevio.diamond.customviews.ItemViewerDialog;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

public class ItemListFragment extends Fragment implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {

    private static final String TAG = ItemListFragment.class.getSimpleName();

    /**
     * Matched by index with TO: the "title" column fills the text view and "image" fills the
     * thumbnail, both through setViewValue.
     */
    private static final String[] FROM = {"title", "image"};
    private static final int[] TO = {R.id.text_view_title, R.id.image_view_thumbnail};

    private MineCraftGuideDBHelper mDbHelper;
    private SimpleCursorAdapter mAdapter;
    private Cursor mCursor;

    /**
     * Holds "" when the bundle lacks the key and stays null when no arguments were set; the value
     * goes to both queries as it is.
     */
    private String category;

    public ItemListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");


        if (getArguments() != null) {
            category = getArguments().getString("category", "");
        }


        mDbHelper = new MineCraftGuideDBHelper(getActivity());
        // With flag 0 below, the adapter does not requery on its own, so this cursor is shown
        // until actionSearch swaps it.
        mCursor = mDbHelper.getItemsForCategory(category);
        mAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.layout_list_item_1, mCursor, FROM, TO, 0);
        mAdapter.setViewBinder(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_list, container, false);

        // Kept as a local because nothing outside this method uses the list view.
        AbsListView listView = v.findViewById(R.id.lvItem);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Remove divider from list.
        if (listView instanceof  ListView) {
            ((ListView) listView).setDivider(null);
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
            // id is the tapped row's _id from the cursor, so the dialog receives the database key
            // rather than the list position.
            ItemViewerDialog newFragment = ItemViewerDialog.newInstance(id);
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // Remove any previous dialogs and add this one.
            Fragment prev = getFragmentManager().findFragmentByTag("ItemViewerDialog");
            if (prev != null) {
                ft.remove(prev);
            }

            ft.add(newFragment, "ItemViewerDialog");
            // Allowing state loss means a tap after the activity saved its state doesn't throw;
            // the dialog is then not restored.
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
        // Views other than the two in TO fall back to the adapter's own binding.
        return false;
    }

    public boolean actionSearch(String query) {
        Log.i(TAG, query);

        if (mDbHelper != null && mAdapter != null) {
            // The search is limited to the category read in onCreate, and changeCursor closes the
            // cursor it replaces.
            mCursor = mDbHelper.getItemsInCategoryContaining(query, category);
            mAdapter.changeCursor(mCursor);
        }

        return true;
    }

}
