package com.app.sesapay.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picked content into the app's cache folder, named after the uri's last path segment, so
 * it can be compressed and uploaded as a file.
 */
public class FileUtil {

    public static File from(Context context, Uri uri) throws IOException {
        // getName keeps only the final name, so the copy lands directly in the cache folder. A
        // null segment becomes "null", and an existing file of that name is overwritten.
        File file = new File(context.getCacheDir(), new File(String.valueOf(uri.getLastPathSegment())).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output file already exists at this point, so a null stream leaves an empty file
            // behind.
            if (in == null) {
                throw new FileNotFoundException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
