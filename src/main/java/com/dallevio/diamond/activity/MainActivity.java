/*
 * Hosts one screen at a time in the container and routes the action bar's search box to it. A
 * fresh start shows the item categories, the options menu swaps screens through showScreen, and
 * showScreen keeps mScreen pointing at the fragment it last put in under the screen tag. The
 * search view's text and focus callbacks read mScreen and call that fragment's own search or focus
 * method. For that to work, mScreen must follow every change of screen, including after the
 * activity is recreated.
 */
package com.dallevio.diamond.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dallevio.diamond.R;
import com.dallevio.diamond.fragment.AchievesListFragment;
import com.dallevio.diamond.fragment.BiomeListFragment;
import com.dallevio.diamond.fragment.ItemCategoryFragment;
import com.dallevio.diamond.fragment.MobListFragment;
import com.dallevio.diamond.fragment.OKFragment;

/**
 * The launcher: shows one screen's fragment in the container, picked from the action bar's menu,
 * and hands the search box's text and focus to that screen.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        View.OnFocusChangeListener {

    /**
     * Tag given to every screen fragment so that onCreate can find it again after the activity is
     * recreated.
     */
    private static final String TAG_SCREEN = "screen";

    /**
     * The screen's own fragment. On the items screen it stays the ItemCategoryFragment while its
     * item list fills the container, as that fragment hands searches on to the list itself.
     */
    private Fragment mScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored activity gets its fragments back from the FragmentManager, so only a fresh
        // start adds the categories. On restore, mScreen is just looked up again, since the field
        // itself is not saved.
        if (savedInstanceState == null) {
            showScreen(new ItemCategoryFragment());
        } else {
            mScreen = getFragmentManager().findFragmentByTag(TAG_SCREEN);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each pick builds a new fragment, even for the screen already shown. Ids not listed here
        // go to the default handling.
        switch (item.getItemId()) {
            case R.id.action_items:
                showScreen(new ItemCategoryFragment());
                return true;
            case R.id.action_mobs:
                showScreen(new MobListFragment());
                return true;
            case R.id.action_biomes:
                showScreen(new BiomeListFragment());
                return true;
            case R.id.action_achieves:
                showScreen(new AchievesListFragment());
                return true;
            case R.id.action_generator:
                showScreen(new OKFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showScreen(Fragment screen) {
        FragmentManager manager = getFragmentManager();
        // Leave an item list that the back stack holds first.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Set here and not when the transaction runs, because commit only schedules the replace.
        mScreen = screen;
        manager.beginTransaction().replace(R.id.container, screen, TAG_SCREEN).commit();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Screens without a search, such as OKFragment, fall through and the text is dropped. The
        // true return tells the SearchView the change was handled.
        if (mScreen instanceof ItemCategoryFragment) {
            ((ItemCategoryFragment) mScreen).actionSearch(newText);
        } else if (mScreen instanceof MobListFragment) {
            ((MobListFragment) mScreen).actionSearch(newText);
        } else if (mScreen instanceof BiomeListFragment) {
            ((BiomeListFragment) mScreen).actionSearch(newText);
        } else if (mScreen instanceof AchievesListFragment) {
            ((AchievesListFragment) mScreen).actionSearch(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves submit to the SearchView's default handling. Results already follow each
        // keystroke through onQueryTextChange.
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the items screen reacts to the search box gaining or losing focus.
        if (mScreen instanceof ItemCategoryFragment) {
            ((ItemCategoryFragment) mScreen).onFocusChange(hasFocus);
        }
    }
}
