package com.dallevio.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dallevio.diamond.activity.MainActivity;
import com.dallevio.diamond.fragment.ItemCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchCopiesTheDatabaseAndOpensOnTheCategories() {
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "minecraftguide.db");
        assertTrue(db.exists());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ItemCategoryFragment);
        ListView list = activity.findViewById(R.id.lvItem);
        assertEquals(4, list.getAdapter().getCount());
    }
}
