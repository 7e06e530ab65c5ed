/*
 * Shows one database item in a dialog, looked up by the id passed through newInstance. onCreate
 * reads the id from the arguments, and onCreateView inflates the layout and hands off to
 * populateViews. populateViews fills the thumbnail, title, data value, durability, recipe pages
 * and summary from a single item row. Recipe pages are built by generateRecipesAdapter, and each
 * page has this dialog as its listener. Tapping an ingredient therefore reaches onItemSelected,
 * which opens a new dialog for that ingredient and swaps out the one held under TAG.
 */
package com.dallevio.diamond.customviews;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.diamond.R;
import com.dallevio.diamond.utils.ImageHelper;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;

public class ItemViewerDialog extends DialogFragment implements
        RecipeView.OnItemSelectedListener {
    private static final String TAG = "ItemViewerDialog";
    /**
     * Bundle key that carries the item id from newInstance to onCreate, so the id survives
     * re-creation of the fragment through its arguments.
     */
    private static final String KEY_ID = "id";

    /**
     * Row id of the item; -1 means no id was given, and onCreateView then shows an empty TextView
     * instead of the layout.
     */
    private long mId;
    private ImageView mThumbnail;
    private TextView mTitle, mSummary, mDataValue, mDurability, mLabelDurability;
    private View mRecipeDivider;
    private LinePageIndicator mPagerIndicator;
    private ViewPager mRecipes;

    /**
     * Holds the title read in populateViews; it stays empty until a matching row is found.
     */
    private String pageName = "";

    /**
     * Puts the id into the arguments rather than into a constructor parameter, because the
     * platform re-creates fragments through the no-argument constructor.
     */
    public static ItemViewerDialog newInstance(long id) {
        ItemViewerDialog dialog = new ItemViewerDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        dialog.setArguments(args);
        return dialog;
    }

    public ItemViewerDialog() {
        mId = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mId = args.getLong(KEY_ID, -1);
        }
        // Drops the dialog title bar and applies the R.style.NoTitleDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoTitleDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no id there is nothing to query, so a blank view is returned, populateViews is
        // never called and the view fields stay null.
        if (mId == -1) {
            return new TextView(getActivity());
        }
        View view = inflater.inflate(R.layout.dialog_item_viewer, container,
                false);

        mDataValue = view.findViewById(R.id.text_view_data_value);
        mDurability = view.findViewById(R.id.text_view_durability);
        mLabelDurability = view.findViewById(R.id.text_view_label_durability);
        mPagerIndicator = view.findViewById(R.id.view_pager_indicator);
        mRecipeDivider = view.findViewById(R.id.view_recipe_divider);
        mRecipes = view.findViewById(R.id.view_pager_recipes);
        mThumbnail = view.findViewById(R.id.image_view_thumbnail);
        mSummary = view.findViewById(R.id.text_view_summary);
        mTitle = view.findViewById(R.id.text_view_title);

        // Must come after all the lookups above, because populateViews writes into every one of
        // these views.
        populateViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs when a recipe cell is tapped and opens a new dialog for that item. An earlier dialog
     * under TAG is removed in the same transaction, so only one stays attached under the tag.
     * commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
     * state, though the change is then not restored.
     */
    @Override
    public void onItemSelected(long id) {
        ItemViewerDialog dialog = ItemViewerDialog.newInstance(id);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(
                TAG);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(dialog, TAG);
        transaction.commitAllowingStateLoss();
    }

    private void populateViews() {
        // Opens a fresh helper for this call and closes it at the end. generateRecipesAdapter and
        // each recipe view's setRecipe use it in between.
        MineCraftGuideDBHelper helper = new MineCraftGuideDBHelper(
                getActivity());
        Cursor data = helper.getItem(mId);
        // If no row matches, every view stays as inflated, and only the cursor and helper are
        // closed.
        if (data.moveToFirst()) {
            byte[] image = data.getBlob(data
                    .getColumnIndex("image"));
            mThumbnail.setImageBitmap(ImageHelper
                    .getDefaultScaledBitmap(image));

            pageName = data.getString(data
                    .getColumnIndex("title"));
            mTitle.setText(pageName);

            String dataValue = data.getString(data
                    .getColumnIndex("data_value"));
            String metaValue = data.getString(data
                    .getColumnIndex("meta_value"));
            // Shows the data value only when it is present. A meta value is appended after a
            // colon, so "35" with meta "4" reads "35:4".
            if (dataValue != null && !dataValue.equals("")) {
                if (metaValue != null && !metaValue.equals("")) {
                    dataValue += ":" + metaValue;
                }
                mDataValue.setText(dataValue);
            }

            String value = data.getString(data
                    .getColumnIndex("durability"));

            // A missing or empty durability hides both the value and its label.
            if (value != null && !value.equals("")) {
                mDurability.setText(value);
            } else {
                mDurability.setVisibility(View.GONE);
                mLabelDurability.setVisibility(View.GONE);
            }

            // Reads the columns again because dataValue above may already carry the appended meta,
            // and the recipe lookup takes data and meta separately.
            value = data.getString(data
                    .getColumnIndex("data_value"));
            metaValue = data.getString(data
                    .getColumnIndex("meta_value"));
            ViewPagerAdapter adapter = generateRecipesAdapter(helper, value,
                    metaValue);
            if (adapter != null) {
                mRecipes.setAdapter(adapter);
                // A single page needs no indicator; with two or more pages the indicator is linked
                // to the pager.
                if (adapter.getCount() < 2) {
                    mPagerIndicator.setVisibility(View.GONE);
                } else {
                    mPagerIndicator.setViewPager(mRecipes);
                }
            } else {
                // When the item has no recipe rows, the pager, its divider and the indicator are
                // all hidden.
                mRecipes.setVisibility(View.GONE);
                mRecipeDivider.setVisibility(View.GONE);
                mPagerIndicator.setVisibility(View.GONE);
            }

            value = data.getString(data
                    .getColumnIndex("summary"));
            // The summary is HTML and is rendered through Html.fromHtml; an empty summary hides
            // the view.
            if (value != null && !value.equals("")) {
                mSummary.setText(Html.fromHtml(value));
            } else {
                mSummary.setVisibility(View.GONE);
            }
        }
        data.close();
        try {
            helper.close();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Builds one page per recipe row and returns null only when the cursor has no rows. Type "c"
     * makes a CraftingView, "s" a SmeltingView and "b" a BrewingView. Rows of other types are
     * skipped, so the adapter can hold fewer pages than there are rows. Each view gets this dialog
     * as its listener, so taps reach onItemSelected.
     */
    private ViewPagerAdapter generateRecipesAdapter(MineCraftGuideDBHelper helper,
                                                    String dataValue, String metaValue) {
        ArrayList<View> recipeViews = new ArrayList<View>();
        Activity context = getActivity();
        Cursor recipesCursor = helper.getRecipesForItem(dataValue, metaValue);
        if (recipesCursor.getCount() == 0) {
            recipesCursor.close();
            return null;
        }
        while (recipesCursor.moveToNext()) {
            String type = recipesCursor.getString(recipesCursor
                    .getColumnIndex("type"));
            if ("c".equals(type)) {
                CraftingView view = new CraftingView(context);
                view.setRecipe(recipesCursor.getString(recipesCursor
                        .getColumnIndex("recipe")), helper);
                view.setOnItemSelectedListener(this);
                recipeViews.add(view);
            } else if ("s".equals(type)) {
                SmeltingView view = new SmeltingView(context);
                view.setRecipe(recipesCursor.getString(recipesCursor
                        .getColumnIndex("recipe")), helper);
                view.setOnItemSelectedListener(this);
                recipeViews.add(view);
            } else if ("b".equals(type)) {
                BrewingView view = new BrewingView(context);
                view.setRecipe(recipesCursor.getString(recipesCursor
                        .getColumnIndex("recipe")), helper);
                view.setOnItemSelectedListener(this);
                recipeViews.add(view);
            }
        }
        recipesCursor.close();
        return new ViewPagerAdapter(recipeViews);
    }

    /**
     * Pager adapter over a fixed list of prebuilt views, in which each view serves as its own page
     * key.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views = null;

        public ViewPagerAdapter(ArrayList<View> list) {
            views = list;
        }

        /**
         * A page's position is the view's index in the list. A view not in the list returns
         * POSITION_NONE, which tells the pager to drop that page.
         */
        @Override
        public int getItemPosition(Object object) {
            int location = views.indexOf(object);
            if (location == -1)
                return POSITION_NONE;
            else
                return location;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view rather than creating a new one, so a page keeps its content
            // when it is destroyed and later instantiated again.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

    }

}
