package cn.com.ralvonix.homes.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Turns a Uri into a path on the file system.
 */
public class FilePathUtil {

    /**
     * The path of a file Uri, such as the crop screen's save Uri.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        return uri.getPath();
    }
}
