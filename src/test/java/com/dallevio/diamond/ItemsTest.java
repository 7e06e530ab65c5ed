/*
 * Tests the items screen: the category list, the item list a category opens on the back stack, and
 * the search box. Searching from the categories switches to a list of all items and narrows it as
 * text arrives. An item tap opens the viewer, and losing focus brings the categories back. Inside
 * a category, the search keeps to that category and closes the list's old cursor.
 */
package com.dallevio.diamond;

import static com.dallevio.diamond.Guide.dialog;
import static com.dallevio.diamond.Guide.launch;
import static com.dallevio.diamond.Guide.rows;
import static com.dallevio.diamond.Guide.search;
import static com.dallevio.diamond.Guide.searchView;
import static com.dallevio.diamond.Guide.tap;
import static com.dallevio.diamond.Guide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dallevio.diamond.activity.MainActivity;
import com.dallevio.diamond.fragment.ItemCategoryFragment;
import com.dallevio.diamond.fragment.ItemListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    @Test
    public void categoryListsItsItemsAndBackReturns() {
        MainActivity activity = launch();
        tap(activity, "Tools");
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ItemListFragment);
        // Only the Tools items, in the database's row order.
        assertEquals(Arrays.asList("Wooden Pickaxe", "Iron Pickaxe", "Diamond Pickaxe"), rows(activity));

        // Back pops the fragment back stack, as Activity.onBackPressed does (Robolectric's shadow of
        // it only finishes the activity).
        activity.getFragmentManager().popBackStackImmediate();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ItemCategoryFragment);
        assertEquals(Arrays.asList("Blocks", "Materials", "Tools", "Brewing"), rows(activity));
    }

    @Test
    public void categoryWithEmptyTitleShowsToast() {
        // Copies an existing row's image so that the new row differs only by its empty title.
        Guide.editDatabase("INSERT INTO categories (title, image) SELECT '', image FROM categories LIMIT 1");
        MainActivity activity = launch();

        tap(activity, "");
        assertEquals("Couldn't find any items in that category!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ItemCategoryFragment);
    }

    @Test
    public void searchListsFiltersOpensAndRestores() {
        MainActivity activity = launch();
        // Opening the search box focuses it, which swaps in the list of all 23 items before any
        // text is typed.
        searchView(activity).setIconified(false);
        Guide.idle();
        assertEquals(23, rows(activity).size());

        search(activity, "pickaxe");
        assertEquals(Arrays.asList("Wooden Pickaxe", "Iron Pickaxe", "Diamond Pickaxe"), rows(activity));
        // Clearing the text keeps the last three results rather than relisting all items.
        search(activity, "");
        assertEquals(3, rows(activity).size());

        tap(activity, "Iron Pickaxe");
        assertEquals("Iron Pickaxe", text(dialog(activity, "ItemViewerDialog"), R.id.text_view_title));

        searchView(activity).clearFocus();
        Guide.idle();
        // Losing focus returns the container to the categories.
        assertEquals(Arrays.asList("Blocks", "Materials", "Tools", "Brewing"), rows(activity));
    }

    @Test
    public void searchInsideCategoryKeepsToIt() {
        MainActivity activity = launch();
        tap(activity, "Materials");
        // Held to check that the search result's cursor replaces it and closes it.
        Cursor all = Guide.cursor(activity);
        search(activity, "iron");
        assertEquals(Arrays.asList("Iron Ore", "Iron Ingot"), rows(activity));
        assertTrue(all.isClosed());
    }
}
