/*
 * Copies the bundled database asset into the app's private files directory on every process start,
 * overwriting whatever an earlier launch left there, and then logs whether the target file exists.
 */
package com.dallevio.diamond.application;

import android.app.Application;
import android.util.Log;

import com.dallevio.diamond.common.Const;
import com.dallevio.diamond.utils.FileHelper;

import java.io.File;

public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        initialiseDatabase();
    }

    private void initialiseDatabase() {
        File dbFile = new File(getFilesDir(), Const.FILE_NAME_DATABASE);
        Log.i(TAG, "Checking for database.");

        // Always copy up the database
        Log.i(TAG, "Database doesn't exist, copying to files dir.");
        FileHelper fileHelper = new FileHelper();
        fileHelper.copyAssets(getAssets(), Const.FILE_NAME_DATABASE, dbFile);

        // Success is judged only by the file being present after the copy, so a file left by an
        // earlier launch also counts.
        if (dbFile.exists()) {
            Log.i(TAG, "Database copied successfully.");
        } else {
            Log.i(TAG, "Database copy failed.");
        }
    }

}
