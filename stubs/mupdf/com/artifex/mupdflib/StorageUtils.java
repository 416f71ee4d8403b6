// Stand-in (stubs/): the PDF library's storage helper.
package com.artifex.mupdflib;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the PDF library's storage helper (the library is not served): only the cache
 * folder call the app makes.
 */
public class StorageUtils {

    /** Makes (if needed) and returns the folder {@code name} under the app's cache dir. */
    public static File getCacheSubDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
