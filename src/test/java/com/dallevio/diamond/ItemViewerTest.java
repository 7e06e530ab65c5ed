/*
 * Tests the item viewer dialog, opened by tapping a category and then an item, against the bundled
 * guide data. It checks the fields shown for an item, how data and meta values are joined, and how
 * empty durability, summary and recipe views are hidden. For the recipe pager it checks one page
 * per recipe, a page type per recipe kind, and an indicator only when there is more than one page.
 * Slot clicks either open the slot's item in the viewer or do nothing.
 */
package com.dallevio.diamond;

import static com.dallevio.diamond.Guide.dialog;
import static com.dallevio.diamond.Guide.launch;
import static com.dallevio.diamond.Guide.tap;
import static com.dallevio.diamond.Guide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dallevio.diamond.activity.MainActivity;
import com.dallevio.diamond.customviews.BrewingView;
import com.dallevio.diamond.customviews.CraftingView;
import com.dallevio.diamond.customviews.SmeltingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ItemViewerTest {

    /**
     * JUnit makes a new instance per test, so each test starts from its own fresh launch.
     */
    private MainActivity activity = launch();

    private View open(String category, String title) {
        tap(activity, category);
        tap(activity, title);
        // The viewer is found by its fragment tag, so a later viewer that replaces it shows up
        // through the same lookup.
        return dialog(activity, "ItemViewerDialog");
    }

    private static int visibility(View viewer, int id) {
        return viewer.findViewById(id).getVisibility();
    }

    @Test
    public void viewerShowsPictureTitleDataValueDurabilityAndSummary() {
        View viewer = open("Tools", "Diamond Pickaxe");
        assertNotNull(((ImageView) viewer.findViewById(R.id.image_view_thumbnail)).getDrawable());
        assertEquals("Diamond Pickaxe", text(viewer, R.id.text_view_title));
        // Data value alone, since the pickaxe has no meta value.
        assertEquals("278", text(viewer, R.id.text_view_data_value));
        // Durability shows, with its label, when the item has one.
        assertEquals("1562", text(viewer, R.id.text_view_durability));
        assertEquals(View.VISIBLE, visibility(viewer, R.id.text_view_label_durability));
        assertEquals("Mines obsidian.", text(viewer, R.id.text_view_summary));
    }

    @Test
    public void pictureAlreadyAtTheScaledSizeStillDraws() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 256 by 256 picture, the size the test name calls the scaled size, is stored in place
        // of the pickaxe's image.
        Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Guide.editDatabase("UPDATE items SET image = ? WHERE title = 'Diamond Pickaxe'", (Object) png.toByteArray());

        View viewer = open("Tools", "Diamond Pickaxe");
        ImageView thumbnail = viewer.findViewById(R.id.image_view_thumbnail);
        // The bitmap the thumbnail draws must still be usable after scaling.
        assertFalse(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void metaValueJoinsDataValueAndMissingDurabilityAndSummaryHide() {
        View wool = open("Blocks", "Red Wool");
        // Data value 35 and meta value 14 are joined with a colon.
        assertEquals("35:14", text(wool, R.id.text_view_data_value));
        assertEquals("Wool dyed with rose red.", text(wool, R.id.text_view_summary));
        assertEquals(View.GONE, visibility(wool, R.id.text_view_durability));
        assertEquals(View.GONE, visibility(wool, R.id.text_view_label_durability));

        // The category's list stays tappable under the dialog, and the new viewer takes the same
        // tag.
        tap(activity, "Oak Wood");
        View wood = dialog(activity, "ItemViewerDialog");
        assertEquals("17", text(wood, R.id.text_view_data_value));
        assertEquals(View.GONE, visibility(wood, R.id.text_view_summary));
    }

    @Test
    public void recipesArePagesAndAFilledSlotOpensItsItem() {
        View viewer = open("Materials", "Iron Ingot");
        ViewPager pager = viewer.findViewById(R.id.view_pager_recipes);
        // Two recipes give two pages, smelting first and then crafting, and the indicator is
        // shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, visibility(viewer, R.id.view_pager_indicator));
        assertTrue(pager.getChildAt(0) instanceof SmeltingView);
        assertTrue(pager.getChildAt(1) instanceof CraftingView);

        // Slot a2 of the smelting page holds the ore, and clicking it replaces the viewer with
        // that item.
        pager.getChildAt(0).findViewById(R.id.image_view_a2).performClick();
        Guide.idle();
        assertEquals("Iron Ore", text(dialog(activity, "ItemViewerDialog"), R.id.text_view_title));
    }

    @Test
    public void onePageHidesIndicatorAndNoRecipeHidesPager() {
        View furnace = open("Blocks", "Furnace");
        ViewPager pager = furnace.findViewById(R.id.view_pager_recipes);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof CraftingView);
        assertEquals(View.GONE, visibility(furnace, R.id.view_pager_indicator));

        tap(activity, "Cobblestone");
        View cobblestone = dialog(activity, "ItemViewerDialog");
        // With no recipe, the pager, its divider and the indicator all hide.
        assertEquals(View.GONE, visibility(cobblestone, R.id.view_pager_recipes));
        assertEquals(View.GONE, visibility(cobblestone, R.id.view_recipe_divider));
        assertEquals(View.GONE, visibility(cobblestone, R.id.view_pager_indicator));
    }

    @Test
    public void brewingRecipeIsABrewingPage() {
        View potion = open("Brewing", "Awkward Potion");
        ViewPager pager = potion.findViewById(R.id.view_pager_recipes);
        assertTrue(pager.getChildAt(0) instanceof BrewingView);
    }

    @Test
    public void emptySlotOpensNothing() {
        View stick = open("Materials", "Stick");
        View page = ((ViewPager) stick.findViewById(R.id.view_pager_recipes)).getChildAt(0);
        // b2 is empty in the stick's recipe.
        page.findViewById(R.id.image_view_b2).performClick();
        Guide.idle();
        // The same view object means no new viewer replaced the open one.
        assertSame(stick, dialog(activity, "ItemViewerDialog"));
    }
}
