/*
 * Helpers shared by the Robolectric tests, all working on a real MainActivity. Every action that
 * can post work (launch, menu, tap and search) ends with idle, so the main looper's queue is
 * drained before a test asserts. Lists are read through the adapter of the view with id lvItem,
 * and dialogs through their fragment tag. That lets the same helpers work on whichever screen is
 * shown.
 */
package com.dallevio.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevio.diamond.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user would: launches it, taps rows, menu items and the search box, and reads
 * what the screens and dialogs show.
 */
final class Guide {

    static MainActivity launch() {
        // setup takes the activity through create, start, resume and visible, so the menu and the
        // first screen exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs one statement on the database that the launch copied to the files dir. */
    static void editDatabase(String sql, Object... args) {
        // The same file name that LaunchTest checks the app copies its database to, so queries the
        // app runs afterwards see this change.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "minecraftguide.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        // Closing at once leaves only the app's own connections open.
        db.close();
    }

    static void idle() {
        // Runs every task queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the action bar's menu. */
    static void menu(Activity activity, int id) {
        // The first ActionMenuView in the window holds the action bar's items.
        // performIdentifierAction runs the same handling as a tap.
        Menu menu = find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
        menu.performIdentifierAction(id, 0);
        idle();
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.lvItem);
    }

    /** The cursor that the shown list binds. */
    static Cursor cursor(Activity activity) {
        return ((CursorAdapter) list(activity).getAdapter()).getCursor();
    }

    /** The titles that the shown list binds, in order. */
    static List<String> rows(Activity activity) {
        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // A null convertView makes the adapter build a new row for each position, so rows off
        // screen are read too.
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(text(adapter.getView(i, null, list), R.id.text_view_title));
        }
        return titles;
    }

    static void tap(Activity activity, String title) {
        ListView list = list(activity);
        // With duplicate titles, the first row in list order is tapped.
        int position = rows(activity).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    static SearchView searchView(Activity activity) {
        return find(activity.getWindow().getDecorView(), SearchView.class);
    }

    static void search(Activity activity, String text) {
        searchView(activity).setQuery(text, false);
        idle();
    }

    static View dialog(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has that tag.
        return dialog == null ? null : dialog.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first from root, checking root itself first, and returns the first match or
     * null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
