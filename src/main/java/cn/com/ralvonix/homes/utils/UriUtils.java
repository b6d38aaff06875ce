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
     * From Android 7 a content Uri through MyFileProvider (authority: the package name plus
     * ".fileprovider"), before that a plain file Uri.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
