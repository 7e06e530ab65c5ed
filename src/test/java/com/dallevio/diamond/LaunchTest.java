/*
 * Checks that starting the app copies the bundled database asset into the files dir byte for byte.
 * It also checks that the first screen is the category list with its four rows.
 */
package com.dallevio.diamond;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallevio.diamond.activity.MainActivity;
import com.dallevio.diamond.application.MyApplication;
import com.dallevio.diamond.fragment.ItemCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchCopiesTheDatabaseAndOpensOnTheCategories() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The runner builds the application class before the test body runs, so the copy is
        // already done here.
        assertTrue(app instanceof MyApplication);
        byte[] copied = Files.readAllBytes(new File(app.getFilesDir(), "minecraftguide.db").toPath());
        try (InputStream asset = app.getAssets().open("minecraftguide.db")) {
            // Byte equality shows the copy is neither truncated nor altered.
            assertArrayEquals(asset.readAllBytes(), copied);
        }

        MainActivity activity = Guide.launch();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ItemCategoryFragment);
        assertEquals(Arrays.asList("Blocks", "Materials", "Tools", "Brewing"), Guide.rows(activity));
    }
}
