/*
 * Robolectric tests that drive MainActivity through the Guide helpers, the way a user would: pick
 * a screen from the menu, read the names in its list, filter them with a search query, tap a row,
 * then check the dialog that opens. The expected names and texts are fixed values that the app's
 * data must match. The last test checks that each menu item puts the right fragment in
 * R.id.container and that a search filters the list now shown.
 */
package com.dallevio.diamond;

import static com.dallevio.diamond.Guide.cursor;
import static com.dallevio.diamond.Guide.dialog;
import static com.dallevio.diamond.Guide.launch;
import static com.dallevio.diamond.Guide.menu;
import static com.dallevio.diamond.Guide.rows;
import static com.dallevio.diamond.Guide.search;
import static com.dallevio.diamond.Guide.searchView;
import static com.dallevio.diamond.Guide.tap;
import static com.dallevio.diamond.Guide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.dallevio.diamond.activity.MainActivity;
import com.dallevio.diamond.fragment.AchievesListFragment;
import com.dallevio.diamond.fragment.BiomeListFragment;
import com.dallevio.diamond.fragment.ItemCategoryFragment;
import com.dallevio.diamond.fragment.MobListFragment;
import com.dallevio.diamond.fragment.OKFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * JUnit builds a new ScreensTest for each test method, so every test starts from its own
     * freshly launched activity and no screen or search state carries over between tests.
     */
    private final MainActivity activity = launch();

    /**
     * findFragmentById gives null when the container is empty, and null fails every instanceof
     * check below.
     */
    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Fails the test unless the dialog found by this tag has a drawable in its thumbnail, then
     * returns the dialog's view so the caller can read its texts.
     */
    private View viewer(String tag) {
        View viewer = dialog(activity, tag);
        assertNotNull(((ImageView) viewer.findViewById(R.id.image_view_thumbnail)).getDrawable());
        return viewer;
    }

    @Test
    public void mobsListSearchAndViewer() {
        menu(activity, R.id.action_mobs);
        assertEquals(Arrays.asList("Creeper", "Zombie", "Pig", "Enderman"), rows(activity));
        // The unfiltered cursor is kept so the test can check that the search closed it when the
        // filtered one replaced it.
        Cursor all = cursor(activity);
        // "ee" keeps only Creeper of the four names, so the filter matches anywhere inside a name.
        search(activity, "ee");
        assertEquals(Collections.singletonList("Creeper"), rows(activity));
        assertTrue(all.isClosed());

        tap(activity, "Creeper");
        View viewer = viewer("MobViewerDialog");
        assertEquals("Creeper", text(viewer, R.id.text_view_title));
        assertEquals("Hostile", text(viewer, R.id.text_view_category));
        assertEquals("A silent mob that explodes next to players.", text(viewer, R.id.text_view_summary));
    }

    @Test
    public void biomesListSearchAndViewer() {
        menu(activity, R.id.action_biomes);
        assertEquals(Arrays.asList("Plains", "Desert", "Forest"), rows(activity));
        // "es" matches inside Desert and Forest but not Plains, and the rows keep their original
        // order.
        search(activity, "es");
        assertEquals(Arrays.asList("Desert", "Forest"), rows(activity));

        tap(activity, "Desert");
        View viewer = viewer("BiomeViewerDialog");
        assertEquals("Desert", text(viewer, R.id.text_view_title));
        assertEquals("Sand, cacti and desert temples.", text(viewer, R.id.text_view_summary));
    }

    @Test
    public void achievementsListSearchAndViewer() {
        menu(activity, R.id.action_achieves);
        // Only the number of rows is checked here; the single name checked is the one that
        // survives the "wood" filter.
        assertEquals(4, rows(activity).size());
        Cursor all = cursor(activity);
        search(activity, "wood");
        assertEquals(Collections.singletonList("Getting Wood"), rows(activity));
        assertTrue(all.isClosed());

        tap(activity, "Getting Wood");
        View viewer = viewer("AchieveViewerDialog");
        assertEquals("Getting Wood", text(viewer, R.id.text_view_title));
        // The prerequisite field names another achievement, not the one shown.
        assertEquals("Taking Inventory", text(viewer, R.id.text_view_prereq));
        assertEquals("Punch a tree until a block of wood pops out.", text(viewer, R.id.text_view_summary));
    }

    @Test
    public void menuShowsEachScreenAndSearchActsOnTheShownOne() {
        // A row is tapped before using the menu. The back-stack count of zero below then shows
        // that switching screens from the menu adds no entry to go back to.
        tap(activity, "Tools");
        menu(activity, R.id.action_mobs);
        assertTrue(shown() instanceof MobListFragment);
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        // A lower-case "pig" still matches "Pig", so the filter ignores case.
        search(activity, "pig");
        assertEquals(Collections.singletonList("Pig"), rows(activity));

        menu(activity, R.id.action_biomes);
        assertTrue(shown() instanceof BiomeListFragment);
        search(activity, "plain");
        assertEquals(Collections.singletonList("Plains"), rows(activity));

        menu(activity, R.id.action_achieves);
        assertTrue(shown() instanceof AchievesListFragment);
        // The generator menu item shows OKFragment.
        menu(activity, R.id.action_generator);
        assertTrue(shown() instanceof OKFragment);
        menu(activity, R.id.action_items);
        assertTrue(shown() instanceof ItemCategoryFragment);
        // Only the items screen opens its search view before the query is sent.
        searchView(activity).setIconified(false);
        search(activity, "stone");
        // "stone" matches both Stone and Cobblestone, again as a substring.
        assertEquals(Arrays.asList("Stone", "Cobblestone"), rows(activity));
    }
}
