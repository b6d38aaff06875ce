/*
 * Asks the system media scanner to index files given as paths, File objects or a list. Each
 * request uses the application context and no completion callback.
 */
package cn.com.ralvonix.homes.crop;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;

public class MediaScannerConnectionUtils {

    public static void refresh(Context context, final String... paths) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }

    public static void refresh(Context context, final File... files) {
        // Each File becomes its own scan request, sent by its absolute path.
        for (File file : files) {
            refresh(context, file.getAbsolutePath());
        }
    }

    public static void refresh(Context context, List<String> paths) {
        for (String path : paths) {
            refresh(context, path);
        }
    }
}
