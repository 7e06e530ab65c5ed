/*
 * Lists item categories so the user can drill into one, or, while search has focus, lists and
 * searches all items instead. onFocusChange switches mCursor between the categories and every item
 * and sets mSearchMode, which onItemClick reads to decide whether a tapped row is an item for a
 * dialog or a category to open. Opening a category replaces the container with a lazily created
 * ItemListFragment on the back stack and sets isItemListShown, so later searches go to that list;
 * onResume clears the flag when this fragment is shown again.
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
import android.widget.Toast;

import com.dallevio.diamond.R;
import com.dallevio.diamond.customviews.ItemViewerDialog;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

public class ItemCategoryFragment extends Fragment implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {

    private static final String TAG = ItemCategoryFragment.class.getSimpleName();

    private static final String[] FROM = {"title", "image"};
    private static final int[] TO = {R.id.text_view_title, R.id.image_view_thumbnail};

    private MineCraftGuideDBHelper mDbHelper;

    /**
     * mSearchMode tells onItemClick whether mCursor holds items or categories. isItemListShown is
     * true while the item list has replaced this fragment, and it redirects searches there.
     */
    private boolean mSearchMode = false;
    private boolean isItemListShown = false;

    private AbsListView mListView;
    private SimpleCursorAdapter mAdapter;
    private Cursor mCursor;

    private ItemListFragment itemListFragment;

    public ItemCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        mDbHelper = new MineCraftGuideDBHelper(getActivity());
        // The first cursor holds categories, which matches mSearchMode starting out false.
        mCursor = mDbHelper.getCategories();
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
    public void onResume() {
        super.onResume();
        // Popping the item list off the back stack brings this fragment back through onResume, so
        // searches stop being forwarded.
        isItemListShown = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter moves the shared cursor while drawing rows, so it is set to the tapped row
        // before the title is read.
        mCursor.moveToPosition(position);

        if (mSearchMode) {
            ItemViewerDialog newFragment = ItemViewerDialog.newInstance(id);
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // Remove any previous dialogs and add this one.
            Fragment prev = getFragmentManager().findFragmentByTag("ItemViewerDialog");
            if (prev != null) {
                ft.remove(prev);
            }

            ft.add(newFragment, "ItemViewerDialog");
            ft.commitAllowingStateLoss();
        } else {

            // In category mode the row's title is the category name, and it becomes the "category"
            // argument that ItemListFragment reads in onCreate.
            String category = mCursor.getString(mCursor.getColumnIndex("title"));

            if (category != null && !category.equals("")) {

                // getItemListFragment returns the same instance each time, so every category tap
                // replaces that instance's arguments.
                Fragment fragment = getItemListFragment();

                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("category", category);
                fragment.setArguments(bundle);

                fragmentTransaction.replace(R.id.container, fragment);
                // Add this transaction to the back stack
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                isItemListShown = true;
            } else {
                // Reached when the category title is null or empty, so no item list is opened.
                Toast.makeText(getActivity(), "Couldn't find any items in that category!", Toast.LENGTH_SHORT).show();
            }
        }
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
        return false;
    }

    public boolean actionSearch(String query) {
        Log.i(TAG, query);
        if (!isItemListShown) {
            // An empty query is ignored here and the list keeps whatever onFocusChange last
            // loaded; forwarded searches get no such check.
            if (mDbHelper != null && mAdapter != null && !query.equals("")) {
                mCursor = mDbHelper.getItemsContaining(query);
                mAdapter.changeCursor(mCursor);
            }
        }else {
            // While the item list is showing, the query filters that list within its category
            // instead of this one.
            getItemListFragment().actionSearch(query);
        }
        return true;
    }

    public void onFocusChange(boolean hasFocus) {
        if (!isItemListShown) {
            if (mDbHelper != null && mAdapter != null) {
                // Example: focusing the search field loads every item and turns search mode on;
                // losing focus reloads the categories, so a later tap opens a category again.
                if (hasFocus) {
                    mSearchMode = true;
                    mCursor = mDbHelper.getItems();
                } else {
                    mSearchMode = false;
                    mCursor = mDbHelper.getCategories();
                }
                mAdapter.changeCursor(mCursor);

                String msg = mSearchMode ? "Searching" : "Not searching";
                Log.i(TAG, msg);
            }
        }
    }


    /**
     * Created on first use and then kept, so actionSearch reaches the same instance that the
     * category tap put on screen.
     */
    private ItemListFragment getItemListFragment(){
        if (itemListFragment == null) itemListFragment = new ItemListFragment();

        return itemListFragment;
    }

}
