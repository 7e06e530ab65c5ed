/*
 * Wraps one read-only SQLiteDatabase and turns each screen's question into a raw SQL query. The
 * resulting Cursor is left open for the caller; only getItemId reads and closes its own cursor.
 * Items are filtered by category and by a title substring, while mobs, biomes and achievements are
 * filtered by a name substring, and single rows are fetched by _id. Items and recipes can also be
 * matched by data value plus meta value, where a missing meta value is matched as SQL NULL.
 */
package com.dallevio.diamond.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallevio.diamond.common.Const;

import java.io.File;

/**
 * Reads the guide database that MyApplication copies from the assets to the files dir. List
 * queries return _id with the column that the list shows and the image.
 */
public class MineCraftGuideDBHelper {
    /**
     * Shared prefix that the filtered item queries append their WHERE clause to, so it must not
     * hold one itself.
     */
    private static final String ITEM_LIST = "SELECT _id, title, image FROM items";
    /**
     * Both end inside a WHERE clause, since queryByValue appends the meta_value condition with
     * AND.
     */
    private static final String ITEM_BY_VALUE = "SELECT _id FROM items WHERE data_value = ?";
    private static final String RECIPES_BY_VALUE = "SELECT type, recipe FROM recipes WHERE data_value = ?";

    /**
     * Opened in the constructor and held until close().
     */
    private SQLiteDatabase mDatabase;

    public MineCraftGuideDBHelper(Context context) {
        File dbFile = new File(context.getFilesDir(), Const.FILE_NAME_DATABASE);
        // Opened read-only, so nothing here writes. openDatabase throws if the file cannot be
        // opened.
        mDatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public Cursor getCategories() {
        return query("SELECT _id, title, image FROM categories");
    }

    public Cursor getItems() {
        return query(ITEM_LIST);
    }

    public Cursor getItemsContaining(String query) {
        // SQLite's LIKE ignores ASCII case, so "pickaxe" finds "Diamond Pickaxe". A % or _ in the
        // text acts as a wildcard.
        return query(ITEM_LIST + " WHERE title LIKE ?", containing(query));
    }

    public Cursor getItemsForCategory(String category) {
        return query(ITEM_LIST + " WHERE category = ?", category);
    }

    public Cursor getItemsInCategoryContaining(String query, String category) {
        return query(ITEM_LIST + " WHERE category = ? AND title LIKE ?", category, containing(query));
    }

    public Cursor getItem(long id) {
        return query("SELECT image, title, data_value, meta_value, durability, summary FROM items"
                + " WHERE _id = ?", String.valueOf(id));
    }

    /**
     * The _id of the item with that data value and meta value (a null meta: the item with none),
     * or -1 when there is no such item.
     */
    public long getItemId(String type, String meta) {
        Cursor cursor = queryByValue(ITEM_BY_VALUE, type, meta);
        try {
            // Only the first row counts, and the finally closes the cursor on both paths. For
            // example, ("35", "14") finds the red wool row, while ("35", "3") finds none and gives
            // -1.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public Cursor getItemImage(long id) {
        return query("SELECT image FROM items WHERE _id = ?", String.valueOf(id));
    }

    public Cursor getRecipesForItem(String dataValue, String metaValue) {
        return queryByValue(RECIPES_BY_VALUE, dataValue, metaValue);
    }

    public Cursor getMobs() {
        return names("mobs");
    }

    public Cursor getMobsContaining(String query) {
        return namesContaining("mobs", query);
    }

    public Cursor getMob(long id) {
        return query("SELECT image, name, category, summary FROM mobs WHERE _id = ?", String.valueOf(id));
    }

    public Cursor getBiomes() {
        return names("biomes");
    }

    public Cursor getBiomeContaining(String query) {
        return namesContaining("biomes", query);
    }

    public Cursor getBiome(long id) {
        return query("SELECT image, name, summary FROM biomes WHERE _id = ?", String.valueOf(id));
    }

    public Cursor getAchieves() {
        return names("achievements");
    }

    public Cursor getAchieveContaining(String query) {
        return namesContaining("achievements", query);
    }

    public Cursor getAchieve(long id) {
        return query("SELECT image, name, prerequisite, summary FROM achievements WHERE _id = ?",
                String.valueOf(id));
    }

    public void close() {
        mDatabase.close();
    }

    /**
     * rawQuery binds every argument as text, which is why ids are passed through String.valueOf.
     */
    private Cursor query(String sql, String... args) {
        return mDatabase.rawQuery(sql, args);
    }

    private Cursor names(String table) {
        // The table name is joined into the SQL rather than bound, as SQL cannot bind names;
        // callers here pass only fixed names.
        return query("SELECT _id, name, image FROM " + table);
    }

    private Cursor namesContaining(String table, String text) {
        return query("SELECT _id, name, image FROM " + table + " WHERE name LIKE ?", containing(text));
    }

    private Cursor queryByValue(String sql, String dataValue, String metaValue) {
        // SQL's = never matches NULL, so a missing meta value needs IS NULL and one fewer
        // argument. For example, ("35", null) runs "... WHERE data_value = ? AND meta_value IS
        // NULL" with just "35".
        if (metaValue == null) {
            return query(sql + " AND meta_value IS NULL", dataValue);
        }
        return query(sql + " AND meta_value = ?", dataValue, metaValue);
    }

    private static String containing(String text) {
        // For example "iron" becomes "%iron%", matching the text anywhere in the column.
        return "%" + text + "%";
    }
}
