package cn.com.ralvonix.homes.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris for files the app hands to other apps (the camera writes its picture into one).
 */
public class UriUtils {
    /**
     * Authority of crop.MyFileProvider: the package name plus ".fileprovider".
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * From Android 7 a content Uri through MyFileProvider, before that a plain file Uri.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }
}
