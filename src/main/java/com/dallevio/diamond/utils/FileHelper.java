package com.dallevio.diamond.utils;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    public void copyAssets(AssetManager assetManager, String fileName, File destinationFile) {
        // open file from apk; both streams close when the block ends, whether the copy worked or not
        try (InputStream source = assetManager.open(fileName);
             FileOutputStream destination = new FileOutputStream(destinationFile)) {

            try {
                copyFile(source, destination);

                destination.flush();
            } catch (IOException ioException) {
                Log.e("tag", "Failed to copy asset file: " + fileName, ioException);
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + fileName, e);
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
