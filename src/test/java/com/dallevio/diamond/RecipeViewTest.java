/*
 * Tests how CraftingView lays a comma-separated recipe string onto its 3 by 3 slot grid. It clicks
 * each slot and records the item id the slot reports through its listener. It also checks
 * MineCraftGuideDBHelper.getItemId, which the expected ids come from.
 */
package com.dallevio.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dallevio.diamond.activity.MainActivity;
import com.dallevio.diamond.customviews.CraftingView;
import com.dallevio.diamond.utils.MineCraftGuideDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipeViewTest {

    /**
     * Row-major order: a, b and c are rows from top to bottom, and 1 to 3 are the columns.
     */
    private static final int[] SLOTS = {R.id.image_view_a1, R.id.image_view_a2, R.id.image_view_a3,
            R.id.image_view_b1, R.id.image_view_b2, R.id.image_view_b3,
            R.id.image_view_c1, R.id.image_view_c2, R.id.image_view_c3};

    private final MainActivity activity = Guide.launch();
    /**
     * Opens the database the launch copied, with the activity serving as Context.
     */
    private final MineCraftGuideDBHelper helper = new MineCraftGuideDBHelper(activity);

    /** The item ids that a click on each slot reports, -1 where a click reports nothing. */
    private List<Long> slots(String recipe) {
        CraftingView view = new CraftingView(activity);
        view.setRecipe(recipe, helper);
        // A one-element array, because the lambda can only capture effectively final locals.
        final long[] clicked = new long[1];
        view.setOnItemSelectedListener(id -> clicked[0] = id);
        List<Long> ids = new ArrayList<>();
        for (int slot : SLOTS) {
            // Reset before each click, so a slot that reports nothing leaves -1.
            clicked[0] = -1;
            view.findViewById(slot).performClick();
            ids.add(clicked[0]);
        }
        return ids;
    }

    @Test
    public void craftingEntriesFillTheGridTheBlockOrTheCentre() {
        long planks = helper.getItemId("5", null);
        long stick = helper.getItemId("280", null);
        long wood = helper.getItemId("17", null);
        // Nine entries fill the grid row by row, and 0 leaves a slot empty.
        assertEquals(Arrays.asList(planks, planks, planks, -1L, stick, -1L, -1L, stick, -1L),
                slots("5,5,5,0,280,0,0,280,0"));
        // Four entries fill the lower-left 2 by 2 block of b1, b2, c1 and c2: the 5s go to b1 and
        // c1, and the 0s to b2 and c2.
        assertEquals(Arrays.asList(-1L, -1L, -1L, planks, -1L, -1L, planks, -1L, -1L),
                slots("5,0,5,0"));
        // A single entry goes to the centre slot b2.
        assertEquals(Arrays.asList(-1L, -1L, -1L, -1L, wood, -1L, -1L, -1L, -1L), slots("17"));
    }

    @Test
    public void otherEntryCountsAreIgnored() {
        // Two entries fill no slot at all.
        assertEquals(Arrays.asList(-1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L, -1L), slots("5,5"));
    }

    @Test
    public void itemIdTellsMetaValuesApartAndIsMinusOneForNoItem() {
        long white = helper.getItemId("35", null);
        long red = helper.getItemId("35", "14");
        assertNotEquals(-1, white);
        assertNotEquals(-1, red);
        assertNotEquals(white, red);
        // Data value 0 has no item.
        assertEquals(-1, helper.getItemId("0", null));
        // Data value 35 exists, but not with meta value 3.
        assertEquals(-1, helper.getItemId("35", "3"));
    }
}
